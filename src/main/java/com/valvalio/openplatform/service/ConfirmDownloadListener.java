/*
 * On confirmation of the download dialog, fills the shared fields of the owning DownloadService
 * and then starts a DownloadTask for that service on a new thread. It sets the local file name,
 * the target directory in spareText, the notification manager and an in-progress notification
 * showing "0%", all before the thread starts. Nothing happens when the service has no download
 * URL.
 */
package com.valvalio.openplatform.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

/**
 * 确认下载后开始下载并在通知栏显示进度
 */
final class ConfirmDownloadListener implements DialogInterface.OnClickListener{
	final DownloadService downloadService;
	ConfirmDownloadListener(DownloadService service){
		downloadService =service;
	}
	@Override
	public  final void onClick(DialogInterface dialog, int which) {
		if(downloadService.downloadUrl!=null){
			downloadService.localFileName = downloadService.downloadUrl.substring(
					downloadService.downloadUrl.lastIndexOf("/") + 1);
			// Builds the app's private files folder path under the data directory, e.g.
			// /data/data/<package>/files/.
			downloadService.spareText = Environment.getDataDirectory()+"/data/"+downloadService.getPackageName()+"/files/";
			Intent intent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(
					downloadService.getApplicationContext(), 0, intent, 0);
			downloadService.notificationManager = (NotificationManager) 
					downloadService.getSystemService(Context.NOTIFICATION_SERVICE);
			downloadService.notification = new Notification();
			/*根据APPKEY取得对应的icoId*/
			ControlParamService service = new ControlParamService(downloadService);
			// The notification icon is looked up by the message's app key through
			// ControlParamService.
			downloadService.notification.icon = service.getIcon(downloadService.msgAppKey);
			downloadService.notification.tickerText = "正在下载"+downloadService.appName;
			downloadService.notification.setLatestEventInfo(
					downloadService.getApplicationContext(),
					"正在下载"+downloadService.appName,
					"0%", null);
			//点击后自动消失
			downloadService.notification.flags = Notification.FLAG_AUTO_CANCEL;
			downloadService.notification.contentIntent = pendingIntent;
			// Posted under id 101; a later notify with the same id replaces this notification
			// instead of adding another.
			downloadService.notificationManager.notify(101, downloadService.notification);
			new Thread(new DownloadTask(downloadService)).start();
		}
	}
	
}
