/*
 * Turns the raw JSON string held in the response's retObj into objects of the response's declared
 * class and writes the result back into retObj on the same response. It first copies a few status
 * fields from the top-level object, then branches on the response data type string: a top-level
 * array, an object that may wrap a paged "records" list or one of several named arrays, or an
 * object whose List fields are built from a second class. The mapping itself is done by JsonUtil,
 * using a key-to-setter map from FrameworkUtils. parseData must run while retObj still holds the
 * raw text.
 */
package com.evberia.framework.parse;

import android.util.Log;

import com.evberia.framework.FrameworkExcetpion;
import com.evberia.framework.FrameworkUtils;
import com.evberia.framework.bean.PageInfo;
import com.evberia.framework.query.http.AbstractHttpResponse;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>将Json数据解析为Obj对象。</p>
 * <p>
 *		这里只针对当前的Json解析，最后返回对象为单个Json对象，和Json数据对象数组。<br>
 		如果需要解析Json对象里面的Json对象，则需要对其子对象做处理。
 * </p>
 *
 */
public class JsonResponseDataParse implements IQueryResponseDataParse {

	private static final String TAG = "JsonResponseDataParse";
	
	/**
	 * 解析数据。
	 * 
	 * @param reponse
	 */
	@Override
	public void parseData(AbstractHttpResponse reponse) throws Exception {
	
		// 返回类型为NULL，则不需要解析。
		if(reponse.getReponseObjClass() == null) {
			// With no declared class there is nothing to map into, so retObj keeps the raw string.
			return;
		}
		
		// The cast relies on retObj still being the raw text; every branch below replaces it with
		// parsed objects or null.
		String responseObj = (String) reponse.getRetObj();
		
		// Built once and shared by every element parsed below.
		Map<String, Method> methodMap = FrameworkUtils.getMethodMap(reponse.getReponseObjClass());
		
		if(FrameworkUtils.isStringEmpty(reponse.getResponseDataType())) { 
			throw new FrameworkExcetpion("The responseDataType isappTagappTag null!");
		}

		//判断jsonObject是否是错误数据返回
		JSONObject json = responseObj.trim().startsWith("[") ? new JSONObject() : new JSONObject(responseObj);
		
		
		// For text starting with "[", json is an empty object, so these reads yield the defaults 0
		// and ""; missing keys in an object give the same defaults.
		reponse.setResultCode( json.optInt("resultCode"));	
		reponse.setSensitiveword(json.optString("sensitiveword"));
		reponse.setAlbumnum(json.optInt("albumnum"));
					
			
		//解析数据为JSONArray类型。
		if("jsonArray".equals(reponse.getResponseDataType())) {
			// A JSONException from building the array is caught here; failures on single elements
			// are caught inside JsonUtil.parseArray.
			try {
				reponse.setRetObj(JsonUtil.parseArray(new JSONArray(responseObj), reponse.getReponseObjClass(), methodMap));
			} catch (JSONException e) {
				Log.d(TAG, "The responseObj data is error! responseObj: " + responseObj);
				// Unparseable array text leaves retObj null rather than the raw string.
				reponse.setRetObj(null);
			}
			
		//解析数据为JSONObject类型。
		} else if("jsonObject".equals(reponse.getResponseDataType())) {
			
			
			//用户状态
			reponse.setUserState(new JSONObject(responseObj).optInt("userState"));
			
			
			
			//判断是否需要分页，需要分页就为数组。
			PageInfo pageInfo = reponse.getPageInfo();
			// Each new JSONObject(responseObj) in this branch throws JSONException if the text is
			// not an object, and that exception leaves parseData.
			if(pageInfo != null) {
				
				// The total comes from "pageNumber"; an absent key reads as 0, which skips the
				// whole paging step and leaves retObj as the raw string.
				int totalCount = new JSONObject(responseObj).optInt("pageNumber");
				if(totalCount == 0) {
					Log.d(TAG, "The response data is error! totalCount is null!");					
				} else {
					
					pageInfo.setTotalCounts(totalCount);
					
					//下一页号				
					int pageNo = pageInfo.getCurrentIndex();
				
					// Example: 20 per page, current index 2, total 45 gives 40 < 45, so the next
					// index is 3; at index 3, 60 >= 45, so the next index is left unchanged.
					if(pageInfo.getOnePageNumber() * pageNo < totalCount) {
						//根据下一页号，加载该页数据。
						int nextIndex = pageNo + 1;
						pageInfo.setNextIndex(nextIndex);
					}
					

					JSONArray appsJson = new JSONObject(responseObj).optJSONArray("records");			
					// A missing "records" array leaves retObj as the raw string.
					if(appsJson == null) {
						Log.d(TAG, "The response data is not contain app!"); 
					} else {
						reponse.setRetObj(JsonUtil.parseArray(appsJson, reponse.getReponseObjClass(), methodMap));
					}
				}
					
			} else {
				
				// Without paging, the keys are tried in order "data", "records", "userInfo", and
				// if none holds an array the whole object is mapped; only the "data" array passes
				// the second class for nested lists.
				JSONArray jsonArray = new JSONObject(responseObj).optJSONArray(JsonUtil.DATA_LIST_JSONARRAY_NAME);
				if(jsonArray != null) {
					reponse.setRetObj(JsonUtil.parseArray(jsonArray, reponse.getReponseObjClass(),reponse.getReponseSecondObjClass(), methodMap));
				} else {
					 jsonArray = new JSONObject(responseObj).optJSONArray(JsonUtil.HOTFAV_JSONARRAY_NAME);
					 if(jsonArray != null) {
						 reponse.setRetObj(JsonUtil.parseArray(jsonArray, reponse.getReponseObjClass(), methodMap));
					 } else {
						 jsonArray = new JSONObject(responseObj).optJSONArray(JsonUtil.USER_INFO_JSONARRAY_NAME); 
						 if(jsonArray != null) {
							 reponse.setRetObj(JsonUtil.parseArray(jsonArray, reponse.getReponseObjClass(), methodMap));
						 } else {
							 reponse.setRetObj(JsonUtil.parseObject(new JSONObject(responseObj), reponse.getReponseObjClass(), methodMap));
						 }
					 }
				}
			}
			//解析数据为JsonObjectArray类型。
		} else if("jsonObjectArray".equals(reponse.getResponseDataType())) {
			// The whole object is mapped with the second class, so List-typed setters receive
			// nested arrays parsed into that class.
			reponse.setRetObj(JsonUtil.parseObject(new JSONObject(responseObj), reponse.getReponseObjClass(), reponse.getReponseSecondObjClass(), methodMap));
		}
	}
	
	
	
}
