/*
 * Static helpers for string emptiness, a reflection index of annotated methods, network and
 * operator detection, and client identity strings (platform, APN, app version, user agent). The
 * version and user agent are cached in static fields. setUserAgent must run before getUserAgent
 * returns anything but an empty string, while getVersion fills its cache on the first successful
 * call.
 */
package com.evberia.framework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.evberia.framework.annotation.FieldMapping;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 *框架util
 */
public final class FrameworkUtils {


	/**
	 * Codes returned by getOperator; OPERATOR_WIFI is returned whenever isWifi holds, whatever the
	 * SIM.
	 */
	private static final int OPERATOR_CHINAMOBILE = 1; 
	private static final int OPERATOR_CHINAUNION = 2;
	private static final int OPERATOR_CHINATEL = 3;
	 private static final int OPERATOR_WIFI = 4;
	private static final int OPERATOR_OTHER = 100;
	
	/**
	 * SIM operator codes grouped per operator; getOperator compares the exact string from
	 * getSimOperator against each group.
	 */
	private static final String MOBILE_NETWOKSINGER_1 = "46000"; 
	private static final String MOBILE_NETWOKSINGER_2 = "46002"; 
	private static final String MOBILE_NETWOKSINGER_3 = "46007"; 
	private static final String MOBILE_NETWOKSINGER_4 = "46020";

	private static final String TEL_NETWOKSINGER_1 = "46003";
	private static final String TEL_NETWOKSINGER_2 = "46005";
	
	private static final String UNION_NETWOKSINGER_1 = "46001"; 
	private static final String UNION_NETWOKSINGER_2 = "46006"; 
	
	private static String userAgent = "";
	private static String wostoreVersion = "";

	private FrameworkUtils() {
		// ignore
	}

	/**
	 * 判断字符是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isStringEmpty(String str) {
		// Whitespace-only strings count as empty, so "  " returns true.
		return (str == null) || ("".equals(str.trim()));
	}

	/**
	 * 根据类获得定义的属性索引
	 * 
	 * @param responseDataClass
	 * @return
	 */
	public static Map<String, Method> getMethodMap(Class<?> responseDataClass) {
		if (responseDataClass == null) {
			throw new FrameworkExcetpion(
					"The responseDataClass is null!");
		}

		// getDeclaredMethods covers this class only, not inherited methods, and returns them in no
		// guaranteed order, so if two methods map the same sourceFieldName, which one stays in the
		// map is unspecified.
		Method[] declaredMethods = responseDataClass.getDeclaredMethods();
		Map<String, Method> innerMethodMap = new HashMap<String, Method>();
		for (Method method : declaredMethods) {
			if (method.isAnnotationPresent(FieldMapping.class)) {
				FieldMapping fieldMapping = (FieldMapping) method
						.getAnnotation(FieldMapping.class);
				// Keys are the annotation's sourceFieldName, not the method name.
				innerMethodMap.put(fieldMapping.sourceFieldName(), method);
			}

		}
		return innerMethodMap;
	}

	public static boolean isNetworkConnected(Context paramContext) {
		boolean connectState;
		ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext
				.getSystemService("connectivity");
		NetworkInfo localNetworkInfo = localConnectivityManager
				.getActiveNetworkInfo();
		// An active network that reports itself unavailable counts as disconnected, same as no
		// active network.
		if ((localNetworkInfo == null) || (!localNetworkInfo.isAvailable()))
			connectState = false;
		else
			connectState = true;
		return connectState;
	}
	
	/**
	 * 判断wifi网络是否连接
	 * @param paramContext
	 * @return
	 */
	public static boolean isWifi(Context paramContext) {
		boolean result = false;
		ConnectivityManager connectMgr = (ConnectivityManager) paramContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifi = connectMgr.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		// CONNECTING also counts, so this can be true before WiFi traffic is possible.
		if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			result = true;
		}
		return result;
	}
	
	/**
	 * 
	 * getOperator:  获取当前用户的运营商.<br/>     
	 *   
	 * @param context 上下文，application
	 * @return
	 */
	public static int getOperator(Context context){
		int result ;
		if (isWifi(context)){
			result= OPERATOR_WIFI;
		} else{
			TelephonyManager iPhoneManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = iPhoneManager.getSimOperator();
			if (!isStringEmpty(simOperator)) {
				if (MOBILE_NETWOKSINGER_1.equals(simOperator)
						|| MOBILE_NETWOKSINGER_2.equals(simOperator)
						|| MOBILE_NETWOKSINGER_3.equals(simOperator)
						|| MOBILE_NETWOKSINGER_4.equals(simOperator)) {								
					result = OPERATOR_CHINAMOBILE;
				} else if (UNION_NETWOKSINGER_1.equals(simOperator)
						|| UNION_NETWOKSINGER_2.equals(simOperator)) {
					result = OPERATOR_CHINAUNION;
				} else if (TEL_NETWOKSINGER_1.equals(simOperator)
						|| TEL_NETWOKSINGER_2.equals(simOperator)) {
					result = OPERATOR_CHINATEL;
				} else {
					// Any non-empty code outside the three groups gives OPERATOR_OTHER.
					result = OPERATOR_OTHER;
				}
			}else{
				result = OPERATOR_WIFI;
			}	
		}
		
		return result;
		
	}
	
	/**
	 * getPlatformVersionStr:   获取用户所处平台的版本号.<br/>     
	 *   
	 * @return
	 */
	public static String getPlatformVersionStr(){
	    // For example RELEASE "9" gives "android9"; no separator is inserted.
	    return "android" + Build.VERSION.RELEASE;
	}
	
	/**
	 * 
	 * getAPN:  获取当前用户使用的APN接入点.<br/>     
	 *   
	 * @param context
	 * @return
	 */
    public static String getAPN(Context context){
    	 ConnectivityManager conManager = (ConnectivityManager) context
                 .getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo network = conManager.getActiveNetworkInfo();
         String result = "";
         if (network != null) {
        	 // The result is empty only when no network is active; otherwise it is whatever
        	 // getExtraInfo returns, which may itself be null.
        	 result = network.getExtraInfo();
         }
        return result;
    }
    
    /**
     * 
     * getVersion:  获取WoStore客户端的版本号.<br/>     
     *   
     * @param context
     * @return
     */
    public static String getVersion(Context context) {
		// The static cache is filled only after a successful lookup, so after
		// NameNotFoundException the empty value is returned and the lookup is retried on the next
		// call.
		if (isStringEmpty(wostoreVersion)) {
			PackageManager pm = context.getPackageManager();
			PackageInfo packInfo;
			try {
				packInfo = pm.getPackageInfo(context.getPackageName(), 0);
				// For versionName "2.1" this stores "android_v2.1".
				wostoreVersion = "android_v" + packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return wostoreVersion;
    }
    
    /**
     * 
     * setUserAgent:  设置UA信息.<br/>     
     *   
     * @param mContext
     */
    public static void setUserAgent(Context mContext){
        // A throwaway WebView supplies the default user agent string of the device's web engine.
        WebView web = new WebView(mContext);
        userAgent =  web.getSettings().getUserAgentString(); 
    }
    
    /**
     * 
     * getUserAgent:  获取UA信息.<br/>     
     *   
     * @return
     */
    public static String getUserAgent(){
    	// Null can occur if the WebView settings returned null; callers then get an empty string.
    	return userAgent !=null?userAgent:"";
    }
}
