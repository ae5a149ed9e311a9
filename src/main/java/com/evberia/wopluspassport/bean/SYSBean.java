/*
 * Holds a page of records between a user and a friend: both user IDs, nicknames and avatars, the
 * page number, a result code and a list of records. All setters carry FieldMapping with a
 * sourceFieldName equal to the property name. Getters return the stored references directly, so
 * getRecords hands back the same list object that was set.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

import java.util.List;

public class SYSBean {
	private String userId;
	private String friendUserId;
	private String userAvatar;
	private String userNickName;
	private String friendNickName;
	private String friendAvatar;
	/**
	 * Raw List: the element type is not fixed here, so callers must cast each element to whatever
	 * type the code that filled it put in.
	 */
	private List records;
	/**
	 * The page number is a String, so compare or parse it explicitly rather than treating it as an
	 * int.
	 */
	private String pagenum;
	private int resultCode;
	public String getPagenum() {
		return pagenum;
	}
	@FieldMapping(sourceFieldName="pagenum")
	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}
	public String getUserId() {
		return userId;
	}
	@FieldMapping(sourceFieldName="userId")
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getFriendUserId() {
		return friendUserId;
	}
	@FieldMapping(sourceFieldName="friendUserId")
	public void setFriendUserId(String friendUserId) {
		this.friendUserId = friendUserId;
	}
	public String getUserAvatar() {
		return userAvatar;
	}
	@FieldMapping(sourceFieldName="userAvatar")
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
	public String getUserNickName() {
		return userNickName;
	}
	@FieldMapping(sourceFieldName="userNickName")
	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}
	public String getFriendNickName() {
		return friendNickName;
	}
	@FieldMapping(sourceFieldName="friendNickName")
	public void setFriendNickName(String friendNickName) {
		this.friendNickName = friendNickName;
	}
	public String getFriendAvatar() {
		return friendAvatar;
	}
	@FieldMapping(sourceFieldName="friendAvatar")
	public void setFriendAvatar(String friendAvatar) {
		this.friendAvatar = friendAvatar;
	}
	
	public List getRecords() {
		return records;
	}
	@FieldMapping(sourceFieldName="records")
	public void setRecords(List records) {
		this.records = records;
	}
	public int getResultCode() {
		return resultCode;
	}
	@FieldMapping(sourceFieldName="resultCode")
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	
	
}
