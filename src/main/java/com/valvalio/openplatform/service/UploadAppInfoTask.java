/*
 * Uploads the app info list gathered by Util.getAppInfoList to the server; a failure in either the
 * lookup or the upload is printed and skipped.
 */
package com.valvalio.openplatform.service;

import android.content.Context;

import com.valvalio.openplatform.utils.Util;

/**
 * 重新连接成功之后 上传手机信息
 */
final class UploadAppInfoTask implements Runnable{
	final ReconnectionReceiver receiver;
	private final Context context;
	UploadAppInfoTask(ReconnectionReceiver receiver,Context context){
		this.receiver = receiver;
		this.context = context;
	}
	@Override
	public final void run() {
		ServerService ss;
		try {
			ss = ServiceFactory.getServerService(context);
			ss.uploadAppInfo(Util.getAppInfoList(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
