// Stand-in for the Baidu location SDK's BDLocation: one fix with its address and city.
package com.baidu.location;

/**
 * 一次定位结果
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String addrStr;
	private final String city;

	BDLocation(double latitude, double longitude, String addrStr, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 地址，无地理编码结果时为 null */
	public String getAddrStr() {
		return addrStr;
	}

	/** 城市，无地理编码结果时为 null */
	public String getCity() {
		return city;
	}
}
