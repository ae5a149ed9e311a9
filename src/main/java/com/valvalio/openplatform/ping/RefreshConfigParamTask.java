package com.valvalio.openplatform.ping;

import android.content.Context;

import com.valvalio.openplatform.entity.ControlParam;
import com.valvalio.openplatform.service.ControlParamService;
import com.valvalio.openplatform.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RefreshConfigParamTask extends TimerTask {
	private Context context;
	private Timer timer;
	public RefreshConfigParamTask(Context context){
		this.context=context;
	}
	@Override
	public void run() {
		LogUtil.showLog("RefreshConfigParamTask", "run()", "--------------RefreshConfigParamTask------------");
		
		ControlParamService params=new ControlParamService(context);
		int nextTime=86400;
		boolean flag=params.requestParam();
		
		ControlParam controlParam=params.getControlParam();
		if(flag && controlParam!=null){
			nextTime=controlParam.getNextTime();	
		}
		
		//定时再次刷新配置参数
		Timer timer = this.timer != null ? this.timer : new Timer();  
		RefreshConfigParamTask nextTask = new RefreshConfigParamTask(context);
		nextTask.timer = timer;
		LogUtil.showLog("RefreshConfigParamTask", "run()", "next resh ["+nextTime+"] time");
		timer.schedule(nextTask, nextTime*1000);
	}
}
