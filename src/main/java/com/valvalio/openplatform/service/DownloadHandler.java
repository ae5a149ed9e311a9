/*
 * Turns the result code posted by the download task into a final status-bar notification, then
 * stops the download service. Code 0 means the file was saved and offers an install action; code 1
 * means the download failed. Both branches reuse the service's notification object and post it
 * under id 101, so the result replaces whatever the service showed under that id.
 */
package com.valvalio.openplatform.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.valvalio.openplatform.utils.LogUtil;

import java.io.File;

/*
 * 用于接收文件下载完成和未完成时的消息
 * */
final class DownloadHandler extends Handler{
    /**
     * The handler reads the service's fields directly, so they must be set before any message
     * arrives.
     */
    final DownloadService downloadService;
    DownloadHandler(DownloadService httpService){
    	downloadService =httpService;
    }
    @Override
    public final void handleMessage(Message msg) {
        
      //下载完成
        if(msg.what == 0){
        	Intent apkUpdateIntent = new Intent(Intent.ACTION_VIEW);
        	   //读取下载好的apk文件
        	File apk = new File(downloadService.spareText,downloadService.localFileName);
        	LogUtil.showLog("DownloadService","onStartCommand(Intent,int,int)",
        			"is the file exsit?["+apk.exists()+"]");
        	//将apk转换成Uri资源标示符并交给系统安装
          apkUpdateIntent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");        
          
          // Tapping the notification opens the saved APK file with the package installer.
          PendingIntent downloadPendingIntent = PendingIntent.getActivity(downloadService, 0,apkUpdateIntent, 0);
          downloadService.notification.defaults = Notification.DEFAULT_SOUND;
          //在状态栏上显示已经下载好的消息
          downloadService.notification.setLatestEventInfo(downloadService, 
          		downloadService.appName, 
          		"下载完成"+"，点击安装", 
          		downloadPendingIntent);
          downloadService.notificationManager.notify(101, downloadService.notification);
          downloadService.stopSelf();
                           
        //网络断开
        }else if(msg.what == 1){
        	Intent intent = new Intent();
        	PendingIntent downloadPendingIntent = PendingIntent.getActivity(
        			downloadService, 10, intent, 0);
        	downloadService.notification.setLatestEventInfo(downloadService,
        			downloadService.appName, "网络连接不正常，下载失败", downloadPendingIntent);
        	// Auto-cancel removes the failure notice once tapped; its intent carries no action or
        	// target.
        	downloadService.notification.flags = Notification.FLAG_AUTO_CANCEL;
        	downloadService.notificationManager.notify(101, downloadService.notification);
            downloadService.stopSelf();
        }
    }
}
