/*
 * Entry point for the push services: each call gives a new ServerService, while one XmppService is
 * kept in a static field and created lazily under the class lock.
 */
package com.valvalio.openplatform.service;

import android.content.Context;

/**
 * 推送平台接口和 XMPP 连接的入口
 */
public class ServiceFactory {

	/**
	 * getXmppService reads this without the lock, so it can see null before the first creation.
	 */
	static XmppService xmppService;

	/** 推送平台的 HTTP 接口 */
	public static ServerService getServerService(Context context) throws Exception {
		return new ServerService(context.getApplicationContext());
	}

	/** 已建的 XMPP 服务，没有时为 null */
	public static XmppService getXmppService() {
		return xmppService;
	}

	/** XMPP 服务，没有时新建 */
	public static synchronized XmppService getXmppServiceIntance(Context context) {
		if (xmppService == null) {
			xmppService = new XmppService(context.getApplicationContext());
		}
		return xmppService;
	}
}
