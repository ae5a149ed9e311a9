/*
 * Holds the push platform's configuration: the XMPP server address, the port as a string that
 * XmppService.login parses with Integer.parseInt, an open/close switch for the long connection and
 * the number of seconds until the next refresh.
 */
package com.valvalio.openplatform.entity;

/**
 * 推送平台下发的配置：XMPP 服务器地址和端口、长连接开关、下次刷新的秒数
 */
public class ControlParam {

	private String serviceUrl;
	private String servicePort;
	private String openClose;
	private int nextTime;

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public String getServicePort() {
		return servicePort;
	}

	public void setServicePort(String servicePort) {
		this.servicePort = servicePort;
	}

	public String getOpenClose() {
		return openClose;
	}

	public void setOpenClose(String openClose) {
		this.openClose = openClose;
	}

	public int getNextTime() {
		return nextTime;
	}

	public void setNextTime(int nextTime) {
		this.nextTime = nextTime;
	}
}
