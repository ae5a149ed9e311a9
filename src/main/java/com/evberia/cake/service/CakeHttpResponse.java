/*
 * Parses the server's JSON replies for the requests built in CakeBusinessLogic. The constructor
 * installs a private parser. parseData reads the raw string from getRetObj and records resultCode.
 * It then replaces the return object with a list of beans of the configured class. With paging
 * info it also reads totalcount and moves the page's next index forward; without it, it only
 * parses the records array. When nothing can be parsed, the raw string stays as the return object.
 */
package com.evberia.cake.service;

import android.util.Log;

import com.evberia.framework.FrameworkExcetpion;
import com.evberia.framework.FrameworkUtils;
import com.evberia.framework.bean.PageInfo;
import com.evberia.framework.parse.IQueryResponseDataParse;
import com.evberia.framework.parse.JsonUtil;
import com.evberia.framework.query.http.AbstractHttpResponse;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CakeHttpResponse extends AbstractHttpResponse{

	/**
	 * Every instance uses the cake JSON parser, so callers only set the class, data type, paging
	 * and flag.
	 */
	public CakeHttpResponse(){
		setParseHandler(new CakeJsonResponseDataParse());
	}
	
	private static class CakeJsonResponseDataParse implements IQueryResponseDataParse{

		/**日志记录TAG*/
		private static final String TAG = "CakeJsonResponseDataParse";
		
		public final static String HOTFAV_JSONARRAY_NAME = "records";
		
		public final static String TOTAL_COUNT_NAME = "totalcount";
		
		@SuppressWarnings("unchecked")
		public void parseData(AbstractHttpResponse abstractHttpResponse) throws Exception
		{
			// Nothing is parsed when no response class is set, and the raw string is left as it
			// is.
			if(abstractHttpResponse.getReponseObjClass() != null)
			{
				String retStr = (String)abstractHttpResponse.getRetObj();
				// The setter map for the response class is built once and reused for every record.
				Map<String,Method> map = FrameworkUtils.getMethodMap(abstractHttpResponse.getReponseObjClass());
								
				String jsonArrayName = abstractHttpResponse.getResponseDataType();
				if(FrameworkUtils.isStringEmpty(jsonArrayName)){
					throw new FrameworkExcetpion("The responseDataType isappTagappTag null!");
				}
				//获取数据码
				if(!"jsonArray".equals(jsonArrayName) || !retStr.trim().startsWith("[")){
					// resultCode is read unless the type is jsonArray and the text starts with
					// "[". optInt gives 0 when the key is missing.
					JSONObject jsonObject = new JSONObject(retStr);
					int resultCode = jsonObject.optInt("resultCode");
					abstractHttpResponse.setResultCode(resultCode);
				}
				if("jsonArray".equals(abstractHttpResponse.getResponseDataType())){
					try{
						JSONArray jsonArray = new JSONArray(retStr);
						abstractHttpResponse.setRetObj(JsonUtil.parseArray((JSONArray)jsonArray, (Class<? extends Object>) abstractHttpResponse
								.getReponseObjClass(), map));
					}catch(JSONException e){
						// A malformed array is only logged, and the return object stays the raw
						// string.
						Log.d(TAG, "The responseObj data is error! responseObj: "+retStr );
					}
				}else if("jsonObject".equals(abstractHttpResponse.getResponseDataType())){
					
					PageInfo pageInfo = abstractHttpResponse.getPageInfo();
					if(pageInfo != null){
						JSONObject obj = new JSONObject(retStr);
						int totalCount = obj.optInt(TOTAL_COUNT_NAME);
						// A missing or zero totalcount skips all parsing, even if records are
						// present.
						if(totalCount == 0){
							Log.d(TAG, "The response data is error! totalCount is null!");
						}else{
							//设置总量
							pageInfo.setTotalCounts(totalCount);
							//当前页
							int currentIndex = pageInfo.getCurrentIndex();
							// A next index is set only while earlier pages have not covered the
							// total. For example, size 10 with total 25 gives next 3 from page 2;
							// page 3 gets no next index, since 30 is not below 25.
							if(pageInfo.getOnePageNumber() * (currentIndex) < totalCount){
								//还可以继续请求
								pageInfo.setNextIndex(currentIndex+1);
							}
							
							JSONObject jsonObjTemp = new JSONObject(retStr);
							JSONArray appsJson = jsonObjTemp.optJSONArray(HOTFAV_JSONARRAY_NAME);
							if(appsJson == null){
								Log.d(TAG, "The response data is not contain app!");
							}else{
								abstractHttpResponse.setRetObj(JsonUtil.parseArray(appsJson, (Class<? extends Object>) abstractHttpResponse
										.getReponseObjClass(), map));
							}
						}
					}else{
						//无分页信息时直接解析列表
						JSONObject jsonObj = new JSONObject(retStr);
						// Used by the city and advertising requests. A missing records array
						// leaves the raw string in place.
						JSONArray jsonArray = jsonObj.optJSONArray(HOTFAV_JSONARRAY_NAME);
						if(jsonArray != null){
							abstractHttpResponse.setRetObj(JsonUtil.parseArray(jsonArray, (Class<? extends Object>) abstractHttpResponse.getReponseObjClass(), map));
						}
					}
				
				}else if("jsonObjectArray".equals(abstractHttpResponse.getResponseDataType())){
					// This type builds one object, using a second class for its nested records.
					abstractHttpResponse.setRetObj(JsonUtil.parseObject(new JSONObject(retStr), (Class<? extends Object>) abstractHttpResponse.getReponseObjClass(),
							(Class<? extends Object> ) abstractHttpResponse.getReponseSecondObjClass(), map));
				}
			}			
		}		
	}
}
