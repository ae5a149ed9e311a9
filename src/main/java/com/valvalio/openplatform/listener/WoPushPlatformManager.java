/*
 * Entry point an app uses for push delivery. It records the phone number and notification icon,
 * finds or starts BackgroundService, and keeps the phone number and client id in sync with the
 * server. start() scans the running services: if none hosts BackgroundService, it syncs and starts
 * one; otherwise ServiceStartTask handles the existing service off the calling thread. The static
 * context is shared with the task and thread classes and is replaced by every construction.
 */
package com.valvalio.openplatform.listener;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.valvalio.openplatform.service.BackgroundService;
import com.valvalio.openplatform.service.ControlParamService;
import com.valvalio.openplatform.service.ServerService;
import com.valvalio.openplatform.service.ServiceFactory;
import com.valvalio.openplatform.utils.LogUtil;
import com.valvalio.openplatform.utils.ParamsUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class WoPushPlatformManager {
	private static boolean reconnectAtOnce = false;
	private int icon;
	/**
	 * Because it is static and overwritten by each constructor, static helpers such as
	 * setSpecialIcon and reconnect use the context of the most recently created manager.
	 */
	static Context context;
	ServerService serverService;
	static Thread reconnectThread;
	String phoneNumber;

	public WoPushPlatformManager(Context context, String phoneNumber, int icon) {
		WoPushPlatformManager.context = context;
		this.phoneNumber = phoneNumber;
		this.icon = icon;
		// When the factory throws, the failure is logged and serverService stays null.
		try {
			serverService = ServiceFactory.getServerService(context);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.showLog("WoPushPlatformManager", "construct method",
					"create manager fail");
		}
	}

	/**
	 * Compares the stored phone number with the one of this push manager; if
	 * they differ or the number was not uploaded yet, the phone number and
	 * client id are updated on a background thread.
	 * 
	 * @param controlParamService
	 */
	final void updatePhoneAndClientId(
			final ControlParamService controlParamService,
			final boolean needStartBackgroundFlag, final Intent BackgroundIntent) {

		// Example: stored "100", manager "100" and the upload flag set returns early. A manager
		// number of "200", or an unset flag, starts UpdateClientTask instead.
		String oldPhoneNumber = controlParamService.getPhoneNumber();
		LogUtil.showLog("WoPushPlatformManager",
				"updatePhoneAndClientID(ControlParamService，boolean,Intent)",
				"oldPhoneNumber[" + oldPhoneNumber + "] newPhoneNumber["
						+ phoneNumber + "]");
		// The icon is saved under this app's key on every call, whatever the result of the phone
		// number comparison.
		controlParamService.saveIcon(icon, ParamsUtil.getAppKey(context));
		boolean updateClientPhoneFlag = controlParamService
				.getUpdateClientPhoneFlag();
		// 如果两次的手机号一样,而且也上送过，就不上次了
		if (phoneNumber.equals(oldPhoneNumber) && updateClientPhoneFlag) {
			LogUtil.showLog(
					"WoPushPlatformManager",
					"updatePhoneAndClientID(ControlParamService，boolean,Intent)",
					"push manager same number ");
			if (needStartBackgroundFlag && BackgroundIntent != null) {
				context.startService(BackgroundIntent);
			}
			return;
		} else {
			try {
				(new Thread(new UpdateClientTask(this, controlParamService,
						BackgroundIntent))).start();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (needStartBackgroundFlag && BackgroundIntent != null) {
					context.startService(BackgroundIntent);
				}
			}

		}
	}

	/**
	 * Builds a new manager on every call rather than returning a shared one, and each call also
	 * replaces the static context.
	 */
	public static WoPushPlatformManager getInstance(Context context,
			String phoneNumber, int icon) {
		LogUtil.showLog("WoPushPlatformManager", "getInstance",
				"initial WoPushPlatformManager");
		return new WoPushPlatformManager(context, phoneNumber, icon);
	}

	public static boolean isReconnectAtOnce() {
		return reconnectAtOnce;
	}

	/**
	 * While the previous reconnect thread is alive, a new request is only logged. Otherwise a
	 * fresh ReconnectThread is created, since a finished Thread cannot be started again.
	 */
	public static void reconnect() {
		if (reconnectThread != null) {
			if (reconnectThread.isAlive()) {
				Log.e("", "reconnectThreadID=" + reconnectThread.getId());
			} else {
				reconnectThread = new ReconnectThread();
				reconnectThread.setName("Self Reconnection Thread");
				reconnectThread.setDaemon(true);
				reconnectThread.start();
			}
		} else {
			reconnectThread = new ReconnectThread();
			reconnectThread.setName("Self Reconnection Thread");
			reconnectThread.setDaemon(true);
			reconnectThread.start();
		}

	}

	public static void setReconnectAtOnce(boolean isReconnectAtOnce) {
		reconnectAtOnce = isReconnectAtOnce;
	}

	/**
	 * Static, so it uses the most recent manager's context, which is null before any manager is
	 * constructed.
	 */
	public static void setSpecialIcon(int specialIcon) {
		ControlParamService controlParamService = new ControlParamService(
				context);
		controlParamService.setSpecialIcon(specialIcon);
	}

	public String getClientId() {
		ControlParamService controlParamService = new ControlParamService(
				context);
		return controlParamService.getClientId();
	}

	public String getVersion() {
		return "6.4.1";
	}

	public void setQuiteTimeEnd(String quiteTimeEnd) {
		ControlParamService controlParamService = new ControlParamService(
				context);
		controlParamService.setQuiteTimeEnds(quiteTimeEnd);
	}

	public void setQuiteTimeStart(String quiteTimeStart) {
		ControlParamService controlParamService = new ControlParamService(
				context);
		controlParamService.setQuiteTimeStarts(quiteTimeStart);
	}

	public String setTag(List tagList, String phoneNumber)
			throws UnsupportedEncodingException, JSONException {
		return serverService.setTags(tagList, phoneNumber);
	}

	/**
	 * 检查服务是否存在，如果存在更新电话，要有个条件判断，如果电话一样而且已同步就不同步了，如果不存在，就启动服务
	 */
	public void start() {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningServices returns at most this many entries, and the scan below covers services
		// from every package.
		List<ActivityManager.RunningServiceInfo> serviceList = manager
				.getRunningServices(10000);
		boolean notExsitFlag = true;
		SharedPreferences settings = context.getSharedPreferences(
				"com.valvalio.openplatform.config", Context.MODE_MULTI_PROCESS);
		String packageName = "";

		for (ActivityManager.RunningServiceInfo temp : serviceList) {
			if (temp.service.getClassName().trim()
					.equals("com.valvalio.openplatform.service.BackgroundService")) {
				LogUtil.showLog("WoPushPlatformManager", "start()",
						"service has exsit [" + temp.service.getPackageName()
								+ "][" + temp.service.getClassName() + "]");
				notExsitFlag = false;
				// If several packages run the service, the last one scanned is stored. commit
				// writes it before ServiceStartTask reads it.
				packageName = temp.service.getPackageName();
				settings.edit()
						.putString("ServiceExistPackageName", packageName)
						.commit();
				LogUtil.showLog("WoPush", "start()",
						"推送服务BackgroudnService存在于 " + packageName);
			}
		}

		if (notExsitFlag) {
			// Without a phone number nothing is started; the existing-service branch below has no
			// such check.
			if (phoneNumber == null || phoneNumber.trim().equals("")) {
				LogUtil.showLog(
						"WoPushPlatformManager",
						"start()",
						"stop execute service because phoneNumber is null");
			} else {
				LogUtil.showLog("WoPushPlatformManager", "start()",
						"no service exsit new service");
				// 1.判断一下用户电话和最后用户
				LogUtil.showLog("WoPushPlatformManager", "start()",
						"phoneNumber[" + phoneNumber + "]");
				LogUtil.showLog("WoPushPlatformManager", "start()",
						"推送服务BackgroudnService存在于 " + packageName);
				Intent intent = new Intent(context, BackgroundService.class);
				intent.putExtra("type", "start");
				// notExsitFlag is true here, so updatePhoneAndClientId already starts the service,
				// and the next line starts it again. A second startService on a running service
				// only delivers another start command.
				updatePhoneAndClientId(new ControlParamService(context),
						notExsitFlag, intent);
				context.startService(intent);

			}

		} else {
			// The existing-service work runs on a new thread because ServiceStartTask may call the
			// server through serverService.
			try {
				(new Thread(new ServiceStartTask(this, settings))).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
