// Stand-in for the social service's per-platform share content.
package com.umeng.socialize.media;

public class BaseShareContent {
	public String content, targetUrl, appWebSite, title;
	public UMImage image;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setAppWebSite(String appWebSite) {
		this.appWebSite = appWebSite;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}
}
