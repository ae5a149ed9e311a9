// Stand-in for the social service's share content of one platform.
package com.umeng.socialize.media;

public class RenrenShareContent extends BaseShareContent {
}
