/*
 * Covers the version check answered by the server's version entry. From settings, the check opens
 * UpdateActivity. Its OK button downloads the package to external storage, relabels itself as the
 * install button and posts a notification. After the dialog's positive button, the package
 * installer opens on the downloaded file. At startup, prompts() gathers every UpdataDialog shown,
 * and launch() waits for the version answer. Declining an optional update leaves later launches
 * without a prompt. Once minVersion is raised to 2.0, the prompt is mandatory and declining it
 * finishes LaunchActivity.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static com.evberia.wopluspassport.ui.SettingsScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Pictures;
import com.evberia.standin.Server;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.ui.dialog.UpdataDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 检查更新：设置里的可选更新下载安装；启动时的可选更新只提示到拒绝为止，强制更新拒绝即退出 */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
		Pictures.install();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void optionalUpdateFromSettingsIsDownloadedAndInstalled() throws Exception {
		SettingSysActivity sys = open(SettingSysActivity.class);
		click(sys, R.id.user_checknew);
		UpdateActivity update = next(sys, UpdateActivity.class);
		assertEquals("更新版本号：v2.0", ((TextView) update.findViewById(R.id.textView1)).getText().toString());
		click(update, R.id.update_ok);
		Button ok = (Button) update.findViewById(R.id.update_ok);
		// The button text changing to 安装 marks the download as finished.
		MainLoop.until(() -> "安装".contentEquals(ok.getText()), 10000);
		File apk = new File(Environment.getExternalStorageDirectory() + "/wopluspassport", "wopluspassport.apk");
		assertEquals("stand-in update package 2.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		NotificationManager nm = (NotificationManager) update.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 10010 must carry a content intent.
		assertNotNull(shadowOf(nm).getNotification(10010).contentIntent);

		// The latest alert dialog is the one shown after the download. Its positive button must
		// start the installer.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainLoop.until(() -> shadowOf(update).peekNextStartedActivity() != null, 10000);
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	/** 弹出过的更新对话框 */
	private static List<Dialog> prompts() {
		List<Dialog> prompts = new ArrayList<>();
		// getShownDialogs holds every dialog shown in this test, so the prompt count only grows
		// between launches and indexes follow show order.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof UpdataDialog) {
				prompts.add(dialog);
			}
		}
		return prompts;
	}

	/** 启动 LaunchActivity，等版本应答到达 */
	private LaunchActivity launch() throws InterruptedException {
		// Clearing the flag and noting the prompt count first means the wait below ends only on
		// this launch's answer, either the flag turning true or one more prompt.
		MyApplication.getInstance().setNeedUpdate(false);
		int shown = prompts().size();
		LaunchActivity launch = open(LaunchActivity.class);
		MainLoop.until(() -> MyApplication.getInstance().isNeedUpdate() || prompts().size() > shown, 10000);
		return launch;
	}

	@Test
	public void declinedOptionalStaysQuietAndDeclinedMandatoryCloses() throws Exception {
		ShareProferencesUtil.setIsNeedUpdata("1.0");
		launch();
		Dialog dialog = prompts().get(0);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.updata_dialog_no).performClick();
		// 拒绝后再启动不再提示；安装的版本号不受影响，欢迎页不会因此重现
		assertEquals("1.0", ShareProferencesUtil.getNeedUpdata());
		launch();
		// Still one prompt, so the second launch after the decline showed none.
		assertEquals(1, prompts().size());

		// Raising minVersion to 2.0 makes the next answer a mandatory update, shown with the
		// must-update view visible.
		server.store.seed.getJSONObject("version").put("minVersion", "2.0");
		LaunchActivity launch = launch();
		// Index 1 is the second prompt shown in this test, the one from the third launch.
		Dialog mandatory = prompts().get(1);
		assertEquals(View.VISIBLE, mandatory.findViewById(R.id.updata_dialog_must_updata).getVisibility());
		mandatory.findViewById(R.id.updata_dialog_no).performClick();
		assertTrue(launch.isFinishing());
	}
}
