/*
 * Holds one shared item's fields: a title, a website, who shared it, when, and an int share count.
 * Every field is reached only through its plain getter and setter. Unlike the other beans in this
 * package, none of its setters carries a @FieldMapping annotation.
 */
package com.evberia.wopluspassport.bean;

public class FriendShareData {
	private String shareID;
	private String title;
	private String website;
	private String shareFrom;
	private String shareUserID;
	private String shareUserAvatar;
	private String shareTime;
	/**
	 * The only numeric field; the others, including the ids and the time, are kept as strings.
	 */
	private int  shareNumber;
	public String getShareID() {
		return shareID;
	}
	public void setShareID(String shareID) {
		this.shareID = shareID;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getShareFrom() {
		return shareFrom;
	}
	public void setShareFrom(String shareFrom) {
		this.shareFrom = shareFrom;
	}
	public String getShareUserID() {
		return shareUserID;
	}
	public void setShareUserID(String shareUserID) {
		this.shareUserID = shareUserID;
	}
	public String getShareUserAvatar() {
		return shareUserAvatar;
	}
	public void setShareUserAvatar(String shareUserAvatar) {
		this.shareUserAvatar = shareUserAvatar;
	}
	public String getShareTime() {
		return shareTime;
	}
	public void setShareTime(String shareTime) {
		this.shareTime = shareTime;
	}
	public int getShareNumber() {
		return shareNumber;
	}
	public void setShareNumber(int shareNumber) {
		this.shareNumber = shareNumber;
	}
}
