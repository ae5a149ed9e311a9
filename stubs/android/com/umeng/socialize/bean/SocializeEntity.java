// Stand-in for the social service's record of a posted share: what was posted, to which platform.
package com.umeng.socialize.bean;

public class SocializeEntity {
	public final SHARE_MEDIA platform;
	public final String content;
	public final Object media;

	public SocializeEntity(SHARE_MEDIA platform, String content, Object media) {
		this.platform = platform;
		this.content = content;
		this.media = media;
	}
}
