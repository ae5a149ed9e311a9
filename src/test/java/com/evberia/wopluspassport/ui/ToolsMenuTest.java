/*
 * Checks the home screen's tools popup menu and the QR web-login flow started from it. setUp
 * starts the server, installs Pictures and opens LaunchActivity, which every tap and started()
 * check targets. tap() opens the menu when needed, and tearDown dismisses the latest popup. While
 * logged out, the picture and scan items lead to LoginActivity; once logged in, each item starts
 * its own screen. The scan test hands a decoded code back to LaunchActivity as an activity result
 * and confirms on LoginScanActivity. It then cancels a second session and reads both sessions'
 * states from the server.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.FavScreens.login;
import static com.evberia.wopluspassport.ui.SettingsScreens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evberia.cake.ui.CakeListActivity;
import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Pictures;
import com.evberia.standin.QrCamera;
import com.evberia.standin.Server;
import com.evberia.tools.WoPlusConstants;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.component.zxing.activity.CaptureActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 主页工具菜单；由它扫码登录网页 */
@RunWith(RobolectricTestRunner.class)
public class ToolsMenuTest {

	private Server server;
	private LaunchActivity launch;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
		Pictures.install();
		launch = open(LaunchActivity.class);
	}

	@After
	public void tearDown() {
		// Every test opens the menu, so the latest popup is dismissed before the server stops and
		// the next test runs.
		menu().dismiss();
		Hosts.stop();
	}

	private static PopupWindow menu() {
		// The latest popup shown anywhere in the application, which may have been opened by an
		// earlier activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** 点菜单里的一项（菜单是单例：别处留下的旧菜单先关掉） */
	private void tap(int id) {
		// The content view's context tells which activity opened the popup. If one click on the
		// tools button still yields another activity's menu, that menu is dismissed and the button
		// clicked again.
		if (menu() == null || menu().getContentView().getContext() != launch) {
			launch.findViewById(R.id.launch_main_tools).performClick();
			if (menu().getContentView().getContext() != launch) {
				menu().dismiss();
				launch.findViewById(R.id.launch_main_tools).performClick();
			}
		}
		menu().getContentView().findViewById(id).performClick();
	}

	@Test
	public void menuItemsOpenTheirScreens() throws Exception {
		// With nobody logged in, each of these three items must start LoginActivity instead of its
		// own screen.
		for (int id : new int[] { R.id.id_menu_photoalbum_btn, R.id.id_menu_photo_btn, R.id.id_menu_capture_login_btn }) {
			tap(id);
			started(launch, LoginActivity.class);
		}
		login("13100000001");
		tap(R.id.id_menu_photoalbum_btn);
		// A gallery pick must reach the upload screen as a .png path, and the camera capture below
		// as a .jpg path.
		Pictures.pick(launch, 0x66BB6A);
		assertEquals(true, started(launch, UploadPictureUploadActivity.class).getStringExtra("picPath").endsWith(".png"));
		tap(R.id.id_menu_photo_btn);
		Pictures.capture(launch, 0xFFA726);
		assertEquals(true, started(launch, UploadPictureUploadActivity.class).getStringExtra("picPath").endsWith(".jpg"));
		tap(R.id.id_menu_favorable_btn);
		started(launch, CouponsActivity.class);
		tap(R.id.id_menu_wowo_btn);
		started(launch, WoWoDownloadActivity.class);
		tap(R.id.id_menu_cake_btn);
		started(launch, CakeListActivity.class);
	}

	/** 扫码会话在替身上的状态 */
	private JSONObject qr(int index) throws Exception {
		// Sessions in qrLogins are read by index in creation order: 0 is the confirmed web42
		// session and 1 the cancelled web43 session.
		return server.store.seed.getJSONArray("qrLogins").getJSONObject(index);
	}

	/** 点到按钮真的发出请求为止（扫码应答到达之前点击不起作用） */
	private static void press(Activity activity, int id) throws InterruptedException {
		// Clicks repeatedly until a showing progress dialog belongs to this activity, which marks
		// the request as sent. The dialog's context wraps the activity, hence the getBaseContext
		// comparison.
		MainLoop.until(() -> {
			activity.findViewById(id).performClick();
			Dialog progress = ShadowDialog.getLatestDialog();
			return progress != null && progress.isShowing() && ((ContextWrapper) progress.getContext()).getBaseContext() == activity;
		}, 10000);
	}

	@Test
	public void scanLogsTheWebPageInOrCancels() throws Exception {
		login("13100000001");
		tap(R.id.id_menu_capture_login_btn);
		// The scan item starts the scanner for a result, so its request code is checked and its
		// intent is reused to build CaptureActivity.
		IntentForResult scan = shadowOf(launch).getNextStartedActivityForResult();
		assertEquals(WoPlusConstants.CAPTURE_REQUEST_CODE, scan.requestCode);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		// The scanned text is the I_WO_CN prefix followed by session id web42. The scanner's
		// result intent is then delivered to launch as if the scanner had returned.
		QrCamera.show(capture, WoPlusConstants.I_WO_CN + "web42");
		shadowOf(launch).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		LoginScanActivity confirm = next(launch, LoginScanActivity.class);
		assertEquals("小明", ((TextView) confirm.findViewById(R.id.login_scan_main_text_username)).getText().toString());
		press(confirm, R.id.login_scan_main_text_bottom_comfirm);
		MainLoop.until(confirm::isFinishing, 10000);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("web42", qr(0).getString("uuid"));
		assertEquals("confirmed", qr(0).getString("state"));
		assertEquals(1001, qr(0).getInt("userId"));

		// A second confirm screen is built directly with session key web43, skipping the scan.
		LoginScanActivity cancel = Robolectric.buildActivity(LoginScanActivity.class,
				new Intent(launch, LoginScanActivity.class).putExtra("intent_login_scan_key", "web43")).setup().get();
		// Clears earlier dialogs so getLatestDialog in press() can only match a dialog shown from
		// this screen.
		ShadowDialog.reset();
		press(cancel, R.id.login_scan_main_text_bottom_cancel);
		toast("取消登录成功");
		assertEquals("cancelled", qr(1).getString("state"));
	}
}
