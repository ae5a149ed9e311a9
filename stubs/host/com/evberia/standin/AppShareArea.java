// Stand-in for the portal's app-sharing calls: share apps to phones, the share history and its details.
package com.evberia.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用分享：每次分享是 Store 的 appShares 里的一批（发送人 userId、分享时间 sharetime、好友 friendList、应用 applist），
 * 应用的图标和简介取自 apps 目录（按包名 packname）。分享记录按天（sharetime 的前 8 位）分组，新的在前。
 */
class AppShareArea implements Server.Area {

	@Override
	public void register(Server server) {
		server.api("/appshare/001/v1.0", this::share);
		server.api("/sharerecord/001/v1.0", call -> history(call, true));
		server.api("/sharerecord/002/v1.0", call -> history(call, false));
		server.api("/appshare/004/v1.0", call -> detail(call, true));
		server.api("/appshare/003/v1.0", call -> detail(call, false));
	}

	/** 把应用分享给好友：2 没有好友，3 没有应用 */
	private Object share(Call call) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.b("userName"));
		JSONArray friends = call.body().optJSONArray("friendList");
		JSONArray apps = call.body().optJSONArray("applist");
		if (user == null) {
			return Call.object("resultCode", 1);
		}
		if (friends == null || friends.length() == 0) {
			return Call.object("resultCode", 2);
		}
		if (apps == null || apps.length() == 0) {
			return Call.object("resultCode", 3);
		}
		call.store.seed.getJSONArray("appShares").put(new JSONObject().put("userId", user.getInt("userId"))
				.put("sharetime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))
				.put("shareidea", call.b("shareidea")).put("friendList", friends).put("applist", apps));
		return Call.object();
	}

	/** 我分享的（mine）或分享给我的批次，按天分组：appCount 为不同应用数，分享给我的再有 friendCount 为不同好友数 */
	private Object history(Call call, boolean mine) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.b("userName"));
		if (user == null) {
			return Call.object("resultCode", 1);
		}
		Map<String, Set<String>> apps = new LinkedHashMap<>();
		Map<String, Set<Integer>> friends = new LinkedHashMap<>();
		for (JSONObject batch : batches(call, user, mine, null)) {
			String day = batch.getString("sharetime").substring(0, 8);
			apps.computeIfAbsent(day, d -> new LinkedHashSet<>());
			friends.computeIfAbsent(day, d -> new LinkedHashSet<>()).add(batch.getInt("userId"));
			for (int i = 0; i < batch.getJSONArray("applist").length(); i++) {
				apps.get(day).add(batch.getJSONArray("applist").getJSONObject(i).getString("packname"));
			}
		}
		JSONArray records = new JSONArray();
		for (String day : apps.keySet()) {
			records.put(new JSONObject().put("sharetime", day).put("appCount", apps.get(day).size())
					.put("friendCount", mine ? 0 : friends.get(day).size()));
		}
		return Call.pagedObject(records, call.bInt("page"), call.bInt("num"));
	}

	/** 那一天（date）分享的应用；AllAppSharedUser 为我分享给的好友，或分享给我的人 */
	private Object detail(Call call, boolean mine) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.q("userName"));
		if (user == null) {
			return Call.object("resultCode", 1);
		}
		Map<String, JSONObject> apps = new LinkedHashMap<>();
		Map<String, Set<String>> people = new LinkedHashMap<>();
		for (JSONObject batch : batches(call, user, mine, call.q("date"))) {
			JSONArray list = batch.getJSONArray("applist");
			for (int i = 0; i < list.length(); i++) {
				String pack = list.getJSONObject(i).getString("packname");
				apps.putIfAbsent(pack, app(call, list.getJSONObject(i)));
				Set<String> names = people.computeIfAbsent(pack, p -> new LinkedHashSet<>());
				if (mine) {
					for (int j = 0; j < batch.getJSONArray("friendList").length(); j++) {
						names.add(batch.getJSONArray("friendList").getJSONObject(j).getString("friendName"));
					}
				} else {
					names.add(call.store.users.get(batch.getInt("userId")).getString("nickname"));
				}
			}
		}
		JSONArray data = new JSONArray();
		for (String pack : apps.keySet()) {
			data.put(apps.get(pack).put("AllAppSharedUser", String.join("、", people.get(pack))));
		}
		return Call.list(data);
	}

	/** 用户发出的（mine）或发给其手机号的批次，新的在前；day 不为 null 时只要那一天的 */
	private static List<JSONObject> batches(Call call, JSONObject user, boolean mine, String day) throws JSONException {
		List<JSONObject> found = new ArrayList<>();
		JSONArray all = call.store.seed.getJSONArray("appShares");
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject batch = all.getJSONObject(i);
			boolean match = mine ? batch.getInt("userId") == user.getInt("userId") : sentTo(batch, user.optString("phone"));
			if (match && (day == null || batch.getString("sharetime").startsWith(day))) {
				found.add(batch);
			}
		}
		return found;
	}

	private static boolean sentTo(JSONObject batch, String phone) throws JSONException {
		JSONArray friends = batch.getJSONArray("friendList");
		for (int i = 0; i < friends.length(); i++) {
			if (!phone.isEmpty() && phone.equals(friends.getJSONObject(i).getString("friendPhone"))) {
				return true;
			}
		}
		return false;
	}

	/** 应用目录里的图标、简介和详情页；目录里没有的只有名字 */
	private static JSONObject app(Call call, JSONObject shared) throws JSONException {
		JSONArray catalogue = call.store.seed.getJSONArray("apps");
		for (int i = 0; i < catalogue.length(); i++) {
			JSONObject app = catalogue.getJSONObject(i);
			if (app.getString("packname").equals(shared.getString("packname"))) {
				return Call.pick(app, "appName", "appDesc").put("appIcon", call.server.url(app.getString("appIcon")))
						.put("appDetailURL", app.getString("appDetailURL"));
			}
		}
		return new JSONObject().put("appName", shared.getString("appName")).put("appIcon", "").put("appDesc", "")
				.put("appDetailURL", "");
	}
}
