// Stand-in for the portal's reward calls and the third-party coupon XML feed.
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
 * 优惠券分类与商品、美拍视频、积分礼品与兑换、兑换记录、计费订单。
 * 图片地址按 StartArea 的写法（/pictures/…）在应答时补成完整地址。
 */
class RewardsArea implements Server.Area {

	private static final String[] GIFT_KEYS = { "giftID", "giftName", "giftDesc", "giftType", "giftCredits", "giftCount",
			"giftIcon", "giftPic", "giftOwn" };

	private static final String[] RECORD_KEYS = { "giftID", "giftName", "giftDesc", "giftType", "giftExchangeCredits",
			"giftExchangeCount", "giftIcon", "giftExchangeTime", "giftStatus", "gfitStatusDesc" };

	private static final String[] PAY_KEYS = { "tradeid", "appName", "productName", "price", "totalFee", "quantity", "state",
			"paytime", "developer", "appDesc", "website", "customerServiceNum" };

	private static final String[] MEIPAI_KEYS = { "meipaiId", "meipaiMid", "title", "videoWebsite", "primaryPic",
			"meipaiUserId", "meipaiNickname", "favoriteNumber", "likeNumber", "commentNumber", "shareNumber" };

	@Override
	public void register(Server server) {
		server.api("/suishoucate/v1.0", this::couponCates);
		server.at("/coupons/cat_item_list", this::coupons);
		server.at("/coupons/item", this::couponPage);
		server.api("/usermeipai/001/v1.0", this::meipai);
		server.api("/giftexchange/001/v1.0", this::gifts);
		server.api("/giftexchange/002/v1.0", this::giftDesc);
		server.api("/giftexchange/003/v1.0", this::exchange);
		server.api("/giftexchange/004/v1.0", this::records);
		server.api("/pay001/v1.0", this::payments);
	}

