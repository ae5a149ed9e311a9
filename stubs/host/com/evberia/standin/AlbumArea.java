// Stand-in for the portal's album, upload, tag, search and shake calls.
package com.evberia.standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑（列表、内容、修改、删除）、标签、上传图片成收藏、收藏公开或私密与删除、热门专辑、上升排行、搜索、摇一摇。
 * 数据在种子的 "albums"、"favs"、"sorts" 里，收藏应答由 StartArea.fav 拼出。
 */
class AlbumArea implements Server.Area {

	private final SecureRandom random = new SecureRandom();

	@Override
	public void register(Server server) {
		server.api("/special/v1.0", this::albums);
		server.api("/sort/v1.0", this::sorts);
		server.api("/fav/special/v1.0", this::albumFavs);
		server.api("/special/update/v1.0", this::editAlbum);
		server.api("/special/delete/v1.0", this::deleteAlbum);
		server.api("/upload_001/v1.0", this::upload);
		server.api("/fav/priv/v1.0", this::privateFav);
		server.api("/fav/delete/v1.0", this::deleteFav);
		server.api("/special/hot002/v1.0", this::hotAlbums);
		server.api("/fav/fastgrow/v1.0", this::fastGrow);
		server.api("/search/v1.0", this::search);
		server.api("/shakefav/v1.0", this::shake);
	}

	/** 一个用户的专辑（userName 为空时为本会话的用户），albumnum 为专辑总数 */
	private Object albums(Call call) throws JSONException {
		JSONObject user = call.q("userName").isEmpty() ? call.user() : call.store.findUser("userName", call.q("userName"));
		JSONArray records = new JSONArray();
		for (JSONObject album : find(call, "albums", a -> user != null && a.optInt("userId") == user.optInt("userId"))) {
			records.put(Call.pick(album, "albumID", "albumName", "focusAccounts", "className")
					.put("thumb", StartArea.url(call, thumb(call, album))));
		}
		return Call.paged(records, call.qInt("page"), call.qInt("num")).put("albumnum", records.length());
	}

