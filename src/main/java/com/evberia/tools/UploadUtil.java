/*
 * Turns a picked image Uri into a file path and decodes that file at a reduced size, for upload.
 * getPath chooses a branch by the Uri's authority, or else by its scheme. For provider-backed Uris
 * it hands off to getDataColumn, which returns the media data column of the first matching row, or
 * null. getLoacalBitmap then decodes the path that getPath produced.
 */
package com.evberia.tools;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 上传图片用：文档 Uri 转文件路径，按像素上限解码本地图片
 */
public class UploadUtil {

	private UploadUtil() {
	}

	/**
	 * API 19 起相册返回的文档 Uri（外部存储、下载、媒体库）转为文件路径
	 */
	public static String getPath(Context context, Uri uri) {
		String authority = uri.getAuthority();
		if ("com.android.externalstorage.documents".equals(authority)) {
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			// Only the primary volume is mapped; an id of the form volume:relative path on any
			// other volume drops through to the final return null.
			if ("primary".equalsIgnoreCase(split[0])) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
		} else if ("com.android.providers.downloads.documents".equals(authority)) {
			Uri contentUri;
			try {
				// A downloads document id that is not numeric yields null instead of an exception.
				contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
						Long.valueOf(DocumentsContract.getDocumentId(uri)));
			} catch (NumberFormatException e) {
				return null;
			}
			return getDataColumn(context, contentUri, null, null);
		} else if ("com.android.providers.media.documents".equals(authority)) {
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			Uri contentUri = null;
			if ("image".equals(split[0])) {
				contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			} else if ("video".equals(split[0])) {
				contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			} else if ("audio".equals(split[0])) {
				contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			}
			// A media type other than image, video or audio leaves contentUri null, and
			// getDataColumn turns that into a null result.
			return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		if (uri == null) {
			return null;
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
				selection, selectionArgs, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 解码本地图片，按 2 的幂缩小到宽×高不超过 maxPixels
	 */
	public static Bitmap getLoacalBitmap(Context context, String path, int maxPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Each pass halves both sides until the sampled pixel count fits. For 4000×3000 with
		// maxPixels 1,000,000, sample 1 gives 12,000,000, sample 2 gives 3,000,000 and sample 4
		// gives 1000×750 = 750,000, so sample ends at 4. The long cast keeps the product from
		// overflowing int.
		while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
