// Stand-in for the portal's account calls: session, SMS code, register, login,
// third-party binding, phone binding, forgotten and changed passwords, version.
package com.evberia.standin;

import java.security.SecureRandom;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话、注册、登录、第三方帐号绑定、绑定手机、找回与修改密码、版本。
 */
class AccountArea implements Server.Area {

	/** 运营商网络登录的用户名：手机号_net */
	private static final Pattern NET_LOGIN = Pattern.compile("(\\d{11})_net");

	private final SecureRandom random = new SecureRandom();

	@Override
	public void register(Server server) {
		server.api("/session/v1.0", this::session);
		server.api("/reg001/v1.0", this::smsCode);
		server.api("/reg002/v1.0", call -> Call.object("resultCode", call.store.findUser("phone", call.q("phone")) == null ? 0 : 1));
		server.api("/reg003/v1.0", call -> Call.object("resultCode", call.store.findUser("email", call.q("email")) == null ? 0 : 1));
		server.api("/reg004/v1.0", this::register);
		server.api("/login/v1.0", this::login);
		server.api("/reg005/v1.0", this::uidBound);
		server.api("/reg006/v1.0", this::uidBind);
		server.api("/reg007/v1.0", this::phoneBind);
		server.api("/forgetpwd/v1.0", this::forgetPassword);
		server.api("/modifypwd/v1.0", this::modifyPassword);
		server.at("/resetpwd", this::resetPassword);
		server.api("/version/001/v1.0", this::version);
		server.at("/activate", this::activate);
	}

	private Object session(Call call) throws JSONException {
		String id = UUID.randomUUID().toString().replace("-", "");
		call.store.sessions.put(id, 0);
		return Call.object("sessionID", id);
	}

