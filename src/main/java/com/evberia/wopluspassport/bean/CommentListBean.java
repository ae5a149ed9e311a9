/*
 * Holds one comment: its id, text, time, author id, avatar and nickname, all strings. Each is
 * filled through a setter whose FieldMapping source name matches the property, including the
 * spelling avstar.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

/**
 * 
* @ClassName: CommentListBean 
* @Description: 书签评论列表
*
 */
public class CommentListBean {
	
	private String commentID;
	
	private String content;
	
	/**
	 * The time stays a string; no date parsing or ordering is done here.
	 */
	private String commentTime;
	
	/**
	 * The author id is a String, unlike the int userId in FavHotRecordsBean.
	 */
	private String userId;
	
	private String avstar;
	
	private String nickname;

	public String getCommentID() {
		return commentID;
	}

	@FieldMapping(sourceFieldName = "commentID")
	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}

	public String getContent() {
		return content;
	}

	@FieldMapping(sourceFieldName = "content")
	public void setContent(String content) {
		this.content = content;
	}

	public String getCommentTime() {
		return commentTime;
	}

	@FieldMapping(sourceFieldName = "commentTime")
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getUserId() {
		return userId;
	}

	@FieldMapping(sourceFieldName = "userId")
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAvstar() {
		return avstar;
	}

	/**
	 * The mapped source name is avstar, spelled the same as the field and the getter.
	 */
	@FieldMapping(sourceFieldName = "avstar")
	public void setAvstar(String avstar) {
		this.avstar = avstar;
	}

	public String getNickname() {
		return nickname;
	}

	@FieldMapping(sourceFieldName = "nickname")
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	
}
