// Stand-in for the social service's configuration: keeps the platforms and sign-in handlers it is given.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

public class SocializeConfig {
	private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();

	public void supportQQPlatform(Activity activity, String appId) {
		supportQQPlatform(activity, appId, null);
	}

	/**
	 * This body is empty, while the real service sets up QQ sign-in and sharing here.
	 */
	public void supportQQPlatform(Activity activity, String appId, String targetUrl) {
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}

	public UMWXHandler supportWXPlatform(Context context, String appId, String targetUrl) {
		return new UMWXHandler();
	}

	public UMWXHandler supportWXCirclePlatform(Context context, String appId, String targetUrl) {
		return new UMWXHandler();
	}
}
