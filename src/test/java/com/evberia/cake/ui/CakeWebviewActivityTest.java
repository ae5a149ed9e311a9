/*
 * Opens a cake's detail page from the list and checks that the WebView loads a page the server
 * serves, that links stay in the same WebView, and that the back key first steps back through
 * history and then closes the screen.
 */
package com.evberia.cake.ui;

import static com.evberia.cake.ui.CakeScreens.rows;
import static com.evberia.cake.ui.CakeScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.evberia.standin.Hosts;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** 详情与下单页由替身按 gotoDetail 的地址提供；链接在本页打开，返回键沿历史后退 */
@RunWith(RobolectricTestRunner.class)
public class CakeWebviewActivityTest {

	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void detailPageOpensLinksInPlaceAndBackWalksHistory() throws Exception {
		CakeListActivity cakes = Robolectric.buildActivity(CakeListActivity.class,
				new Intent(MyApplication.getInstance(), CakeListActivity.class)).setup().get();
		rows(((PullToRefreshListView) cakes.findViewById(R.id.id_cake_list_main_listview)).getRefreshableView(), 22)
				.performItemClick(null, 2, 2);
		CakeWebviewActivity page = Robolectric.buildActivity(CakeWebviewActivity.class, started(cakes, CakeWebviewActivity.class))
				.setup().get();
		WebView web = (WebView) page.findViewById(R.id.cake_web_view);
		ShadowWebView shadow = shadowOf(web);
		// ShadowWebView records loaded URLs but does not fetch them, so the test reads the same
		// URL itself to check the served HTML.
		String url = shadow.getLastLoadedUrl();
		String html;
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(html, html.contains("麦香花果蛋糕1号") && html.contains("立即订购"));

		// The order URL is the detail URL with its method swapped and a count of 2 added, so it
		// keeps the same cake and city parameters.
		String order = url.replaceFirst("method=findCakeInfoIOSAndroid", "method=order") + "&count=2";
		// Returning true means the client took the URL itself and loaded it into this WebView,
		// which getLastLoadedUrl confirms.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, order));
		assertEquals(order, shadow.getLastLoadedUrl());
		// 影子 WebView 不记历史：按真实 WebView 的做法记下载入的两页
		shadow.pushEntryToHistory(url);
		shadow.pushEntryToHistory(order);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(page.isFinishing());
		// After one goBack there is no earlier page, so the second press finishes the activity.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}
}
