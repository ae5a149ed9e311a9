// Stand-in for the Baidu location SDK's BDLocationListener: the two callbacks the app overrides.
package com.baidu.location;

/**
 * 定位结果回调，在主线程调用
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
