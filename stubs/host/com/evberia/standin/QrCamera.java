// Stand-in for the device's camera: shows a QR code of a given text to a screen's camera preview, through Robolectric's camera shadow.
package com.evberia.standin;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowSurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public final class QrCamera {
	private QrCamera() {
	}

	/**
	 * Creates the preview surface of the activity (as the device does on layout), holds a QR code of
	 * the text before its camera as one preview frame and runs the main looper until the activity
	 * finishes (at most about 5 s).
	 */
	public static void show(Activity activity, String text) throws Exception {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface(activity.getWindow().getDecorView())).getFakeSurfaceHolder();
		if (camera(activity) == null) {
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
			}
		}
		Camera camera = camera(activity);
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** An NV21 frame: the QR code dark on white in the luminance plane, grey chroma. */
	static byte[] frame(String text, int width, int height) throws Exception {
		int side = Math.min(width, height) * 3 / 4;
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] data = new byte[width * height * 3 / 2];
		Arrays.fill(data, (byte) 128);
		Arrays.fill(data, 0, width * height, (byte) 255);
		int left = (width - side) / 2, top = (height - side) / 2;
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				if (matrix.get(x, y)) {
					data[(top + y) * width + left + x] = 0;
				}
			}
		}
		return data;
	}

	private static SurfaceView surface(View view) {
		if (view instanceof SurfaceView) {
			return (SurfaceView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SurfaceView found = surface(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Camera camera(Activity activity) throws IllegalAccessException {
		for (Field field : activity.getClass().getDeclaredFields()) {
			if (field.getType() == Camera.class) {
				field.setAccessible(true);
				return (Camera) field.get(activity);
			}
		}
		return null;
	}
}