	/** 标签目录 */
	private Object sorts(Call call) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject sort : find(call, "sorts", s -> true)) {
			data.put(Call.pick(sort, "sortID", "sortName").put("icon", StartArea.url(call, sort.optString("icon"))));
		}
		return Call.list(data);
	}

	/** 专辑里的收藏，新的在前；私密的只给专辑主人看 */
	private Object albumFavs(Call call) throws JSONException {
		JSONObject me = call.user();
		int albumID = call.qInt("albumID");
		return favs(call, f -> f.optInt("specialId") == albumID
				&& (!"1".equals(f.optString("ispriv")) || me != null && me.optInt("userId") == f.optInt("userId")),
				Comparator.comparing((JSONObject f) -> f.optString("favoriteTime")).reversed());
	}

	/** 改专辑名，带了 sortID 时也改标签（没有这个标签时为无标签）；名字含敏感词时 resultCode 2 */
	private Object editAlbum(Call call) throws JSONException {
		JSONObject album = own(call, "albums", "albumID", call.qInt("specialID"), call.q("userName"));
		String name = Call.decode(call.q("specialName"));
		if (album == null || name.trim().isEmpty()) {
			return Call.object("resultCode", 1);
		}
		String word = sensitive(call, name);
		if (word != null) {
			return Call.object("resultCode", 2, "sensitiveword", word);
		}
		album.put("albumName", name);
		if (call.q("sortID").matches("\\d+")) {
			List<JSONObject> sort = find(call, "sorts", s -> s.optString("sortID").equals(call.q("sortID")));
			album.put("sortId", call.qInt("sortID")).put("className", sort.isEmpty() ? "" : sort.get(0).optString("sortName"));
		}
		return Call.object();
	}

	/** 删除自己的专辑和其中的收藏 */
	private Object deleteAlbum(Call call) throws JSONException {
		JSONObject album = own(call, "albums", "albumID", call.qInt("specialID"), call.q("userName"));
		if (album == null) {
			return Call.object("resultCode", 1);
		}
		remove(call, "albums", a -> a == album);
		remove(call, "favs", f -> f.optInt("specialId") == album.optInt("albumID"));
		return Call.object();
	}

	/** 把先前传到上传服务器的图片（picName）收进自己的专辑，成为一条新收藏 */
	private Object upload(Call call) throws JSONException, IOException {
		JSONObject user = call.store.findUser("userName", call.b("userName"));
		JSONObject album = own(call, "albums", "albumID", call.bInt("specialID"), call.b("userName"));
		byte[] file = call.store.files.get(call.b("picName"));
		if (user == null || album == null || file == null) {
			return Call.object("resultCode", 1);
		}
		String word = sensitive(call, call.b("description") + call.b("title"));
		if (word != null) {
			return Call.object("resultCode", 2, "sensitiveword", word);
		}
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
		boolean page = "0".equals(call.b("type"));
		String picture = "/files/" + call.b("picName");
		JSONObject fav = new JSONObject().put("favID", call.store.newId())
				.put("title", page && !call.b("title").isEmpty() ? call.b("title") : call.b("description"))
				.put("content", call.b("description")).put("website", call.b("website")).put("pictureAddr", picture)
				.put("originalPictureAddr", picture).put("primaryPic", picture).put("isPicture", page ? 0 : 1)
				.put("favType", 1).put("favoriteTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()))
				.put("saveView", "").put("userId", user.optInt("userId")).put("likeNumber", 0).put("commentNumber", 0)
				.put("shareNumber", 0).put("favoriteNumber", 0).put("ispriv", call.bInt("isopen") == 1 ? "1" : "0")
				.put("width", String.valueOf(image.getWidth())).put("height", String.valueOf(image.getHeight()))
				.put("specialId", album.optInt("albumID")).put("sortId", album.optInt("sortId"));
		call.store.seed.getJSONArray("favs").put(fav);
		JSONObject answer = StartArea.fav(call, fav);
		answer.remove("primaryPic");
		return Call.list(new JSONArray().put(answer));
	}

	/** 自己的收藏设为公开（"0"）或私密（"1"） */
	private Object privateFav(Call call) throws JSONException {
		JSONObject fav = own(call, "favs", "favID", call.bInt("favID"), call.b("userName"));
		if (fav == null || !call.b("ispriv").matches("[01]")) {
			return Call.object("resultCode", 1);
		}
		fav.put("ispriv", call.b("ispriv"));
		return Call.object();
	}

	/** 删除自己的收藏 */
	private Object deleteFav(Call call) throws JSONException {
		JSONObject fav = own(call, "favs", "favID", call.bInt("favID"), call.b("userName"));
		if (fav == null) {
			return Call.object("resultCode", 1);
		}
		remove(call, "favs", f -> f == fav);
		return Call.object();
	}

	/** 热门专辑：有公开收藏的专辑按关注数排，每个带最新的三条公开收藏（键为小写） */
	private Object hotAlbums(Call call) throws JSONException {
		List<JSONObject> albums = find(call, "albums", a -> !publicFavs(call, a).isEmpty());
		albums.sort(Comparator.comparing((JSONObject a) -> a.optInt("focusAccounts")).reversed());
		JSONArray records = new JSONArray();
		for (JSONObject album : albums) {
			JSONObject user = call.store.users.get(album.optInt("userId"));
			JSONArray pics = new JSONArray();
			for (JSONObject fav : publicFavs(call, album)) {
				if (pics.length() < 3) {
					JSONObject f = StartArea.fav(call, fav);
					pics.put(new JSONObject().put("picAddr", f.optString("pictureAddr")).put("favoritespecialid", f.optInt("favID"))
							.put("title", f.optString("title")).put("content", f.optString("content"))
							.put("website", f.optString("website")).put("originalpictureaddr", f.optString("originalPictureAddr"))
							.put("ispicture", f.optInt("isPicture")).put("primarypic", f.optString("primaryPic"))
							.put("favoritetime", f.optString("favoriteTime")).put("favoritenumber", f.optInt("favoriteNumber"))
							.put("saveview", f.optString("saveView")).put("likenumber", f.optInt("likeNumber"))
							.put("commentnumber", f.optInt("commentNumber")).put("shareNumber", f.optInt("shareNumber"))
							.put("favtype", f.optInt("favType")).put("width", f.optString("width")).put("height", f.optString("height")));
				}
			}
			records.put(Call.pick(album, "albumID", "albumName", "focusAccounts", "className")
					.put("userid", album.optInt("userId")).put("nickname", user == null ? "" : user.optString("nickname"))
					.put("useravatar", user == null ? "" : StartArea.url(call, user.optString("avatar"))).put("pic", pics));
		}
		return Call.paged(records, call.qInt("page"), call.qInt("num"));
	}

	/** 上升排行：公开收藏按赞数与被收藏数之和排 */
	private Object fastGrow(Call call) throws JSONException {
		return favs(call, f -> !"1".equals(f.optString("ispriv")),
				Comparator.comparing((JSONObject f) -> f.optInt("likeNumber") + f.optInt("favoriteNumber")).reversed());
	}

	/** 搜索标题或内容含关键词的公开收藏（search 为双重编码） */
	private Object search(Call call) throws JSONException {
		String word = Call.decode(call.q("search")).trim();
		return favs(call, f -> !word.isEmpty() && !"1".equals(f.optString("ispriv"))
				&& (f.optString("title").contains(word) || f.optString("content").contains(word)),
				Comparator.comparing((JSONObject f) -> f.optString("favoriteTime")).reversed());
	}

	/** 摇一摇：随机一条公开收藏；没有时为空表 */
	private Object shake(Call call) throws JSONException {
		List<JSONObject> all = find(call, "favs", f -> !"1".equals(f.optString("ispriv")));
		JSONArray data = new JSONArray();
		if (!all.isEmpty()) {
			data.put(StartArea.fav(call, all.get(random.nextInt(all.size()))));
		}
		return Call.list(data);
	}

	/** 按条件和顺序分页应答收藏 */
	private static Object favs(Call call, Predicate<JSONObject> which, Comparator<JSONObject> order) throws JSONException {
		List<JSONObject> favs = find(call, "favs", which);
		favs.sort(order);
		JSONArray records = new JSONArray();
		for (JSONObject fav : favs) {
			records.put(StartArea.fav(call, fav));
		}
		return Call.paged(records, call.qInt("page"), call.qInt("num"));
	}

	private static List<JSONObject> publicFavs(Call call, JSONObject album) {
		List<JSONObject> favs = find(call, "favs", f -> f.optInt("specialId") == album.optInt("albumID") && !"1".equals(f.optString("ispriv")));
		favs.sort(Comparator.comparing((JSONObject f) -> f.optString("favoriteTime")).reversed());
		return favs;
	}

	/** 专辑封面：专辑自己的，没有时为最新一条收藏的图 */
	private static String thumb(Call call, JSONObject album) {
		List<JSONObject> favs = publicFavs(call, album);
		return album.optString("thumb", favs.isEmpty() ? "" : favs.get(0).optString("pictureAddr"));
	}

	/** 种子数组 list 里满足条件的记录 */
	private static List<JSONObject> find(Call call, String list, Predicate<JSONObject> which) {
		List<JSONObject> found = new ArrayList<>();
		JSONArray all = call.store.seed.optJSONArray(list);
		for (int i = 0; all != null && i < all.length(); i++) {
			if (which.test(all.optJSONObject(i))) {
				found.add(all.optJSONObject(i));
			}
		}
		return found;
	}

	/** 用户 userName 自己的、idKey 为 id 的记录，没有时为 null */
	private static JSONObject own(Call call, String list, String idKey, int id, String userName) throws JSONException {
		JSONObject user = call.store.findUser("userName", userName);
		List<JSONObject> found = find(call, list, r -> user != null && r.optInt(idKey) == id && r.optInt("userId") == user.optInt("userId"));
		return found.isEmpty() ? null : found.get(0);
	}

	private static void remove(Call call, String list, Predicate<JSONObject> which) throws JSONException {
		JSONArray all = call.store.seed.getJSONArray(list);
		for (int i = all.length() - 1; i >= 0; i--) {
			if (which.test(all.getJSONObject(i))) {
				all.remove(i);
			}
		}
	}

	/** 文字里的第一个敏感词，没有时为 null */
	private static String sensitive(Call call, String text) throws JSONException {
		JSONArray words = call.store.seed.optJSONArray("sensitiveWords");
		for (int i = 0; words != null && i < words.length(); i++) {
			if (text.contains(words.getString(i))) {
				return words.getString(i);
			}
		}
		return null;
	}
}
