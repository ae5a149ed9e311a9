// Stand-in for the portal's favourite-detail calls: detail, like, collect, comments, add an album, short videos, report.
package com.evberia.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏详情：赞、收藏到专辑、评论（分页）、举报；美拍视频的同样几项；建专辑（专辑列表与标签在 AlbumArea）。
 * 收藏在 favs 里以 favID 为号，美拍在 meipai 里以 meipaiId 为号；赞记在 likes，评论记在 comments，举报记在 reports，
 * 每条都带所属内容的号键（favID 或 meipaiId）。收藏到专辑是在 favs 里添一条属于收藏者的副本，from 记来源。
 */
public class FavArea implements Server.Area {

	/** 一种内容：所在的数组和号键 */
	private static final String[] FAV = { "favs", "favID" }, MEIPAI = { "meipai", "meipaiId" };

	private static final String[] MEIPAI_KEYS = { "meipaiId", "meipaiMid", "title", "videoWebsite", "primaryPic",
			"meipaiUserId", "meipaiNickname", "favoriteNumber", "likeNumber", "commentNumber", "shareNumber" };

	@Override
	public void register(Server server) {
		server.api("/fav/001/v1.0", this::detail);
		server.api("/favandlike/001/v1.0", call -> state(call, FAV));
		server.api("/like/v1.0", call -> like(call, FAV));
		server.api("/fav/v1.0", call -> collect(call, FAV));
		server.api("/comment001/v1.0", call -> comments(call, FAV));
		server.api("/comment/v1.0", call -> comment(call, FAV));
		server.api("/usermeipai/002/v1.0", call -> like(call, MEIPAI));
		server.api("/usermeipai/003/v1.0", call -> comment(call, MEIPAI));
		server.api("/usermeipai/004/v1.0", call -> comments(call, MEIPAI));
		server.api("/usermeipai/005/v1.0", this::video);
		server.api("/usermeipai/007/v1.0", call -> collect(call, MEIPAI));
		server.api("/usermeipai/009/v1.0", call -> state(call, MEIPAI));
		server.api("/special/add/v1.0", this::addAlbum);
		server.api("/report001/v1.0", this::report);
	}

	/** 一条收藏 */
	private Object detail(Call call) throws JSONException {
		JSONObject fav = find(call, FAV, call.q("favID"));
		return fav == null ? Call.object("resultCode", 1) : Call.list(new JSONArray().put(StartArea.fav(call, fav)));
	}

	/** 一个美拍视频，地址补成完整的 */
	private Object video(Call call) throws JSONException {
		JSONObject video = find(call, MEIPAI, call.q("meipaiId"));
		if (video == null) {
			return Call.object("resultCode", 1);
		}
		JSONObject answer = Call.pick(video, MEIPAI_KEYS);
		answer.put("videoWebsite", StartArea.url(call, video.optString("videoWebsite"))).put("primaryPic", StartArea.url(call, video.optString("primaryPic")));
		return Call.list(new JSONArray().put(answer));
	}

