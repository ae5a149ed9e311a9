/*
 * Tests how the push client acts on messages, against servers started for each test by Hosts.
 * click() broadcasts a message to this app and taps its notification; download() adds the confirm
 * dialog and a DownloadService run, whose progress and result show on notification 101. The
 * subscription test subscribes and unsubscribes a node by broadcast and counts the platform's
 * feedback entries to see which messages arrived.
 */
package com.valvalio.openplatform.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.evberia.standin.Hosts;
import com.evberia.standin.Prosody;
import com.evberia.standin.PushArea;
import com.evberia.standin.Server;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SubNodeReciverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Holds the files served at server.url("/files/" + name) for the download checks.
	 */
	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
	}

	@After
	public void tearDown() {
		PushClient.reset();
		Hosts.stop();
	}

	/** 点击 "2" 启动应用；点击 "3" 确认后下载平台上的文件并提示安装，文件不在时提示失败 */
	@Test
	public void clickLaunchesTheAppOrConfirmsADownload() throws Exception {
		click(message("t1").put("received_action", "2"));
		assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith(".WelcomeActivity"));

		// 20000 zero bytes; the file length checked below shows the whole body was written to the
		// app's files dir.
		server.store.files.put("push.apk", new byte[20000]);
		download("push.apk");
		assertEquals("下载完成，点击安装", shadowOf(shadowOf(nm).getNotification(101)).getContentText().toString());
		assertEquals(20000, new File(app.getFilesDir(), "push.apk").length());

		// Not in store.files, so the download fails and notification 101 shows the failure text
		// instead.
		download("none.apk");
		assertEquals("网络连接不正常，下载失败", shadowOf(shadowOf(nm).getNotification(101)).getContentText().toString());
	}

	/** 订阅节点后收到发布到节点的消息（无正文，从 XML 取报文）；退订后收不到，平台记下关闭 */
	@Test
	public void subscribeAndUnsubscribeReachTheServer() throws Exception {
		String clientId = PushClient.login(app);
		// The returned string is the node name subscribed to below.
		String node = ServiceFactory.getServerService(app).getClientID("2", true);
		app.sendBroadcast(new Intent("push.mail.com.cn.sub").putExtra("nodeName", node).putExtra("nodeType", "1"));
		shadowOf(Looper.getMainLooper()).idle();
		// Nothing signals that the subscription is in place, so the test sleeps before publishing.
		Thread.sleep(1000);
		Prosody.publish(node, message("n1").toString());
		// Each delivered message adds one feedback entry with its task_id, so the count tells how
		// many have arrived.
		PushClient.waitFor(() -> PushArea.feedback.size() == 1);
		assertEquals("n1", PushArea.feedback.get(0).optString("task_id"));

		app.sendBroadcast(new Intent("push.mail.com.cn.sub").putExtra("nodeName", node).putExtra("nodeType", "0")
				.putExtra("app_key", "wopluspassport"));
		PushClient.waitFor(() -> PushArea.feedback.size() == 2);
		assertEquals("close", PushArea.feedback.get(1).optString("type"));
		Thread.sleep(1000);
		Prosody.publish(node, message("n2").toString());
		// n2 goes to the node after unsubscribing and n3 straight to the client; the third entry
		// being n3 shows n2 was not delivered ahead of it.
		Prosody.send(clientId, message("n3").toString());
		PushClient.waitFor(() -> PushArea.feedback.size() == 3);
		assertEquals("n3", PushArea.feedback.get(2).optString("task_id"));
	}

	private JSONObject message(String taskId) throws Exception {
		return new JSONObject().put("msg_type", "1").put("app_key", "wopluspassport").put("app_package", app.getPackageName())
				.put("alert", "0").put("vibrate", "0").put("task_id", taskId).put("msg_title", "标题");
	}

	/** 像 PushMessageListener 那样把消息广播给本应用，点击它的通知 */
	private void click(JSONObject json) throws Exception {
		// Clears older notifications so get(0) below is this message's; with none posted, get(0)
		// throws.
		nm.cancelAll();
		app.sendBroadcast(new Intent("push.mail.com.cn.recv").setPackage(app.getPackageName())
				.putExtra("message", json.toString()));
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		notification.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 点击下载消息的通知，确认对话框，等下载结束 */
	private void download(String file) throws Exception {
		click(message("t1").put("received_action", "3").put("app_url", server.url("/files/" + file))
				.put("app_name", file).put("confirm_title", "下载").put("confirm_content", "确认下载？"));
		// Robolectric only records the started service, so the test creates DownloadService with
		// that intent and runs one startCommand itself.
		Intent intent = shadowOf(app).getNextStartedService();
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("下载", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Progress text ends with "%"; any other text means the download finished or failed.
		PushClient.waitFor(() -> !shadowOf(shadowOf(nm).getNotification(101)).getContentText().toString().endsWith("%"));
	}
}
