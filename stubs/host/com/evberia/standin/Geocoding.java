// Device stand-in: the phone's geocoder, a Robolectric shadow of Geocoder that names the nearest of a few city centres.
package com.evberia.standin;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * 地理编码：一个位置的地址和城市取离它最近的城市中心（含替身蛋糕店的各城市）。
 */
@Implements(Geocoder.class)
public class Geocoding {

	/** 城市、纬度、经度 */
	private static final Object[][] CENTRES = {
			{ "北京", 39.904, 116.407 }, { "上海", 31.230, 121.474 }, { "广州", 23.129, 113.264 },
			{ "深圳", 22.543, 114.058 }, { "天津", 39.084, 117.201 }, { "保定", 38.874, 115.465 },
			{ "北海", 21.481, 109.120 }, { "成都", 30.573, 104.066 }, { "杭州", 30.274, 120.155 },
			{ "南京", 32.060, 118.797 } };

	/**
	 * Unlike Android's Geocoder, which throws IllegalArgumentException for an out-of-range
	 * latitude or longitude, this stub checks neither and always names one of its ten cities.
	 */
	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		Object[] nearest = null;
		double best = Double.MAX_VALUE;
		// 经度差按纬度缩短后比较距离的平方
		double shrink = Math.cos(Math.toRadians(latitude));
		for (Object[] centre : CENTRES) {
			double dLat = latitude - (Double) centre[1];
			double dLon = (longitude - (Double) centre[2]) * shrink;
			if (dLat * dLat + dLon * dLon < best) {
				best = dLat * dLat + dLon * dLon;
				nearest = centre;
			}
		}
		Address address = new Address(Locale.CHINA);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		address.setCountryName("中国");
		address.setLocality((String) nearest[0]);
		address.setAddressLine(0, "中国" + nearest[0] + "市");
		List<Address> found = new ArrayList<Address>();
		if (maxResults > 0) {
			found.add(address);
		}
		return found;
	}
}
