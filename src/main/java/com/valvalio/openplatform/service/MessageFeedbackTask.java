/*
 * Sends the same "2" report for a task id and app key, taking its context from the filter
 * service's application context; errors are printed and swallowed.
 */
package com.valvalio.openplatform.service;

final class MessageFeedbackTask implements Runnable{
	
	final FilterService filterService;
	MessageFeedbackTask(FilterService filterService,String taskId,String appKey){
		this.filterService = filterService;
		this.taskId = taskId;
		this.appKey = appKey;
	}
	private final String taskId;
	private final String appKey;
	@Override
	public final void run() {
		ServerService server;
		try {
			server = ServiceFactory.getServerService(filterService.getApplicationContext());
			server.messageNotificationToServer(taskId,"2",appKey);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
	}

}
