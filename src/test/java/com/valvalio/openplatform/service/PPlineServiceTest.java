/*
 * Checks the push service's timers and its handling of network changes against the local servers.
 * One test drops the XMPP connection and runs the connection-check and config-refresh tasks
 * directly. It expects a new login and one more config request. The other test removes the active
 * network, broadcasts the change and waits for the disconnect. It then restores Wi-Fi, fires the
 * next scheduled alarm to reconnect, and sends a message that must be acknowledged by its task id.
 */
package com.valvalio.openplatform.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Looper;

import asiainfo.push.org.jivesoftware.smack.XMPPConnection;

import com.evberia.standin.Hosts;
import com.evberia.standin.Prosody;
import com.evberia.standin.PushArea;
import com.valvalio.openplatform.ping.ConnectonTask;
import com.valvalio.openplatform.ping.RefreshConfigParamTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PPlineServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		PushClient.reset();
		Hosts.stop();
	}

	/** 定时的连接检查把断了的连接重新登录，定时的配置刷新重新取配置 */
	@Test
	public void timerTasksLogInAgainAndRefreshTheConfig() {
		PushClient.login(app);
		// This connection object is kept and checked again after the task, so the task must log
		// this same connection back in.
		XMPPConnection connection = ServiceFactory.getXmppService().getConnection();
		connection.disconnect();
		// Runs on the test thread, so the check that follows sees its result without waiting.
		new ConnectonTask(app, null).run();
		assertTrue(connection.isAuthenticated());
		// Counted just before the refresh, so the check expects this value plus one.
		int requests = PushArea.configRequests.get();
		new RefreshConfigParamTask(app).run();
		assertEquals(requests + 1, PushArea.configRequests.get());
	}

	/** 断网时断开；联网后闹钟触发的重连经 ReconnectionManager 重新登录，推送照样到达 */
	@Test
	public void networkChangeDisconnectsAndReconnects() throws Exception {
		String clientId = PushClient.login(app);
		XMPPConnection connection = ServiceFactory.getXmppService().getConnection();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means there is no connection. The broadcast lets the app react to
		// that.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		PushClient.waitFor(() -> !connection.isConnected());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Runs the main-thread work from the broadcast before the alarm is read. The reconnect is
		// then triggered by sending the next scheduled alarm's PendingIntent instead of waiting
		// for its time to come.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		PushClient.waitFor(connection::isAuthenticated);

		// No payload is sent. The check is only that the server receives feedback for t9, which
		// shows the reconnected session still delivers messages.
		Prosody.send(clientId, new JSONObject().put("msg_type", "2").put("app_key", "wopluspassport")
				.put("app_package", app.getPackageName()).put("task_id", "t9").toString());
		PushClient.waitFor(() -> PushArea.feedback.size() == 1);
		assertEquals("t9", PushArea.feedback.get(0).optString("task_id"));
	}
}
