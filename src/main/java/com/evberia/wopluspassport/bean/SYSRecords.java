/*
 * Describes one system message: its ID, type, sender ID, nickname and avatar, content, state,
 * time, system type, a picture address and a favorite ID, all held as Strings. Each setter carries
 * FieldMapping whose sourceFieldName matches the property spelling, including the capitalised
 * Picaddr. Getters return the stored values unchanged.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class SYSRecords {
	private String smsID;
	private String smsType;
	private String fromUserId;
	private String fromUserNickname;
	private String fromUserAvatar;
	private String smsContent;
	private String smsState;
	private String smsTime;
	private String sysType;
	/**
	 * Unlike the other fields, this name starts with a capital letter; its accessors are still
	 * getPicaddr and setPicaddr.
	 */
	private String Picaddr;
	private String favoriteid;
	
	public String getPicaddr() {
		return Picaddr;
	}
	/**
	 * The source field name keeps the capital P, so it differs in case from the setter's parameter
	 * name picaddr.
	 */
	@FieldMapping(sourceFieldName="Picaddr")
	public void setPicaddr(String picaddr) {
		// No this. prefix is needed here because the parameter picaddr and the field Picaddr
		// differ in case and are distinct identifiers in Java.
		Picaddr = picaddr;
	}
	public String getSmsID() {
		return smsID;
	}
	@FieldMapping(sourceFieldName="smsID")
	public void setSmsID(String smsID) {
		this.smsID = smsID;
	}
	public String getSmsType() {
		return smsType;
	}
	@FieldMapping(sourceFieldName="smsType")
	public void setSmsType(String smsType) {
		this.smsType = smsType;
	}
	public String getFromUserId() {
		return fromUserId;
	}
	@FieldMapping(sourceFieldName="fromUserId")
	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}
	public String getFromUserNickname() {
		return fromUserNickname;
	}
	@FieldMapping(sourceFieldName="fromUserNickname")
	public void setFromUserNickname(String fromUserNickname) {
		this.fromUserNickname = fromUserNickname;
	}
	public String getFromUserAvatar() {
		return fromUserAvatar;
	}
	@FieldMapping(sourceFieldName="fromUserAvatar")
	public void setFromUserAvatar(String fromUserAvatar) {
		this.fromUserAvatar = fromUserAvatar;
	}
	public String getSmsContent() {
		return smsContent;
	}
	@FieldMapping(sourceFieldName="smsContent")
	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}
	public String getSmsState() {
		return smsState;
	}
	@FieldMapping(sourceFieldName="smsState")
	public void setSmsState(String smsState) {
		this.smsState = smsState;
	}
	public String getSmsTime() {
		return smsTime;
	}
	@FieldMapping(sourceFieldName="smsTime")
	public void setSmsTime(String smsTime) {
		this.smsTime = smsTime;
	}
	public String getSysType() {
		return sysType;
	}
	@FieldMapping(sourceFieldName="sysType")
	public void setSysType(String sysType) {
		this.sysType = sysType;
	}
	public String getFavoriteid() {
		return favoriteid;
	}
	@FieldMapping(sourceFieldName="favoriteid")
	public void setFavoriteid(String favoriteid) {
		this.favoriteid = favoriteid;
	}
	
}
