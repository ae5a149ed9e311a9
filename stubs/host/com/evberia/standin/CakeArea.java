// Stand-in for the cake shop's calls: cakes of a city, cities, search, and the detail and order page.
package com.evberia.standin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小蛋糕：城市、某城市的蛋糕（分页）、搜索、详情与下单网页。数据在种子的 cakeCities、cakes，订单记入 cakeOrders。
 */
class CakeArea implements Server.Area {

	/** 蛋糕应答里的键 */
	private static final String[] CAKE_KEYS = { "cakeindex", "cakeName", "brandname", "picurl", "origprice", "curprice",
			"resume", "buynum" };

	@Override
	public void register(Server server) {
		server.api("/unclecake/003/v1.0", call -> cakes(call, ""));
		server.api("/unclecake/005/v1.0", this::cities);
		server.api("/unclecake/007/v1.0", call -> cakes(call, Call.decode(call.q("content"))));
		server.at("/cakeinfo.do", this::page);
	}

	/** 城市按首字母排序 */
	private Object cities(Call call) throws JSONException {
		List<JSONObject> list = list(call, "cakeCities");
		list.sort((a, b) -> a.optString("firstletter").compareTo(b.optString("firstletter")));
		return Call.object("records", new JSONArray(list));
	}

	/** 该城市的蛋糕；搜索时再按名称、品牌、口味、价格区间筛选 */
	private Object cakes(Call call, String name) throws JSONException {
		String taste = Call.decode(call.q("sweetlevel"));
		JSONArray records = new JSONArray();
		for (JSONObject cake : list(call, "cakes")) {
			int price = cake.optInt("curprice");
			if (cake.optString("cityindex").equals(call.q("cityindex")) && cake.optString("cakeName").contains(name)
					&& (call.q("brandindex").isEmpty() || call.q("brandindex").equals(cake.optString("brandindex")))
					&& cake.optString("sweetlevel").contains(taste)
					&& (call.q("lowprice").isEmpty() || price >= call.qInt("lowprice"))
					&& (call.q("upperprice").isEmpty() || price <= call.qInt("upperprice"))) {
				JSONObject answer = Call.pick(cake, CAKE_KEYS);
				records.put(answer.put("picurl", StartArea.url(call, answer.optString("picurl"))));
			}
		}
		return Call.cake(records, call.qInt("pageNum"), call.qInt("pageSize"));
	}

	/** 详情页（method=findCakeInfoIOSAndroid）带下单表单；method=order 记下订单 */
	private Object page(Call call) throws JSONException {
		JSONObject cake = null;
		for (JSONObject one : list(call, "cakes")) {
			if (one.optString("cakeindex").equals(call.q("cakeindex"))) {
				cake = one;
			}
		}
		if (cake == null) {
			return null;
		}
		String back = "/cakeinfo.do?method=findCakeInfoIOSAndroid&cakeindex=" + call.q("cakeindex") + "&cityid="
				+ call.q("cityid") + "&userid=" + call.q("userid");
		if ("order".equals(call.q("method"))) {
			int id = call.store.newId();
			call.store.seed.getJSONArray("cakeOrders").put(new JSONObject().put("orderId", id)
					.put("cakeindex", call.q("cakeindex")).put("cityid", call.q("cityid")).put("userid", call.q("userid"))
					.put("count", Math.max(1, call.qInt("count"))).put("phone", call.q("phone")));
			return html("订单已提交", "<p>订单号 " + id + "：" + cake.optString("cakeName") + " × " + Math.max(1, call.qInt("count"))
					+ "</p><a href=\"" + back + "\">返回蛋糕详情</a>");
		}
		return html(cake.optString("cakeName"), "<img src=\"" + StartArea.url(call, cake.optString("picurl")) + "\"/>"
				+ "<p>" + cake.optString("brandname") + " " + cake.optString("resume") + "</p><p>现价 " + cake.optString("curprice")
				+ " 元，原价 " + cake.optString("origprice") + " 元</p>"
				+ "<form action=\"/cakeinfo.do\" method=\"get\"><input type=\"hidden\" name=\"method\" value=\"order\"/>"
				+ "<input type=\"hidden\" name=\"cakeindex\" value=\"" + call.q("cakeindex") + "\"/>"
				+ "<input type=\"hidden\" name=\"cityid\" value=\"" + call.q("cityid") + "\"/>"
				+ "<input type=\"hidden\" name=\"userid\" value=\"" + call.q("userid") + "\"/>"
				+ "数量 <input name=\"count\" value=\"1\"/> 电话 <input name=\"phone\"/><button>立即订购</button></form>");
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"UTF-8\"/><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body
				+ "</body></html>";
	}

	private static List<JSONObject> list(Call call, String key) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		JSONArray all = call.store.seed.getJSONArray(key);
		for (int i = 0; i < all.length(); i++) {
			list.add(all.getJSONObject(i));
		}
		return list;
	}
}
