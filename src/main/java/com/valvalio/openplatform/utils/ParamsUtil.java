/*
 * Converts push payloads and reads app configuration. getJsonFromXml flattens an XML payload into
 * a JSON string. formatStringtoJson turns JSON into a PushMessage or a subclass, setting every
 * instance String field from the key of the same name. The remaining methods read the push_app_key
 * meta-data and check res_code or a message's app key.
 */
package com.valvalio.openplatform.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.valvalio.openplatform.entity.DownloadMessage;
import com.valvalio.openplatform.entity.PageMessage;
import com.valvalio.openplatform.entity.PushMessage;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 报文和应用配置的工具
 */
public class ParamsUtil {

	/** 应用在推送平台上的 appKey 所在的 meta-data 名 */
	private static final String APP_KEY = "push_app_key";

	/**
	 * 无正文的消息：取 XML 里各叶子元素的文字组成 JSON；载荷是名为 json 的元素时直接用它的文字
	 */
	public static String getJsonFromXml(String xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		JSONObject json = new JSONObject();
		// name holds the element that is currently open; END_TAG clears it, so text after a
		// closing tag is ignored.
		String name = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				name = parser.getName();
			} else if (event == XmlPullParser.TEXT && name != null && !parser.isWhitespace()) {
				// Only text directly inside an element is kept, under that element's name; a
				// repeated name overwrites the earlier value, e.g. <a><b>1</b><b>2</b></a> gives
				// {"b":"2"}.
				json.put(name, parser.getText());
			} else if (event == XmlPullParser.END_TAG) {
				name = null;
			}
		}
		// The text of a json element is returned as it is, e.g. <m><json>{"x":1}</json></m> gives
		// {"x":1}; otherwise the collected keys are serialized.
		return json.has("json") ? json.getString("json") : json.toString();
	}

	/**
	 * 报文转为消息：received_action 为 "1" 是网页消息，"3" 是下载消息，其余为普通消息；缺的字段为 ""，报文有误时为 null
	 */
	public static PushMessage formatStringtoJson(String text) {
		try {
			JSONObject json = new JSONObject(text);
			String action = json.optString("received_action");
			PushMessage message = "1".equals(action) ? new PageMessage()
					: "3".equals(action) ? new DownloadMessage() : new PushMessage();
			// Walks from the concrete class up through PushMessage, so subclass fields and the ten
			// base fields are all set; optString gives "" for a missing key.
			for (Class<?> type = message.getClass(); type != Object.class; type = type.getSuperclass()) {
				for (Field field : type.getDeclaredFields()) {
					if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
						// Required because the fields are private.
						field.setAccessible(true);
						field.set(message, json.optString(field.getName()));
					}
				}
			}
			return message;
		} catch (Exception e) {
			// Any failure, whether invalid JSON or a reflection error, is logged with the raw text
			// and gives null.
			LogUtil.showLog("ParamsUtil", "formatStringtoJson(String)", "bad message " + text);
			return null;
		}
	}

	/** 本应用的 appKey（meta-data push_app_key） */
	public static String getAppKey(Context context) {
		return getParamFromApplication(APP_KEY, context);
	}

	/** 服务端应答的 res_code 为 "0" 即成功 */
	public static boolean isSuccess(JSONObject json) {
		return "0".equals(json.optString("res_code"));
	}

	/** 消息是否发给本应用 */
	public static boolean judgeApplicationInfo(String appKey, Context context) {
		// A null appKey never matches, and neither does any key when the meta-data value is
		// missing.
		return appKey != null && appKey.equals(getAppKey(context));
	}

	/** 应用 meta-data 里名为 name 的值，没有时为 null */
	public static String getParamFromApplication(String name, Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// Bundle.getString returns null for a missing name and for a value that is not a
			// string, e.g. meta-data written as a number.
			return metaData == null ? null : metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
