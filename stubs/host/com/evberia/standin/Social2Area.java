// Stand-in for the portal's share-to-phone, nearby and growth calls (/share, nearby, /bookin, /growingup).
package com.evberia.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享给手机联系人、附近的人与收藏、成长与每日签到。
 * 分享存在 Store 的 shares 里：{shareID, favid（美拍为 meipaiId）, shareUserID（发送人）, sharePhone（收件号码的数组）, title,
 * website, content, commendMessage, shareTime}；收件人是手机号在 sharePhone 里的用户。
 * 位置存在 positions 里：{userId 或 favID, latitude, longitude, address, reportTime}，距离为球面距离（米）。
 * 成长值为用户记录的 creditsCount，bookinDate 为最近签到的日子；等级表 growthLevels，任务 missions，签到加 bookinPoints。
 */
class Social2Area implements Server.Area {

	@Override
	public void register(Server server) {
		server.api("/share/v1.0", call -> share(call, "favs", "favID"));
		server.api("/usermeipai/006/v1.0", call -> share(call, "meipai", "meipaiId"));
		server.api("/pos001/v1.0", this::upload);
		server.api("/pos002/v1.0", this::nearUsers);
		server.api("/pos003/v1.0", this::nearFavs);
		server.api("/growingup/v1.0", this::growth);
		server.api("/bookin/v1.0", this::bookIn);
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/** 分享给手机号（逗号分隔，最多 10 个）：记一条分享，被分享的收藏（list 里 key 为该编号的）shareNumber 加 1 */
	private Object share(Call call, String list, String key) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.b("userName"));
		String[] phones = call.b("sharePhone").split(",");
		if (user == null || call.b("sharePhone").isEmpty() || phones.length > 10) {
			return Call.object("resultCode", 1);
		}
		String id = call.b(key);
		JSONArray items = call.store.seed.getJSONArray(list);
		for (int i = 0; i < items.length(); i++) {
			if (!id.isEmpty() && id.equals(items.getJSONObject(i).optString(key))) {
				items.getJSONObject(i).put("shareNumber", items.getJSONObject(i).optInt("shareNumber") + 1);
			}
		}
		JSONArray to = new JSONArray();
		for (String phone : phones) {
			to.put(phone.trim());
		}
		call.store.seed.getJSONArray("shares").put(new JSONObject().put("shareID", String.valueOf(call.store.newId()))
				.put(key.equals("favID") ? "favid" : key, id).put("shareUserID", user.getInt("userId")).put("sharePhone", to)
				.put("title", call.b("title")).put("website", call.b("website")).put("content", call.b("content"))
				.put("commendMessage", call.b("commendMessage")).put("shareTime", now("yyyy-MM-dd HH:mm:ss")));
		return Call.object();
	}

	/** 上报位置：用户的位置；favID 不为空时也是该收藏的位置 */
	private Object upload(Call call) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.b("userName"));
		if (user == null) {
			return Call.object("resultCode", 1);
		}
		place(call, "userId", user.getInt("userId"));
		if (!call.b("favID").isEmpty()) {
			place(call, "favID", call.b("favID"));
		}
		return Call.object();
	}

	/** 换掉 key 为 id 的位置 */
	private static void place(Call call, String key, Object id) throws JSONException {
		JSONArray all = call.store.seed.getJSONArray("positions");
		for (int i = all.length() - 1; i >= 0; i--) {
			if (String.valueOf(id).equals(all.getJSONObject(i).optString(key))) {
				all.remove(i);
			}
		}
		all.put(new JSONObject().put(key, id).put("latitude", call.b("latitude")).put("longitude", call.b("longitude"))
				.put("address", call.b("address")).put("reportTime", call.b("reportTime")));
	}

	/** 有 key 的位置，各带到请求里那一点的距离 distance（米），由近到远 */
	private static List<JSONObject> near(Call call, String key) throws JSONException {
		double lat = Double.parseDouble(call.b("latitude"));
		double lon = Double.parseDouble(call.b("longitude"));
		List<JSONObject> found = new ArrayList<>();
		JSONArray all = call.store.seed.getJSONArray("positions");
		for (int i = 0; i < all.length(); i++) {
			JSONObject place = all.getJSONObject(i);
			if (place.has(key)) {
				double dLat = Math.toRadians(place.getDouble("latitude") - lat);
				double dLon = Math.toRadians(place.getDouble("longitude") - lon);
				double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
						* Math.cos(Math.toRadians(place.getDouble("latitude"))) * Math.pow(Math.sin(dLon / 2), 2);
				found.add(new JSONObject(place.toString()).put("distance", 2 * 6371000 * Math.asin(Math.sqrt(a))));
			}
		}
		found.sort((x, y) -> Double.compare(x.optDouble("distance"), y.optDouble("distance")));
		return found;
	}

	/** 附近的人：有位置的其他用户 */
	private Object nearUsers(Call call) throws JSONException {
		JSONObject me = call.store.findUser("userName", call.b("userName"));
		JSONArray records = new JSONArray();
		for (JSONObject place : near(call, "userId")) {
			JSONObject user = call.store.users.get(place.getInt("userId"));
			if (user != null && user != me) {
				records.put(Call.pick(user, "userName", "description").put("userid", String.valueOf(user.getInt("userId")))
						.put("nickName", user.optString("nickname")).put("avatar", StartArea.url(call, user.optString("avatar")))
						.put("loginTime", place.optString("reportTime")).put("distance", String.format(Locale.ROOT, "%.1f", place.getDouble("distance"))));
			}
		}
		return Call.pagedObject(records, call.bInt("page"), call.bInt("num"));
	}

	/** 附近的收藏：有位置的公开收藏 */
	private Object nearFavs(Call call) throws JSONException {
		JSONArray favs = call.store.seed.getJSONArray("favs");
		JSONArray records = new JSONArray();
		for (JSONObject place : near(call, "favID")) {
			for (int i = 0; i < favs.length(); i++) {
				JSONObject fav = favs.getJSONObject(i);
				if (fav.optString("favID").equals(place.optString("favID")) && !"1".equals(fav.optString("ispriv"))) {
					records.put(StartArea.fav(call, fav).put("loginTime", place.optString("reportTime"))
							.put("distance", String.format(Locale.ROOT, "%.1f", place.getDouble("distance"))));
				}
			}
		}
		return Call.pagedObject(records, call.bInt("page"), call.bInt("num"));
	}

	/** 成长页：成长值、今天是否已签到（userbookin）、所在等级、等级表和任务 */
	private Object growth(Call call) throws JSONException {
		JSONObject user = call.store.users.get(call.bInt("userId"));
		if (user == null) {
			return Call.object("resultCode", 1);
		}
		JSONArray levels = call.store.seed.getJSONArray("growthLevels");
		String level = "";
		for (int i = 0; i < levels.length(); i++) {
			if (user.optInt("creditsCount") >= levels.getJSONObject(i).getInt("pointsStrat")) {
				level = levels.getJSONObject(i).getString("levelName");
			}
		}
		JSONObject record = Call.pick(user, "nickname", "userId").put("avatar", StartArea.url(call, user.optString("avatar")))
				.put("creditsCount", user.optInt("creditsCount")).put("userLevelname", level)
				.put("userbookin", now("yyyy-MM-dd").equals(user.optString("bookinDate")) ? 1 : 0)
				.put("growing_base", levels).put("misson", call.store.seed.getJSONArray("missions"));
		return Call.object("records", new JSONArray().put(record));
	}

	/** 每日签到：每天一次，成长值加 bookinPoints；2 为今天已签过 */
	private Object bookIn(Call call) throws JSONException {
		JSONObject user = call.store.users.get(call.bInt("userId"));
		if (user == null) {
			return Call.object("resultCode", 1);
		}
		if (now("yyyy-MM-dd").equals(user.optString("bookinDate"))) {
			return Call.object("resultCode", 2);
		}
		int points = call.store.seed.getInt("bookinPoints");
		user.put("bookinDate", now("yyyy-MM-dd")).put("creditsCount", user.optInt("creditsCount") + points);
		return Call.list(new JSONArray().put(new JSONObject().put("basePoints", points)));
	}
}
