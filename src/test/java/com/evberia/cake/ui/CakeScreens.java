/*
 * Helpers shared by the cake screen tests, which act on and wait for the main thread through
 * MainLoop, Finger and Robolectric shadows; rows and started pass a bound of 10000 to
 * MainLoop.until before giving up.
 */
package com.evberia.cake.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.evberia.standin.Finger;
import com.evberia.standin.MainLoop;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowLooper;

/** 蛋糕界面测试的操作：等列表行数、上拉、跟着 Intent 打开下一个界面 */
final class CakeScreens {

	private CakeScreens() {
	}

	/** 等到列表（含两行表头）有 rows 行 */
	static ListView rows(ListView list, int rows) throws InterruptedException {
		// The count must equal rows exactly, so a page that loads more or fewer rows than expected
		// keeps the wait going until it times out.
		MainLoop.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows, 10000);
		return list;
	}

	/** 滚到底后手指向上拉过底边 */
	static void pullUp(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		// Idling after setSelection lets the list finish moving to its last row before the drag,
		// so the gesture starts from the bottom.
		ShadowLooper.idleMainLooper();
		Finger.drag(view, 100, 400, 100, -200);
	}

	/** 等 from 启动下一个界面，断言它是 type */
	static Intent started(Activity from, Class<? extends Activity> type) throws InterruptedException {
		MainLoop.until(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
		// peekNextStartedActivity waits without consuming; getNextStartedActivity then removes the
		// Intent, so a later call sees the one after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
