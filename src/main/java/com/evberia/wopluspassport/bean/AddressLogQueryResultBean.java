/*
 * Holds one log entry as three strings: a description, a method and an optime. Each is filled
 * through a setter tagged with a FieldMapping whose source field name equals the property name.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class AddressLogQueryResultBean {
	private String description;
	private String method;
	/**
	 * optime is kept as text; nothing here parses it into a date.
	 */
	private String optime;

	public String getDescription() {
		return description;
	}

	@FieldMapping(sourceFieldName = "description")
	public void setDescription(String description) {
		this.description = description;
	}

	public String getMethod() {
		return method;
	}

	@FieldMapping(sourceFieldName = "method")
	public void setMethod(String method) {
		this.method = method;
	}

	public String getOptime() {
		return optime;
	}

	@FieldMapping(sourceFieldName = "optime")
	public void setOptime(String optime) {
		this.optime = optime;
	}
}
