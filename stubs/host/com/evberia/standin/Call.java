// Stand-in server side of one request: its query, JSON body and session, and the portal's answer shapes.
package com.evberia.standin;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

/**
 * 替身服务器收到的一次请求。
 */
public class Call {

	private static final Pattern SESSION = Pattern.compile("sessionID=\"([^\"]*)\"");

	public final Server server;
	public final Store store;
	/** 路径（不含查询串），经代理来的请求也一样 */
	public final String path;
	/** 请求体原文 */
	public final String text;
	/** 请求体的字节（上传的文件） */
	public final byte[] bytes;
	private final HttpExchange exchange;
	private final Map<String, String> query = new HashMap<>();
	private JSONObject body;

	Call(Server server, HttpExchange exchange) throws IOException {
		this.server = server;
		this.store = server.store;
		this.exchange = exchange;
		this.path = exchange.getRequestURI().getPath();
		this.bytes = exchange.getRequestBody().readAllBytes();
		this.text = new String(bytes, StandardCharsets.UTF_8);
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				// 分页参数会出现两次，值相同，留第一个
				query.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	/** 查询参数，解码一次（search 等双重编码的值再调一次 decode）；没有时为 "" */
	public String q(String name) {
		String value = query.get(name);
		return value == null ? "" : value;
	}

	/** 数字查询参数，没有或不是数字时为 0 */
	public int qInt(String name) {
		try {
			return Integer.parseInt(q(name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** JSON 请求体；空体为 {} */
	public JSONObject body() throws JSONException {
		if (body == null) {
			body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
		}
		return body;
	}

	/** 请求体里的字符串，还原客户端的 % → %25；没有时为 "" */
	public String b(String name) throws JSONException {
		return body().optString(name).replace("%25", "%");
	}

	/** 请求体里的数字（数字串也可），没有时为 0 */
	public int bInt(String name) throws JSONException {
		return body().optInt(name);
	}

	/** 请求头 JSESSIONID: sessionID="…" 里的会话号，没有时为 null */
	public String session() {
		String header = exchange.getRequestHeaders().getFirst("JSESSIONID");
		Matcher m = header == null ? null : SESSION.matcher(header);
		return m != null && m.find() ? m.group(1) : null;
	}

	/** 本会话登录的用户，没有时为 null */
	public JSONObject user() {
		Integer id = store.sessions.get(session());
		return id == null ? null : store.users.get(id);
	}

	/** 把本会话绑定到该用户 */
	public void login(JSONObject user) throws JSONException {
		String session = session();
		if (session != null) {
			store.sessions.put(session, user.getInt("userId"));
		}
	}

	/** URL 解码一次（UTF-8，+ 为空格） */
	public static String decode(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}

	/** 只取记录里的这些键 */
	public static JSONObject pick(JSONObject from, String... keys) throws JSONException {
		JSONObject to = new JSONObject();
		for (String key : keys) {
			to.putOpt(key, from.opt(key));
		}
		return to;
	}

	/** O：单个对象，{"resultCode":0, 键, 值, …}；键值可覆盖 resultCode。不要放名为 data/records/userInfo 的数组 */
	public static JSONObject object(Object... keysAndValues) throws JSONException {
		JSONObject answer = new JSONObject().put("resultCode", 0);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			answer.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return answer;
	}

	/** L：列表放在 data 里 */
	public static JSONObject list(JSONArray data) throws JSONException {
		return object("data", data);
	}

	/** P：第 page 页（从 1 起）的 records，pageNumber 为总页数（调用方当页数用），至少 1 */
	public static JSONObject paged(JSONArray all, int page, int num) throws JSONException {
		return object("pageNumber", pages(all, num), "records", slice(all, page, num));
	}

	/** A：同 P，pageNumber 与 pagenum 为数字串；再由调用方放入对象自己的键 */
	public static JSONObject pagedObject(JSONArray all, int page, int num) throws JSONException {
		String pages = String.valueOf(pages(all, num));
		return object("pageNumber", pages, "pagenum", pages, "records", slice(all, page, num));
	}

	/** C（蛋糕接口）：totalcount 为总条数 */
	public static JSONObject cake(JSONArray all, int page, int num) throws JSONException {
		return object("totalcount", all.length(), "records", slice(all, page, num));
	}

	private static int pages(JSONArray all, int num) {
		return Math.max(1, (all.length() + Math.max(num, 1) - 1) / Math.max(num, 1));
	}

	private static JSONArray slice(JSONArray all, int page, int num) throws JSONException {
		JSONArray part = new JSONArray();
		int size = Math.max(num, 1);
		for (int i = (Math.max(page, 1) - 1) * size; i < all.length() && part.length() < size; i++) {
			part.put(all.get(i));
		}
		return part;
	}
}
