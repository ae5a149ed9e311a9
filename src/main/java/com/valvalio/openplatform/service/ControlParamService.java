/*
 * Uses the SharedPreferences file named PUSH_CONFIG as the store for push settings: client id,
 * phone number, a node address for each app key, icons, quiet hours, an update flag and four
 * control parameters (server URL, port, open/close flag, refresh delay in seconds). requestParam
 * fetches the control parameters through the server service using the stored phone number and
 * saves them. getControlParam rebuilds them only when all four are present. freshParam starts a
 * RefreshConfigParamTask chain on a new timer. Each setter commits synchronously, so a getter
 * called afterwards sees the new value.
 */
package com.valvalio.openplatform.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.valvalio.openplatform.entity.ControlParam;
import com.valvalio.openplatform.ping.RefreshConfigParamTask;
import com.valvalio.openplatform.utils.LogUtil;
import com.valvalio.openplatform.utils.ParamsUtil;

import java.util.Random;
import java.util.Timer;

import org.json.JSONObject;

public class ControlParamService {

	private Context context;
	/**
	 * Preference keys for the four control values; getControlParam and saveControlParam must use
	 * the same keys.
	 */
	private String serviceUrlKey = "SERVICE_URL";
	private String servicePortKey = "SERVICE_PORT";
	private String openCloseKey = "OPEN_CLOSE";
	private String nextTimeKey = "NEXT_TIME";
	/**
	 * Preferences file name; BackgroundService and NetChangeReceiver also open this file directly.
	 */
	public static final String PUSH_CONFIG = "com.valvalio.openplatform.config";

	public ControlParamService(Context context) {
		this.context = context;
	}

	/**
	 * Stores the update_flag boolean that getUpdateClientPhoneFlag reads back, defaulting to
	 * false.
	 */
	public void changeUpdateClientPhoneFlag(boolean state){
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("update_flag",state);
		prefsEditor.commit();
	}
	/**
	 * 
	 * @param nextTime 多少秒后执行
	 */
	public void freshParam(int nextTime){
		//定时刷新配置参数
		Timer timer = new Timer();  
		// The delay in seconds is multiplied by 1000 for milliseconds, and the timer goes to the
		// task so later refreshes reuse it; each call starts another timer and chain.
		timer.schedule(new RefreshConfigParamTask(this.context, timer), nextTime*1000);
	}
	
