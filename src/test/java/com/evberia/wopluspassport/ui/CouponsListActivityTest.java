/*
 * Covers the coupon category grid, the goods grid for one category and the meipai video grid, all
 * fed by the local server. start builds any activity from an intent after filling in its class.
 * clickWhen waits until a grid has exactly the expected number of cells and then clicks one. goods
 * unwraps the pull-to-refresh container to reach the grid inside it. Each test checks the intent
 * that the click launches.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.tools.WoPlusConstants;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.MeipaiListBean;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 优惠券分类（工具菜单打开）、分类下的商品、美拍视频（标签页打开） */
@RunWith(RobolectricTestRunner.class)
public class CouponsListActivityTest {

	private Server server;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setClass sets the component, so callers can pass a bare Intent that carries only extras.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** 等网格有 count 格，点第 position 格 */
	private static void clickWhen(GridView grid, int count, int position) throws InterruptedException {
		// Waiting for an exact count, not just any data, avoids clicking before the adapter holds
		// its full list. The wait times out after 10000 ms.
		MainLoop.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count, 10000);
		// The position is also used as the item id. A view built with no convertView serves as the
		// clicked view.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static GridView goods(Activity activity) {
		return ((PullToRefreshGridView) activity.findViewById(R.id.counpons_list_mian_ptg)).getRefreshableView();
	}

	@Test
	public void categories() throws Exception {
		CouponsActivity activity = start(CouponsActivity.class, new Intent());
		// The server returns three categories; the first is 美食 with cid 9101.
		clickWhen((GridView) activity.findViewById(R.id.coupons_main_gridview), 3, 0);
		Intent intent = started(activity, CouponsListActivity.class);
		// goodsOpenInBrowser passes the same flag 102 and cid back in when it opens the list
		// directly.
		assertEquals(102, intent.getIntExtra("flag", 0));
		assertEquals("9101", intent.getStringExtra("cid"));
		assertEquals("美食", intent.getStringExtra("title"));
	}

	@Test
	public void goodsOpenInBrowser() throws Exception {
		CouponsListActivity activity = start(CouponsListActivity.class,
				new Intent().putExtra("cid", "9101").putExtra("title", "美食").putExtra("flag", 102));
		clickWhen(goods(activity), 3, 1);
		// The row at position 1 is rebuilt so its title and price can be read.
		View row = goods(activity).getAdapter().getView(1, null, goods(activity));
		assertEquals("招牌烤鸭半只", ((TextView) row.findViewById(R.id.coupons_grid_item_text_price_title)).getText().toString());
		assertEquals("￥58", ((TextView) row.findViewById(R.id.coupons_grid_item_text_price_now)).getText().toString());
		Intent intent = started(activity, WebviewActivity.class);
		// The item link is built on the server's base address, so the expected value comes from
		// the server.
		assertEquals(server.url("/coupons/item?id=9112"), intent.getDataString());
		assertEquals(3, intent.getIntExtra("intent_webview_flag", 0));
	}

	/** 优惠券接口不通：转圈结束，网格露出以便下拉重试 */
	@Test
	public void goodsFeedDown() throws Exception {
		// Points the coupon feed at a path the server does not serve, so the request fails.
		WoPlusConstants.COUPONS_RESTORE_URL = server.url("/nothing/");
		CouponsListActivity activity = start(CouponsListActivity.class, new Intent().putExtra("cid", "9101").putExtra("flag", 102));
		toast("网络请求失败");
		assertEquals(View.GONE, activity.findViewById(R.id.app_progress).getVisibility());
		// The grid stays visible with no data, so the user can still pull down to retry.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.counpons_list_mian_ptg).getVisibility());
	}

	@Test
	public void meipaiOpensVideo() throws Exception {
		// With flag 104 and no cid, the screen shows the meipai feed under the title 美拍.
		CouponsListActivity activity = start(CouponsListActivity.class, new Intent().putExtra("flag", 104));
		assertEquals("美拍", ((TextView) activity.findViewById(R.id.top_title_white_text)).getText().toString());
		JSONArray videos = server.store.seed.getJSONArray("meipai");
		// The expected cell count comes from the server's seed, so the test follows whatever
		// videos it holds. It clicks the last one.
		clickWhen(goods(activity), videos.length(), videos.length() - 1);
		Intent intent = started(activity, FavDetailMeipaiActivity.class);
		MeipaiListBean video = intent.getParcelableExtra("fav_hot_reconds_bean");
		JSONObject last = videos.getJSONObject(videos.length() - 1);
		assertEquals(last.getInt("meipaiId"), video.getMeipaiId());
		// The seed holds a path, and the app receives it as a full address on the server.
		assertEquals(server.url(last.getString("videoWebsite")), video.getVideoWebsite());
		// The detail screen also receives an album record, which is checked only for presence.
		assertNotNull(intent.getExtras().get("album_reconds_bean"));
	}
}
