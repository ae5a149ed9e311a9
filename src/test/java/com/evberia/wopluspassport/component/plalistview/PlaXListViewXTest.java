/*
 * Tests PlaXListViewX, a pull-to-refresh wrapper around MultiColumnListView. The first test places
 * rows in two columns from a list of heights that the adapter reads live, then checks positions,
 * growth on redraw and click positions. The second test drives vertical pulls under each Mode and
 * logs which refresh callbacks fire. pull sends down, two moves and up at x 100, so 100 to 400
 * drags down and 400 to 100 drags up.
 */
package com.evberia.wopluspassport.component.plalistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evberia.wopluspassport.component.plalistview.lib.PLA_AdapterView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlaXListViewXTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final PlaXListViewX list = new PlaXListViewX(activity);
	/** 各行的高度，即适配器的数据 */
	private final ArrayList<Integer> heights = new ArrayList<Integer>();
	private final StringBuilder calls = new StringBuilder();

	/**
	 * Installs an adapter whose count and row heights come straight from heights, sets the list as
	 * content and advances the looper 100 ms so it lays out.
	 */
	private void show() {
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return heights.size();
			}

			public Object getItem(int position) {
				return heights.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View view = new View(activity);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						heights.get(position)));
				return view;
			}
		});
		activity.setContentView(list);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private void pull(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float[] ys = { fromY, fromY + (toY - fromY) / 10, toY, toY };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	@Test
	public void rowsGoToTheShorterColumnAppendedRowsShowAndPositionsCountTheHeader() {
		// Header counting is checked on a plain PullToRefreshListView; in the multi-column list
		// the rows start at child index 1.
		assertEquals(1, new PullToRefreshListView(activity).getRefreshableView().getHeaderViewsCount());
		heights.addAll(Arrays.asList(100, 50, 30, 40));
		show();
		MultiColumnListView columns = list.getRefreshableView();
		int half = columns.getWidth() / 2;
		// Each row goes to the column whose bottom is higher, with left winning ties. 100 goes
		// left at 0; 50 right at 0; 30 right at 50 since 50 < 100; 40 right at 80; the right
		// bottom is now 120, so 60 goes left at 100.
		int[][] expected = { { 0, 0 }, { half, 0 }, { half, 50 }, { half, 80 }, { 0, 100 } };
		// 只追加数据并重绘，不通知适配器
		heights.add(60);
		// Only a redraw follows the data change, yet a sixth child appears, so the list picks up
		// the new count without notifyDataSetChanged.
		list.postInvalidate();
		idle();
		assertEquals(6, columns.getChildCount());
		for (int i = 0; i < expected.length; i++) {
			View row = columns.getChildAt(i + 1);
			assertEquals("row " + i, expected[i][0], row.getLeft());
			assertEquals("row " + i, expected[i][1], row.getTop());
		}

		final int[] clicked = { -1 };
		list.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				clicked[0] = position;
			}
		});
		// Clicking child 1, the first row, reports position 1, so positions count the header.
		columns.getChildAt(1).performClick();
		assertEquals(1, clicked[0]);
	}

	@Test
	public void pullsFireTheCallbacksTheModeAllowsUntilRefreshCompletes() {
		heights.add(100);
		show();
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MultiColumnListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
				calls.append("down ");
			}

			public void onPullUpToRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
				calls.append("up ");
			}
		});
		// The expected log shows both listeners kept: each refresh calls this plain listener first
		// and then the directional one, giving pairs such as refresh down.
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MultiColumnListView>() {
			public void onRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
				calls.append("refresh ");
			}
		});

		list.setMode(Mode.PULL_FROM_START);
		pull(300, 100);
		assertFalse(list.isRefreshing());
		pull(100, 400);
		assertTrue(list.isRefreshing());
		// A second pull while already refreshing adds nothing to the log, since three refreshes
		// account for all six entries, and onRefreshComplete scrolls back to 0.
		pull(100, 400);
		list.onRefreshComplete();
		assertFalse(list.isRefreshing());
		assertEquals(0, list.getScrollY());

		// Under PULL_FROM_END only the upward pull refreshes. Under BOTH a 20-pixel pull stays
		// under the trigger and only the upward pull refreshes. Under DISABLED neither direction
		// fires.
		list.setMode(Mode.PULL_FROM_END);
		pull(100, 400);
		pull(400, 100);
		list.onRefreshComplete();
		list.setMode(Mode.BOTH);
		pull(100, 120);
		assertFalse(list.isRefreshing());
		pull(400, 100);
		list.onRefreshComplete();
		list.setMode(Mode.DISABLED);
		pull(100, 400);
		pull(400, 100);
		assertEquals("refresh down refresh up refresh up ", calls.toString());
	}
}
