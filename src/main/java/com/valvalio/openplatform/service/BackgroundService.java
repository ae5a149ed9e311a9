/*
 * An Android service that, on its first start, runs a BackgroundLoginTask on a new thread and asks
 * to be kept alive. setInterval creates a single timer that runs ConnectonTask every five minutes
 * and starts the configuration refresh chain. mContext is static state set in onCreate and read by
 * setInterval, so onCreate must run first. When destroyed while a usable Wi-Fi or mobile data
 * network exists, the service sends a fixed broadcast action.
 */
package com.valvalio.openplatform.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valvalio.openplatform.entity.ControlParam;
import com.valvalio.openplatform.ping.ConnectonTask;
import com.valvalio.openplatform.utils.LogUtil;

import java.util.Timer;

/**
 * 启动服务
 * 
 */
public class BackgroundService extends Service {

	private static Context mContext;
	/**
	 * onStartCommand starts the login thread only while this is false.
	 */
	static boolean startFlag = false;
	/** 检查连接的间隔（毫秒） */
	private static final int CHECK_PERIOD = 5 * 60 * 1000;
	/**
	 * Created at most once by setInterval; the null check turns repeated calls into no-ops.
	 */
	private static Timer timer;

	/**
	 * 登录之后：定时检查连接，按配置的时间刷新配置；只排一次
	 */
	static synchronized void setInterval() {
		if (timer != null) {
			return;
		}
		timer = new Timer();
		// The first check runs five minutes after this call and then every five minutes; a null
		// handler is passed through to PPlineService.restart.
		timer.schedule(new ConnectonTask(mContext, null), CHECK_PERIOD, CHECK_PERIOD);
		ControlParamService cps = new ControlParamService(mContext);
		ControlParam cp = cps.getControlParam();
		// With no complete stored parameters, the first refresh waits 86400 seconds (one day);
		// otherwise it waits the stored delay in seconds.
		cps.freshParam(cp == null ? 86400 : cp.getNextTime());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		LogUtil.showLog("BackgroundService", "onCreate()", "push service create");
		super.onCreate();
		mContext = getApplicationContext();
		if (mContext == null) { // 如果context为空，则从新创建一个context
			try {
				SharedPreferences prefs = getSharedPreferences(ControlParamService.PUSH_CONFIG, MODE_MULTI_PROCESS);
				// Falls back to the context of the package whose name is stored under
				// ServiceExistPackageName; if the lookup fails, mContext stays null.
				mContext = createPackageContext(prefs.getString("ServiceExistPackageName", ""), Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("BackgroundService", "----------onDestroy--------------");

		// netValid becomes true only for an available active network that is Wi-Fi with Wi-Fi
		// enabled, or mobile with data connected; any other case returns without broadcasting.
		boolean netValid = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		NetworkInfo result = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
			int netType = activeNetworkInfo.getType();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
					netValid = true;
				}
			} else if (netType == ConnectivityManager.TYPE_MOBILE) {
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				if (tm.getDataState() == TelephonyManager.DATA_CONNECTED) {
					netValid = true;
				}
			}
		}
		if (netValid) {
			LogUtil.showLog("WoPushPlatformManager", "start()", "网络可用，自动重启");
		}else{
			return;
		}
		
		//服务销毁后，发送广播以重新启动
		Intent intent = new Intent();  
		intent.setAction("push.mail.com.cn.destory");  
        sendBroadcast(intent);  
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.showLog("BackgroundService", "onCreate()", "push service start");
		LogUtil.showLog("BackgroundService", "onStartCommand(Intent,int,int)", "-------[startflag]-[" + startFlag + "]------");
		if (!startFlag) { // 之前并未启动，如果启动过的话就不再进行后续操作
			ControlParamService cs = new ControlParamService(getApplicationContext());
			BackgroundLoginTask blt = new BackgroundLoginTask(this, cs);
			// Login runs off the main thread, because onStartCommand runs on it; START_STICKY asks
			// the system to recreate the service if it is killed.
			new Thread(blt).start();
		}
		return START_STICKY;
	}

}
