/*
 * Sends the "received" feedback for a push message and, when it fails, schedules a retry through
 * an alarm. It also lists the installed apps as JSON for upload.
 */
package com.valvalio.openplatform.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.valvalio.openplatform.entity.PushMessage;
import com.valvalio.openplatform.service.ReFeedBackReceiver;
import com.valvalio.openplatform.service.ServiceFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息回执和应用列表
 */
public class Util {

	/** 回执没成功时，多久后由 ReFeedBackReceiver 重发（毫秒） */
	private static final int RESEND_DELAY = 60 * 1000;

	/**
	 * 告诉推送平台消息已收到（类型 "1"）；没成功时定时交给 ReFeedBackReceiver 重发
	 */
	public void notification(Context context, PushMessage message) throws Exception {
		// Stays false unless the server answers with res_code "0", including when the request
		// throws.
		boolean success = false;
		try {
			String result = ServiceFactory.getServerService(context).messageNotificationToServer(
					message.getTask_id(), "1", message.getApp_key());
			success = result != null && ParamsUtil.isSuccess(new JSONObject(result));
		} finally {
			// This finally block schedules the retry even when the request throws; the exception
			// still propagates afterwards.
			LogUtil.showLog("Util", "notification(Context,PushMessage)", "feedback " + message.getTask_id() + " " + success);
			if (!success) {
				Intent intent = new Intent(context, ReFeedBackReceiver.class);
				intent.putExtra("taskId", message.getTask_id());
				intent.putExtra("PushMessage", message);
				intent.putExtra("isSuccess", false);
				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// ELAPSED_REALTIME does not wake the device, so while it sleeps the retry can fire
				// later than 60 seconds. The request code is the task id's hash, used with
				// FLAG_UPDATE_CURRENT, so a repeated failure for the same task updates the pending
				// retry's extras instead of adding another.
				alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + RESEND_DELAY,
						PendingIntent.getBroadcast(context, message.getTask_id().hashCode(), intent,
								PendingIntent.FLAG_UPDATE_CURRENT));
			}
		}
	}

	/** 已安装的应用：包名、名称、版本 */
	public static JSONArray getAppInfoList(Context context) throws JSONException {
		PackageManager pm = context.getPackageManager();
		JSONArray list = new JSONArray();
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			// putOpt omits version when versionName is null; loadLabel gives the app's display
			// name.
			list.put(new JSONObject().put("app_package", info.packageName)
					.put("app_name", String.valueOf(info.applicationInfo.loadLabel(pm)))
					.putOpt("version", info.versionName));
		}
		return list;
	}
}
