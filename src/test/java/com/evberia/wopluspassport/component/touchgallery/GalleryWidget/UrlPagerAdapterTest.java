/*
 * Puts a UrlPagerAdapter with three drawable URIs into a GalleryViewPager. The change listener
 * should hear page 0 first and then page 2 after a jump, with nothing for the skipped page 1, and
 * the pager's mCurrentView should be its last child.
 */
package com.evberia.wopluspassport.component.touchgallery.GalleryWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.os.Looper;

import com.evberia.wopluspassport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlPagerAdapterTest {

	@Test
	public void pageChangeReportsItsPositionAndTheShownPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GalleryViewPager pager = new GalleryViewPager(activity);
		activity.setContentView(pager);
		String[] urls = { "drawable://" + R.drawable.d1, "drawable://" + R.drawable.d2, "drawable://" + R.drawable.face_del_icon };
		UrlPagerAdapter adapter = new UrlPagerAdapter(activity, Arrays.asList(urls), null);
		final List<Integer> positions = new ArrayList<Integer>();
		adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
			@Override
			public void onItemChange(int currentPosition) {
				positions.add(currentPosition);
			}
		});
		pager.setAdapter(adapter);
		shadowOf(Looper.getMainLooper()).idle();
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(0, 2), positions);
		assertSame(pager.getChildAt(pager.getChildCount() - 1), pager.mCurrentView);
	}
}
