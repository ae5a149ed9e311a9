/*
 * Holds one message record of four String fields (ID, flag, content, time), each set through a
 * FieldMapping-annotated setter that uses the property's own name as sourceFieldName and read by a
 * plain getter.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class SMSRecords {
	private String smsID;
	private String smsFlag;
	private String smsContent;
	/**
	 * The time is stored as received text; nothing here parses or orders it.
	 */
	private String smsTime;
	public String getSmsID() {
		return smsID;
	}
	public String getSmsFlag() {
		return smsFlag;
	}
	@FieldMapping(sourceFieldName="smsFlag")
	public void setSmsFlag(String smsFlag) {
		this.smsFlag = smsFlag;
	}
	@FieldMapping(sourceFieldName="smsID")
	public void setSmsID(String smsID) {
		this.smsID = smsID;
	}
	public String getSmsContent() {
		return smsContent;
	}
	@FieldMapping(sourceFieldName="smsContent")
	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}
	public String getSmsTime() {
		return smsTime;
	}
	@FieldMapping(sourceFieldName="smsTime")
	public void setSmsTime(String smsTime) {
		this.smsTime = smsTime;
	}
	
	
}
