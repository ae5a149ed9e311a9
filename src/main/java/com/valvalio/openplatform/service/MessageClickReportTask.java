/*
 * Reports a notification click to the server for one task id and app key, using status code "2";
 * any failure is printed and dropped, so no retry happens.
 */
package com.valvalio.openplatform.service;

import android.content.Context;

final class MessageClickReportTask implements Runnable{
	
	final SubNodeReciver receiver;
	
	MessageClickReportTask(SubNodeReciver receiver,Context context,String taskId,String appKey){
		this.receiver = receiver;
		this.context = context;
		this.taskId = taskId;
		this.appKey = appKey;
	}
	private final Context context;
	private final String taskId;
	private final String appKey;

	@Override
	public final void run() {
		ServerService server;
		try {
			server = ServiceFactory.getServerService(context);
			server.messageNotificationToServer(taskId,"2",appKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
