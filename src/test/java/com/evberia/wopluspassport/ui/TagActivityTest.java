/*
 * Exercises the discovery tab embedded in LaunchActivity against a local server. It covers the tag
 * bar and the hot-album list, pulling up past the last album to append the next page, and
 * reordering the bar by dragging a cell in the all-tags grid. The new order must survive reopening
 * the screen, and every entry must start its own screen. tags() is used for each opening and
 * blocks until both data sets arrive. opened() clicks an entry and returns the next intent the
 * application recorded as started. List counts subtract the header views so only data rows are
 * counted.
 */
package com.evberia.wopluspassport.ui;

import static com.evberia.standin.Finger.drag;
import static com.evberia.wopluspassport.ui.SettingsScreens.open;
import static com.evberia.wopluspassport.ui.SettingsScreens.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evberia.standin.Hosts;
import com.evberia.standin.MainLoop;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SortBean;
import com.evberia.wopluspassport.bean.TagSpecialBean;
import com.evberia.wopluspassport.component.HorizontalListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** 发现页的标签栏与热门专辑（上拉追加下一页），全部标签里拖动排序后顺序保留，各入口打开各自的界面 */
@RunWith(RobolectricTestRunner.class)
public class TagActivityTest {

	@Before
	public void setUp() throws Exception {
		Hosts.start();
	}

	@After
	public void tearDown() {
		Hosts.stop();
	}

	/** 打开主界面的发现页，等标签栏和热门专辑到齐 */
	private static TagActivity tags() throws InterruptedException {
		// LaunchActivity hosts its tabs through a LocalActivityManager, so after this click the
		// embedded current activity is the TagActivity read on the next line.
		LaunchActivity launch = open(LaunchActivity.class);
		launch.findViewById(R.id.launch_main_tips).performClick();
		TagActivity tag = (TagActivity) launch.getLocalActivityManager().getCurrentActivity();
		ListView albums = ((PullToRefreshListView) tag.findViewById(R.id.tag_main_list_album)).getRefreshableView();
		HorizontalListView bar = tag.findViewById(R.id.tag_main_gallery_tag);
		// Ten albums form the first page and three sorts fill the bar. Both must be present before
		// any assertion reads the adapters.
		MainLoop.until(() -> albums.getAdapter().getCount() - albums.getHeaderViewsCount() == 10
				&& bar.getAdapter().getCount() == 3, 10000);
		// Lets work posted after the data arrived, such as laying out the bar, finish first.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return tag;
	}

	private static String sortName(HorizontalListView bar, int i) {
		return ((SortBean) bar.getAdapter().getItem(i)).getSortName();
	}

	private static Intent opened(View entry) {
		entry.performClick();
		// Taking the next started intent also consumes it, so each call sees only what its own
		// click started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void sortsHotAlbumsDragOrderAndEntries() throws Exception {
		TagActivity tag = tags();
		ListView albums = ((PullToRefreshListView) tag.findViewById(R.id.tag_main_list_album)).getRefreshableView();
		TagSpecialBean hot = (TagSpecialBean) albums.getAdapter().getItem(albums.getHeaderViewsCount());
		assertEquals("家常菜", hot.getAlbumName());
		assertEquals(3, hot.getPic().size());
		PullToRefreshListView list = tag.findViewById(R.id.tag_main_list_album);
		// Moving to the last row puts the list at its end, where the upward drag from y 300 to y
		// 50 two lines below triggers loading the next page.
		albums.setSelection(albums.getCount() - 1);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		drag(list, 100, 300, 100, 50);
		// 11 data rows means 10 from the first page plus 1 appended. Waiting for !isRefreshing as
		// well makes sure the pull has fully settled before the new last row is read.
		MainLoop.until(() -> albums.getAdapter().getCount() - albums.getHeaderViewsCount() == 11 && !list.isRefreshing(), 10000);
		assertEquals("汤羹", ((TagSpecialBean) albums.getAdapter().getItem(albums.getCount() - 1)).getAlbumName());
		HorizontalListView bar = tag.findViewById(R.id.tag_main_gallery_tag);
		assertEquals("美食", sortName(bar, 0));

		tag.findViewById(R.id.tag_main_gallery_tag_all).performClick();
		GridView grid = (GridView) popup(R.id.qr_share_top_linear_gridview_share);
		ShadowLooper.idleMainLooper();
		View from = grid.getChildAt(0), to = grid.getChildAt(2);
		// Simulates a long press and drag. DOWN lands on cell 0, then 600 ms of looper time
		// passes, longer than Android's default long-press timeout, then MOVE and UP land on cell
		// 2. Afterwards 美食 must sit at position 2 and 旅行 at 0.
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5, 0));
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, to.getLeft() + 5, to.getTop() + 5, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
		// The OK button is expected to become visible once the order changed. Clicking it applies
		// the order to the bar.
		assertEquals(View.VISIBLE, popup(R.id.tag_main_gallery_tag_ok).getVisibility());
		popup(R.id.tag_main_gallery_tag_ok).performClick();
		assertEquals("旅行", sortName(bar, 0));
		assertEquals("美食", sortName(bar, 2));

		// Reopening builds a new LaunchActivity and TagActivity, so the order checked here cannot
		// come from the previous views.
		tag = tags();
		bar = tag.findViewById(R.id.tag_main_gallery_tag);
		assertEquals("旅行", sortName(bar, 0));
		assertEquals("美食", sortName(bar, 2));
		Intent intent = opened(tag.findViewById(R.id.tag_main_img_search));
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		// No account is logged in during this test, so the shake entry leads to LoginActivity.
		intent = opened(tag.findViewById(R.id.tag_main_img_shark));
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		intent = opened(tag.findViewById(R.id.tag_main_gallery_linear_rise));
		assertTrue(intent.getBooleanExtra("isFastGrow", false));
		intent = opened(tag.findViewById(R.id.tag_main_gallery_img_meipai));
		assertEquals(104, intent.getIntExtra("flag", 0));
		// Position 0 now holds 旅行, so its detail screen must receive that sort's id, 2002.
		bar.performItemClick(bar.getChildAt(0), 0, 0);
		intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TagDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2002", intent.getStringExtra("sortId"));
	}
}