	/**
	 * 获取clientid
	 */
	public String getClientId(){
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_PRIVATE);
		String clientId=prefs.getString("client_id", null);
		// Blank or whitespace-only ids become null, so callers need only a null check.
		if(clientId==null || clientId.trim().equals("")){
			clientId=null;
		}
		LogUtil.showLog("ControlParamService", "getClientId(boolean)", "get clientid ["+clientId+"]");
		return clientId;
	}
	
	/**
	 * 获取config配置
	 */
	public ControlParam getControlParam() {
		ControlParam controlParam = null;
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_PRIVATE);
		String serviceUrl = prefs.getString(this.serviceUrlKey, null);
		String servicePort = prefs.getString(this.servicePortKey, null);
		String openClose = prefs.getString(this.openCloseKey, null);
		// A missing key and a stored 0 both become null, so a zero delay counts as unset.
		Integer nextTime = prefs.getInt(this.nextTimeKey, 0);
		if (nextTime == 0)
			nextTime = null;
		// Returns null unless all four values exist; callers then fall back to a one-day delay.
		if (serviceUrl != null && servicePort != null && openClose != null && nextTime != null) {
			controlParam = new ControlParam();
			controlParam.setServiceUrl(serviceUrl);
			controlParam.setServicePort(servicePort);
			controlParam.setOpenClose(openClose);
			controlParam.setNextTime(nextTime);
			LogUtil.showLog("ControlParamService", "getControlParam(boolean)", "controlparam====" + "{url:" + serviceUrl + ",port:" + servicePort + ",open_close:" + openClose + ",nextTime:" + nextTime + "}");
		}
		return controlParam;
	}
	public int getIcon(String appKey){
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_PRIVATE);
		// Icon resource id stored under icon_ plus the app key, defaulting to the platform info
		// dialog icon.
		int icon=prefs.getInt("icon_"+appKey, android.R.drawable.ic_dialog_info);
		return icon;
	}

	/**
	 * 获取node address
	 */
	public String getNodeAddress(){
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_PRIVATE);	
		// Each app key has its own entry, found through ParamsUtil; a missing entry falls back to
		// the empty default, then is trimmed.
		String address=prefs.getString("node_adress_"+ParamsUtil.getAppKey(context),"").trim();	
		LogUtil.showLog("ControlParamService", "getNodeAddress(boolean)", "get nodeAddress ["+address+"]");
		return address;
	}
	
	/**
	 * 获取电话号码
	 */
	public String getPhoneNumber() {
		// Multi-process mode makes this read reload the file if another process changed it, unlike
		// the private-mode readers here.
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_MULTI_PROCESS);
		String phoneNumber = prefs.getString("phoneNumber", "");
		LogUtil.showLog("ControlParamService", "getPhoneNumber(boolean)", "!!!!!getPhoneNumber[" + phoneNumber + "]");
		return phoneNumber;
	}

	public String getQuiteTimeEnds(){
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_PRIVATE);
		// Quiet hours are HH:mm strings, defaulting to a 22:30 start and an 08:00 end.
		return prefs.getString("quite_time_ends", "08:00");
	}
	
	public String getQuiteTimeStarts(){
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_PRIVATE);
		return prefs.getString("quite_time_starts", "22:30");
	}
	public int getSpecialIcon(){
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_PRIVATE);
		int icon=prefs.getInt("icon_special", android.R.drawable.ic_dialog_info);
		Log.e("", "get special icon "+icon);
		return icon;
	}
	
	public boolean getUpdateClientPhoneFlag(){
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_PRIVATE);
		return prefs.getBoolean("update_flag",false);
	}
	/**
	 * 去网络请求配置参数
	 */
	public boolean requestParam() {
		boolean flag = true;
		try {
			String paramJson=ServiceFactory.getServerService(context).getParamConfig(getPhoneNumber());
			JSONObject josnObject = new JSONObject(paramJson);
			String res_code = josnObject.optString("res_code");
			// Succeeds only when res_code is the string 0; any other code returns false and leaves
			// stored parameters untouched.
			flag = "0".equals(res_code);
			if ("0".equals(res_code)) {
				ControlParam controlParam = new ControlParam();

				if (josnObject.optInt("whiteHeartNum") != 0) {
					// Delay in seconds: a random 0 to 23 hours, plus one hour, plus whiteHeartNum.
					// For example, random 5 and whiteHeartNum 300 give 5*3600 + 3600 + 300 = 21900
					// seconds. When whiteHeartNum is 0 or absent, no delay is set.
					controlParam.setNextTime(new Random().nextInt(24) * 60 * 60 + 1 * 60 * 60 + josnObject.optInt("whiteHeartNum"));
				}

				controlParam.setOpenClose(josnObject.optString("whiteflag"));
				controlParam.setServicePort(josnObject.optString("whiteDomainPort"));
				controlParam.setServiceUrl(josnObject.optString("whiteDomain"));

				// optString returns an empty string for absent keys, so empty values can be saved
				// as well.
				saveControlParam(controlParam);
			}
		} catch (Exception e) {
			// Any failure, from the network call or from JSON parsing, is logged and reported as
			// false.
			LogUtil.showLog("ControlParamService", "requestParam()", "request config param fail");
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 保存clientid
	 */
	public void saveClientId(String clientid){
		LogUtil.showLog("ControlParamService", "saveClientId(String)", "want to save clientid ["+clientid+"]");
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("client_id",clientid);
		prefsEditor.commit();
	}
	
	/**
	 * 保存config参数
	 */
	public void saveControlParam(ControlParam controlParam) {
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor prefsEditor = prefs.edit();

		// All four values go into one editor and one commit, so they are saved together.
		prefsEditor.putString(this.serviceUrlKey, controlParam.getServiceUrl());
		prefsEditor.putString(this.servicePortKey, controlParam.getServicePort());
		prefsEditor.putString(this.openCloseKey, controlParam.getOpenClose());
		prefsEditor.putInt(this.nextTimeKey, controlParam.getNextTime());

		prefsEditor.commit();
	}
	public void saveIcon(int icon,String appKey){
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt("icon_"+appKey,icon);	
		prefsEditor.commit();
	}
	
	/**
	 * 保存node address
	 */
	public void saveNodeAddress(String nodeAddress){
		LogUtil.showLog("ControlParamService", "saveNodeAddress(String)", "want to save nodeAddress ["+nodeAddress+"]");
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		// Uses the same key scheme as getNodeAddress, so each app key keeps its own node address.
		prefsEditor.putString("node_adress_"+ParamsUtil.getAppKey(context),nodeAddress);	
		prefsEditor.commit();
	}

	/**
	 * 保存电话号码
	 */
	public void savePhoneNumber(String phoneNumber,boolean force) {
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("phoneNumber",phoneNumber);
		prefsEditor.commit();
	}
	
	public void setQuiteTimeEnds(String time){
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("quite_time_ends",time);
		prefsEditor.commit();
	}
	
	public void setQuiteTimeStarts(String time){
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("quite_time_starts",time);
		prefsEditor.commit();
	}
	
	public void setSpecialIcon(int icon){
		Log.e("", "save special icon");
		SharedPreferences prefs = context.getSharedPreferences(PUSH_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt("icon_special",icon);	
		prefsEditor.commit();
	}
}
