/*
 * Acts on the outcome of an earlier feedback attempt: when it did not succeed, the push message is
 * passed to Util.notification again; when it did, only a log line is written. An exception from
 * the resend is printed and this task does not try again.
 */
package com.valvalio.openplatform.service;

import android.content.Context;

import com.valvalio.openplatform.entity.PushMessage;
import com.valvalio.openplatform.utils.LogUtil;
import com.valvalio.openplatform.utils.Util;

/**
 * 反馈未成功时再次发送消息反馈
 */
final class ResendFeedbackTask implements Runnable{
	final ReFeedBackReceiver receiver;
	private final boolean success;
	private final Context context ;
	private final PushMessage pushMessage;
	ResendFeedbackTask(ReFeedBackReceiver receiver,boolean success,Context context,PushMessage pushMessage){
		this.receiver = receiver;
		this.success = success;
		this.context = context;
		this.pushMessage = pushMessage;
	}
	@Override
	public final void run(){
		 if(!success){
	    		try {
					LogUtil.showLog("ReFeedBackReceiver","checkIsSuccess","再次发送消息反馈");
					Util util = new Util();
					util.notification(context, pushMessage);
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	}else{
	    		LogUtil.showLog("ReFeedBackReceiver","checkIsSuccess","反馈成功");
	    	}
	}

}
