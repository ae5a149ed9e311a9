// Stand-in for the portal's profile, upload, feedback and QR-login calls.
package com.evberia.standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改资料、头像与背景、上传文件、意见反馈、扫码登录。
 * 反馈和扫码会话记在种子的 "feedback"、"qrLogins" 数组里。
 */
class SettingsArea implements Server.Area {

	/** 修改资料的 flag 对应的字段 */
	private static final String[] FIELDS = { "", "nickname", "sex", "address", "description" };

	private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
	@Override
	public void register(Server server) {
		server.api("/mod_003/v1.0", this::modifyInfo);
		server.api("/mod_001/v1.0", call -> picture(call, "avatar", "face"));
		server.api("/userbackground/v1.0", call -> picture(call, "background", "background"));
		server.at("/servlet/uploadServlets", this::upload);
		server.api("/feedback001/v1.0", this::feedback);
		server.api("/twodim/001/v1.0", this::scanned);
		server.api("/twodim/002/v1.0", call -> qrLogin(call, "confirmed"));
		server.api("/twodim/003/v1.0", call -> qrLogin(call, "cancelled"));
	}

	/** 改一项资料（flag 1 昵称、2 性别、3 地区、4 签名）；含敏感词时 resultCode 2 */
	private Object modifyInfo(Call call) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.b("userName"));
		int flag = call.bInt("flag");
		if (user == null || flag < 1 || flag > 4) {
			return Call.object("resultCode", 1);
		}
		String value = call.b(FIELDS[flag]);
		String word = sensitive(call.store, value);
		if (word != null) {
			return Call.object("resultCode", 2, "sensitiveword", word);
		}
		user.put(FIELDS[flag], value);
		return Call.list(new JSONArray().put(info(user)));
	}

	/** 头像或背景改为先前上传的文件 */
	private Object picture(Call call, String key, String bodyKey) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.b("userName"));
		String name = call.b(bodyKey);
		if (user == null || !call.store.files.containsKey(name)) {
			return Call.object("resultCode", 1);
		}
		user.put(key, call.server.url("/files/" + name));
		return Call.list(new JSONArray().put(key.equals("avatar") ? info(user) : Call.pick(user, "background")));
	}

	private static JSONObject info(JSONObject user) throws JSONException {
		return Call.pick(user, "nickname", "sex", "address", "description").put("face", user.optString("avatar"));
	}

	/** multipart 上传：每个带文件名的部分按其文件名存下，在 /files/文件名 下提供 */
	private Object upload(Call call) {
		byte[] body = call.bytes;
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = "--" + text.substring(2, text.indexOf("\r\n"));
		int at = 0;
		int stored = 0;
		while ((at = text.indexOf(boundary, at)) >= 0 && !text.startsWith("--", at + boundary.length())) {
			int head = at + boundary.length() + 2;
			int start = text.indexOf("\r\n\r\n", head) + 4;
			int end = text.indexOf("\r\n" + boundary, start);
			String headers = text.substring(head, start);
			Matcher name = PART_NAME.matcher(headers);
			if (headers.contains("filename=") && name.find()) {
				call.store.files.put(name.group(1), Arrays.copyOfRange(body, start, end));
				stored++;
			}
			at = end + 2;
		}
		return stored > 0 ? "ok" : null;
	}

	/** 意见反馈：记下；含敏感词时不收 */
	private Object feedback(Call call) throws JSONException {
		String content = call.b("content");
		if (content.trim().isEmpty() || sensitive(call.store, content) != null) {
			return Call.object("resultCode", 1, "desc", "反馈内容不能提交");
		}
		call.store.seed.getJSONArray("feedback").put(new JSONObject().put("userName", call.b("userName"))
				.put("content", content).put("reportTime", call.b("reportTime")));
		return Call.object();
	}

	/** 手机扫了网页上的二维码（uuid）：开一个扫码会话 */
	private Object scanned(Call call) throws JSONException {
		if (call.b("uuid").isEmpty()) {
			return Call.object("resultCode", 1);
		}
		int id = call.store.newId();
		call.store.seed.getJSONArray("qrLogins").put(new JSONObject().put("twodimId", id).put("uuid", call.b("uuid"))
				.put("state", "scanned"));
		return Call.object("twodimId", id);
	}

	/** 确认（登录网页为该用户）或取消一个仍在等待的扫码会话 */
	private Object qrLogin(Call call, String state) throws JSONException {
		JSONArray all = call.store.seed.getJSONArray("qrLogins");
		for (int i = 0; i < all.length(); i++) {
			JSONObject qr = all.getJSONObject(i);
			if (qr.getInt("twodimId") == call.bInt("twodimId") && qr.getString("uuid").equals(call.b("uuid"))
					&& qr.getString("state").equals("scanned")) {
				qr.put("state", state);
				if (state.equals("confirmed")) {
					qr.put("userName", call.b("userName")).put("userId", call.bInt("userId"));
				}
				return Call.object();
			}
		}
		return Call.object("resultCode", 1);
	}

	/** 文字里的第一个敏感词，没有时为 null */
	private static String sensitive(Store store, String text) throws JSONException {
		JSONArray words = store.seed.getJSONArray("sensitiveWords");
		for (int i = 0; i < words.length(); i++) {
			if (text.contains(words.getString(i))) {
				return words.getString(i);
			}
		}
		return null;
	}
}
