/*
 * Tests the points gift screens with user 9001 from the server store set as the app's user. The
 * helpers are chained: start builds any activity, gifts waits for the gift list to load, and order
 * opens the order screen for one gift row. Tests cover the list and points shown, redeeming the
 * whole balance, a refused redeem, gift detail, paging through records when the second page fails,
 * and SMS points. user is the server's own record, so credit checks read it directly.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.standin.Finger.drag;
import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static com.evberia.wopluspassport.ui.AccountScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.standin.Server;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.Gift;
import com.evberia.wopluspassport.bean.UserInfoBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 积分礼品（更多菜单打开）、兑换、礼品详情、兑换记录、短信积分 */
@RunWith(RobolectricTestRunner.class)
public class PresentListActivityTest {

	private Server server;
	/**
	 * Read after redeeming; the assertions expect it to show the server's new balance.
	 */
	private JSONObject user;

	@Before
	public void setUp() throws Exception {
		server = Hosts.start();
		user = server.store.users.get(9001);
		MyApplication.getInstance().setNameLogin(user.getString("userName"));
		UserInfoBean info = new UserInfoBean();
		// The app's user info gets only the credit count, as a string copied from the server
		// record.
		info.setCreditsCount(user.getString("creditsCount"));
		MyApplication.getInstance().setUserInfo(info);
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	/**
	 * Builds and sets up the activity from a bare intent.
	 */
	private static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/**
	 * Throws ClassCastException if the id is not a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 礼品列表等到 count 行（另有一行下拉头） */
	private static PresentListActivity gifts(int count) throws InterruptedException {
		// Waits for count rows plus the header and for present_list_ll2 to become visible.
		PresentListActivity activity = start(PresentListActivity.class);
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.fav_detail_main_listview_comment)).getRefreshableView();
		MainLoop.until(() -> list.getCount() == count + 1
				&& activity.findViewById(R.id.present_list_ll2).getVisibility() == View.VISIBLE, 10000);
		return activity;
	}

	/** 从礼品列表点第 row 个礼品，打开兑换界面 */
	private static PresentOrderActivity order(int row) throws InterruptedException {
		// Always loads the two-gift list. row is 0-based, so 1 is added for the header.
		PresentListActivity activity = gifts(2);
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.fav_detail_main_listview_comment)).getRefreshableView();
		list.performItemClick(null, row + 1, row + 1);
		return next(activity, PresentOrderActivity.class);
	}

	@Test
	public void giftsAndPoints() throws Exception {
		PresentListActivity activity = gifts(2);
		// The balance shows 300, and the SMS and colour SMS items show 50 and 80.
		assertEquals("300", text(activity, R.id.present_list_score));
		assertEquals("50", text(activity, R.id.present_list_sms_iv));
		assertEquals("80", text(activity, R.id.present_list_couloursms_iv));
		((PullToRefreshListView) activity.findViewById(R.id.fav_detail_main_listview_comment)).getRefreshableView()
				.performItemClick(null, 2, 2);
		// Position 2 is the second gift.
		Intent intent = started(activity, PresentOrderActivity.class);
		assertEquals("蓝牙音箱", ((Gift) intent.getParcelableExtra("id_gift_order")).getGiftName());
		// The colour SMS item opens the order screen for gift 9312 with score type 2.
		click(activity, R.id.present_list_couloursms_relate_iv);
		intent = started(activity, PresentOrderActivity.class);
		assertEquals(9312, ((Gift) intent.getParcelableExtra("id_gift_order")).getGiftID());
		assertEquals(2, intent.getIntExtra("score_type_gift_order", 0));
		click(activity, R.id.top_title_white_right_text);
		started(activity, PresentIntegralRecordActivity.class);
	}

	/** 兑换正好花光全部积分 */
	@Test
	public void redeemWholeBalance() throws Exception {
		// Orders the second gift. After one press of the add button, the deduction equals the
		// whole 300 balance and leaves 0.
		PresentOrderActivity activity = order(1);
		click(activity, R.id.product_detail_liner_addnum);
		assertEquals("扣除300积分   你还剩余0积分", text(activity, R.id.product_detail_delet));
		// 数量超出整数范围时保持原值，不崩溃
		TextView count = (TextView) activity.findViewById(R.id.product_detail_liner_num);
		String before = count.getText().toString();
		// 99999999999 is above the int maximum of 2147483647, so the count text is put back to its
		// old value and the deduction does not change.
		count.setText("99999999999");
		assertEquals(before, count.getText().toString());
		assertEquals("扣除300积分   你还剩余0积分", text(activity, R.id.product_detail_delet));
		((TextView) activity.findViewById(R.id.product_detail_liner_name_et)).setText("王芳");
		((TextView) activity.findViewById(R.id.product_detail_liner_tel_et)).setText("13100009001");
		((TextView) activity.findViewById(R.id.product_detail_liner_add_et)).setText("杭州市西湖区1号");
		click(activity, R.id.product_detail_yes_tv);
		PresentSucActivity suc = next(activity, PresentSucActivity.class);
		// Both the server record and the app's user info drop to 0.
		assertEquals(0, user.getInt("creditsCount"));
		assertEquals("0", MyApplication.getInstance().getUserInfo().getCreditsCount());
		click(suc, R.id.query_tv);
		started(suc, PresentIntegralRecordActivity.class);
	}

	/** 库存已空：替身拒绝，显示兑换失败，积分不变 */
	@Test
	public void redeemRefused() throws Exception {
		PresentOrderActivity activity = order(0);
		// The stock is emptied on the server after the order screen opens, so the refusal comes
		// from the redeem request itself.
		server.store.seed.getJSONArray("gifts").getJSONObject(0).put("giftCount", "0");
		click(activity, R.id.product_detail_liner_addnum);
		((TextView) activity.findViewById(R.id.product_detail_liner_name_et)).setText("王芳");
		((TextView) activity.findViewById(R.id.product_detail_liner_tel_et)).setText("13100009001");
		((TextView) activity.findViewById(R.id.product_detail_liner_add_et)).setText("杭州");
		click(activity, R.id.product_detail_yes_tv);
		started(activity, PresentFailActivity.class);
		// The balance in the server record stays at 300.
		assertEquals(300, user.getInt("creditsCount"));
	}

	@Test
	public void giftDetail() throws Exception {
		PresentOrderActivity order = order(0);
		click(order, R.id.present_order_bt);
		PresentDetailActivity activity = next(order, PresentDetailActivity.class);
		// Waits for the detail text to be filled in before comparing it.
		MainLoop.until(() -> text(activity, R.id.detail_activity_rl_detail).length() > 0, 10000);
		assertEquals("礼品介绍:\n8G 金属U盘，印联通标志，包邮寄送。", text(activity, R.id.detail_activity_rl_detail));
		assertEquals("联通定制U盘", text(activity, R.id.present_detail_nama_tv));
		assertEquals("100积分", text(activity, R.id.detail_activity_rl_tv));
	}

	/** 兑换记录两页；第二页失败时结束转圈 */
	@Test
	public void recordsFailedPage() throws Exception {
		JSONObject record = server.store.seed.getJSONArray("giftRecords").getJSONObject(0);
		for (int i = 0; i < 20; i++) {
			// Each copy goes through a JSON string, so put changes only the copy and not the
			// original record. Times cycle through ten values by i % 10, making 21 records.
			server.store.seed.getJSONArray("giftRecords").put(new JSONObject(record.toString()).put("giftExchangeTime", "2013010" + i % 10));
		}
		PresentIntegralRecordActivity activity = start(PresentIntegralRecordActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.integralrecord_plv);
		// 21 is the header plus a first page of 20 rows.
		MainLoop.until(() -> list.getRefreshableView().getCount() == 21, 10000);
		View row = list.getRefreshableView().getAdapter().getView(1, null, list.getRefreshableView());
		// Row 1 is the original record, with its date and its issued state.
		assertEquals("2014-10-20", ((TextView) row.findViewById(R.id.integralrecord_rl_data)).getText().toString());
		assertEquals("已发放", ((TextView) row.findViewById(R.id.integralrecord_rl_tag)).getText().toString());
		// Stopping the hosts makes the next-page request fail. The list is scrolled to the bottom
		// and dragged up to load more; the failure toast must show and refreshing must have
		// stopped.
		Hosts.stop();
		list.getRefreshableView().setSelection(20);
		MainLoop.until(() -> !list.getRefreshableView().canScrollVertically(1), 10000);
		drag(list, 10, 400, 10, 100);
		toast("网络请求失败");
		assertFalse(list.isRefreshing());
	}

	/** 短信积分：带着短信包打开兑换界面 */
	@Test
	public void smsPoints() throws Exception {
		PresentListActivity list = gifts(2);
		click(list, R.id.present_list_sms_relate_iv);
		// The started order intent is retargeted to the SMS points screen with the same extras and
		// built by hand.
		Intent sms = started(list, PresentOrderActivity.class);
		PresentSmsIntegralAcitivty activity = Robolectric.buildActivity(PresentSmsIntegralAcitivty.class,
				sms.setClass(list, PresentSmsIntegralAcitivty.class)).setup().get();
		click(activity, R.id.smsintegral_rl_detail);
		PresentOrderActivity order = next(activity, PresentOrderActivity.class);
		assertEquals("短信包50条", text(order, R.id.present_order_nickname));
		// For an SMS pack the name field is hidden, and the order screen is opened with score type
		// 1.
		assertEquals(View.GONE, order.findViewById(R.id.product_detail_liner_name_et).getVisibility());
		assertEquals(1, order.getIntent().getIntExtra("score_type_gift_order", 0));
	}
}
