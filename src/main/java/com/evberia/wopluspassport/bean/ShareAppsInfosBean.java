/*
 * Holds share statistics: the share time as a String, plus app and friend counts as ints.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class ShareAppsInfosBean {
	private String shareTime;
	private int shareAppCount;
	private int friendNum;
	public String getShareTime() {
		return shareTime;
	}
	/**
	 * The source field names here are sharetime, appCount and friendCount, not the property names,
	 * so renaming a property leaves its mapping unchanged.
	 */
	@FieldMapping(sourceFieldName="sharetime")
	public void setShareTime(String shareTime) {
		this.shareTime = shareTime;
	}
	public int getShareAppCount() {
		return shareAppCount;
	}
	@FieldMapping(sourceFieldName="appCount")
	public void setShareAppCount(int shareAppCount) {
		this.shareAppCount = shareAppCount;
	}
	public int getFriendNum() {
		return friendNum;
	}
	@FieldMapping(sourceFieldName="friendCount")
	public void setFriendNum(int friendNum) {
		this.friendNum = friendNum;
	}
	
}
