/*
 * Declares only a callback for reporting a download's result code.
 */
package com.evberia.wopluspassport.thread;

/**
 * 美拍视频下载
 */
public class DownLoadMeipaiThread {

	/** 下载结果回调：0 成功，其他失败 */
	public interface DownloadResult {
		void notifyResult(int result);
	}
}
