// Stand-in for the Baidu location SDK's LocationClient: reads Android's LocationManager (last known fix,
// then updates while started), asks Geocoder for the address and city, and calls the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位客户端：start 后把已知位置及之后的位置更新交给已注册的监听
 */
public class LocationClient {
	private final Context context;
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			deliver(fix);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	/** 开始定位；结果在主线程回调，所以 start 之后注册的监听也能收到 */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				Location last = null;
				try {
					for (String provider : manager.getProviders(true)) {
						Location fix = manager.getLastKnownLocation(provider);
						if (fix != null && (last == null || fix.getTime() > last.getTime())) {
							last = fix;
						}
						manager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
					}
				} catch (SecurityException e) {
					// Without location permission no fix and no callback follows, whereas the
					// Baidu SDK reports failures through onReceiveLocation with an error location
					// type.
					return;
				}
				if (last != null) {
					deliver(last);
				}
			}
		});
	}

	public void stop() {
		started = false;
		manager.removeUpdates(updates);
	}

	private void deliver(Location fix) {
		if (!started) {
			return;
		}
		String addr = null;
		String city = null;
		try {
			List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				Address a = found.get(0);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
					sb.append(a.getAddressLine(i));
				}
				addr = sb.toString();
				city = a.getLocality();
			}
		} catch (Exception e) {
			// 无地理编码服务时只给坐标
		}
		BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), addr, city);
		for (BDLocationListener listener : listeners) {
			// Only onReceiveLocation is called; onReceivePoi never is, while the Baidu SDK calls
			// it with POI results after requestPoi().
			listener.onReceiveLocation(location);
		}
	}
}
