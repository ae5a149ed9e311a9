/*
 * Holds an integer result code and a session ID string, each filled through a setter that carries
 * a FieldMapping with the same source field name, and read back through its getter.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class ResponseSessidBean {
	public int getResultCode() {
		return resultCode;
	}

	@FieldMapping(sourceFieldName="resultCode")
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	private int resultCode;
	private String sessionID;

	public String getSessionID() {
		return sessionID;
	}

	@FieldMapping(sourceFieldName="sessionID")
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
}
