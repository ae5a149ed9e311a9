/*
 * Holds one gift exchange record: which gift, the credits and count used, when it happened, and a
 * status with its description. All fields are strings, each filled by a setter whose @FieldMapping
 * names a source key spelled like the field.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

/**
 * 礼品兑换记录信息，每一条兑换记录都有以下信息，由服务器提供
 */
public class GiftRecord {
	/**
	 * Fields are package-private, so classes in this package can read or write them without the
	 * setters.
	 */
	String giftID;
	String giftName;
	String giftDesc;
	String giftType;
	/**
	 * Credits and count are strings here, so comparing or summing them requires parsing.
	 */
	String giftExchangeCredits;
	String giftExchangeCount;
	String giftIcon;
	String giftExchangeTime;
	String giftStatus;
	/**
	 * The spelling "gfit" is repeated exactly in the getter, the setter and the annotation's
	 * source key.
	 */
	String gfitStatusDesc;
	public String getGiftID() {
		return giftID;
	}
	@FieldMapping(sourceFieldName ="giftID")
	public void setGiftID(String giftID) {
		this.giftID = giftID;
	}
	public String getGiftName() {
		return giftName;
	}
	@FieldMapping(sourceFieldName ="giftName")
	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}
	public String getGiftDesc() {
		return giftDesc;
	}
	@FieldMapping(sourceFieldName ="giftDesc")
	public void setGiftDesc(String giftDesc) {
		this.giftDesc = giftDesc;
	}
	public String getGiftType() {
		return giftType;
	}
	@FieldMapping(sourceFieldName ="giftType")
	public void setGiftType(String giftType) {
		this.giftType = giftType;
	}
	public String getGiftExchangeCredits() {
		return giftExchangeCredits;
	}
	@FieldMapping(sourceFieldName ="giftExchangeCredits")
	public void setGiftExchangeCredits(String giftExchangeCredits) {
		this.giftExchangeCredits = giftExchangeCredits;
	}
	public String getGiftExchangeCount() {
		return giftExchangeCount;
	}
	@FieldMapping(sourceFieldName ="giftExchangeCount")
	public void setGiftExchangeCount(String giftExchangeCount) {
		this.giftExchangeCount = giftExchangeCount;
	}
	public String getGiftIcon() {
		return giftIcon;
	}
	@FieldMapping(sourceFieldName ="giftIcon")
	public void setGiftIcon(String giftIcon) {
		this.giftIcon = giftIcon;
	}
	public String getGiftExchangeTime() {
		return giftExchangeTime;
	}
	@FieldMapping(sourceFieldName ="giftExchangeTime")
	public void setGiftExchangeTime(String giftExchangeTime) {
		this.giftExchangeTime = giftExchangeTime;
	}
	public String getGiftStatus() {
		return giftStatus;
	}
	@FieldMapping(sourceFieldName ="giftStatus")
	public void setGiftStatus(String giftStatus) {
		this.giftStatus = giftStatus;
	}
	public String getGfitStatusDesc() {
		return gfitStatusDesc;
	}
	@FieldMapping(sourceFieldName ="gfitStatusDesc")
	public void setGfitStatusDesc(String gfitStatusDesc) {
		this.gfitStatusDesc = gfitStatusDesc;
	}
	
	
	
}
