/*
 * Installs Accelerometer, starts a ShakeListener and feeds it readings. A small motion gives no
 * shake, a large one gives exactly one, and after stop the same large motion is ignored.
 */
package com.evberia.wopluspassport.component;

import static org.junit.Assert.assertEquals;

import com.evberia.standin.Accelerometer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShakeListenerTest {
	/**
	 * Counts onShake calls; it is a field so the anonymous listener can change it.
	 */
	private int shakes;

	@Test
	public void onlyAMotionPastTheThresholdShakesAndStopEndsListening() {
		Accelerometer.install();
		ShakeListener listener = new ShakeListener(RuntimeEnvironment.getApplication());
		listener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				shakes++;
			}
		});
		listener.start();
		Accelerometer.move(3f, 2f, 11f);
		assertEquals(0, shakes);
		Accelerometer.move(25f, 4f, 9.8f);
		assertEquals(1, shakes);
		listener.stop();
		Accelerometer.move(25f, 4f, 9.8f);
		assertEquals(1, shakes);
	}
}