	/** 优惠券分类 */
	private Object couponCates(Call call) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject cate : list(call, "couponCates")) {
			JSONObject answer = Call.pick(cate, "cateId", "cateName", "catePic", "cateContent");
			data.put(answer.put("catePic", StartArea.url(call, cate.optString("catePic"))));
		}
		return Call.list(data);
	}

	/** 优惠券接口（XML）：分类 cid 下第 p 页的商品，每页 p_size 条；page 的两个属性依次为当前页和总页数 */
	private Object coupons(Call call) throws JSONException {
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject coupon : list(call, "coupons")) {
			if (coupon.optString("cid").equals(call.q("cid"))) {
				items.add(coupon);
			}
		}
		int size = Math.max(call.qInt("p_size"), 1);
		int page = Math.max(call.qInt("p"), 1);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rsp>\n<page p=\"").append(page)
				.append("\" total=\"").append(Math.max(1, (items.size() + size - 1) / size)).append("\"/>\n");
		for (int i = (page - 1) * size; i < items.size() && i < page * size; i++) {
			JSONObject item = items.get(i);
			xml.append("<item>");
			for (String key : new String[] { "id", "title", "img", "price_original", "price_now", "discount" }) {
				xml.append('<').append(key).append('>').append(escape(StartArea.url(call, item.optString(key))))
						.append("</").append(key).append('>');
			}
			xml.append("<click_url>").append(escape(call.server.url("/coupons/item?id=" + item.optString("id"))))
					.append("</click_url></item>\n");
		}
		return xml.append("</rsp>\n").toString();
	}

	/** 商品的网页（click_url） */
	private Object couponPage(Call call) {
		for (JSONObject coupon : list(call, "coupons")) {
			if (coupon.optString("id").equals(call.q("id"))) {
				return "<html><body><h1>" + escape(coupon.optString("title")) + "</h1><p>￥" + escape(coupon.optString("price_now"))
						+ "</p></body></html>";
			}
		}
		return null;
	}

	/** 美拍视频，分页 */
	private Object meipai(Call call) throws JSONException {
		JSONArray records = new JSONArray();
		for (JSONObject video : list(call, "meipai")) {
			JSONObject answer = Call.pick(video, MEIPAI_KEYS);
			answer.put("videoWebsite", StartArea.url(call, video.optString("videoWebsite")));
			records.put(answer.put("primaryPic", StartArea.url(call, video.optString("primaryPic"))));
		}
		return Call.paged(records, call.qInt("page"), call.qInt("num"));
	}

	/** 礼品：type 0 实物，1 短信包/彩信包；分页 */
	private Object gifts(Call call) throws JSONException {
		JSONArray records = new JSONArray();
		for (JSONObject gift : list(call, "gifts")) {
			if (gift.optString("giftType").equals(call.q("type"))) {
				records.put(gift(call, gift));
			}
		}
		return Call.paged(records, call.qInt("page"), call.qInt("num"));
	}

	/** 礼品详情 */
	private Object giftDesc(Call call) throws JSONException {
		JSONObject gift = findGift(call, call.q("giftID"));
		if (gift == null) {
			return Call.object("resultCode", 1, "desc", "没有这个礼品");
		}
		return gift(call, gift).put("resultCode", 0).put("giftContent", gift.optString("giftContent"));
	}

	/** 兑换：检查礼品、数量、库存、积分及实物的收货信息，扣积分和库存，记一条兑换记录 */
	private Object exchange(Call call) throws JSONException {
		JSONObject user = call.store.findUser("userName", call.b("userName"));
		JSONObject gift = findGift(call, call.b("giftID"));
		int count = call.bInt("exchangeCount");
		if (user == null || gift == null || count <= 0 || count > gift.optInt("giftCount")
				|| count * gift.optInt("giftCredits") > user.optInt("creditsCount")
				|| "0".equals(gift.optString("giftType"))
						&& (call.b("name").isEmpty() || call.b("phonenum").isEmpty() || call.b("address").isEmpty())) {
			return Call.object("resultCode", 1);
		}
		int cost = count * gift.optInt("giftCredits");
		user.put("creditsCount", user.optInt("creditsCount") - cost);
		gift.put("giftCount", String.valueOf(gift.optInt("giftCount") - count));
		JSONObject record = Call.pick(gift, "giftID", "giftName", "giftDesc", "giftType", "giftIcon")
				.put("userName", user.getString("userName")).put("giftExchangeCredits", String.valueOf(cost))
				.put("giftExchangeCount", String.valueOf(count))
				.put("giftExchangeTime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()))
				.put("giftStatus", "0").put("gfitStatusDesc", "审核中")
				.put("name", call.b("name")).put("phonenum", call.b("phonenum")).put("address", call.b("address"));
		call.store.seed.getJSONArray("giftRecords").put(record);
		return Call.object();
	}

	/** 用户的兑换记录，新的在前，分页 */
	private Object records(Call call) throws JSONException {
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject record : list(call, "giftRecords")) {
			if (record.optString("userName").equals(call.q("userName"))) {
				mine.add(record);
			}
		}
		mine.sort((a, b) -> b.optString("giftExchangeTime").compareTo(a.optString("giftExchangeTime")));
		JSONArray records = new JSONArray();
		for (JSONObject record : mine) {
			JSONObject answer = Call.pick(record, RECORD_KEYS);
			records.put(answer.put("giftIcon", StartArea.url(call, record.optString("giftIcon"))));
		}
		return Call.paged(records, call.qInt("page"), call.qInt("num"));
	}

	/** 用户在 startTime 至 endTime（yyyy-MM-dd HH:mm:ss）间的计费订单，新的在前，分页 */
	private Object payments(Call call) throws JSONException {
		String start = digits(call.q("startTime"));
		String end = digits(call.q("endTime"));
		// 种子里只写 payDay（ddHHmmss）的订单记在本月
		String month = new SimpleDateFormat("yyyyMM", Locale.CHINA).format(new Date());
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject pay : list(call, "payments")) {
			String time = pay.optString("paytime", month + pay.optString("payDay"));
			pay.put("paytime", time);
			if (pay.optString("userName").equals(call.q("userName")) && time.compareTo(start) >= 0 && time.compareTo(end) <= 0) {
				mine.add(pay);
			}
		}
		mine.sort((a, b) -> b.optString("paytime").compareTo(a.optString("paytime")));
		JSONArray records = new JSONArray();
		for (JSONObject pay : mine) {
			records.put(Call.pick(pay, PAY_KEYS));
		}
		return Call.paged(records, call.qInt("page"), call.qInt("num"));
	}

	private static JSONObject gift(Call call, JSONObject gift) throws JSONException {
		JSONObject answer = Call.pick(gift, GIFT_KEYS);
		answer.put("giftIcon", StartArea.url(call, gift.optString("giftIcon")));
		return answer.put("giftPic", StartArea.url(call, gift.optString("giftPic")));
	}

	private static JSONObject findGift(Call call, String id) {
		for (JSONObject gift : list(call, "gifts")) {
			if (gift.optString("giftID").equals(id)) {
				return gift;
			}
		}
		return null;
	}

	private static List<JSONObject> list(Call call, String key) {
		List<JSONObject> records = new ArrayList<>();
		JSONArray all = call.store.seed.optJSONArray(key);
		for (int i = 0; all != null && i < all.length(); i++) {
			records.add(all.optJSONObject(i));
		}
		return records;
	}

	private static String digits(String time) {
		return time.replaceAll("\\D", "");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
