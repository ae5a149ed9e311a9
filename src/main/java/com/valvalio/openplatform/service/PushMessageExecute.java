package com.valvalio.openplatform.service;

import android.content.Context;

/**
 * 透传消息的处理类：应用在 meta-data payload_message 里配置它的子类
 */
public abstract class PushMessageExecute {

	/**
	 * @param context 上下文
	 * @param message 消息的 JSON 原文
	 */
	public abstract Object execute(Context context, String message);
}
