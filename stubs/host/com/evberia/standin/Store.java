// Stand-in for the portal server's database: all it knows, kept in memory, started from seed.json.
package com.evberia.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 替身服务器的数据。只在 HTTP 服务的调度线程里读写，无需加锁。
 */
public class Store {

	/** 种子数据，目录类数据（标签、礼品、城市……）由各区域直接从这里读 */
	public final JSONObject seed;

	/** 用户：userId → 用户记录（键同 seed.json 的 users 项，password 为 MD5） */
	public final Map<Integer, JSONObject> users = new LinkedHashMap<>();

	/** 会话号 → 已登录的 userId（0 为未登录） */
	public final Map<String, Integer> sessions = new HashMap<>();

	/** 手机号 → 最近发出的短信验证码 */
	public final Map<String, String> smsCodes = new HashMap<>();

	/** 发出的邮件：{收件人, 正文} */
	public final List<String[]> mails = new ArrayList<>();

	/** 存放的文件：名字 → 内容，在 /files/名字 下提供 */
	public final Map<String, byte[]> files = new HashMap<>();

	private int lastId = 100000;

	Store(JSONObject seed) throws JSONException {
		this.seed = seed;
		JSONArray list = seed.getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			JSONObject user = list.getJSONObject(i);
			users.put(user.getInt("userId"), user);
			lastId = Math.max(lastId, user.getInt("userId"));
		}
		JSONObject seedFiles = seed.getJSONObject("files");
		for (Iterator<String> names = seedFiles.keys(); names.hasNext();) {
			String name = names.next();
			files.put(name, seedFiles.getString(name).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** 从类路径上的 seed.json 建一个新的数据；旁边各区域的 seed-*.json 并进来（数组接在后面） */
	static Store fromSeed() throws IOException, JSONException {
		JSONObject seed = read(Store.class.getResourceAsStream("seed.json"));
		File[] parts = new File(URI.create(Store.class.getResource("seed.json").toString())).getParentFile()
				.listFiles((dir, name) -> name.startsWith("seed-") && name.endsWith(".json"));
		Arrays.sort(parts);
		for (File part : parts) {
			JSONObject more = read(new FileInputStream(part));
			for (Iterator<String> keys = more.keys(); keys.hasNext();) {
				String key = keys.next();
				JSONArray list = seed.optJSONArray(key);
				if (list != null && more.get(key) instanceof JSONArray) {
					for (int i = 0; i < more.getJSONArray(key).length(); i++) {
						list.put(more.getJSONArray(key).get(i));
					}
				} else if (seed.optJSONObject(key) != null && more.get(key) instanceof JSONObject) {
					JSONObject map = more.getJSONObject(key);
					for (Iterator<String> names = map.keys(); names.hasNext();) {
						String name = names.next();
						seed.getJSONObject(key).put(name, map.get(name));
					}
				} else {
					seed.put(key, more.get(key));
				}
			}
		}
		return new Store(seed);
	}

	private static JSONObject read(InputStream stream) throws IOException, JSONException {
		try (InputStream in = stream) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** 新的编号（用户、收藏、专辑……共用一个序列） */
	public int newId() {
		return ++lastId;
	}

	/** key 的值等于 value 的第一个用户，没有时为 null */
	public JSONObject findUser(String key, String value) {
		for (JSONObject user : users.values()) {
			if (value.equals(user.optString(key))) {
				return user;
			}
		}
		return null;
	}

	/** 发一封邮件（记下来） */
	public void mail(String to, String text) {
		mails.add(new String[] { to, text });
	}

	/** 小写十六进制 MD5 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
