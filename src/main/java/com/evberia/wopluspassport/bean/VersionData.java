/*
 * Holds version information: an int result code, a description, an update flag, and the new
 * version's number, name, description and download path. Each setter carries FieldMapping with the
 * field's own name, and no accessor converts or checks its value.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class VersionData {

	private int resultCode;
	private String desc;
	/**
	 * isNeedUpdate is a String, not a boolean, so callers must compare its text; this class fixes
	 * no set of allowed values.
	 */
	private String isNeedUpdate;
	private String newVersion;
	private String newName;
	private String newDesc;
	private String downLoadPath;
	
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
	public String getIsNeedUpdate() {
		return isNeedUpdate;
	}
	@FieldMapping(sourceFieldName = "isNeedUpdate")
	public void setIsNeedUpdate(String isNeedUpdate) {
		this.isNeedUpdate = isNeedUpdate;
	}
	public String getNewVersion() {
		return newVersion;
	}
	@FieldMapping(sourceFieldName = "newVersion")
	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}
	public String getNewName() {
		return newName;
	}
	@FieldMapping(sourceFieldName = "newName")
	public void setNewName(String newName) {
		this.newName = newName;
	}
	public String getNewDesc() {
		return newDesc;
	}
	@FieldMapping(sourceFieldName = "newDesc")
	public void setNewDesc(String newDesc) {
		this.newDesc = newDesc;
	}
	public String getDownLoadPath() {
		return downLoadPath;
	}
	@FieldMapping(sourceFieldName = "downLoadPath")
	public void setDownLoadPath(String downLoadPath) {
		this.downLoadPath = downLoadPath;
	}
}
