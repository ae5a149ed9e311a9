/*
 * Runs the download and reports the outcome to the service's handler: what 0 when a positive size
 * comes back, what 1 for zero, a negative size or an exception.
 */
package com.valvalio.openplatform.service;

import android.os.Message;

import com.valvalio.openplatform.utils.LogUtil;

/**
 * 下载文件并把结果通知给handler
 */
final class DownloadTask implements Runnable{
	final DownloadService downloadService;
	DownloadTask(DownloadService service){
		downloadService =service;
		// The message is taken from the handler at construction, so the service's handler must
		// already exist.
		message = downloadService.handler.obtainMessage();
	}
    Message message;
    @Override
    public  final void run(){
      message.what = 0;
      try {
		long downloadSize = downloadService.downloadUpdateFile(downloadService.downloadUrl);
		 LogUtil.showLog("DownloadService","onStartCommand(Intent,int,int)",
	        		"about "+downloadSize/1024);
		if (downloadSize > 0) {			
			downloadService.handler.sendMessage(message);
		} else {
			message.what = 1;
			downloadService.handler.sendMessage(message);
		}
      } catch (Exception e) {
		e.printStackTrace();
		message.what=1;
	     downloadService.handler.sendMessage(message);
	}
    }
}
