// Stand-in for the device's touch screen: a finger dragging across a view (down, two moves, up).
package com.evberia.standin;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public final class Finger {
	private Finger() {
	}

	/** 手指在 view 上从 (fromX, fromY) 拖到 (toX, toY) 再抬起 */
	public static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		float[] xs = { fromX, fromX + (toX - fromX) / 10, toX, toX };
		float[] ys = { fromY, fromY + (toY - fromY) / 10, toY, toY };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < xs.length; i++) {
			MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], ys[i], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}
}
