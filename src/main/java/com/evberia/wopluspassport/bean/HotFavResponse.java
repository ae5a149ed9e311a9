/*
 * Holds one page of a response: a result code, a page number and a list of records whose element
 * type is left open.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

import java.util.List;

public class HotFavResponse {
	private int resultCode;
	private int pageNumber;
	/**
	 * The wildcard type means callers must cast each element to whatever type they expect.
	 */
	private List<?> records;
	public int getResultCode() {
		return resultCode;
	}
	@FieldMapping(sourceFieldName="resultCode")
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public int getPageNumber() {
		return pageNumber;
	}
	@FieldMapping(sourceFieldName="pageNumber")
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	public List<?> getRecords() {
		return records;
	}
	@FieldMapping(sourceFieldName="records")
	public void setRecords(List<?> records) {
		this.records = records;
	}
}
