// Stand-in for the push platform's HTTP calls (the client's ServerService): config, client ids with their XMPP accounts,
// node addresses, phone updates, receipts and clicks, tags, closed notifications and app lists, kept in memory.
package com.evberia.standin;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 推送平台：路径在 /push/ 下，请求体为 JSON，应答 res_code "0" 为成功。
 */
public class PushArea implements Server.Area {

	/** 客户机：client_id → 它上送的 app_key、phone、app_package、tags、apps */
	public static final Map<String, JSONObject> clients = new ConcurrentHashMap<>();
	/** 收到的消息反馈（回执 type "1"、点击 "2"）和关闭通知（type "close"），按到达顺序 */
	public static final List<JSONObject> feedback = new CopyOnWriteArrayList<>();
	/** 配置请求的次数 */
	public static final AtomicInteger configRequests = new AtomicInteger();
	private static final AtomicInteger lastClient = new AtomicInteger();
	/** 已在 prosody 上建的节点 */
	private static final Set<String> nodes = ConcurrentHashMap.newKeySet();

	@Override
	public void register(Server server) {
		clients.clear();
		feedback.clear();
		configRequests.set(0);
		nodes.clear();
		server.at("/push/config", call -> {
			configRequests.incrementAndGet();
			return answer("0").put("whiteflag", "1").put("whiteDomain", Prosody.DOMAIN)
					.put("whiteDomainPort", String.valueOf(Prosody.port())).put("whiteHeartNum", 60);
		});
		server.at("/push/client/id", call -> {
			if ("2".equals(call.b("type"))) {
				String node = "app_" + call.b("app_key");
				if (nodes.add(node)) {
					Prosody.createNode(node);
				}
				return answer("0").put("node_address", node);
			}
			String id = "c" + lastClient.incrementAndGet();
			Prosody.register(id, id);
			clients.put(id, new JSONObject().put("app_key", call.b("app_key")));
			return answer("0").put("client_id", id);
		});
		server.at("/push/client/update", call -> update(call, "phone", "app_package"));
		server.at("/push/tags", call -> update(call, "tags"));
		server.at("/push/appinfo", call -> update(call, "apps"));
		server.at("/push/feedback", call -> record(call, call.b("type")));
		server.at("/push/notification/close", call -> record(call, "close"));
	}

	/** 已知客户机的记录里写入请求体的这些键 */
	private static JSONObject update(Call call, String... keys) throws Exception {
		JSONObject client = clients.get(call.b("client_id"));
		if (client == null) {
			return answer("1");
		}
		for (String key : keys) {
			client.put(key, call.body().get(key));
		}
		return answer("0");
	}

	private static JSONObject record(Call call, String type) throws Exception {
		if (!clients.containsKey(call.b("client_id"))) {
			return answer("1");
		}
		feedback.add(Call.pick(call.body(), "client_id", "app_key", "task_id").put("type", type));
		return answer("0");
	}

	private static JSONObject answer(String code) throws Exception {
		return new JSONObject().put("res_code", code);
	}
}
