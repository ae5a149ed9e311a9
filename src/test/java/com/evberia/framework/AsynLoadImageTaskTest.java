/*
 * Runs AsynLoadImageTask on a PNG written to the cache directory and checks three things: the
 * picture lands on an ImageView whose tag equals the URL, a copy is kept at the path ImageUtils
 * derives from the URL, and a later load reads that copy once the source file is gone.
 */
package com.evberia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.evberia.framework.bean.ImageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Bitmap hold real pixels, so getPixel returns the colour the picture
 * was filled with.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsynLoadImageTaskTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private ImageInfo load(String url, ImageView view) throws Exception {
		ImageInfo info = new ImageInfo(url, 0, 0, url);
		// get waits up to 10 seconds for the background work; idling the main looper afterwards
		// runs the result step that sets the view's drawable.
		new AsynLoadImageTask().execute(info, view).get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return info;
	}

	@Test
	public void loadsPictureCachesItAndShowsItOnItsView() throws Exception {
		File source = new File(app.getCacheDir(), "pic.png");
		// A 4 by 3 picture lets the width check and the pixel at (3, 2), its last corner, show
		// that the whole image came back.
		Bitmap red = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(source);
		red.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		String url = "file://" + source.getPath();

		ImageView view = new ImageView(app);
		view.setTag(url);
		ImageInfo info = load(url, view);
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(4, shown.getWidth());
		assertEquals(Color.RED, shown.getPixel(1, 1));
		String path = getField(info, "iconPath");
		assertEquals(ImageUtils.getImagePathByIDUrl(app, url), path);
		assertTrue(new File(path).isFile());

		// 源文件已删：从本地缓存读出；tag 不符的控件不被改动
		assertTrue(source.delete());
		ImageView reused = new ImageView(app);
		reused.setTag("another item");
		SoftReference<Bitmap> cached = getField(load(url, reused), "bitmap");
		assertEquals(Color.RED, cached.get().getPixel(3, 2));
		assertNull(reused.getDrawable());
	}
}
