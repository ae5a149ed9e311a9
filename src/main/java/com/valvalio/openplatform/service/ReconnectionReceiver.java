/*
 * Dispatches two broadcast actions: the app-info upload action starts an UploadAppInfoTask thread
 * once a client id is stored, and the reconnect action delegates to
 * WoPushPlatformManager.reconnect(). Intents with any other action are ignored.
 */
package com.valvalio.openplatform.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valvalio.openplatform.listener.WoPushPlatformManager;
import com.valvalio.openplatform.utils.LogUtil;

/**
 * 长连接重连接收器
 */
public class ReconnectionReceiver extends BroadcastReceiver {
		
	/**
	 * 接收alarm广播，进行重连
	 * 如果clientId不为空，进行上传appInfo任务;
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(APPINFO_UPLOAD_ACTION.equals(intent.getAction())){
			Log.e("", "开始上传应用信息");
			ControlParamService cps = new ControlParamService(context);
			// A null or empty client id skips the upload entirely.
			if(cps.getClientId()!=null&&!cps.getClientId().equals("")){
				new Thread(new UploadAppInfoTask(this,context)).start();
			}
		}
		else if(RECONNECT_ACTION.equals(intent.getAction())){
			LogUtil.showLog("ReconnectionReceiver", "onReceive()", "开启重连");
			WoPushPlatformManager.reconnect();
		}
	}
	
	/**
	 * These strings must match the actions the broadcasts are sent with for either branch in
	 * onReceive to run.
	 */
	public static String RECONNECT_ACTION ="com.valvalio.openplatform.reconnection";

	public static String APPINFO_UPLOAD_ACTION ="com.valvalio.openplatform.upload_appinfo";
	
}
