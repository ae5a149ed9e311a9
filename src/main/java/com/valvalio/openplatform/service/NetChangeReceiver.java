/*
 * Receives connectivity changes and decides whether to schedule a reconnect or drop the XMPP
 * connection. When the active network is usable Wi-Fi or mobile data and the isCreatedTimer
 * preference is false, it sets a one-shot wake-up alarm that sends the reconnection action to
 * ReconnectionReceiver 15 seconds later, then marks the flag true. When the network is unusable,
 * it clears the flag and disconnects any connected XMPP connection. Airplane-mode broadcasts are
 * matched but do nothing.
 */
package com.valvalio.openplatform.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valvalio.openplatform.utils.LogUtil;

/**
 * 网络状态改变，监听广播
 */
public class NetChangeReceiver extends BroadcastReceiver {

	/**
	 * Reassigned on each connectivity broadcast; they point at the same PUSH_CONFIG file that
	 * ControlParamService uses.
	 */
	private SharedPreferences prefs;
	
	private SharedPreferences.Editor prefsEditor;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.e("", "广播类型："+intent.getAction());
		LogUtil.showLog("NetChangeReceiver", "onReceive()", intent.getAction());
		if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			prefs = context.getSharedPreferences(ControlParamService.PUSH_CONFIG, Context.MODE_WORLD_WRITEABLE);
			prefsEditor = prefs.edit();
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
			
			boolean netValid = false;
			// Usability is judged the same way as in BackgroundService.onDestroy: available Wi-Fi
			// that is enabled, or mobile with data connected.
			if(activeNetwork!=null && activeNetwork.isAvailable()){
				int netType=activeNetwork.getType();
				if(netType==ConnectivityManager.TYPE_WIFI){
					WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					if(wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED){
						netValid=true;
					}
				}else if(netType==ConnectivityManager.TYPE_MOBILE){
					TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
					if(tm.getDataState()==TelephonyManager.DATA_CONNECTED){
						netValid=true;
					}
				}
			}
			
			if(netValid){
				//如果不曾开启定时器，否则不需要开启
				if(prefs.getBoolean("isCreatedTimer", false)==false){
					Log.e("", "网络可用，15000毫秒后重新连接");
					AlarmManager aManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					Intent i = new Intent(context,ReconnectionReceiver.class);
					i.setAction("com.valvalio.openplatform.reconnection");
					// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a later
					// set replaces a pending alarm instead of adding a second one.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
					// 无论系统处于 任何状态，都在elapsedRealtime（开机到现在的一段时间的毫秒数）时唤醒 
					//使用整个设备的一段运行时间+15秒
					long elapsedRealtime = SystemClock.elapsedRealtime()+15000; 
					
					LogUtil.showLog("NetChangeReceiver", "reconnection()", "触发时间："+elapsedRealtime);
					
					// ELAPSED_REALTIME_WAKEUP wakes the device; for example, 1,000,000 ms since
					// boot gives a trigger at 1,015,000 ms.
					aManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, elapsedRealtime, pendingIntent); 
					
					//预先更新定时器创建信息
					prefsEditor.putBoolean("isCreatedTimer",true).commit();
				}else{
					LogUtil.showLog("WoPushPlatformManager", "start()", "重连机制已启动");
				}
					
			}else{
				if(prefs.getBoolean("isCreatedTimer", false)){
					//如果已经开启定时器，那么需要取消
					LogUtil.showLog("WoPushPlatformManager", "start()", "网络可用，但网络变化太快，取消重新连接");
					//预先更新定时器创建信息
					prefsEditor.putBoolean("isCreatedTimer",false).commit();
				}
				
				LogUtil.showLog("NetChangeReceiver", "onReceive()", "当前网络连接不可用");
				
				// Creates the instance if none exists, so a disconnect can still be attempted.
				XmppService xmppService = ServiceFactory.getXmppService();
				if(xmppService==null){
					xmppService = ServiceFactory.getXmppServiceIntance(context);
				}
				boolean isconnection = false;
				// isConnected is read only when a connection exists; with no connection, the
				// service counts as disconnected.
				if(xmppService.getConnection()!=null)
					isconnection=xmppService.getConnection().isConnected();
				if(isconnection){
					LogUtil.showLog("NetChangeReceiver", "onReceive()", "断开连接");
					xmppService.getConnection().disconnect();
				}else{
					LogUtil.showLog("WoPushPlatformManager", "start()", "连接已断开");
				}
			}
		}else if(intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)){
			//飞行模式
		}
	}
}
