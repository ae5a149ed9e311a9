/*
 * Static helpers that store and read cached server JSON and picture records through
 * CacheContentProvider's content URIs rather than opening the database directly. saveData appends
 * a new row on every call. getJsonStrFromCache returns only the newest row for a category and page
 * by sorting on timestamp in descending order. Repeated saves for the same pair therefore leave
 * older rows behind until deleteOneDataFromCache removes all of them.
 */
package com.evberia.framework.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evberia.framework.db.CacheContentProvider;

/**
 * 封装缓存机制，提供简单的接口给外部使用
 * 
 * 
 */
public final class CacheManager {

	/**
	 * 缓存服务器返回数据
	 * 
	 * @param context
	 * @param category
	 *            数据分类
	 * @param pageIndex
	 *            页码
	 * @param jsonStr
	 *            数据
	 */
	public static void saveData(Context context, int category, int pageIndex, String jsonStr) {
		ContentValues values = new ContentValues();
		values.put(CacheContentProvider.DATA_CACHE_TABLE_CATEGORY, category);
		values.put(CacheContentProvider.DATA_CACHE_TABLE_DATA, jsonStr);
		values.put(CacheContentProvider.DATA_CACHE_TABLE_PAGEINDEX, pageIndex);
		// Write time in milliseconds; getJsonStrFromCache sorts on this column to pick the latest
		// copy.
		values.put(CacheContentProvider.DATA_CACHE_TABLE_TIMESTAMP, System.currentTimeMillis());
		context.getContentResolver().insert(CacheContentProvider.CONTENT_DATA_URI, values);
	}
	
	/**
	 * 缓存广告图片地址
	 * 
	 * @param context
	 * @param iconUrl
	 *            图片url
	 * @param iconPath
	 *            图片地址
	 */
	public static void savePicInfo(Context context, String iconUrl, String iconPath) {
		ContentValues values = new ContentValues();
		// The appid column is always filled with an empty string here; only the URL, path and time
		// vary.
		values.put(CacheContentProvider.PIC_CACHE_TABLE_APPID, "");
		values.put(CacheContentProvider.PIC_CACHE_TABLE_ICONPATH, iconPath);
		values.put(CacheContentProvider.PIC_CACHE_TABLE_ICONURL, iconUrl);
		values.put(CacheContentProvider.PIC_CACHE_TABLE_TIMESTAMP, System.currentTimeMillis());
		context.getContentResolver().insert(CacheContentProvider.CONTENT_PIC_URI, values);
	}

	/**
	 * 获取缓存数据
	 * 
	 * @param context
	 * @param category
	 *            数据分类
	 * @param pageIndex
	 *            页码
	 * @return 数据json格式
	 */
	public static String getJsonStrFromCache(Context context, int category, int pageIndex) {
		Cursor cursor = null;
		// Returns the empty string, never null, when the cursor is null or no row matches.
		String retStr = "";
		try {
			// Only the data column is projected, so index 0 below is that column; e.g. category 2
			// and page 1 give the selection "category=2 and pageindex=1".
			cursor = context.getContentResolver().query(CacheContentProvider.CONTENT_DATA_URI,
					new String[] { CacheContentProvider.DATA_CACHE_TABLE_DATA },
					CacheContentProvider.DATA_CACHE_TABLE_CATEGORY + "=" + category + " and "
							+ CacheContentProvider.DATA_CACHE_TABLE_PAGEINDEX + "=" + pageIndex,
					null, CacheContentProvider.DATA_CACHE_TABLE_TIMESTAMP + " desc");
			if (cursor != null && cursor.moveToFirst()) {
				retStr = cursor.getString(0);
			}
		} finally {
			// Closing in finally releases the cursor even when getString throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return retStr;
	}

	/**
	 * 删除缓存中的数据
	 * 
	 * @param context
	 * @param category
	 * @param pageIndex
	 */
	public static void deleteOneDataFromCache(Context context, int category, int pageIndex) {
		// Removes every row matching both category and page, not just the newest one.
		context.getContentResolver().delete(
				CacheContentProvider.CONTENT_DATA_URI,
				new StringBuilder(16).append(CacheContentProvider.DATA_CACHE_TABLE_CATEGORY).append("=")
						.append(category).append(" and ")
						.append(CacheContentProvider.DATA_CACHE_TABLE_PAGEINDEX).append("=")
						.append(pageIndex).toString(), null);
	}
}
