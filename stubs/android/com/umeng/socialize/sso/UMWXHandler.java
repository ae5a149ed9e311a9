// Stand-in for the social service's WeChat handler: keeps the titles it is given.
package com.umeng.socialize.sso;

public class UMWXHandler {
	public String wxTitle, circleTitle;

	public void setWXTitle(String title) {
		wxTitle = title;
	}

	public void setCircleTitle(String title) {
		circleTitle = title;
	}
}