	/** 给手机发短信验证码：记下并返回 */
	private Object smsCode(Call call) throws JSONException {
		String phone = call.q("phone");
		if (!phone.matches("\\d{11}")) {
			return Call.object("resultCode", 1);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		call.store.smsCodes.put(phone, code);
		return Call.object("verifyCode", code);
	}

	/** 注册：手机号（带验证码时核对）或邮箱（发激活邮件，激活前不能登录）；uuid 非空时绑定第三方帐号 */
	private Object register(Call call) throws JSONException {
		Store store = call.store;
		String name = call.b("userName");
		boolean email = name.contains("@");
		if (name.isEmpty() || store.findUser("userName", name) != null
				|| store.findUser(email ? "email" : "phone", name) != null) {
			return Call.object("resultCode", 1);
		}
		// 第三方用邮箱注册时带空的 code
		if (!call.b("code").isEmpty()) {
			if (!call.b("code").equals(store.smsCodes.get(name))) {
				return Call.object("resultCode", 1);
			}
			store.smsCodes.remove(name);
		}
		JSONObject user = newUser(store, name, call.b("password"), email);
		if (!call.b("uuid").isEmpty()) {
			user.put("uids", new JSONArray().put(call.bInt("type") + ":" + call.b("uuid")));
		}
		if (email) {
			String key = UUID.randomUUID().toString();
			user.put("activated", false).put("activation", key);
			store.mail(name, "请点击链接激活帐号：" + call.server.url("/activate?key=" + key));
		}
		return Call.object("userid", user.getInt("userId"));
	}

	/** 激活邮件里的链接 */
	private Object activate(Call call) throws JSONException {
		JSONObject user = call.store.findUser("activation", call.q("key"));
		if (user == null) {
			return null;
		}
		user.put("activated", true).remove("activation");
		return "帐号已激活";
	}

	/** 登录：密码为 MD5（不分大小写）；成功时把会话绑定到该用户 */
	private Object login(Call call) throws JSONException {
		Store store = call.store;
		String name = call.b("userName");
		String password = call.b("password");
		Matcher net = NET_LOGIN.matcher(name);
		JSONObject user;
		if (net.matches() && password.equalsIgnoreCase(Store.md5(""))) {
			// 运营商已认定这个手机号：登录它的帐号，没有就开一个
			user = store.findUser("phone", net.group(1));
			if (user == null) {
				user = newUser(store, net.group(1), "", false);
			}
		} else {
			user = store.findUser("userName", name);
			if (user == null) {
				return Call.object("resultCode", 1, "userState", 0);
			}
			if (!password.equalsIgnoreCase(user.getString("password"))) {
				return Call.object("resultCode", 1, "userState", 1);
			}
		}
		if (user.getInt("state") == 3) {
			return Call.object("resultCode", 1, "userState", 3);
		}
		if (!user.getBoolean("activated")) {
			return Call.object("resultCode", 2);
		}
		call.login(user);
		JSONObject info = Call.pick(user, "userId", "avatar", "phone", "email", "sex", "address", "description")
				.put("username", user.getString("nickname"));
		return Call.object("userState", user.getInt("state"), "userInfo", new JSONArray().put(info));
	}

	/** 第三方帐号（type:uuid）是否已绑定：0 未绑定；1 已绑定，会话登录该帐号 */
	private Object uidBound(Call call) throws JSONException {
		String uid = call.qInt("type") + ":" + call.q("uuid");
		for (JSONObject user : call.store.users.values()) {
			JSONArray uids = user.optJSONArray("uids");
			for (int i = 0; uids != null && i < uids.length(); i++) {
				if (uid.equals(uids.getString(i))) {
					call.login(user);
					return Call.object("resultCode", 1, "userName", user.getString("userName"), "userid", user.getInt("userId"));
				}
			}
		}
		return Call.object("resultCode", 0);
	}

	/** 把第三方帐号绑定到已有帐号（用户名 + MD5 密码），会话登录该帐号 */
	private Object uidBind(Call call) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.q("userName"));
		if (user == null || !call.q("password").equalsIgnoreCase(user.getString("password"))) {
			return Call.object("resultCode", 1, "message", "帐号或密码错误");
		}
		if (!user.has("uids")) {
			user.put("uids", new JSONArray());
		}
		user.getJSONArray("uids").put(call.qInt("type") + ":" + call.q("uuid"));
		call.login(user);
		return Call.object("userName", user.getString("userName"), "userid", user.getInt("userId"));
	}

	/** 绑定手机：核对帐号密码（MD5）和发到该号码的验证码，号码未被别的帐号使用 */
	private Object phoneBind(Call call) throws JSONException {
		Store store = call.store;
		JSONObject user = store.findUser("userName", call.q("userName"));
		String phone = call.q("phoneNumber");
		if (user == null || !call.q("password").equalsIgnoreCase(user.getString("password"))
				|| !call.q("code").equals(store.smsCodes.get(phone)) || store.findUser("phone", phone) != null) {
			return Call.object("resultCode", 1);
		}
		store.smsCodes.remove(phone);
		user.put("phone", phone);
		return Call.object();
	}

	/** 找回密码：手机（flag "1"）核对验证码后改密码；邮箱发一封重置密码的邮件 */
	private Object forgetPassword(Call call) throws JSONException {
		Store store = call.store;
		String name = call.b("userName");
		JSONObject user = store.findUser("userName", name);
		if (user == null) {
			return Call.object("resultCode", 2);
		}
		if (!"1".equals(call.b("flag"))) {
			String key = UUID.randomUUID().toString();
			user.put("reset", key);
			store.mail(name, "请点击链接重置密码：" + call.server.url("/resetpwd?key=" + key));
			return Call.object();
		}
		if (!call.b("verifyCode").equals(store.smsCodes.get(name))) {
			return Call.object("resultCode", 3);
		}
		if (!call.b("password").equals(call.b("confirmPassword"))) {
			return Call.object("resultCode", 5);
		}
		store.smsCodes.remove(name);
		user.put("password", Store.md5(call.b("password")));
		return Call.object();
	}

	/** 重置密码邮件里的链接：换一个随机密码并显示 */
	private Object resetPassword(Call call) throws JSONException {
		JSONObject user = call.store.findUser("reset", call.q("key"));
		if (user == null) {
			return null;
		}
		String password = String.format("%06d", random.nextInt(1000000));
		user.put("password", Store.md5(password)).remove("reset");
		return "密码已重置，新密码：" + password;
	}

	/** 修改密码：旧密码不对为 1，没有该帐号为 2 */
	private Object modifyPassword(Call call) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.b("userName"));
		if (user == null) {
			return Call.object("resultCode", 2);
		}
		if (!Store.md5(call.b("oldpwd")).equals(user.getString("password"))) {
			return Call.object("resultCode", 1);
		}
		user.put("password", Store.md5(call.b("newpwd")));
		return Call.object();
	}

	/** 版本：低于 minVersion 强制更新（"1"），低于 newVersion 提示更新（"2"），否则 "0" */
	private Object version(Call call) throws JSONException {
		JSONObject latest = call.store.seed.getJSONObject("version");
		String mine = call.q("version");
		String need = !newer(latest.getString("newVersion"), mine) ? "0"
				: newer(latest.getString("minVersion"), mine) ? "1" : "2";
		return Call.object("isNeedUpdate", need, "desc", "", "newVersion", latest.getString("newVersion"),
				"newName", latest.getString("newName"), "newDesc", latest.getString("newDesc"),
				"downLoadPath", call.server.url("/files/" + latest.getString("file")));
	}

	private static JSONObject newUser(Store store, String name, String password, boolean email) throws JSONException {
		int id = store.newId();
		JSONObject user = new JSONObject().put("userId", id).put("userName", name)
				.put("phone", email ? "" : name).put("email", email ? name : "").put("password", Store.md5(password))
				.put("nickname", name).put("avatar", "").put("sex", "").put("address", "").put("description", "")
				.put("state", 1).put("activated", true);
		store.users.put(id, user);
		return user;
	}

	/** a 是否比 b 新（按点分的数字逐段比较） */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = part(x, i) - part(y, i);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	private static int part(String[] parts, int i) {
		return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
	}
}
