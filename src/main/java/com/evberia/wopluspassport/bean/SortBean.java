package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

/**
 * sortID, sortName and icon are all strings; sortID is not numeric here, so compare it as text.
 */
public class SortBean {
	private String sortID;
	private String sortName;
	private String icon;
	public String getSortID() {
		return sortID;
	}
	@FieldMapping(sourceFieldName="sortID")
	public void setSortID(String sortID) {
		this.sortID = sortID;
	}
	
	public String getSortName() {
		return sortName;
	}
	@FieldMapping(sourceFieldName="sortName")
	public void setSortName(String sortName) {
		this.sortName = sortName;
	}
	
	public String getIcon() {
		return icon;
	}
	@FieldMapping(sourceFieldName="icon")
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	
}
