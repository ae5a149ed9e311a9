/*
 * Checks the download screen for the companion app. Two quick taps on the icon start one download
 * and refuse the second. The finished file is handed to the package installer, and a notification
 * with a tap action is posted. The application's downloading flag is clear at the end.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.SettingsScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Pictures;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 下载沃沃，下载中再点被拒绝，完成后安装 */
@RunWith(RobolectricTestRunner.class)
public class WoWoDownloadActivityTest {

	@Before
	public void setUp() throws Exception {
		Hosts.start();
		Pictures.install();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void downloadsOnceAndInstalls() throws Exception {
		WoWoDownloadActivity wowo = open(WoWoDownloadActivity.class);
		click(wowo, R.id.wowo_download_icon);
		// The second tap arrives while the first download is still running, so it must give the
		// "please wait" toast instead of starting another download.
		click(wowo, R.id.wowo_download_icon);
		assertTrue(ShadowToast.showedToast("开始下载"));
		assertTrue(ShadowToast.showedToast("正在下载，请稍等..."));
		// peek waits without taking the intent, so the get on the next line still returns the
		// installer intent.
		MainLoop.until(() -> shadowOf(wowo).peekNextStartedActivity() != null, 10000);
		Intent install = shadowOf(wowo).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The data URI points to the downloaded file on disk. Its contents must equal the body the
		// server sent.
		assertEquals("stand-in companion app wowo", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
		NotificationManager nm = (NotificationManager) wowo.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by the id R.string.bg_id. It must carry a contentIntent,
		// so that tapping it does something.
		assertTrue(shadowOf(nm).getNotification(R.string.bg_id).contentIntent != null);
		// Must be false once the download has finished.
		assertFalse(MyApplication.getInstance().isDownload());
	}
}
