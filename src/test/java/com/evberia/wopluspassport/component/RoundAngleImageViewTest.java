/*
 * Checks that RoundAngleImageView.notifyRecycle leaves a bitmap alone while ImageLoader's memory
 * cache holds it, yet recycles a bitmap the cache does not hold.
 */
package com.evberia.wopluspassport.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoundAngleImageViewTest {

	@Test
	public void recycleKeepsBitmapsTheImageCacheHolds() {
		RoundAngleImageView view = new RoundAngleImageView(RuntimeEnvironment.getApplication());
		Bitmap cached = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Only the first bitmap is put in the cache, so the two halves of the test differ in cache
		// membership alone.
		ImageLoader.getInstance().getMemoryCache().put("http://pic/1_4x4", cached);
		view.setImageBitmap(cached);
		view.notifyRecycle();
		assertFalse(cached.isRecycled());

		Bitmap own = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		view.setImageBitmap(own);
		view.notifyRecycle();
		assertTrue(own.isRecycled());
	}
}
