/*
 * Receives the feedback-status broadcast and unpacks the task id, the PushMessage and the success
 * flag, which is false when that extra is absent. It hands the flag, context and message to a
 * ResendFeedbackTask on a new thread so onReceive returns quickly; the task id is only logged.
 */
package com.valvalio.openplatform.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvalio.openplatform.entity.PushMessage;
import com.valvalio.openplatform.utils.LogUtil;

public class ReFeedBackReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.showLog("BackgroundService","ReFeedBackReceiver", "开启监测反馈"+context);		
		String taskId= intent.getStringExtra("taskId");
		PushMessage message = intent.getParcelableExtra("PushMessage");
		boolean checkSuccess = intent.getBooleanExtra("isSuccess", false);
		LogUtil.showLog("BackgroundService", "checkIsSuccess(String,PushMessage)", "检查客户端接收到消息反馈给服务器是否成功："+checkSuccess+" taskId="+taskId);				
		new Thread(new ResendFeedbackTask(this,checkSuccess,context,message)).start();
	}

}
