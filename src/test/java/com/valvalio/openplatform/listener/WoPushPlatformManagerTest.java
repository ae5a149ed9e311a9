/*
 * Tests the push client end to end against local push and messaging servers. The first test logs
 * in and checks the app key, the package and the single config request the server received. It
 * then sends a notification message and expects a receipt, a broadcast and a notification; tapping
 * that notification reports a click and opens the message's URL. A pass-through message that
 * follows must show as a toast and add no notification. The second test ends the background
 * service and checks that it is started again. It then resets the client and sends a boot
 * broadcast, which must lead to a new login.
 */
package com.valvalio.openplatform.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.evberia.standin.Hosts;
import com.evberia.standin.Prosody;
import com.evberia.standin.PushArea;
import com.valvalio.openplatform.service.BackgroundService;
import com.valvalio.openplatform.service.PushClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WoPushPlatformManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		// Resets the push client before the servers stop, so each test logs in from the beginning.
		PushClient.reset();
		Hosts.stop();
	}

	/** 启动、取配置、上送号码、登录；推送成广播和回执，通知点击打开网页并上报点击；透传消息交给 LocalExecuteMessage */
	@Test
	public void pushArrivesAsBroadcastReceiptAndNotificationThatOpensTheUrl() throws Exception {
		// Returns the id under which the server recorded this client. The test uses it to look up
		// what was registered.
		String clientId = PushClient.login(app);
		JSONObject client = PushArea.clients.get(clientId);
		assertEquals("wopluspassport", client.getString("app_key"));
		assertEquals(app.getPackageName(), client.getString("app_package"));
		// Logging in is expected to fetch the config exactly once.
		assertEquals(1, PushArea.configRequests.get());

		// msg_type 1 is the notification kind. Its task_id t1 is what the receipt and the
		// broadcast are checked against.
		Prosody.send(clientId, new JSONObject().put("msg_type", "1").put("app_key", "wopluspassport")
				.put("app_package", app.getPackageName()).put("received_action", "1").put("task_id", "t1")
				.put("msg_title", "标题").put("msg_content", "内容").put("web_url", "http://127.0.0.1/page").toString());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits until both the receipt and the notification have been seen before any check runs.
		PushClient.waitFor(() -> PushArea.feedback.size() == 1 && shadowOf(nm).size() == 1);
		// Type 1 is the delivery receipt. Type 2, checked below, is the click report.
		assertEquals("1", PushArea.feedback.get(0).optString("type"));
		assertEquals("t1", PushArea.feedback.get(0).optString("task_id"));
		Intent broadcast = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "push.mail.com.cn.recv".equals(i.getAction())).findFirst().get();
		assertEquals("t1", new JSONObject(broadcast.getStringExtra("message")).getString("task_id"));

		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("标题", shadowOf(notification).getContentTitle().toString());
		// Sending the PendingIntent acts as the user's tap. It must add the click report as the
		// second feedback entry and start a view of web_url.
		notification.contentIntent.send();
		PushClient.waitFor(() -> PushArea.feedback.size() == 2);
		assertEquals("2", PushArea.feedback.get(1).optString("type"));
		Intent view = shadowOf(app).getNextStartedActivity();
		assertNotNull(view);
		assertEquals("http://127.0.0.1/page", view.getDataString());
		// NO_HISTORY keeps the opened page out of the back stack.
		assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

		// msg_type 2 with payload_content is a pass-through message. Its text must appear as the
		// latest toast.
		Prosody.send(clientId, new JSONObject().put("msg_type", "2").put("app_key", "wopluspassport")
				.put("app_package", app.getPackageName()).put("task_id", "t2").put("payload_content", "透传").toString());
		PushClient.waitFor(() -> "透传".equals(ShadowToast.getTextOfLatestToast()));
		// Still one notification, because the pass-through message adds none.
		assertEquals(1, shadowOf(nm).size());
	}

	/** 服务结束时重新启动它；开机时重新启动客户端并登录 */
	@Test
	public void serviceEndAndBootRestartTheClient() {
		PushClient.login(app);
		// Before the service is ended, the network is made to look connected over Wi-Fi, and the
		// restart is checked in that state.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		PushClient.destroyService();
		// Runs pending main-thread work so that the restart has happened before the started
		// service is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Clears the client so the boot broadcast has to start and log in from scratch. awaitLogin
		// waits for that login.
		PushClient.reset();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		PushClient.awaitLogin(app);
	}
}
