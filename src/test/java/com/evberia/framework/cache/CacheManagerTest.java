/*
 * Stores JSON strings in CacheManager under pairs of numbers and reads them back, and saves a
 * picture URL and path, which it checks by querying CacheContentProvider's pic table directly.
 */
package com.evberia.framework.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;

import com.evberia.framework.db.CacheContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void responseIsStoredAndReadBackThroughTheProvider() {
		// A key with nothing stored reads back as an empty string.
		assertEquals("", CacheManager.getJsonStrFromCache(context, 3, 1));
		CacheManager.saveData(context, 3, 1, "{\"v\":1}");
		// SystemClock.sleep moves the clock between the two saves for (3, 1), and the read must
		// return the second one.
		SystemClock.sleep(5);
		CacheManager.saveData(context, 3, 1, "{\"v\":2}");
		CacheManager.saveData(context, 3, 2, "{\"page\":2}");
		assertEquals("{\"v\":2}", CacheManager.getJsonStrFromCache(context, 3, 1));
		assertEquals("{\"page\":2}", CacheManager.getJsonStrFromCache(context, 3, 2));

		// Deleting (3, 1) leaves (3, 2) in place, so the delete matches on both numbers.
		CacheManager.deleteOneDataFromCache(context, 3, 1);
		assertEquals("", CacheManager.getJsonStrFromCache(context, 3, 1));
		assertEquals("{\"page\":2}", CacheManager.getJsonStrFromCache(context, 3, 2));
	}

	@Test
	public void picInfoGoesToThePicTable() {
		CacheManager.savePicInfo(context, "http://127.0.0.1/a.png", "/sdcard/a.png");
		Cursor cursor = context.getContentResolver().query(CacheContentProvider.CONTENT_PIC_URI,
				new String[] { CacheContentProvider.PIC_CACHE_TABLE_ICONURL,
						CacheContentProvider.PIC_CACHE_TABLE_ICONPATH }, null, null, null);
		try {
			assertTrue(cursor.moveToFirst());
			assertEquals("http://127.0.0.1/a.png", cursor.getString(0));
			assertEquals("/sdcard/a.png", cursor.getString(1));
		} finally {
			// The cursor is closed even when an assertion fails.
			cursor.close();
		}
	}
}
