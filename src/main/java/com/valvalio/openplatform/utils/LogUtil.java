package com.valvalio.openplatform.utils;

import android.util.Log;

/**
 * 推送客户端的日志
 */
public class LogUtil {

	/**
	 * @param className 类名，作为日志的 tag
	 * @param method 方法名
	 * @param message 内容
	 */
	public static void showLog(String className, String method, String message) {
		Log.i(className, method + " " + message);
	}
}
