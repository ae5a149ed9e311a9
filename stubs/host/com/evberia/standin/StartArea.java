// Stand-in for the portal's start calls (/fav/new, the promotion) and the operator's net-login.
package com.evberia.standin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import com.evberia.tools.WoPlusUtils;

/**
 * 首页最新收藏、推广活动、运营商取号登录，以及种子图片。
 * 种子里的图片地址写成本服务器上的路径（/pictures/RRGGBB_宽x高.png），应答时补成完整地址。
 */
public class StartArea implements Server.Area {

	/** 种子图片：纯色 PNG，颜色和大小写在名字里 */
	private static final Pattern PICTURE = Pattern.compile("/pictures/([0-9a-fA-F]{6})_(\\d{1,4})x(\\d{1,4})\\.png");

	/** 收藏应答里的键（即 SubRecords 的键） */
	private static final String[] FAV_KEYS = { "favID", "title", "content", "website", "pictureAddr",
			"originalPictureAddr", "primaryPic", "isPicture", "favType", "favoriteTime", "saveView", "userId",
			"likeNumber", "commentNumber", "shareNumber", "favoriteNumber", "ispriv", "width", "height", "specialId",
			"sortId" };

	@Override
	public void register(Server server) {
		server.at("/pictures/*", this::picture);
		server.api("/fav/new/v1.0", this::newFavs);
		server.api("/getactivity/001/v1.0", this::promotion);
		server.at("/openapi/authenticate/v1.0", call -> Call.object("token", UUID.randomUUID().toString(), "tokenExpireIn", "7200"));
		server.at("/openapi/netplus/ifcellularnetwork/v1.0/*", call -> phone(call) == null ? "0" : "1");
		server.at("/openapi/netplus/getphonenumber/v1.0/*", call -> phone(call) == null ? "0" : phone(call) + "," + unikey(call));
		server.at("/index.html", call -> "<html><body></body></html>");
	}

	/** 设备插着这个号码的卡：运营商凭设备的 unikey 认出它的号码 */
	public static void line(Server server, Context device, String phone) throws JSONException {
		server.store.seed.getJSONObject("lines").put(WoPlusUtils.getUnikey(device), phone);
	}

	private static String unikey(Call call) {
		return call.path.substring(call.path.lastIndexOf('/') + 1);
	}

	/** 请求路径末尾的 unikey 所在线路的号码，不认识时为 null */
	private static String phone(Call call) throws JSONException {
		return call.store.seed.getJSONObject("lines").optString(unikey(call), null);
	}

	private Object picture(Call call) throws IOException {
		Matcher m = PICTURE.matcher(call.path);
		if (!m.matches()) {
			return null;
		}
		BufferedImage image = new BufferedImage(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(Integer.parseInt(m.group(1), 16)));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** 最新的公开收藏，按收藏时间倒序分页；sort 不为 -1 时只要该标签的 */
	private Object newFavs(Call call) throws JSONException {
		List<JSONObject> favs = new ArrayList<>();
		JSONArray all = call.store.seed.getJSONArray("favs");
		for (int i = 0; i < all.length(); i++) {
			JSONObject fav = all.getJSONObject(i);
			if (!"1".equals(fav.optString("ispriv")) && (call.qInt("sort") == -1 || fav.optInt("sortId") == call.qInt("sort"))) {
				favs.add(fav);
			}
		}
		favs.sort((a, b) -> b.optString("favoriteTime").compareTo(a.optString("favoriteTime")));
		JSONArray records = new JSONArray();
		for (JSONObject fav : favs) {
			records.put(fav(call, fav));
		}
		return Call.paged(records, call.qInt("page"), call.qInt("num"));
	}

	/** 一条收藏的应答：收藏者的昵称头像、专辑名、标签名从各自的记录取，图片补成完整地址 */
	public static JSONObject fav(Call call, JSONObject fav) throws JSONException {
		JSONObject answer = Call.pick(fav, FAV_KEYS);
		JSONObject user = call.store.users.get(fav.optInt("userId"));
		if (user != null) {
			answer.put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar"));
		}
		answer.putOpt("specialName", find(call, "albums", "albumID", fav.optInt("specialId"), "albumName"));
		answer.putOpt("sortName", find(call, "sorts", "sortID", fav.optInt("sortId"), "sortName"));
		for (String key : new String[] { "pictureAddr", "originalPictureAddr", "primaryPic", "avatar" }) {
			answer.putOpt(key, url(call, answer.optString(key, null)));
		}
		return answer;
	}

	/** 种子里写成路径（/ 开头）的地址补上本服务器 */
	public static String url(Call call, String path) {
		return path != null && path.startsWith("/") ? call.server.url(path) : path;
	}

	private static Object find(Call call, String list, String idKey, int id, String key) throws JSONException {
		JSONArray records = call.store.seed.optJSONArray(list);
		for (int i = 0; records != null && i < records.length(); i++) {
			if (records.getJSONObject(i).optInt(idKey) == id) {
				return records.getJSONObject(i).opt(key);
			}
		}
		return null;
	}

	/** 当前的推广活动（客户端取第一条；没有时为空表） */
	private Object promotion(Call call) throws JSONException {
		JSONArray records = new JSONArray();
		JSONArray all = call.store.seed.optJSONArray("promotions");
		for (int i = 0; all != null && i < all.length(); i++) {
			JSONObject promotion = new JSONObject(all.getJSONObject(i).toString());
			records.put(promotion.put("actpath", url(call, promotion.optString("actpath"))).put("acturl", url(call, promotion.optString("acturl"))));
		}
		return Call.object("records", records);
	}
}
