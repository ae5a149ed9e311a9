/*
 * Checks the home tab's multi-column list of newest favourites inside LaunchActivity. The first
 * load gives 20 items, and a pull-up from the bottom appends 12 more. A pull-down from the top
 * reloads only page one. Clicking an item starts FavDetailActivity with that item.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.standin.Finger.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.plalistview.MultiColumnListView;
import com.evberia.wopluspassport.component.plalistview.PlaXListViewX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 首页两列显示最新收藏，下拉重载第 1 页，上拉追加第 2 页，点一条打开详情 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	@Test
	public void newestFavouritesInTwoColumnsPagedByPullsAndOpened() throws Exception {
		LaunchActivity launch = Robolectric
				.buildActivity(LaunchActivity.class, new Intent(MyApplication.getInstance(), LaunchActivity.class)).setup().get();
		// The home tab's activity is looked up in the LocalActivityManager by its id,
		// launch_main_home.
		PlaXListViewX list = launch.getLocalActivityManager().getActivity("launch_main_home").findViewById(R.id.list);
		MultiColumnListView columns = list.getRefreshableView();
		// The child count is one more than the item count, so 1 + 20 means twenty items have been
		// laid out.
		MainLoop.until(() -> columns.getChildCount() == 1 + 20 && list.isShown(), 10000);
		SubRecords newest = (SubRecords) columns.getAdapter().getItem(0);
		assertEquals("宫保鸡丁", newest.getTitle());
		assertEquals("小明", newest.getNickname());
		// Child 1 is adapter item 0 at the left edge, and child 2 is item 1 starting at half the
		// width, which shows the two columns.
		assertEquals(0, columns.getChildAt(1).getLeft());
		assertEquals(columns.getWidth() / 2, columns.getChildAt(2).getLeft());

		columns.scrollTo(0, Integer.MAX_VALUE);
		drag(list, 100, 300, 100, 50);
		// The second page adds 12 items for 32 in all; item 24 lies on that page.
		MainLoop.until(() -> columns.getChildCount() == 1 + 32 && !list.isRefreshing(), 10000);
		assertEquals("红烧肉", ((SubRecords) columns.getAdapter().getItem(24)).getTitle());

		columns.scrollTo(0, 0);
		// A drag down from y 50 to y 400 at the top starts a refresh at once. When it ends, the
		// list is back to the first page's 20 items.
		drag(list, 100, 50, 100, 400);
		assertTrue(list.isRefreshing());
		MainLoop.until(() -> columns.getChildCount() == 1 + 20 && !list.isRefreshing(), 10000);

		columns.getChildAt(2).performClick();
		Intent detail = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
		assertEquals(FavDetailActivity.class.getName(), detail.getComponent().getClassName());
		SubRecords opened = detail.getParcelableExtra("fav_hot_reconds_bean");
		// Clicking child 2 opens adapter item 1, favourite 2124, and the parcelable extra must
		// equal that adapter item.
		assertEquals(columns.getAdapter().getItem(1), opened);
		assertEquals("2124", opened.getFavID());
	}
}
