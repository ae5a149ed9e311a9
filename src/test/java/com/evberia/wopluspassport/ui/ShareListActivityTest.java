/*
 * Shows the share list for the user logged in before each test, in two modes. Flag 1 opens the
 * friends' shares, where one row from 小雨 opens the favourite's web page. The title menu's first
 * popup entry switches the same list to my shares. The rows helper and the next helper come from
 * the message center test and are reused here.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.wopluspassport.ui.FavScreens.text;
import static com.evberia.wopluspassport.ui.MessageCenterActivityTest.next;
import static com.evberia.wopluspassport.ui.MessageCenterActivityTest.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.wopluspassport.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 好友分享（个人主页的“好友分享”）与我的分享 */
@RunWith(RobolectricTestRunner.class)
public class ShareListActivityTest {

	@Before
	public void setUp() throws Exception {
		Hosts.start();
		FavScreens.login("13100000001");
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void friendsSharesThenMySharesByTheTitleMenu() throws Exception {
		// Flag 1 selects the friends' shares, which the "好友分享" title then confirms.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareListActivity.class).putExtra("flag", 1);
		ShareListActivity shares = Robolectric.buildActivity(ShareListActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) shares.findViewById(R.id.share_list_listview)).getRefreshableView();
		// 小雨分享给 1001 的手机号的一条
		MainLoop.until(() -> rows(list) == 1 && list.getChildCount() > 1, 10000);
		assertEquals("好友分享", text(shares, R.id.top_title_white_text));
		assertEquals("黄山云海", text(shares, R.id.share_my_item_content_desc));
		assertEquals("小雨", text(shares, R.id.share_my_item_user_name));
		list.getChildAt(1).performClick();
		// Child 1 is the data row; clicking it starts a screen whose data is the favourite's URL.
		assertEquals("http://www.example.com/fav/2106", next().getDataString());

		// The title menu is opened only after the window gains focus, as on a device.
		shares.onWindowFocusChanged(true);
		shares.findViewById(R.id.top_title_white_img_center).performClick();
		SettingsScreens.popup(R.id.message_center_pop_1).performClick();
		// Mode, title, row count and row text change asynchronously, so all are awaited together.
		MainLoop.until(() -> "我的分享".equals(text(shares, R.id.top_title_white_text)) && rows(list) == 1
				&& list.getChildCount() > 1 && "红烧肉".equals(text(shares, R.id.share_my_item_content_desc)), 10000);
		assertEquals("小雨", text(shares, R.id.share_my_item_user_name));
	}
}
