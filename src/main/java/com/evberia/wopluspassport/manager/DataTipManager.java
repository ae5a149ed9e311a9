/*
 * Forwards app analytics calls to StatService through a lazily created singleton. onEvent maps
 * four integer button codes to named click events, the duration, start and end methods record a
 * registration timing event, and onResume/onPause bracket the time spent on a page. The class
 * keeps no state besides the instance, and a type code outside a switch's cases sends nothing.
 */
package com.evberia.wopluspassport.manager;

import android.content.Context;
import android.util.Log;

import com.baidu.mobstat.StatService;

public class DataTipManager {
	private static final String TAG = "DataTipConstacts";

	private DataTipManager() {

	}

	private static DataTipManager instance = null;

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static DataTipManager getInstance() {
		if (instance == null) {
			instance = new DataTipManager();
		}
		return instance;
	}

	/**
	 * 点击事件
	 * @param type
	 * @param mContext
	 */
	public void onEvent(int type, Context mContext) {
		// Each case reports one occurrence with label "pass"; for example type 2 sends "bd-share",
		// while type 4 or -1 matches no case and reports nothing.
		switch (type) {
		case 0:// 注册按钮
			StatService.onEvent(mContext, "bd-egister", "pass", 1);
			break;
		case 1:// 收藏按钮
			StatService.onEvent(mContext, "bd-collect", "pass", 1);
			break;
		case 2:// 分享按钮
			StatService.onEvent(mContext, "bd-share", "pass", 1);
			break;
		case 3:// 登录按钮
			StatService.onEvent(mContext, "bd-login", "pass", 1);
			break;
		}
	}
	

	/**
	 * 设置 记时事件
	 * 
	 * @param type
	 * @param mContext
	 */
	public void onEventDuration(int type, Context mContext) {
		switch (type) {
		case 0:// 注册
			// Reports a fixed duration value of 100 for the registration event, not an elapsed
			// time measured here.
			StatService.onEventDuration(mContext, "registered id", "pass", 100L);
			break;
		}
	}

	/**
	 * 设置开始事件
	 * 
	 * @param type
	 * @param mContext
	 */
	public void onEventStart(int type, Context mContext) {
		// onEventStart and onEventEnd use the same event id and label so the two calls can be
		// paired; start is expected before end.
		switch (type) {
		case 0:// 注册
			StatService.onEventStart(mContext, "registered id", "pass");
			break;
		}
	}

	/**
	 * 设置结束事件
	 * 
	 * @param type
	 * @param mContext
	 */
	public void onEventEnd(int type, Context mContext) {
		switch (type) {
		case 0:// 注册
			StatService.onEventEnd(mContext, "registered id", "pass");
			break;
		}
	}

	/**
	 * 进入该页面time1
	 * 
	 * @param mContext
	 */
	public void onResume(Context mContext) {
		// onResume and onPause are meant to be called in pairs from the matching lifecycle
		// callbacks.
		Log.w(TAG, "Activity1.OnResume()");
		StatService.onResume(mContext);
	}

	/**
	 * 进入该页面time2
	 * 
	 * @param mContext
	 */
	public void onPause(Context mContext) {
		Log.w(TAG, "Activity1.onPause()");
		StatService.onPause(mContext);
	}

}
