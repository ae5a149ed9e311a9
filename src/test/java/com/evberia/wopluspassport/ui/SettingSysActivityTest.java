/*
 * Walks the system settings screen. A 2048-byte file placed in the image cache gives the
 * clear-cache label a size. Clearing empties the label's count and deletes the file. The test then
 * opens About and checks the version text. It opens the service terms and checks the asset URL. It
 * checks the Weibo page link and the extra sent when the welcome guide is opened again.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static com.evberia.wopluspassport.ui.SettingsScreens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.tools.WoPlusConstants;
import com.evberia.wopluspassport.R;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 系统设置：缓存大小与清除、关于、服务条款、官方微博、重看欢迎页 */
@RunWith(RobolectricTestRunner.class)
public class SettingSysActivityTest {

	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void cacheAboutTermsWeiboAndGuide() throws Exception {
		// The file sits in the image loader's cache directory, so it is counted in the shown size
		// and removed by clearing.
		File cached = new File(StorageUtils.getCacheDirectory(RuntimeEnvironment.getApplication()), "picture");
		Files.write(cached.toPath(), new byte[2048]);
		SettingSysActivity sys = open(SettingSysActivity.class);
		TextView clear = (TextView) sys.findViewById(R.id.setting_sys_clear);
		// The size arrives asynchronously; the pattern accepts a number with an optional dot
		// before B or KB, for example "清除缓存(2KB)" or "清除缓存(2.0KB)".
		MainLoop.until(() -> clear.getText().toString().matches("清除缓存\\([\\d.]+K?B\\)"), 10000);
		click(sys, R.id.setting_sys_clear);
		toast("缓存清理完成");
		assertEquals("清除缓存", clear.getText().toString());
		assertEquals(false, cached.exists());

		click(sys, R.id.setting_sys_about);
		AboutUsActivity about = next(sys, AboutUsActivity.class);
		assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.about_us_versionid)).getText().toString());
		click(sys, R.id.setting_sys_service);
		ServiceTermsActivity terms = next(sys, ServiceTermsActivity.class);
		assertEquals("file:///android_asset/service_terms.htm",
				shadowOf((WebView) terms.findViewById(R.id.service_terms_webview)).getLastLoadedUrl());
		click(sys, R.id.setting_sys_attention_weibo);
		// The Weibo entry opens WebviewActivity with the constant's URL as the Intent data.
		assertEquals(WoPlusConstants.SETTING_ATTACK_WEIBO, started(sys, WebviewActivity.class).getDataString());
		click(sys, R.id.user_checkwelcome);
		Intent guide = started(sys, WelcomeActivity.class);
		// 0 is the default for a missing extra, so this only passes if shareFlag was really set to
		// 1.
		assertEquals(1, guide.getIntExtra("shareFlag", 0));
	}
}
