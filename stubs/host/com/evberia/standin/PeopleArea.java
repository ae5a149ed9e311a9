// Stand-in for the portal's people calls (/reg008, /share_001-002, /sendsms/*) and a web page for the in-app browser.
package com.evberia.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页、关注与粉丝、私信、动态、公告、我的分享与好友分享，以及浏览器页面。
 * 种子里：follows {userId, focuseId, time}；messages {smsID, fromUserId, toUserId, smsContent, smsTime, read}；
 * sysMessages {smsID, userId（收件人）, smsType, sysType, fromUserId, smsContent, smsTime, smsState（"0" 未读，"1" 已读）,
 * favoriteid, Picaddr}；notices（公告）；shares 与 Social2Area 共用；webPages {路径: 页面}。
 */
class PeopleArea implements Server.Area {

	@Override
	public void register(Server server) {
		server.api("/reg008/v1.0", this::homepage);
		server.api("/sendsms/001/v1.0", this::send);
		server.api("/sendsms/003/v1.0", this::activity);
		server.api("/sendsms/004/v1.0", this::conversation);
		server.api("/sendsms/006/v1.0", this::conversations);
		server.api("/sendsms/007/v1.0", call -> people(call, "userId", "focuseId"));
		server.api("/sendsms/008/v1.0", call -> people(call, "focuseId", "userId"));
		server.api("/sendsms/009/v1.0", call -> Call.pagedObject(newest(call, "notices", "noticeTime", n -> true), call.bInt("page"), call.bInt("num")));
		server.api("/sendsms/010/v1.0", call -> follow(call, true));
		server.api("/sendsms/011/v1.0", call -> follow(call, false));
		server.api("/share_001/v1.0", call -> shares(call, true));
		server.api("/share_002/v1.0", call -> shares(call, false));
		server.at("/web/*", call -> call.store.seed.getJSONObject("webPages").optString(call.path, null));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** list 里满足 test 的记录，按 timeKey 新的在前；时间相同的后存的在前 */
	private static JSONArray newest(Call call, String list, String timeKey, Predicate<JSONObject> test) throws JSONException {
		List<JSONObject> found = new ArrayList<>();
		JSONArray all = call.store.seed.getJSONArray(list);
		for (int i = all.length() - 1; i >= 0; i--) {
			if (test.test(all.getJSONObject(i))) {
				found.add(all.getJSONObject(i));
			}
		}
		found.sort((a, b) -> b.optString(timeKey).compareTo(a.optString(timeKey)));
		return new JSONArray(found);
	}

	private static boolean follows(Call call, int userId, int focuseId) throws JSONException {
		return newest(call, "follows", "time", f -> f.optInt("userId") == userId && f.optInt("focuseId") == focuseId).length() > 0;
	}

	private static String avatar(Call call, JSONObject user) {
		return StartArea.url(call, user.optString("avatar"));
	}

	/** 个人主页：资料、关注数、粉丝数、等级与积分，curuserName（看的人）是否已关注（1 已关注，2 未关注） */
	private Object homepage(Call call) throws JSONException {
		JSONObject user = call.store.users.get(call.qInt("userId"));
		if (user == null) {
			return Call.object("resultCode", 1);
		}
		int id = user.getInt("userId");
		JSONObject viewer = call.store.findUser("userName", call.q("curuserName"));
		String level = "";
		JSONArray levels = call.store.seed.optJSONArray("growthLevels");
		for (int i = 0; levels != null && i < levels.length(); i++) {
			if (user.optInt("creditsCount") >= levels.getJSONObject(i).getInt("pointsStrat")) {
				level = levels.getJSONObject(i).getString("levelName");
			}
		}
		return Call.object("userName", user.getString("userName"), "nickName", user.optString("nickname"),
				"avatar", avatar(call, user), "background", StartArea.url(call, user.optString("background")),
				"phone", user.optString("phone"), "email", user.optString("email"), "sex", user.optString("sex"),
				"address", user.optString("address"), "description", user.optString("description"),
				"attentionCount", newest(call, "follows", "time", f -> f.optInt("userId") == id).length(),
				"fansCount", newest(call, "follows", "time", f -> f.optInt("focuseId") == id).length(),
				"userLevel", level, "creditsCount", String.valueOf(user.optInt("creditsCount")),
				"isAttention", viewer != null && follows(call, viewer.getInt("userId"), id) ? 1 : 2);
	}

	/** 关注（被关注的人收到一条动态）或取消关注 */
	private Object follow(Call call, boolean on) throws JSONException {
		JSONObject user = call.store.users.get(call.bInt("userId"));
		int focuseId = call.bInt("focuseId");
		if (user == null || !call.store.users.containsKey(focuseId) || focuseId == user.getInt("userId")) {
			return Call.object("resultCode", 1, "desc", "用户不存在");
		}
		int id = user.getInt("userId");
		if (follows(call, id, focuseId) == on) {
			return Call.object("resultCode", 1, "desc", on ? "已经关注过了" : "尚未关注");
		}
		JSONArray all = call.store.seed.getJSONArray("follows");
		if (on) {
			all.put(new JSONObject().put("userId", id).put("focuseId", focuseId).put("time", now()));
			notify(call.store, focuseId, id, "关注了你", null, null);
		}
		for (int i = all.length() - 1; !on && i >= 0; i--) {
			if (all.getJSONObject(i).optInt("userId") == id && all.getJSONObject(i).optInt("focuseId") == focuseId) {
				all.remove(i);
			}
		}
		return Call.object();
	}

	/** 给 userId 记一条动态（别人关注、赞、评论、收藏了他的东西）；favID、picture 可为 null */
	static void notify(Store store, int userId, int fromUserId, String content, String favID, String picture) throws JSONException {
		store.seed.getJSONArray("sysMessages").put(new JSONObject().put("smsID", String.valueOf(store.newId()))
				.put("userId", userId).put("smsType", "1").put("sysType", "1").put("fromUserId", String.valueOf(fromUserId))
				.put("smsContent", content).put("smsTime", now()).put("smsState", "0").putOpt("favoriteid", favID)
				.putOpt("Picaddr", picture));
	}

	/** 关注列表（mine = userId，other = focuseId）或粉丝列表（反过来） */
	private Object people(Call call, String mine, String other) throws JSONException {
		int id = call.bInt("userId");
		JSONArray records = new JSONArray();
		JSONArray found = newest(call, "follows", "time", f -> f.optInt(mine) == id);
		for (int i = 0; i < found.length(); i++) {
			JSONObject user = call.store.users.get(found.getJSONObject(i).optInt(other));
			if (user != null) {
				records.put(new JSONObject().put("friendID", String.valueOf(user.getInt("userId")))
						.put("friendNickName", user.optString("nickname")).put("friendAvatar", avatar(call, user))
						.put("friendDesc", user.optString("description")));
			}
		}
		return Call.pagedObject(records, call.bInt("page"), call.bInt("num"));
	}

	/** 发私信：含敏感词时 2 */
	private Object send(Call call) throws JSONException {
		int from = call.bInt("from_userid");
		int to = call.bInt("to_userid");
		String text = call.b("message");
		if (!call.store.users.containsKey(from) || !call.store.users.containsKey(to) || text.trim().isEmpty()) {
			return Call.object("resultCode", 1, "desc", "消息发送失败");
		}
		JSONArray words = call.store.seed.optJSONArray("sensitiveWords");
		for (int i = 0; words != null && i < words.length(); i++) {
			if (text.contains(words.getString(i))) {
				return Call.object("resultCode", 2, "sensitiveword", words.getString(i));
			}
		}
		call.store.seed.getJSONArray("messages").put(new JSONObject().put("smsID", String.valueOf(call.store.newId()))
				.put("fromUserId", from).put("toUserId", to).put("smsContent", text).put("smsTime", now()).put("read", false));
		return Call.object();
	}

	/** 与 friendUserId 的对话，新的在前；收到的标为已读 */
	private Object conversation(Call call) throws JSONException {
		JSONObject user = call.store.users.get(call.bInt("userId"));
		JSONObject friend = call.store.users.get(call.bInt("friendUserId"));
		if (user == null || friend == null) {
			return Call.object("resultCode", 1);
		}
		int me = user.getInt("userId");
		int other = friend.getInt("userId");
		JSONArray found = newest(call, "messages", "smsTime", m -> m.optInt("fromUserId") == me && m.optInt("toUserId") == other
				|| m.optInt("fromUserId") == other && m.optInt("toUserId") == me);
		JSONArray records = new JSONArray();
		for (int i = 0; i < found.length(); i++) {
			JSONObject message = found.getJSONObject(i);
			records.put(Call.pick(message, "smsID", "smsContent", "smsTime").put("smsFlag", message.optInt("fromUserId") == me ? "0" : "1"));
			if (message.optInt("toUserId") == me) {
				message.put("read", true);
			}
		}
		return Call.pagedObject(records, call.bInt("page"), call.bInt("num")).put("userId", String.valueOf(me))
				.put("friendUserId", String.valueOf(other)).put("userAvatar", avatar(call, user))
				.put("userNickName", user.optString("nickname")).put("friendNickName", friend.optString("nickname"))
				.put("friendAvatar", avatar(call, friend));
	}

	/** 消息中心的私信：每个对话者最近的一条，新的在前；另带最近的动态和公告 */
	private Object conversations(Call call) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.b("userName"));
		if (user == null) {
			return Call.object("resultCode", 1);
		}
		int me = user.getInt("userId");
		JSONArray found = newest(call, "messages", "smsTime", m -> m.optInt("fromUserId") == me || m.optInt("toUserId") == me);
		List<Integer> partners = new ArrayList<>();
		JSONArray records = new JSONArray();
		for (int i = 0; i < found.length(); i++) {
			JSONObject message = found.getJSONObject(i);
			int other = message.optInt("fromUserId") == me ? message.optInt("toUserId") : message.optInt("fromUserId");
			JSONObject friend = call.store.users.get(other);
			if (friend != null && !partners.contains(other)) {
				partners.add(other);
				records.put(Call.pick(message, "smsID", "smsContent", "smsTime").put("friendUserId", String.valueOf(other))
						.put("friendUserNickname", friend.optString("nickname")).put("friendUserAvatar", avatar(call, friend)));
			}
		}
		JSONObject answer = Call.pagedObject(records, call.bInt("page"), call.bInt("num"));
		JSONArray sys = newest(call, "sysMessages", "smsTime", s -> s.optInt("userId") == me);
		JSONArray notices = newest(call, "notices", "noticeTime", n -> true);
		if (sys.length() > 0) {
			answer.put("sysContent", sys.getJSONObject(0).optString("smsContent")).put("sysTime", sys.getJSONObject(0).optString("smsTime"));
		}
		if (notices.length() > 0) {
			answer.put("noticeContent", notices.getJSONObject(0).optString("noticeContent")).put("noticTime", notices.getJSONObject(0).optString("noticeTime"));
		}
		return answer;
	}

	/** 动态：发给该用户的，新的在前，带发起人的昵称头像；列出后标为已读 */
	private Object activity(Call call) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.b("userName"));
		if (user == null) {
			return Call.object("resultCode", 1);
		}
		int me = user.getInt("userId");
		JSONObject answer = Call.pagedObject(newest(call, "sysMessages", "smsTime", s -> s.optInt("userId") == me), call.bInt("page"), call.bInt("num"));
		JSONArray page = answer.getJSONArray("records");
		JSONArray records = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			JSONObject sys = page.getJSONObject(i);
			JSONObject from = call.store.users.get(sys.optInt("fromUserId"));
			JSONObject record = Call.pick(sys, "smsID", "smsType", "sysType", "fromUserId", "smsContent", "smsState", "smsTime", "favoriteid")
					.putOpt("Picaddr", sys.has("Picaddr") ? StartArea.url(call, sys.getString("Picaddr")) : null);
			if (from != null) {
				record.put("fromUserNickname", from.optString("nickname")).put("fromUserAvatar", avatar(call, from));
			}
			records.put(record);
			sys.put("smsState", "1");
		}
		return answer.put("records", records);
	}

	/** 我发出的分享（mine），或发给我手机号的分享 */
	private Object shares(Call call, boolean mine) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.q("userName"));
		if (user == null) {
			return Call.object("resultCode", 1);
		}
		int me = user.getInt("userId");
		String phone = user.optString("phone");
		JSONArray found = newest(call, "shares", "shareTime", s -> mine ? s.optInt("shareUserID") == me
				: !phone.isEmpty() && s.optJSONArray("sharePhone") != null && s.optJSONArray("sharePhone").toString().contains("\"" + phone + "\""));
		JSONArray data = new JSONArray();
		int size = Math.max(call.qInt("max"), 1);
		for (int i = (Math.max(call.qInt("page"), 1) - 1) * size; i < found.length() && data.length() < size; i++) {
			JSONObject share = found.getJSONObject(i);
			JSONObject from = call.store.users.get(share.optInt("shareUserID"));
			JSONObject record = Call.pick(share, "shareID", "title", "website", "shareTime").put("favid", share.optInt("favid"))
					.put("shareUserID", share.optString("shareUserID"));
			JSONArray favs = call.store.seed.getJSONArray("favs");
			for (int j = 0; j < favs.length(); j++) {
				if (favs.getJSONObject(j).optString("favID").equals(share.optString("favid", "-"))) {
					record.put("Picaddr", StartArea.url(call, favs.getJSONObject(j).optString("primaryPic"))).put("shareNumber", favs.getJSONObject(j).optInt("shareNumber"));
				}
			}
			if (from != null) {
				record.put("shareFrom", from.optString("nickname")).put("shareUserAvatar", avatar(call, from));
			}
			JSONArray to = new JSONArray();
			JSONArray phones = share.getJSONArray("sharePhone");
			for (int j = 0; j < phones.length(); j++) {
				JSONObject friend = call.store.findUser("phone", phones.getString(j));
				to.put(friend == null ? new JSONObject().put("shareToName", phones.getString(j))
						: new JSONObject().put("shareToName", friend.optString("nickname")).put("shareUserID", String.valueOf(friend.getInt("userId")))
								.put("shareUserAvatar", avatar(call, friend)));
			}
			data.put(record.put("shareTo", to));
		}
		return Call.list(data);
	}
}
