// Stand-in for the social service's share content of one platform.
package com.umeng.socialize.media;

public class CircleShareContent extends BaseShareContent {
	public CircleShareContent(UMImage image) {
		setShareImage(image);
	}
}
