/*
 * Carries a result code and a credits count from one response, each set through a FieldMapping
 * setter.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class CreditsBean {

	private int resultCode;

	/**
	 * The count is a String, so the caller must parse it before doing arithmetic.
	 */
	private String creditsCount;

	public int getResultCode() {
		return resultCode;
	}

	@FieldMapping(sourceFieldName = "resultCode")
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getCreditsCount() {
		return creditsCount;
	}

	@FieldMapping(sourceFieldName = "creditsCount")
	public void setCreditsCount(String creditsCount) {
		this.creditsCount = creditsCount;
	}
}
