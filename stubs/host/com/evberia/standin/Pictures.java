// Stand-in for the device's media store, gallery, camera and crop apps: answers their intents through Robolectric's shadows.
package com.evberia.standin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * 设备的图库：install() 插上存储卡并登记媒体库；pick/capture/crop 像相册、相机、裁剪程序那样
 * 回答界面最近一次 startActivityForResult。
 */
public final class Pictures {

	private Pictures() {
	}

	/** 媒体库（content://media）：每行一个图片文件，_data 为其路径 */
	public static class Media extends ContentProvider {
		private final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Selection and sort are ignored here: the first selection argument, or else the URI's
		 * trailing id, picks the row, and every projected column other than _data gets that id,
		 * whereas Android's media provider filters by the selection and fills in real column
		 * values.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			int id = (int) (args != null ? Long.parseLong(args[0]) : ContentUris.parseId(uri));
			MatrixCursor cursor = new MatrixCursor(projection);
			if (id >= 1 && id <= paths.size()) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < row.length; i++) {
					row[i] = MediaStore.MediaColumns.DATA.equals(projection[i]) ? paths.get(id - 1) : id;
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		/** 新的一行；没给路径时在 DCIM/Camera 下取一个（相机往里写） */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			String path = values.getAsString(MediaStore.MediaColumns.DATA);
			paths.add(path != null ? path : new File(folder("DCIM/Camera"), "IMG_" + (paths.size() + 1) + ".jpg").getPath());
			return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size());
		}

		@Override
		public String getType(Uri uri) {
			return "image/*";
		}

		/**
		 * Deletes nothing and reports zero rows, whereas Android's media provider removes the
		 * matching rows; update below likewise changes nothing.
		 */
		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** 插上存储卡，登记媒体库 */
	public static void install() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	/** 相册：在图库里放一张 rgb 色的 PNG，作为用户选中的图片交回 */
	public static Uri pick(Activity activity, int rgb) throws IOException {
		IntentForResult request = request(activity);
		File file = new File(folder("Pictures"), "pick_" + System.nanoTime() + ".png");
		write(file, rgb, "png");
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getPath());
		Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
		return uri;
	}

	/** 相机：拍一张 rgb 色的照片写到 EXTRA_OUTPUT 那一行的文件 */
	public static void capture(Activity activity, int rgb) throws IOException {
		IntentForResult request = request(activity);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (Cursor cursor = activity.getContentResolver().query(out, new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
			cursor.moveToFirst();
			write(new File(cursor.getString(0)), rgb, "jpg");
		}
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
	}

	/** 裁剪：把 data 指向的图片缩放到 outputX×outputY，按 return-data 放在结果的 "data" 里 */
	public static void crop(Activity activity) {
		IntentForResult request = request(activity);
		assertEquals("com.android.camera.action.CROP", request.intent.getAction());
		Bitmap picture = BitmapFactory.decodeFile(request.intent.getData().getPath());
		Bitmap cropped = Bitmap.createScaledBitmap(picture, request.intent.getIntExtra("outputX", 100),
				request.intent.getIntExtra("outputY", 100), true);
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	private static IntentForResult request(Activity activity) {
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		if (request == null) {
			throw new AssertionError("no activity was started for a result");
		}
		return request;
	}

	private static File folder(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), name);
		dir.mkdirs();
		return dir;
	}

	private static void write(File file, int rgb, String format) throws IOException {
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics graphics = image.getGraphics();
		graphics.setColor(new Color(rgb));
		graphics.fillRect(0, 0, 320, 240);
		graphics.dispose();
		ImageIO.write(image, format, file);
	}
}
