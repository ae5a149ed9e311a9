// Test helper for Robolectric: runs the main looper while the app's requests run on their thread pool.
package com.evberia.standin;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * 在主线程上运行主循环，直到条件成立。
 */
public final class MainLoop {

	private MainLoop() {
	}

	/** 运行主循环直到 done 成立；超过 timeoutMillis 抛 AssertionError */
	public static void until(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("main looper: condition not met within " + timeoutMillis + " ms");
			}
			Thread.sleep(5);
		}
	}
}
