/*
 * Opens TagDetailActivity directly with the two intent shapes it accepts. isFastGrow=true shows
 * the rising ranking as a paged multi-column list: the test loads one page, pulls up for a second,
 * then opens a detail. isFastGrow=false with sortId and sortName lists one tag's favourites, and
 * every loaded item must belong to sort 2002.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.standin.Finger.drag;
import static com.evberia.wopluspassport.ui.AccountScreens.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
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
import org.robolectric.RuntimeEnvironment;

/** 上升排行分页显示，点一条打开详情；从标签栏进来只列该标签的收藏 */
@RunWith(RobolectricTestRunner.class)
public class TagDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	private static TagDetailActivity open(Intent intent) {
		// setClass changes only the target of the passed intent, so the extras the test put on it
		// reach TagDetailActivity.
		return Robolectric.buildActivity(TagDetailActivity.class,
				intent.setClass(RuntimeEnvironment.getApplication(), TagDetailActivity.class)).setup().get();
	}

	@Test
	public void risingRankingPagedAndOneTagsFavourites() throws Exception {
		TagDetailActivity rise = open(new Intent().putExtra("isFastGrow", true));
		assertEquals("上升排行", ((TextView) rise.findViewById(R.id.top_new_white_left)).getText().toString());
		PlaXListViewX list = rise.findViewById(R.id.list);
		MultiColumnListView columns = list.getRefreshableView();
		// The child count is one extra non-item child plus the item views, so 1 + 10 means the
		// first page of ten is laid out.
		MainLoop.until(() -> columns.getChildCount() == 1 + 10 && list.isShown(), 10000);
		SubRecords top = (SubRecords) columns.getAdapter().getItem(0);
		// The top of the ranking must have likes plus favourites equal to 9 in the server's data.
		assertEquals(9, top.getLikeNumber() + top.getFavoriteNumber());
		// Scrolling to the end lets the following upward drag load the next page, which brings the
		// count to 1 + 20.
		columns.scrollTo(0, Integer.MAX_VALUE);
		drag(list, 100, 300, 100, 50);
		MainLoop.until(() -> columns.getChildCount() == 1 + 20 && !list.isRefreshing(), 10000);
		// Child 0 is the extra view, so child 1 is the first item. Its detail screen must
		// therefore receive adapter item 0, the same object as top.
		columns.getChildAt(1).performClick();
		assertEquals(top, started(rise, FavDetailActivity.class).getParcelableExtra("fav_hot_reconds_bean"));

		TagDetailActivity tag = open(new Intent().putExtra("isFastGrow", false).putExtra("sortId", "2002").putExtra("sortName", "旅行"));
		assertEquals("旅行", ((TextView) tag.findViewById(R.id.top_new_white_center)).getText().toString());
		MultiColumnListView tagColumns = ((PlaXListViewX) tag.findViewById(R.id.list)).getRefreshableView();
		// The tag's first page holds six favourites, and each one is checked for sort id 2002.
		MainLoop.until(() -> tagColumns.getChildCount() == 1 + 6, 10000);
		for (int i = 0; i < 6; i++) {
			assertEquals("2002", ((SubRecords) tagColumns.getAdapter().getItem(i)).getSortId());
		}
	}
}
