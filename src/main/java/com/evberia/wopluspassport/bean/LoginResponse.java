/*
 * Holds a result code and a list of UserInfoBean entries, each filled through a
 * @FieldMapping-annotated setter.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

import java.util.ArrayList;

public class LoginResponse {
	private int resultCode;
	/**
	 * The setter stores the list it is given as-is.
	 */
	private ArrayList<UserInfoBean> userInfo;
	public int getResultCode() {
		return resultCode;
	}
	@FieldMapping(sourceFieldName="resultCode")
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public ArrayList<UserInfoBean> getUserInfo() {
		return userInfo;
	}
	@FieldMapping(sourceFieldName="userInfo")
	public void setUserInfo(ArrayList<UserInfoBean> items) {
		this.userInfo = items;
	}
}
