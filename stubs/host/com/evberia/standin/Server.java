// Stand-in for the portal's servers: one HTTP server on 127.0.0.1 that answers from its Store.
package com.evberia.standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 替身服务器：一张路由表，各区域的类在上面登记自己的路径。
 * 请求在一个调度线程上依次处理，所以 Store 无需加锁。
 */
public class Server {

	/** 一个路径的处理：返回 JSONObject（JSON）、String（文本）、byte[]（文件），null 为 404 */
	public interface Route {
		Object answer(Call call) throws Exception;
	}

	/** 一个区域的接口：启动时在路由表上登记自己的路径；不存状态，数据都放在 Store */
	public interface Area {
		void register(Server server);
	}

	/** 所有区域，新区域加在这里 */
	private static final Area[] AREAS = { new AccountArea(), new PushArea(), new StartArea(), new SettingsArea(), new BackupArea(), new AppShareArea(), new CakeArea(), new RewardsArea(), new Social2Area(), new AlbumArea(), new FavArea(), new PeopleArea() };

	public final Store store;
	private final Map<String, Route> routes = new HashMap<>();
	private final HttpServer http;

	Server(Store store) throws IOException {
		this.store = store;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		at("/files/*", call -> store.files.get(call.path.substring("/files/".length())));
		for (Area area : AREAS) {
			area.register(this);
		}
	}

	void start() {
		http.start();
	}

	void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** 本服务器上 path 的完整地址 */
	public String url(String path) {
		return "http://127.0.0.1:" + port() + path;
	}

	/** 登记一个路径；以 * 结尾的匹配该前缀下的所有路径（最长者优先） */
	public void at(String path, Route route) {
		routes.put(path, route);
	}

	/** 登记主接口（DEFAULT_BASIC_URL，即 /api）下的路径，如 api("/login/v1.0", …) */
	public void api(String path, Route route) {
		at("/api" + path, route);
	}

	private Route find(String path) {
		Route route = routes.get(path);
		if (route != null) {
			return route;
		}
		String best = null;
		for (String key : routes.keySet()) {
			if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
					&& (best == null || key.length() > best.length())) {
				best = key;
			}
		}
		return best == null ? null : routes.get(best);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Call call = new Call(this, exchange);
			Route route = find(call.path);
			Object answer = route == null ? null : route.answer(call);
			if (answer instanceof JSONObject) {
				send(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof byte[]) {
				String type = URLConnection.guessContentTypeFromName(call.path);
				send(exchange, 200, type == null ? "application/octet-stream" : type, (byte[]) answer);
			} else if (answer != null) {
				send(exchange, 200, answer.toString().startsWith("<html") ? "text/html;charset=UTF-8" : "text/plain;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 404, "text/plain", ("no " + call.path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
