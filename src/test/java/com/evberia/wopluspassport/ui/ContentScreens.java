package com.evberia.wopluspassport.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** 内容类界面测试的操作：在视图上拖动 */
final class ContentScreens {

	private ContentScreens() {
	}

	/** 手指在 view 上从 (fromX, fromY) 拖到 (toX, toY) 再抬起 */
	static void drag(View view, float fromX, float fromY, float toX, float toY) {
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
