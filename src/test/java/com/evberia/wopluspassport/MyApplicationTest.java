/*
 * Runs MyApplication as the manifest application and checks, in one sequence, its startup state,
 * login reset, location delivery and database access. The location part seeds a GPS fix in the
 * shadowed LocationManager, starts the app's location client, registers a listener and runs the
 * main looper so the fix arrives. The database part writes rows with plain SQLite into the file
 * named wopluspassport and reads them through the app's xUtils database, so the test expects both
 * to use that same file.
 */
package com.evberia.wopluspassport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.evberia.wopluspassport.bean.UserInfoBean;
import com.lidroid.xutils.db.sqlite.Selector;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** 应用从清单启动，图片加载、定位、数据库就绪 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	/** 表名即实体类的简单类名 */
	public static class Place {
		/**
		 * Field names match the columns created below, so the xUtils query can fill them by name.
		 */
		int countryId;
		String name;
	}

	@Test
	public void startsFromManifestWithItsServicesReady() throws Exception {
		MyApplication app = MyApplication.getInstance();
		// getInstance returns the application object Robolectric created from the manifest.
		assertSame(RuntimeEnvironment.getApplication(), app);
		assertTrue(ImageLoader.getInstance().isInited());
		assertNotNull(app.getImageAvaterCircleOptions());
		assertEquals(-1, app.getNiCategory());
		assertFalse(app.getIsNeedProxy());

		// With a user bean, login name and session set, isLogin is true. initLogin then clears the
		// session to null but sets the name to an empty string, not null.
		app.setUserInfo(new UserInfoBean());
		app.setNameLogin("13100000000");
		app.setSessionID("s1");
		assertTrue(app.isLogin());
		app.initLogin();
		assertFalse(app.isLogin());
		assertEquals(null, app.getSessionID());
		assertEquals("", app.getNameLogin());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		final List<BDLocation> got = new ArrayList<BDLocation>();
		// Delivery happens only when the main looper runs, so the listener registered after start
		// still gets exactly one fix, carrying the seeded longitude.
		app.getmLocationClient().start();
		app.getmLocationClient().registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				got.add(location);
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		ShadowLooper.idleMainLooper();
		app.getmLocationClient().stop();
		assertEquals(1, got.size());
		assertEquals(116.4, got.get(0).getLongitude(), 1e-6);

		// The table is created by hand and the handle closed before getDb reads, so the xUtils
		// query sees both rows and its where clause keeps only countryId 2.
		SQLiteDatabase db = app.openOrCreateDatabase("wopluspassport", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE Place (countryId INTEGER, name TEXT)");
		for (int i = 1; i <= 2; i++) {
			ContentValues row = new ContentValues();
			row.put("countryId", i);
			row.put("name", "城市" + i);
			db.insert("Place", null, row);
		}
		db.close();
		List<Place> places = app.getDb().findAll(Selector.from(Place.class).where("countryId", "=", 2));
		assertEquals(1, places.size());
		assertEquals("城市2", places.get(0).name);
	}
}
