/*
 * Gives a GuideGallery an ImageAdapter over two file URLs, one real PNG and one missing. It checks
 * that the real one shows its pixels, that the missing one shows the default drawable, and that
 * the gallery moves its selection forward on its own as the main looper's clock runs.
 */
package com.evberia.framework.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.evberia.wopluspassport.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageAdapterTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static int pixel(ImageView view) {
		BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
		// Returns 0 while no drawable is set, so the wait loop below keeps polling instead of
		// failing on a null.
		return drawable == null ? 0 : drawable.getBitmap().getPixel(0, 0);
	}

	@Test
	public void galleryShowsPicturesOrTheDefaultAndAdvancesByItself() throws Exception {
		File source = new File(app.getCacheDir(), "banner.png");
		Bitmap blue = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(source);
		blue.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		String missing = "file://" + new File(app.getCacheDir(), "none.png").getPath();

		GuideGallery<ImageAdapter> gallery = new GuideGallery<ImageAdapter>(app);
		ImageAdapter adapter = new ImageAdapter(Arrays.asList("file://" + source.getPath(), missing),
				R.drawable.avater_default, app, 80);
		gallery.setAdapter(adapter);
		// With two URLs, position 2 is expected to show the first picture and position 3 the
		// second, so positions wrap around the list.
		ImageView shown = (ImageView) adapter.getView(2, null, gallery).findViewById(R.id.gallery_image);
		ImageView failed = (ImageView) adapter.getView(3, null, gallery).findViewById(R.id.gallery_image);
		// Polls at most 200 times 25 ms, about 5 seconds, idling the main looper each time so a
		// loaded picture can be set.
		for (int i = 0; i < 200 && pixel(shown) != Color.BLUE; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Color.BLUE, pixel(shown));
		int defaultColor = ((BitmapDrawable) app.getResources().getDrawable(R.drawable.avater_default))
				.getBitmap().getPixel(0, 0);
		assertEquals(defaultColor, pixel(failed));

		assertEquals(0, gallery.getSelectedItemPosition());
		// Idling by looper time rather than sleeping drives the gallery's timed advance: 6 seconds
		// reach position 1 and 3 more reach 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(1, gallery.getSelectedItemPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(2, gallery.getSelectedItemPosition());
	}
}
