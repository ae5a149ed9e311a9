/*
 * Opens the monthly billing orders screen directly with a login name and an empty user profile set
 * on the app. It waits for this month's orders, switches between the three status tabs counting
 * rows, and opens a detail screen from two tabs to check the trade id, state and product name
 * shown.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.AccountScreens.click;
import static com.evberia.wopluspassport.ui.AccountScreens.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.UserInfoBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 本月计费订单（更多菜单打开），三个状态页，点一行看详情 */
@RunWith(RobolectricTestRunner.class)
public class PayListActivityTest {

	@Before
	public void setUp() throws Exception {
		Hosts.start();
		// The login name and an empty UserInfoBean are set directly instead of going through a
		// login request.
		MyApplication.getInstance().setNameLogin("13100009001");
		MyApplication.getInstance().setUserInfo(new UserInfoBean());
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void monthOrdersAndDetail() throws Exception {
		PayListActivity activity = Robolectric.buildActivity(PayListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PayListActivity.class)).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pay_list_main_plv)).getRefreshableView();
		// 本月两单（另有一行下拉头），去年的不在内
		MainLoop.until(() -> list.getCount() == 3, 10000);
		// getCount includes the header, so 2 on this tab means one order; the second tab also has
		// one.
		click(activity, R.id.pay_list_main_rb_3);
		assertEquals(2, list.getCount());
		click(activity, R.id.pay_list_main_rb_2);
		assertEquals(2, list.getCount());
		// Position 1 is the tab's only order. Its detail shows trade id T9401 and the paid state.
		list.performItemClick(null, 1, 1);
		PayListDetailActivity detail = next(activity, PayListDetailActivity.class);
		assertEquals("T9401", ((TextView) detail.findViewById(R.id.pay_list_detail_text_tradeid)).getText().toString());
		assertEquals("已支付", ((TextView) detail.findViewById(R.id.pay_list_detail_text_state)).getText().toString());

		// Back on the first tab, which holds both orders, position 2 is the second one: a failed
		// payment for the monthly membership card.
		click(activity, R.id.pay_list_main_rb_1);
		list.performItemClick(null, 2, 2);
		detail = next(activity, PayListDetailActivity.class);
		assertEquals("支付失败", ((TextView) detail.findViewById(R.id.pay_list_detail_text_state)).getText().toString());
		assertEquals("会员月卡", ((TextView) detail.findViewById(R.id.pay_list_detail_text_productName)).getText().toString());
	}
}
