/*
 * Swipes rows of a three-item SlideCutListView and records each RemoveListener call as direction
 * followed by position. A full swipe right or left removes the row, while a swipe that ends at 60%
 * of the width removes nothing.
 */
package com.evberia.wopluspassport.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideCutListViewTest {
	private final StringBuilder removed = new StringBuilder();

	/**
	 * Sends four events 20 ms apart that share one down time: down at the list's centre, a first
	 * move a tenth of the way, a move to toX, and up at toX. The y comes from the row's current
	 * bounds, so the list must be laid out before any swipe.
	 */
	private static void swipe(SlideCutListView list, int row, float toX) {
		float y = list.getChildAt(row).getTop() + list.getChildAt(row).getHeight() / 2f;
		float fromX = list.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		float[] xs = { fromX, fromX + (toX - fromX) / 10, toX, toX };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < xs.length; i++) {
			MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	@Test
	public void aSwipeAcrossARowRemovesItWithItsDirection() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlideCutListView list = new SlideCutListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.setRemoveListener(new SlideCutListView.RemoveListener() {
			public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
				removed.append(direction).append(position).append(' ');
			}
		});
		activity.setContentView(list);
		// Idling the main looper lets the list lay out, so getWidth and getChildAt return real
		// values.
		shadowOf(Looper.getMainLooper()).idle();

		int width = list.getWidth();
		swipe(list, 1, width);
		swipe(list, 2, 0);
		swipe(list, 0, width * 0.6f);
		assertEquals("RIGHT1 LEFT2 ", removed.toString());
		// After its removal, the view now shown at index 1 carries no horizontal offset.
		assertEquals(0f, list.getChildAt(1).getTranslationX(), 0f);
	}
}
