/*
 * Describes one followed person by id, nickname, avatar and description, all strings. Each is
 * filled through a FieldMapping-tagged setter whose source field name matches the property.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

/**
 * 关注人
 * 
 * @ClassName: AttentionRecords
 * 
 */
public class AttentionRecords {

	/**
	 * The id is a String here, unlike the int userId in FavHotRecordsBean, so comparing the two
	 * needs a conversion.
	 */
	private String friendID;
	private String friendNickName;
	private String friendAvatar;
	private String friendDesc;

	public String getFriendID() {
		return friendID;
	}

	@FieldMapping(sourceFieldName = "friendID")
	public void setFriendID(String friendID) {
		this.friendID = friendID;
	}

	public String getFriendNickName() {
		return friendNickName;
	}
	@FieldMapping(sourceFieldName = "friendNickName")
	public void setFriendNickName(String friendNickName) {
		this.friendNickName = friendNickName;
	}

	public String getFriendAvatar() {
		return friendAvatar;
	}

	@FieldMapping(sourceFieldName = "friendAvatar")
	public void setFriendAvatar(String friendAvatar) {
		this.friendAvatar = friendAvatar;
	}

	public String getFriendDesc() {
		return friendDesc;
	}
	@FieldMapping(sourceFieldName = "friendDesc")
	public void setFriendDesc(String friendDesc) {
		this.friendDesc = friendDesc;
	}
}
