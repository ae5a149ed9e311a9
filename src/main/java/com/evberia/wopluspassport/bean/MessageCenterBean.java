/*
 * Holds a message center response: a result code, system and notice texts with their times, a page
 * number kept as a string, and a list of MessageCenterRecords entries. Each setter's @FieldMapping
 * names a source key spelled exactly like the field.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

import java.util.List;

public class MessageCenterBean {
	private int resultCode;
	private String sysContent;
	private String sysTime;
	private String noticeContent;
	/**
	 * The spelling "noticTime" is repeated exactly in the accessors and the annotation's source
	 * key.
	 */
	private String noticTime;
	private String pagenum;
	/**
	 * The setter is typed to MessageCenterRecords, but getRecords returns a raw List, so callers
	 * cast elements themselves.
	 */
	private List<MessageCenterRecords> records;

	public int getResultCode() {
		return resultCode;
	}

	@FieldMapping(sourceFieldName = "resultCode")
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getSysContent() {
		return sysContent;
	}

	@FieldMapping(sourceFieldName = "sysContent")
	public void setSysContent(String sysContent) {
		this.sysContent = sysContent;
	}

	public String getSysTime() {
		return sysTime;
	}

	@FieldMapping(sourceFieldName = "sysTime")
	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	@FieldMapping(sourceFieldName = "noticeContent")
	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public String getNoticTime() {
		return noticTime;
	}

	@FieldMapping(sourceFieldName = "noticTime")
	public void setNoticTime(String noticTime) {
		this.noticTime = noticTime;
	}

	public String getPagenum() {
		return pagenum;
	}

	@FieldMapping(sourceFieldName = "pagenum")
	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public List getRecords() {
		return records;
	}

	@FieldMapping(sourceFieldName = "records")
	public void setRecords(List<MessageCenterRecords> records) {
		this.records = records;
	}

}
