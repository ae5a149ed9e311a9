/*
 * Holds one message record: a message id, the sender's nickname, id and avatar, and the message
 * text and time. Every field is a string with a @FieldMapping-annotated setter whose source key
 * matches the field name.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class MessageCenterRecords {
	/**
	 * Even the ids are strings, so any numeric comparison on them needs parsing first.
	 */
	private String smsID;
	private String friendUserNickname;
	private String friendUserId;
	private String friendUserAvatar;
	private String smsContent;
	/**
	 * Kept as the string received; no date parsing happens in this class.
	 */
	private String smsTime;

	public String getSmsID() {
		return smsID;
	}

	@FieldMapping(sourceFieldName = "smsID")
	public void setSmsID(String smsID) {
		this.smsID = smsID;
	}

	public String getFriendUserId() {
		return friendUserId;
	}

	@FieldMapping(sourceFieldName = "friendUserId")
	public void setFriendUserId(String friendUserId) {
		this.friendUserId = friendUserId;
	}

	public String getFriendUserNickname() {
		return friendUserNickname;
	}

	@FieldMapping(sourceFieldName = "friendUserNickname")
	public void setFriendUserNickname(String friendUserNickname) {
		this.friendUserNickname = friendUserNickname;
	}

	public String getFriendUserAvatar() {
		return friendUserAvatar;
	}

	@FieldMapping(sourceFieldName = "friendUserAvatar")
	public void setFriendUserAvatar(String friendUserAvatar) {
		this.friendUserAvatar = friendUserAvatar;
	}

	public String getSmsContent() {
		return smsContent;
	}

	@FieldMapping(sourceFieldName = "smsContent")
	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public String getSmsTime() {
		return smsTime;
	}

	@FieldMapping(sourceFieldName = "smsTime")
	public void setSmsTime(String smsTime) {
		this.smsTime = smsTime;
	}

}
