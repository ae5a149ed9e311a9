/*
 * Checks HomeActivity's two-column feed of the newest favourites. The first load fills 10 items
 * split across both columns. A pull-up at the bottom of the scroll view appends another 10.
 * Clicking the first item starts FavDetailActivity with that favourite as a SubRecords extra.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.standin.Finger.drag;
import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static com.evberia.wopluspassport.ui.SettingsScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.MyScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 另一个首页，两列显示最新收藏，上拉追加下一页，点一条打开详情 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void newestFavouritesInTwoColumnsPagedByPullUp() throws Exception {
		HomeActivity home = open(HomeActivity.class);
		MyScrollView feed = home.findViewById(R.id.my_scroll_view);
		ViewGroup first = home.findViewById(R.id.first_column);
		ViewGroup second = home.findViewById(R.id.second_column);
		// Also waiting for isShown means the feed is laid out before it is scrolled or dragged.
		MainLoop.until(() -> first.getChildCount() + second.getChildCount() == 10 && feed.isShown(), 10000);
		assertTrue(first.getChildCount() > 0 && second.getChildCount() > 0);

		ScrollView scroll = feed.getRefreshableView();
		// scrollTo with Integer.MAX_VALUE is clamped to the end of the content, so the upward drag
		// counts as a pull from the bottom.
		scroll.scrollTo(0, Integer.MAX_VALUE);
		drag(feed, 100, 300, 100, 50);
		// 10 + 10 gives 20 items. The extra wait on !isRefreshing makes sure the refresh state has
		// cleared.
		MainLoop.until(() -> first.getChildCount() + second.getChildCount() == 20 && !feed.isRefreshing(), 10000);

		first.getChildAt(0).performClick();
		Intent detail = started(home, FavDetailActivity.class);
		// The first child of the first column is the newest favourite.
		assertEquals("宫保鸡丁", ((SubRecords) detail.getParcelableExtra("fav_hot_reconds_bean")).getTitle());
	}
}
