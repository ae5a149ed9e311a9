/*
 * Scans camera preview frames for a QR code and returns its text. The surface callbacks own the
 * camera: it is opened and previewing once the preview surface exists, and released when the
 * surface or the activity goes away. Frames are handed over one at a time through a one-shot
 * preview callback to a background HandlerThread for decoding. Each result is posted back to the
 * main thread, which either finishes with the text or re-arms the callback for the next frame.
 */
package com.evberia.wopluspassport.component.zxing.activity;

import java.io.IOException;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evberia.wopluspassport.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫描二维码：打开相机预览，逐帧识别，识别成功后以 RESULT_OK 返回，文字在 "result" 中；返回键为 RESULT_CANCELED
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * Null whenever no camera is held; the main-thread result handler checks it before asking for
	 * another frame.
	 */
	private Camera camera;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private final Handler mainHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		findViewById(R.id.btn_cancel_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Started in onCreate, before the preview surface can exist, so decodeHandler is ready by
		// the time onPreviewFrame posts to it.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
	}

	@Override
	protected void onDestroy() {
		releaseCamera();
		decodeThread.quit();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			// 竖屏显示预览
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// One-shot keeps at most one frame in flight; the next is requested only after the
			// previous decode found nothing.
			camera.setOneShotPreviewCallback(this);
		} catch (IOException | RuntimeException e) {
			// 相机被占用或没有相机
			releaseCamera();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	private void releaseCamera() {
		if (camera != null) {
			// The callback is cleared before stopping so no further frames are delivered to this
			// activity.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera frameCamera) {
		// Read on the main thread while the camera is open, so the decode job only needs the
		// captured width and height.
		final Camera.Size size = frameCamera.getParameters().getPreviewSize();
		// 在识别线程里解码，结果回到主线程；没有识别出来就取下一帧
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, size.width, size.height);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (text != null) {
							setResult(RESULT_OK, new Intent().putExtra("result", text));
							finish();
						} else if (camera != null) {
							camera.setOneShotPreviewCallback(CaptureActivity.this);
						}
					}
				});
			}
		});
	}

	/** 识别一帧预览（NV21，亮度在前 width*height 字节），没有二维码时为 null */
	private static String decode(byte[] data, int width, int height) {
		// Crops to the whole frame (left and top 0, full width and height) with no horizontal
		// flip, so only the leading width*height luminance bytes are read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			// Any ReaderException, including no code found or a checksum or format failure,
			// becomes null so the caller asks for another frame.
			return null;
		}
	}
}
