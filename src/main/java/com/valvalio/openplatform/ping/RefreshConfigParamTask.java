/*
 * Fetches control parameters from the server and then schedules a new copy of itself. The delay
 * comes from the stored refresh time in seconds, or one day when the request fails or no complete
 * parameters are stored, so the task forms an endless refresh chain.
 */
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
	/** 下一次刷新也排在 timer 上，整条刷新链只用这一个定时器线程 */
	public RefreshConfigParamTask(Context context, Timer timer){
		this.context=context;
		this.timer=timer;
	}
	@Override
	public void run() {
		LogUtil.showLog("RefreshConfigParamTask", "run()", "--------------RefreshConfigParamTask------------");
		
		ControlParamService params=new ControlParamService(context);
		// Fallback delay in seconds; 86400 is one day.
		int nextTime=86400;
		boolean flag=params.requestParam();
		
		ControlParam controlParam=params.getControlParam();
		// getControlParam returns null unless all four control values are stored and the delay is
		// nonzero, so both checks guard the fallback.
		if(flag && controlParam!=null){
			nextTime=controlParam.getNextTime();	
		}
		
		//定时再次刷新配置参数
		Timer timer = this.timer != null ? this.timer : new Timer();  
		LogUtil.showLog("RefreshConfigParamTask", "run()", "next resh ["+nextTime+"] time");
		// nextTime is in seconds, so it is multiplied by 1000 for the millisecond delay; 3600
		// seconds becomes 3,600,000 ms.
		timer.schedule(new RefreshConfigParamTask(context, timer), nextTime*1000);
	}
}
