/*
 * Reaches the search screen through the cake list's search icon, runs a full search with a brand
 * picked on CakeBrandActivity, and checks the label shown for no results, a failed request and no
 * network. The submit helper fills in the name, submits and waits for the result label, so the
 * three failure cases can run one after another on the same activity.
 */
package com.evberia.cake.ui;

import static com.evberia.cake.ui.CakeScreens.rows;
import static com.evberia.cake.ui.CakeScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 按名称、口味、价格区间和品牌搜索，结果分页；各种失败显示各自的提示 */
@RunWith(RobolectricTestRunner.class)
public class CakeSearchActivityTest {

	private CakeSearchActivity search;

	@Before
	public void setUp() throws Exception {
		Hosts.start();
		CakeListActivity cakes = Robolectric.buildActivity(CakeListActivity.class,
				new Intent(MyApplication.getInstance(), CakeListActivity.class)).setup().get();
		cakes.findViewById(R.id.id_cake_search_img).performClick();
		// The search activity is built from the Intent the list screen started, so it gets
		// whatever extras the list put there.
		search = Robolectric.buildActivity(CakeSearchActivity.class, started(cakes, CakeSearchActivity.class)).setup().get();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	private String submit(String name) throws InterruptedException {
		((TextView) search.findViewById(R.id.id_search_product_autocomplete)).setText(name);
		search.findViewById(R.id.id_search_submit_txt).performClick();
		TextView label = (TextView) search.findViewById(R.id.id_cake_search_label_txt);
		// The label becomes visible for results and for each failure, so waiting on it covers
		// every outcome submit is used for.
		MainLoop.until(() -> label.isShown(), 10000);
		search.findViewById(R.id.top_new_white_left).performClick();
		return label.getText().toString();
	}

	@Test
	public void nameTastePriceAndBrandFindTheCake() throws Exception {
		search.findViewById(R.id.id_search_product_choose_brands).performClick();
		Intent open = started(search, CakeBrandActivity.class);
		CakeBrandActivity brands = Robolectric.buildActivity(CakeBrandActivity.class, open).setup().get();
		ListView brandList = (ListView) brands.findViewById(R.id.id_brand_listview);
		brandList.performItemClick(null, 0, 0);
		// The brand screen's result is handed back with the same Intent that opened it, so the
		// search screen takes it as the answer to its own request.
		shadowOf(search).receiveResult(open, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
		assertEquals("甜心坊", ((TextView) search.findViewById(R.id.id_search_product_brand_name_txt)).getText().toString());
		search.findViewById(R.id.id_search_cakeqkl_btn).performClick();
		search.findViewById(R.id.id_search_cake12_btn).performClick();
		((TextView) search.findViewById(R.id.id_search_product_autocomplete)).setText("蛋糕");
		search.findViewById(R.id.id_search_submit_txt).performClick();

		// With the chosen name, brand, taste and price, three adapter rows are expected, and row 2
		// is the one checked and clicked.
		ListView list = rows(((PullToRefreshListView) search.findViewById(R.id.id_cakesearch_result_listview)).getRefreshableView(), 3);
		assertEquals("甜心巧克力蛋糕10号", ((TextView) list.getAdapter().getView(2, null, list)
				.findViewById(R.id.id_cake_list_cakename)).getText().toString());
		list.performItemClick(null, 2, 2);
		assertTrue(started(search, CakeWebviewActivity.class).getDataString().contains("cakeindex=11210&cityid=10000"));
	}

	@Test
	public void eachFailureShowsItsMessage() throws Exception {
		assertEquals("共找到0款蛋糕", submit("没有这种蛋糕"));
		// With Hosts stopped, the same query must show the failure text instead of a count.
		Hosts.stop();
		assertEquals("操作失败，请稍后重试", submit("蛋糕"));
		// Clearing the active network comes last, after the stopped-server case, so the network
		// message is checked on its own.
		shadowOf((ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("网络不可用，请检查网络设置", submit("蛋糕"));
	}
}
