// Device stand-in: the phone's position fix, set through Robolectric's LocationManager shadow.
package com.evberia.standin;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 手机定位：GPS 打开，最近的定位为给定的经纬度。
 */
public final class Locations {

	private Locations() {
	}

	public static void set(double latitude, double longitude) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Unlike a real GPS fix, this one has no accuracy or elapsed-realtime stamp set.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}
}
