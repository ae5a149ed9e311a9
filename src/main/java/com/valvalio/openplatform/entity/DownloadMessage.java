/*
 * A push message whose received_action is "3", asking the user to confirm and then download an
 * app; ParamsUtil.formatStringtoJson fills each field from the JSON key of the same name, or with
 * "" when the key is absent.
 */
package com.valvalio.openplatform.entity;

/**
 * 点击后确认并下载应用的消息（received_action 为 "3"）
 */
public class DownloadMessage extends PushMessage {

	private String app_url = "";
	private String app_name = "";
	private String confirm_content = "";
	private String confirm_title = "";
	private String left_button_name = "";
	private String right_button_name = "";

	public String getApp_url() {
		return app_url;
	}

	public String getApp_name() {
		return app_name;
	}

	public String getConfirm_content() {
		return confirm_content;
	}

	public String getConfrim_title() {
		return confirm_title;
	}

	public String getLeft_button_name() {
		return left_button_name;
	}

	public String getRight_button_name() {
		return right_button_name;
	}
}
