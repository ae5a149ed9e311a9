/*
 * Runs one request synchronously. It first tries a cached JSON string for the request's cache
 * category and page index, and falls back to the network through the request's query handler.
 * Whichever text it gets is placed in retObj and handed to the response's parser, and freshly
 * fetched text is saved back to the cache under the same key. A cache category of -1 turns caching
 * off in both directions.
 */
package com.evberia.framework.query;

import android.util.Log;

import com.evberia.framework.FrameworkExcetpion;
import com.evberia.framework.cache.CacheManager;
import com.evberia.framework.parse.IQueryResponseDataParse;
import com.evberia.framework.query.http.AbstractHttpRequest;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.wopluspassport.MyApplication;

import org.json.JSONException;

/**
 * <p>
 * 提供URL请求的同步访问。
 * </p>
 * 
 */
public class QueryProcess {

	private static final String TAG = "QueryProcess";

	/**
	 * 执行请求方法。
	 * 
	 * @param request
	 * @param response
	 */
	public final void doHttpRequest(AbstractHttpRequest request,
			AbstractHttpResponse response) {
		String jsonStr = null;
		// The page index is part of the cache key; it is 0 when the response has no paging.
		int pageIndex = 0;
		if (response.getPageInfo() != null) {
			pageIndex = response.getPageInfo().getCurrentIndex();
		}

		// 获取缓存数据进行解析。
		if (request.getCacheCategory() != -1) {
			jsonStr = CacheManager.getJsonStrFromCache(MyApplication.getInstance(), request.getCacheCategory(),
					pageIndex);
			
		}

		// 缓存数据解析异常，从服务器重新获取数据。
		if (jsonStr != null && jsonStr.trim().length() > 0) {
			// The parser reads the raw string from retObj and overwrites it with the parsed
			// result.
			response.setRetObj(jsonStr);
			IQueryResponseDataParse dataParser = response.getParseHandler();
			if (dataParser == null) {
				// With no parser the raw string stays in retObj and no network call is made.
				return;
			}
			try {
				dataParser.parseData(response);
			} catch (JSONException e) {
				Log.d(TAG, "JSONException has ocurrent! json str:" + jsonStr);
				CacheManager.deleteOneDataFromCache(MyApplication.getInstance(),
						request.getCacheCategory(), pageIndex);
				jsonStr = null;
			} catch (Exception e) {
				Log.d(TAG, "parse json is error! json:" + jsonStr);
				// Any other parse failure ends the request here, with no network fetch.
				return;
			}
		}
		if (jsonStr == null) {
			// 如果没有缓存数据或者解析缓存数据时出现异常，重新从服务器获取数据并解析。
			request(request, response);
			if (response.getRetObj() != null) {
				IQueryResponseDataParse dataParser = response.getParseHandler();
				if (dataParser != null) {
					// 解析服务器返回数据。
					String rawJson = response.getRetObj().toString();
					try {
						dataParser.parseData(response);
					} catch (Exception e) {
						Log.d(TAG,
								"parse data is error! json:"
										+ response.getRetObj().toString());
					}
					try {
						// 是否保存数据到缓存中。
						if (request.getCacheCategory() != -1) {
							// The text is cached even when parsing threw above.
							CacheManager.saveData(MyApplication.getInstance(), request.getCacheCategory(),
									pageIndex, rawJson);
						}
					} catch (Exception e) {
						Log.d(TAG, "缓存数据失败！异常原因: " + e);
					}

				}
			}
		}
	}

	/**
	 * 执行网络请求方法。
	 * 
	 * @param request
	 * @param response
	 */
	public void request(AbstractHttpRequest request,
			AbstractHttpResponse response) {
		IAndroidQueryHandler queryHandler = request.getQueryHandler();
		if (queryHandler == null) {
			// Every request must carry a handler that performs the actual fetch.
			throw new FrameworkExcetpion("queryHandler 请求处理类不能为空！");
		}
		queryHandler.exec(request, response);
	}
}
