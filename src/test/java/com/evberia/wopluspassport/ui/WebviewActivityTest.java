/*
 * Exercises the in-app browser with no real browser engine. A shadow gives WebView a normal view
 * frame so that the page can be captured as an image. load() fetches each page over HTTP and calls
 * the finished and title callbacks by hand. The test opens the first page with the menu flag,
 * checks the title and the hidden progress bar, follows a link to the second page, and steps back
 * and forward with the bottom buttons. It then uses the top-right menu to share and to collect.
 * Collecting passes the title, the address and a non-empty image file to the upload screen.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.FavScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.evberia.standin.Hosts;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 应用内浏览器：标题、后退前进、分享、把页面快照收进专辑 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebviewActivityTest.SizedWebView.class)
public class WebviewActivityTest {

	/** Robolectric 的 WebView 没有内核，不肯有大小；这里像普通视图那样给它大小，才截得了图 */
	@Implements(WebView.class)
	public static class SizedWebView extends ShadowWebView {
		/**
		 * The WebView this shadow is attached to, filled in by Robolectric.
		 */
		@RealObject
		private WebView real;

		@Implementation
		protected boolean setFrame(int left, int top, int right, int bottom) {
			// Calls View's own setFrame directly, skipping ShadowWebView's version, so layout
			// gives the WebView a real width and height. A view with zero size gives no snapshot.
			return reflector(ViewFrame.class, real).setFrame(left, top, right, bottom);
		}
	}

	@ForType(View.class)
	interface ViewFrame {
		@Direct
		boolean setFrame(int left, int top, int right, int bottom);
	}

	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
		FavScreens.login("13100000001");
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	/** 代替浏览器内核：取来页面，报告载完和它的标题 */
	private static void load(WebView web, String url) throws Exception {
		String page;
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The group is greedy but runs without DOTALL, so it only matches within one line. If no
		// title tag is found, null is passed to onReceivedTitle.
		Matcher title = Pattern.compile("<title>(.*)</title>").matcher(page);
		ShadowWebView shadow = shadowOf(web);
		// The URL goes into history before the callbacks run. After the second load, back and
		// forward then have two entries to move between.
		shadow.pushEntryToHistory(url);
		shadow.getWebViewClient().onPageFinished(web, url);
		shadow.getWebChromeClient().onReceivedTitle(web, title.find() ? title.group(1) : null);
	}

	@Test
	public void pageTitleBackForwardShareAndCollectASnapshot() throws Exception {
		String first = server.url("/web/1.html");
		String second = server.url("/web/2.html");
		// 扫码结果、优惠券这样打开：带菜单（flag 3）
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).setData(Uri.parse(first))
				.putExtra("intent_webview_flag", 3);
		WebviewActivity browser = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		WebView web = browser.findViewById(R.id.web_view);
		// The activity asks the WebView to load the URL from the intent's data. Nothing is fetched
		// until load() runs.
		assertEquals(first, shadowOf(web).getLastLoadedUrl());
		load(web, first);
		assertEquals("沃家生活", text(browser, R.id.top_new_white_center));
		assertEquals(View.GONE, browser.findViewById(R.id.main_linear_progress).getVisibility());

		// 点页面里的链接，再后退、前进
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, second));
		load(web, second);
		// Left is back and right is forward, as the URL checked after each click shows.
		browser.findViewById(R.id.bottom_layout_left).performClick();
		assertEquals(first, web.getUrl());
		browser.findViewById(R.id.bottom_layout_right).performClick();
		assertEquals(second, web.getUrl());

		browser.findViewById(R.id.top_new_white_right).performClick();
		SettingsScreens.popup(R.id.capture_share_pop_text_share).performClick();
		// Choosing share must open a further popup, checked as the latest popup still showing.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		browser.findViewById(R.id.top_new_white_right).performClick();
		// Collect snapshots the current page, which is the second one. This only works because
		// SizedWebView gives the view a non-zero frame.
		SettingsScreens.popup(R.id.capture_share_pop_text_collet).performClick();
		Intent upload = MessageCenterActivityTest.next();
		assertEquals(UploadPictureUploadActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals("第二页", upload.getStringExtra("title"));
		assertEquals(second, upload.getStringExtra("website"));
		assertTrue(new File(upload.getStringExtra("picPath")).length() > 0);
	}
}
