// Stand-in for the social service's Weibo sign-in handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
	public SinaSsoHandler() {
		super(5650);
	}
}
