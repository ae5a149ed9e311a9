/*
 * Tests DragGridView's long-press drag on a two-column grid of four SortBean tags shown through
 * DragAdapter. touch sends one event at an item's centre, and the looper is advanced by simulated
 * time to stay under or pass the 500 ms response delay. A press released at 300 ms starts no drag.
 * A press held 600 ms hides the picked cell; moving to the last cell and lifting then reports
 * start and stop and reorders the tags list.
 */
package com.evberia.wopluspassport.component.draggridview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evberia.wopluspassport.bean.SortBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DragGridViewTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ArrayList<SortBean> tags = new ArrayList<SortBean>();
	private final StringBuilder calls = new StringBuilder();
	private DragGridView grid;

	/**
	 * Each event stands alone, with equal down and event times, at the centre of the given child's
	 * bounds as they were when the child was fetched.
	 */
	private void touch(int action, View item) {
		long t = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(t, t, action, item.getLeft() + item.getWidth() / 2f,
				item.getTop() + item.getHeight() / 2f, 0);
		grid.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Joins the sort names in list order, so the reorder shows directly in the list passed to the
	 * adapter.
	 */
	private String order() {
		StringBuilder names = new StringBuilder();
		for (SortBean tag : tags) {
			names.append(tag.getSortName());
		}
		return names.toString();
	}

	@Test
	public void aLongPressPicksATagUpAndDroppingItReordersTheGivenList() {
		for (String name : new String[] { "a", "b", "c", "d" }) {
			SortBean tag = new SortBean();
			tag.setSortName(name);
			tags.add(tag);
		}
		grid = new DragGridView(activity);
		grid.setNumColumns(2);
		grid.setDragResponseMS(500);
		grid.setAdapter(new DragAdapter(activity, tags));
		grid.setOnDargListener(new DragGridView.OnDargListener() {
			public void onStartDarg() {
				calls.append("start ");
			}

			public void onStopDarg() {
				calls.append("stop ");
			}
		});
		activity.setContentView(grid);
		shadowOf(Looper.getMainLooper()).idle();
		View first = grid.getChildAt(0);
		View last = grid.getChildAt(3);

		// 按住不到响应时间就松手，不拿起
		touch(MotionEvent.ACTION_DOWN, first);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		touch(MotionEvent.ACTION_UP, first);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("", calls.toString());

		touch(MotionEvent.ACTION_DOWN, first);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.INVISIBLE, grid.getChildAt(0).getVisibility());
		touch(MotionEvent.ACTION_MOVE, last);
		touch(MotionEvent.ACTION_UP, last);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("start stop ", calls.toString());
		// Dropping a on the last slot moves b, c and d up one place, turning abcd into bcda, and
		// the cell now at index 3 is visible again.
		assertEquals("bcda", order());
		assertEquals(View.VISIBLE, grid.getChildAt(3).getVisibility());
	}
}
