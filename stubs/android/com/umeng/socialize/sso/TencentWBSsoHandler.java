// Stand-in for the social service's Tencent Weibo sign-in handler.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
	public TencentWBSsoHandler() {
		super(5658);
	}
}
