// Stand-in for the social sign-in and share service's platform list (the service itself can't be had here).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QQ, TENCENT, RENREN, QZONE, WEIXIN, WEIXIN_CIRCLE
}
