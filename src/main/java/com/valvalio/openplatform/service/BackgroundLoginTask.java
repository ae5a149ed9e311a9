/*
 * Runs one background login pass: it loads the control parameters, logs in through the shared XMPP
 * service, resets the static interval and then sends a heartbeat. Each step has its own catch, so
 * the interval reset and the heartbeat run even when login returns false or throws.
 */
package com.valvalio.openplatform.service;

import com.valvalio.openplatform.utils.LogUtil;

/**
 * 后台登录任务
 */
final class BackgroundLoginTask implements Runnable {
	
	final BackgroundService backgroundService;
	private final ControlParamService controlParamService;

	BackgroundLoginTask(BackgroundService loginTxservice, ControlParamService service) {
		backgroundService = loginTxservice;
		controlParamService = service;
	}
	
	@Override
	public final void run() {

		controlParamService.getControlParam();
		XmppService xmppService=ServiceFactory.getXmppServiceIntance(backgroundService);
		  LogUtil.showLog("BackgroundService","onStartCommand(Intent,int,int)","service tell client open");
	      try {
	    	  
				boolean loginSuccess =  xmppService.login();
				if(!loginSuccess){
					LogUtil.showLog("BackgroundService","onStartCommand(Intent,int,int)","background login fail check server service");
				}
				
		  } catch (Exception e) {
				System.out.println(e.toString());
				e.printStackTrace();
			}
		  BackgroundService.setInterval();
		
		  try {
			  
			xmppService.beat();
		 } catch (Exception e) {
				e.printStackTrace();
			}
	}

}
