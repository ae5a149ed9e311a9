/*
 * A push message with received_action "1", carrying a web page URL.
 */
package com.valvalio.openplatform.entity;

/**
 * 点击后打开网页的消息（received_action 为 "1"）
 */
public class PageMessage extends PushMessage {

	private String web_url = "";

	public String getWeb_url() {
		return web_url;
	}
}
