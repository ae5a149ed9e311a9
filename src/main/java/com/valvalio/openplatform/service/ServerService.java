/*
 * Client for the push platform's HTTP API. Each public method builds a JSON body starting from
 * request(), which adds this app's app_key and the stored client_id when they are non-null. It
 * sends the body with post() to SERVER_URL plus a path and returns the raw response text. Only
 * getClientID parses the answer, saving the client_id or node_address it receives through
 * ControlParamService. ServiceFactory creates the instances, passing the application context.
 */
package com.valvalio.openplatform.service;

import android.content.Context;

import com.valvalio.openplatform.utils.LogUtil;
import com.valvalio.openplatform.utils.ParamsUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送平台的 HTTP 接口：请求体为 JSON（带本应用的 app_key 和已有的 client_id），应答为 JSON 原文，res_code 为 "0" 即成功
 */
public class ServerService {

	/** 推送平台的地址 */
	public static String SERVER_URL = "https://push.example/openplatform/";

	private final Context context;
	private final ControlParamService params;

	ServerService(Context context) {
		this.context = context;
		this.params = new ControlParamService(context);
	}

	/** 取配置：XMPP 服务器、长连接开关、心跳 */
	public String getParamConfig(String phone) throws Exception {
		return post("config", request().put("phone", phone));
	}

	/** 上送本机的客户机 id 和电话号码；renew 或还没有客户机 id 时先取一个 */
	public String updateClientIdAndPhoneNumber(boolean renew) throws Exception {
		String clientId = params.getClientId();
		// A renew request, or a missing stored id, fetches a new id first. If that fetch fails,
		// clientId is null, and put then removes client_id from the body.
		if (renew || clientId == null) {
			clientId = getClientID(null, false);
		}
		return post("client/update", request().put("client_id", clientId)
				.put("phone", params.getPhoneNumber()).put("app_package", context.getPackageName()));
	}

	/**
	 * 向平台要客户机 id（type 为 null）或本应用的节点地址（type 为 "2"，node 为 true），取到的保存下来
	 */
	public String getClientID(String type, boolean node) throws Exception {
		// putOpt skips a null type, so a plain client id request sends no type key.
		JSONObject answer = new JSONObject(post("client/id", request().putOpt("type", type)));
		// Any res_code other than "0" returns null and saves nothing.
		if (!ParamsUtil.isSuccess(answer)) {
			return null;
		}
		// getString throws JSONException if a successful answer lacks the expected key.
		String id = answer.getString(node ? "node_address" : "client_id");
		if (node) {
			params.saveNodeAddress(id);
		} else {
			params.saveClientId(id);
		}
		return id;
	}

	/** 给本机的号码打标签 */
	public String setTags(List tags, String phone) throws UnsupportedEncodingException, JSONException {
		try {
			// Only network failures are caught and turned into null; JSON and encoding errors
			// still reach the caller.
			return post("tags", request().put("phone", phone).put("tags", new JSONArray(tags)));
		} catch (IOException e) {
			LogUtil.showLog("ServerService", "setTags(List,String)", e.toString());
			return null;
		}
	}

	/** 退订后告诉平台该应用不再接收通知 */
	public String setNotificationToServer(String appKey) throws Exception {
		return post("notification/close", request().putOpt("app_key", appKey));
	}

	/** 消息反馈：type "1" 已收到，"2" 已点击 */
	public String messageNotificationToServer(String taskId, String type, String appKey) throws Exception {
		return post("feedback", request().put("task_id", taskId).put("type", type).putOpt("app_key", appKey));
	}

	/** 上传已安装应用的列表 */
	public String uploadAppInfo(JSONArray apps) throws Exception {
		return post("appinfo", request().put("apps", apps));
	}

	private JSONObject request() throws JSONException {
		// putOpt leaves out app_key or client_id when either is null, e.g. before the first client
		// id has been saved.
		return new JSONObject().putOpt("app_key", ParamsUtil.getAppKey(context)).putOpt("client_id", params.getClientId());
	}

	private String post(String path, JSONObject body) throws IOException {
		LogUtil.showLog("ServerService", "post(String,JSONObject)", path + " " + body);
		// Each call opens its own connection, and SERVER_URL is a mutable static, so changing it
		// redirects every later call.
		HttpURLConnection connection = (HttpURLConnection) new URL(SERVER_URL + path).openConnection();
		try {
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(20 * 1000);
			// Enabling output makes HttpURLConnection send the request as a POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws IOException for HTTP error statuses, so error bodies are never
			// returned.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the response in 4096-byte chunks until read signals the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
			in.close();
			return answer.toString("UTF-8");
		} finally {
			// Runs even when writing or reading throws, so the connection is always released.
			connection.disconnect();
		}
	}
}
