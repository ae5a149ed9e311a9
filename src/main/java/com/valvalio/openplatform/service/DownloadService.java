/*
 * A service started with an intent that carries an app URL, name, app key and confirmation text;
 * it shows a system-level alert asking the user to confirm the download. The confirm and cancel
 * listeners receive this service. downloadUpdateFile streams the URL into an app file named
 * localFileName and updates a progress notification in ten-percent steps; stop ends the service.
 * localFileName, notification and notificationManager are read but not assigned in this class, so
 * they must be set before downloadUpdateFile runs.
 */
package com.valvalio.openplatform.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.WindowManager;

import com.valvalio.openplatform.utils.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {
	
	
	String downloadUrl=null;
	/**
	 * 通知栏
	 */
	NotificationManager notificationManager=null;
	Notification notification=null;
	String appName=null;
	
	/**
	 * 本地文件名
	 */
	String localFileName=null;
	
	String spareText=null;
	
	String msgAppKey=null;
	
	Handler handler=new DownloadHandler(this);
	
	public long downloadUpdateFile(String url) throws IOException {
	    int down_step = 10;// 提示step
	    int totalSize;// 文件总大小
	    long downloadCount = 0;// 已经下载好的大小
	    int updateCount = 0;// 已经提示过的下载进度百分比
	    InputStream inputStream = null;
	    FileOutputStream outputStream = null;

		HttpURLConnection httpURLConnection=null;
	    try {
	    	URL address=new URL(url);
	    	httpURLConnection=(HttpURLConnection) address.openConnection();
	        httpURLConnection.setConnectTimeout(10 * 1000);
	        httpURLConnection.setReadTimeout(20 * 1000);
	        
	        // getContentLength returns -1 when the server sends no length.
	        totalSize=httpURLConnection.getContentLength();
	        
	        // Only 404 is checked here; for other error codes of 400 or above, getInputStream
	        // throws.
	        if(httpURLConnection.getResponseCode()==404){
	        	throw new Exception("fail");
	        }
	        
	        inputStream=httpURLConnection.getInputStream();
	        // MODE_WORLD_READABLE lets other apps read the saved file.
	        outputStream=this.openFileOutput(localFileName,MODE_WORLD_READABLE);
	        
	        byte [] buffer=new byte[4096];
	        int readsize=0;
	        while((readsize=inputStream.read(buffer))>0){
	        	outputStream.write(buffer,0,readsize);
	        	downloadCount+=readsize;
	        	
	        	// Notifies on the first chunk, then whenever the percentage minus ten exceeds the
	        	// last step. With totalSize 1000, the first chunk sets updateCount to 10; the next
	        	// notice needs more than 20%, so 21%, which raises updateCount to 20.
	        	if(updateCount==0||((int)(downloadCount*100/totalSize)-down_step)>updateCount){
	        		updateCount+=down_step;
	        		
					Intent nfIntent = new Intent();
					PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, nfIntent, 0);
					
					notification.setLatestEventInfo(this, appName+"正在下载", (int)(downloadCount*100/totalSize)+"%", contentIntent);
					
	        		// The fixed id 101 makes each notice replace the previous one.
	        		notificationManager.notify(101, notification);
	
	        	}
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	        // Every failure, including the 404, is rethrown as an IOException; finally still
	        // disconnects and closes both streams.
	        throw new IOException(e.toString());
	    } finally {
	    	if (httpURLConnection != null) {
	    		httpURLConnection.disconnect();
	    	}
	        if (inputStream != null) {
	        	inputStream.close();
	        }
	        if (outputStream != null) {
	        	outputStream.close();
	        }
	    }
	    
	    // Number of bytes written to the file.
	    return downloadCount;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		LogUtil.showLog("DownloadService", "onCreate()", "download service create");
		super.onCreate();
	}

	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.showLog("DownloadService", "onStartCommand(Intent,int,int)", "download service start");
		// Without an intent there is nothing to download, so this start is stopped and not
		// redelivered.
		if(intent==null){
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		downloadUrl=intent.getStringExtra("app_url");
		LogUtil.showLog("DownloadService", "onStartCommand(Intent,int,int)", "downloadUrl["+downloadUrl+"]");
		appName=intent.getStringExtra("app_name");
		this.msgAppKey = intent.getStringExtra("msg_appkey");
		LogUtil.showLog("DownloadService", "onStartCommand(Intent,int,int)", "downloadApp["+appName+"]");
		
		String confirmContent=intent.getStringExtra("confirm_content");
		String confirmTitle=intent.getStringExtra("confirm_title");
		//弹出系统级对话框，由用户确认是否下载
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(confirmTitle).setMessage(confirmContent).setPositiveButton("确定", new ConfirmDownloadListener(this))
				.setNegativeButton("取消", new CancelDownloadListener(this));
		Dialog dialog=builder.create();
		// TYPE_SYSTEM_ALERT lets a service, which has no activity window, show the dialog; it
		// needs the system alert window permission.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		
		return super.onStartCommand(intent, flags, startId);
	}

	public void stop(){
		this.stopSelf();
	}
}
