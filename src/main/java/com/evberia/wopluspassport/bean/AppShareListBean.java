/*
 * Describes one shareable app entry by name, version name, size, icon, detail URL and description.
 * All six are strings, and each is filled through a setter whose FieldMapping names the matching
 * source field.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class AppShareListBean {

	private String appName;

	/**
	 * The version name is free text, not a numeric version code.
	 */
	private String appVersionName;

	/**
	 * The size is kept as text, so any number or unit formatting is left to the caller.
	 */
	private String appSize;

	private String appIcon;

	/**
	 * Stored as a plain string; no URL check happens here.
	 */
	private String appDetailURL;

	private String appDesc;

	public String getAppName() {
		return appName;
	}

	@FieldMapping(sourceFieldName = "appName")
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	@FieldMapping(sourceFieldName = "appVersionName")
	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public String getAppSize() {
		return appSize;
	}

	@FieldMapping(sourceFieldName = "appSize")
	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getAppIcon() {
		return appIcon;
	}

	@FieldMapping(sourceFieldName = "appIcon")
	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppDetailURL() {
		return appDetailURL;
	}

	@FieldMapping(sourceFieldName = "appDetailURL")
	public void setAppDetailURL(String appDetailURL) {
		this.appDetailURL = appDetailURL;
	}

	public String getAppDesc() {
		return appDesc;
	}

	@FieldMapping(sourceFieldName = "appDesc")
	public void setAppDesc(String appDesc) {
		this.appDesc = appDesc;
	}
}
