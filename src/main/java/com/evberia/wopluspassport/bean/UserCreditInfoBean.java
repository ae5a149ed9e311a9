/*
 * Carries a credit summary: an int result code plus the credits count, user level, user credits
 * and level picture, all four held as Strings. Each setter is tagged with FieldMapping under the
 * field's own name, and every accessor touches only its own field.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class UserCreditInfoBean {
	/**
	 * resultCode defaults to 0, so an instance whose setter was never called looks the same as one
	 * explicitly set to 0.
	 */
	private int resultCode;
	private String creditsCount;
	private String userLevel;
	private String userCredits;
	private String levelpic;
	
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
	
	public String getUserLevel() {
		return userLevel;
	}
	@FieldMapping(sourceFieldName = "userLevel")
	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}
	
	public String getUserCredits() {
		return userCredits;
	}
	@FieldMapping(sourceFieldName = "userCredits")
	public void setUserCredits(String userCredits) {
		this.userCredits = userCredits;
	}
	
	public String getLevelpic() {
		return levelpic;
	}
	@FieldMapping(sourceFieldName = "levelpic")
	public void setLevelpic(String levelpic) {
		this.levelpic = levelpic;
	}
	
}
