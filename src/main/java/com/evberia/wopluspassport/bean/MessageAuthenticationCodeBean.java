/*
 * Holds a result code, a user id and a verify code, each filled through a @FieldMapping-annotated
 * setter.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class MessageAuthenticationCodeBean {
	/**
	 * Starts at -1 rather than 0, so it stays -1 until setResultCode is called.
	 */
	private int resultCode = -1;
	private int userid;
	private String verifyCode;
	public int getUserid() {
		return userid;
	}
	@FieldMapping(sourceFieldName="userid")
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public int getResultCode() {
		return resultCode;
	}
	@FieldMapping(sourceFieldName = "resultCode")
	public void setResultCode(int result) {
		this.resultCode = result;
	}
	public String getVerifyCode() {
		return verifyCode;
	}
	@FieldMapping(sourceFieldName="verifyCode")
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
	
}
