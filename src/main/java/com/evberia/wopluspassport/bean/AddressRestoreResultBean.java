/*
 * Carries a restore result as an integer resultCode, a description and a data string, each with a
 * FieldMapping setter, plus a separate vcardString property.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class AddressRestoreResultBean {
	/**
	 * An int field, so it reads 0 until setResultCode is called.
	 */
	private int resultCode;
	private String resultDescription;
	private String data;
	
	private String vcardString; /* vcard 数据 */

	public int getResultCode() {
		return resultCode;
	}

	@FieldMapping(sourceFieldName = "resultCode")
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultDescription() {
		return resultDescription;
	}

	@FieldMapping(sourceFieldName = "resultDescription")
	public void setResultDescription(String resultDescription) {
		this.resultDescription = resultDescription;
	}

	public String getData() {
		return data;
	}

	@FieldMapping(sourceFieldName = "data")
	public void setData(String data) {
		this.data = data;
	}

	public String getVcardString() {
		return vcardString;
	}

	/**
	 * Unlike the other setters, this one has no FieldMapping annotation, so it names no source
	 * field.
	 */
	public void setVcardString(String vcardString) {
		this.vcardString = vcardString;
	}
}