	/** 赞数，以及该用户是否赞过、收藏过 */
	private Object state(Call call, String[] kind) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.b("userName"));
		JSONObject item = find(call, kind, call.b(kind[1]));
		if (user == null || item == null) {
			return Call.object("resultCode", 1);
		}
		return Call.object("likeCount", item.optInt("likeNumber"), "islike", liked(call, kind, item, user) == null ? "0" : "1",
				"isfav", collected(call, kind, item, user) ? "1" : "0");
	}

	/** like 为点击前的状态：0 赞（已赞过为 2），1 取消赞（没赞过为 1），其它为 3 */
	private Object like(Call call, String[] kind) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.b("userName"));
		JSONObject item = find(call, kind, call.b(kind[1]));
		if (user == null || item == null) {
			return Call.object("resultCode", 1);
		}
		JSONArray likes = array(call, "likes");
		JSONObject like = liked(call, kind, item, user);
		String state = call.b("like");
		if ("0".equals(state)) {
			if (like != null) {
				return Call.object("resultCode", 2);
			}
			likes.put(new JSONObject().put("userId", user.getInt("userId")).put(kind[1], item.get(kind[1])));
			item.put("likeNumber", item.optInt("likeNumber") + 1);
		} else if ("1".equals(state)) {
			if (like == null) {
				return Call.object("resultCode", 1);
			}
			for (int i = 0; i < likes.length(); i++) {
				if (likes.get(i) == like) {
					likes.remove(i);
				}
			}
			item.put("likeNumber", Math.max(0, item.optInt("likeNumber") - 1));
		} else {
			return Call.object("resultCode", 3);
		}
		return Call.object();
	}

	/** 收藏到用户自己的专辑 specialID：添一条副本，原条的收藏数加一；收藏过为 1，不是自己的专辑为 4 */
	private Object collect(Call call, String[] kind) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.b("userName"));
		JSONObject item = find(call, kind, call.b(kind[1]));
		JSONObject album = user == null ? null : record(call, "albums", "albumID", call.b("specialID"));
		if (item == null || album == null || album.optInt("userId") != user.getInt("userId")) {
			return Call.object("resultCode", 4);
		}
		if (collected(call, kind, item, user)) {
			return Call.object("resultCode", 1);
		}
		JSONObject copy;
		if (kind == FAV) {
			copy = new JSONObject(item.toString());
		} else {
			copy = new JSONObject().put("title", item.optString("title")).put("content", "").put("website", item.optString("videoWebsite"))
					.put("isPicture", 3).put("favType", 3).put("saveView", "");
			for (String key : new String[] { "pictureAddr", "originalPictureAddr", "primaryPic" }) {
				copy.put(key, item.optString("primaryPic"));
			}
		}
		copy.put("favID", call.store.newId()).put("userId", user.getInt("userId")).put("specialId", album.getInt("albumID"))
				.put("sortId", album.optInt("sortId")).put("favoriteTime", now()).put("ispriv", "0").put("likeNumber", 0)
				.put("commentNumber", 0).put("shareNumber", 0).put("favoriteNumber", 0).put("from", from(kind, item));
		array(call, "favs").put(copy);
		item.put("favoriteNumber", item.optInt("favoriteNumber") + 1);
		return Call.object();
	}

	/** 评论，新的在前，分页 */
	private Object comments(Call call, String[] kind) throws JSONException {
		List<JSONObject> found = new ArrayList<>();
		JSONArray all = array(call, "comments");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optString(kind[1]).equals(call.q(kind[1])) && !call.q(kind[1]).isEmpty()) {
				found.add(all.getJSONObject(i));
			}
		}
		found.sort((a, b) -> b.optString("commentTime").compareTo(a.optString("commentTime")) != 0
				? b.optString("commentTime").compareTo(a.optString("commentTime")) : b.optInt("commentID") - a.optInt("commentID"));
		JSONArray records = new JSONArray();
		for (JSONObject comment : found) {
			JSONObject user = call.store.users.get(comment.optInt("userId"));
			records.put(Call.pick(comment, "commentID", "content", "commentTime").put("userId", comment.optString("userId"))
					.put("nickname", user == null ? "" : user.optString("nickname"))
					.put("avstar", user == null ? "" : StartArea.url(call, user.optString("avatar"))));
		}
		return Call.paged(records, call.qInt("page"), call.qInt("num"));
	}

	/** 发一条评论，评论数加一；含敏感词为 3 */
	private Object comment(Call call, String[] kind) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.b("userName"));
		JSONObject item = find(call, kind, call.b(kind[1]));
		String content = call.b("content");
		if (user == null || item == null || content.trim().isEmpty()) {
			return Call.object("resultCode", 1);
		}
		String word = sensitive(call, content);
		if (word != null) {
			return Call.object("resultCode", 3, "sensitiveword", word);
		}
		array(call, "comments").put(new JSONObject().put("commentID", call.store.newId()).put(kind[1], item.get(kind[1]))
				.put("userId", user.getInt("userId")).put("content", content).put("commentTime", now()));
		item.put("commentNumber", item.optInt("commentNumber") + 1);
		return Call.object();
	}

	/** 建专辑：名字 special，标签 catalogId；含敏感词为 2 */
	private Object addAlbum(Call call) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.b("userName"));
		JSONObject sort = record(call, "sorts", "sortID", call.b("catalogId"));
		String name = call.b("special");
		if (user == null || sort == null || name.trim().isEmpty()) {
			return Call.object("resultCode", 1);
		}
		String word = sensitive(call, name);
		if (word != null) {
			return Call.object("resultCode", 2, "sensitiveword", word);
		}
		array(call, "albums").put(new JSONObject().put("albumID", call.store.newId()).put("albumName", name)
				.put("userId", user.getInt("userId")).put("sortId", sort.getInt("sortID")).put("className", sort.optString("sortName"))
				.put("description", "").put("focusAccounts", 0).put("thumb", ""));
		return Call.object();
	}

	/** 记下一次举报，举报人为本会话的用户（未登录为 0）；理由含敏感词为 2 */
	private Object report(Call call) throws JSONException {
		String word = sensitive(call, call.b("content"));
		if (word != null) {
			return Call.object("resultCode", 2, "sensitiveword", word);
		}
		JSONObject reporter = call.user();
		JSONObject report = Call.pick(call.body(), "toUseId", "messageType", "type", "objectId", "reportTime", "reportURL")
				.put("content", call.b("content")).put("reporterId", reporter == null ? 0 : reporter.getInt("userId"));
		array(call, "reports").put(report);
		return Call.object();
	}

	private static JSONObject find(Call call, String[] kind, String id) throws JSONException {
		return record(call, kind[0], kind[1], id);
	}

	/** 数组 list 里 key 的值（按文字比）为 id 的记录，没有时为 null */
	private static JSONObject record(Call call, String list, String key, String id) throws JSONException {
		JSONArray all = array(call, list);
		for (int i = 0; i < all.length(); i++) {
			if (!id.isEmpty() && all.getJSONObject(i).optString(key).equals(id)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** 该用户对该内容的赞，没有时为 null */
	private static JSONObject liked(Call call, String[] kind, JSONObject item, JSONObject user) throws JSONException {
		JSONArray likes = array(call, "likes");
		for (int i = 0; i < likes.length(); i++) {
			JSONObject like = likes.getJSONObject(i);
			if (like.optInt("userId") == user.getInt("userId") && like.optString(kind[1]).equals(item.optString(kind[1]))) {
				return like;
			}
		}
		return null;
	}

	/** 该用户是否已把该内容收进自己的专辑 */
	private static boolean collected(Call call, String[] kind, JSONObject item, JSONObject user) throws JSONException {
		JSONArray favs = array(call, "favs");
		for (int i = 0; i < favs.length(); i++) {
			JSONObject fav = favs.getJSONObject(i);
			if (fav.optInt("userId") == user.getInt("userId") && fav.optString("from").equals(from(kind, item))) {
				return true;
			}
		}
		return false;
	}

	private static String from(String[] kind, JSONObject item) {
		return kind[1] + ":" + item.optString(kind[1]);
	}

	/** 数组 key，没有时新建 */
	private static JSONArray array(Call call, String key) throws JSONException {
		if (call.store.seed.optJSONArray(key) == null) {
			call.store.seed.put(key, new JSONArray());
		}
		return call.store.seed.getJSONArray(key);
	}

	/** 文字里的第一个敏感词（种子的 sensitiveWords），没有时为 null */
	private static String sensitive(Call call, String text) throws JSONException {
		JSONArray words = array(call, "sensitiveWords");
		for (int i = 0; i < words.length(); i++) {
			if (text.contains(words.getString(i))) {
				return words.getString(i);
			}
		}
		return null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
