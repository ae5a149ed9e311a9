/*
 * Pairs an integer resultCode with a desc string, both filled through FieldMapping-tagged setters;
 * resultCode reads 0 until set.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class DescBean {

	private int resultCode;

	private String desc;

	public int getResultCode() {
		return resultCode;
	}

	@FieldMapping(sourceFieldName = "resultCode")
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
}
