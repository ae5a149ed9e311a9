/*
 * Carries the scalar outcome fields of a reply: a numeric result code, several text fields
 * (resultDescription, desc, message, sensitiveword, userName), a token with its expiry, and
 * counters such as infoCount. Each setter is annotated with FieldMapping naming a source field
 * spelled exactly like the property. Each getter returns the stored value unchanged, and no method
 * checks or converts anything.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class ResultCode {
	private int twodimId;
	private int userid;
	private String sensitiveword;
	private String resultDescription;
	private String token;
	/**
	 * Kept as a String, so any use of it as a duration or time needs parsing by the caller.
	 */
	private String tokenExpireIn;
	/**
	 * Int fields start at 0 and String fields at null, so a resultCode of 0 cannot be told apart
	 * from one that was never set.
	 */
	private int resultCode;
	private String desc;
	private String userName;
	private String message;
	private int infoCount;

	public int getTwodimId() {
		return twodimId;
	}

	@FieldMapping(sourceFieldName="twodimId")
	public void setTwodimId(int twodimId) {
		this.twodimId = twodimId;
	}

	public int getUserid() {
		return userid;
	}

	@FieldMapping(sourceFieldName="userid")
	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getSensitiveword() {
		return sensitiveword;
	}

	@FieldMapping(sourceFieldName="sensitiveword")
	public void setSensitiveword(String sensitiveword) {
		this.sensitiveword = sensitiveword;
	}

	public String getResultDescription() {
		return resultDescription;
	}

	@FieldMapping(sourceFieldName = "resultDescription")
	public void setResultDescription(String resultDescription) {
		this.resultDescription = resultDescription;
	}

	public String getToken() {
		return token;
	}

	@FieldMapping(sourceFieldName="token")
	public void setToken(String token) {
		this.token = token;
	}

	public String getTokenExpireIn() {

		return tokenExpireIn;
	}

	@FieldMapping(sourceFieldName="tokenExpireIn")
	public void setTokenExpireIn(String tokenExpireIn) {
		this.tokenExpireIn = tokenExpireIn;
	}

	public int getResultCode() {
		return resultCode;
	}

	@FieldMapping(sourceFieldName="resultCode")
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getDesc() {
		return desc;
	}

	@FieldMapping(sourceFieldName = "desc")
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getUserName() {
		return userName;
	}
	@FieldMapping(sourceFieldName = "userName")
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMessage() {
		return message;
	}

	@FieldMapping(sourceFieldName="message")
	public void setMessage(String message) {
		this.message = message;
	}

	public int getInfoCount() {
		return infoCount;
	}

	@FieldMapping(sourceFieldName="infoCount")
	public void setInfoCount(int infoCount) {
		this.infoCount = infoCount;
	}

}
