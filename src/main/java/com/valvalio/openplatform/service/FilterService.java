/*
 * Handles a tapped push message. It reports the click on a background MessageFeedbackTask, then
 * acts on the action extra: 1 opens the url extra in a viewer, 2 launches the installed app named
 * by package_name, and 3 forwards all extras to DownloadService. The service stops itself after
 * each command.
 */
package com.valvalio.openplatform.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.valvalio.openplatform.utils.LogUtil;

/**
 * 点击过滤服务
 * 
 */
public class FilterService extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The intent and its action extra must be present, since equals is called on the action
		// below.
		String action = intent.getStringExtra("action");
		String taskId = intent.getStringExtra("task_id");
		String appKey = intent.getStringExtra("msg_appkey");
		
		//消息上行反馈，点击事件
		LogUtil.showLog("FilterService", "上传点击事件", "taskId=" + taskId + " type=2 appKey=" + appKey);
		new Thread(new MessageFeedbackTask(this, taskId,appKey)).start();
		
		Intent newIntent = null;
		// Any other action value only reports the click.
		if (action.equals("1")) {
			String browser = intent.getStringExtra("url");
			Log.e("", "Filter url=" + browser);
			Uri uri = Uri.parse(browser);
			// NEW_TASK is required because a service has no activity task to start into.
			newIntent = new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_FROM_BACKGROUND);
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(newIntent);
		} else if (action.equals("2")) {
			String pkgName = null;
			PackageManager pminfo = getPackageManager();
			pkgName = intent.getStringExtra("package_name");
			if (pkgName != null && !pkgName.trim().equals("")) {
				newIntent = pminfo.getLaunchIntentForPackage(pkgName);
			}
			
			// Nothing is launched if the package name is blank or the package has no launch
			// intent.
			if (newIntent != null) {
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(newIntent);
			}
		}else if(action.equals("3")){
			newIntent = new Intent(this,DownloadService.class);
			// Passes the URL, name, app key and confirmation extras through, so DownloadService
			// can build its dialog.
			newIntent.putExtras(intent.getExtras());
			this.startService(newIntent);
		}
		this.stopSelf();

		return super.onStartCommand(intent, flags, startId);
	}

}
