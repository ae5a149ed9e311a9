// Starts the stand-ins that answer for the app's servers on this machine and points the app's settings at them.
package com.evberia.standin;

import java.io.IOException;

import org.json.JSONException;

import com.evberia.tools.WoPlusConstants;
import com.valvalio.openplatform.service.ServerService;

/**
 * 替身的总入口：start() 启动并把应用的服务器地址指向本机，stop() 停止。
 */
public final class Hosts {

	private static Server server;

	private Hosts() {
	}

	/** 启动各替身（数据从 seed.json 重新开始），把 WoPlusConstants 的地址和 JVM 的 HTTP 代理指向它们 */
	public static Server start() throws IOException, JSONException {
		if (server != null) {
			return server;
		}
		server = new Server(Store.fromSeed());
		server.start();
		WoPlusConstants.DEFAULT_BASIC_URL = server.url("/api");
		WoPlusConstants.DEFAULT_BASIC_URL_SERVER = server.url("");
		WoPlusConstants.ADDRESS_BACKUP_AND_RESTORE_URL = server.url("/backup/api");
		WoPlusConstants.COUPONS_RESTORE_URL = server.url("/coupons/");
		WoPlusConstants.WOWO_DOWNLOAD_URL = server.url("/files/wowo.apk");
		// 代码里写死的运营商地址（NetWorkLogic）经代理到达替身；127.0.0.1 按默认的 http.nonProxyHosts 直连
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// 推送平台：它的 HTTP 接口作为 Server.Area 登记；XMPP 服务（prosody）在此启动
		ServerService.SERVER_URL = server.url("/push/");
		Prosody.start();
		// 设备上的页面宿主：LaunchActivity 等 ActivityGroup 的子页面
		LocalActivities.allow();
		return server;
	}

	/** 停止各替身。地址和代理仍指向已关的端口：之后的请求连不上，也不会发往代码里写的地址 */
	public static void stop() {
		if (server == null) {
			return;
		}
		// 推送平台：在此停止 prosody
		Prosody.stop();
		server.stop();
		server = null;
	}
}
