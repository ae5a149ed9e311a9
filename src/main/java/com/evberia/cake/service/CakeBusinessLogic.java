/*
 * Builds GET requests to the cake server and runs them asynchronously. The request methods each
 * first write a fresh time stamp into the shared static TimeStamp and into NetWorkLogic.TimeStamp.
 * They then build a DefaultHttpRequest with a service URL and pair it with a CakeHttpResponse.
 * That response names the bean class to parse into, any paging info and the caller's request flag,
 * and both go to a QueryThread. Results arrive later through the IAndroidQuery callback, which can
 * tell calls apart by the flag. gotoDetail instead builds a keyed detail URL and opens it in
 * CakeWebviewActivity.
 */
package com.evberia.cake.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evberia.cake.bean.CakeInfo;
import com.evberia.cake.bean.CityInfo;
import com.evberia.cake.ui.CakeWebviewActivity;
import com.evberia.framework.bean.PageInfo;
import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.QueryThread;
import com.evberia.framework.query.http.DefaultHttpRequest;
import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.bean.PushAdverInfo;
import com.evberia.wopluspassport.logic.NetWorkLogic;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 提供小蛋糕与服务器交互的服务
 */
public class CakeBusinessLogic {


	/**
	 * 服务器取小蛋糕列表，默认取热门的小蛋糕
	 * @param pageSize 该页的蛋糕的个数
	 * @param pageNum 该页对应的页面
	 * @param cityId 城市id
	 * @param requestFlag 请求标记
	 * @param callbackObj 回调接口
	 */
	public static void requestGetCakeList(int pageSize, int pageNum, String cityId, 
			int requestFlag, IAndroidQuery callbackObj) {
		
		/** 拼请求串 */
		/*1.构造DefaultHttpRequest对象 */
		TimeStamp = WoPlusUtils.getTimeStamp();
		// The same stamp is mirrored into NetWorkLogic, so both hold the value that this request's
		// URL carries.
		NetWorkLogic.TimeStamp = TimeStamp;
		// The request carries the current session id from the application object.
		DefaultHttpRequest httpRequest = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		/*2.设置服务URL */
		httpRequest.setServiceUrl("/unclecake/003/v1.0?pageSize="+pageSize+"&pageNum="+pageNum+
				"&cityindex="+cityId+"&timeStamp="+TimeStamp);
		/*3.设置请求方式 */
		
		httpRequest.setRequestType("GET");
		/*4.设置响应类 */
        CakeHttpResponse httpResponse = new CakeHttpResponse();
        // The callback receives the parsed result. The response class tells the parser to turn
        // each record into a CakeInfo.
        httpResponse.setCallbackObj(callbackObj);
        httpResponse.setReponseObjClass(CakeInfo.class);
        /*5.设置分页信息 */
        PageInfo pageInfo = new PageInfo();
        // The page number and size go into PageInfo as well as the URL, so the parser can work out
        // whether a next page exists. For example, page 2 of size 10 with 25 in total gives next
        // index 3.
        pageInfo.setCurrentIndex(pageNum);
		pageInfo.setOnePageNumber(pageSize);
		
		
		httpResponse.setPageInfo(pageInfo);
		/*6.设置返回报文类型 */
		httpResponse.setResponseDataType("jsonObject");
		/*7.设置流程会话id */
		httpResponse.setRequestFlag(requestFlag);
        // queryHttpAsyn returns at once, and the result comes back only through callbackObj.
        QueryThread task = new QueryThread(httpRequest, httpResponse);
        task.queryHttpAsyn(0);
    
	}
	
	/**
	 * Fetches the city list, parsed into CityInfo records. No PageInfo is set, so the parser reads
	 * the records array without paging.
	 */
	public static void requestGetCityList(
			int requestFlag, IAndroidQuery callbackObj) {
		
		/** 拼请求串 */
		/*1.构造DefaultHttpRequest对象 */
		TimeStamp = WoPlusUtils.getTimeStamp();
		NetWorkLogic.TimeStamp = TimeStamp;
		DefaultHttpRequest httpRequest = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		/*2.设置服务URL */
		httpRequest.setServiceUrl("/unclecake/005/v1.0?timeStamp="+TimeStamp);
		/*3.设置请求方式 */
		
		httpRequest.setRequestType("GET");
		/*4.设置响应类 */
        CakeHttpResponse httpResponse = new CakeHttpResponse();
        httpResponse.setCallbackObj(callbackObj);
        httpResponse.setReponseObjClass(CityInfo.class);
        /*5.设置返回报文类型 */
		httpResponse.setResponseDataType("jsonObject");
		/*6.设置流程会话id */
		httpResponse.setRequestFlag(requestFlag);
        QueryThread task = new QueryThread(httpRequest, httpResponse);
        task.queryHttpAsyn(0);
    
	}
	
	
	/**
	 * Searches cakes by name, sweetness, brand and price range within the local city. Brand and
	 * price bounds are put into the URL as given, unencoded.
	 */
	public static void searchCake(int pageIndex,int pangeNum,String cakeName,String taste,String brand,String priceDown,
			String priceUp,IAndroidQuery callbackObj,int requestFlag){
		
		TimeStamp = WoPlusUtils.getTimeStamp();
		NetWorkLogic.TimeStamp = TimeStamp;
		// A null name is turned into an empty search term. taste has no such check, so callers
		// must pass a non-null value.
		if (cakeName == null) {
			cakeName = "";
		}
		
		String encodeTaste = "";
		try {
			// Percent signs are doubled into %25 before URL encoding. For example, "50%" becomes
			// "50%25", then "50%2525". If UTF-8 is reported as unsupported, the value stays an
			// empty string.
			encodeTaste = URLEncoder.encode(taste.replace("%", "%25"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String encodContent = "";
		try {
			encodContent = URLEncoder.encode(cakeName.replace("%", "%25"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		/** 拼请求串 */
		/*1.构造DefaultHttpRequest对象 */
		DefaultHttpRequest httpRequest = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		/*2.设置服务URL */
		httpRequest.setServiceUrl("/unclecake/007/v1.0?pageNum="+pageIndex+"&pageSize="+pangeNum+"&content="+encodContent
				+ "&brandindex="+brand+"&upperprice="+priceUp+"&lowprice="+priceDown+"&sweetlevel="+encodeTaste+ 
				"&cityindex="+MyApplication.getInstance().getLocalCity().getCityId()
				+"&timeStamp="+TimeStamp);
		
		/*3.设置请求方式 */
		
		httpRequest.setRequestType("GET");
		/*4.设置响应类 */
        CakeHttpResponse httpResponse = new CakeHttpResponse();
        httpResponse.setCallbackObj(callbackObj);
        httpResponse.setReponseObjClass(CakeInfo.class);
        /*5.设置分页信息 */
        PageInfo pageInfo = new PageInfo();
        pageInfo.setCurrentIndex(pageIndex);
		pageInfo.setOnePageNumber(pangeNum);
		
		
		httpResponse.setPageInfo(pageInfo);
		/*6.设置返回报文类型 */
		httpResponse.setResponseDataType("jsonObject");
		/*7.设置流程会话id */
		httpResponse.setRequestFlag(requestFlag);
        QueryThread task = new QueryThread(httpRequest, httpResponse);
        task.queryHttpAsyn(0);
		
	}
	
	/**
	 * Opens a cake's detail page in the in-app web view rather than requesting data.
	 */
	public static void gotoDetail(String cakeIndex,Context context){
		// userId stays empty when no user is logged in or the id is 0, and the key is still
		// computed from the salt alone.
		String userId = "";
		if (MyApplication.getInstance().getUserInfo() != null && MyApplication.getInstance().getUserInfo().getUserId() != 0) {
			userId = String.valueOf(MyApplication.getInstance().getUserInfo().getUserId());
		}
		
		// 校验key：用户id加盐后的MD5（大写）
		String encodeKey = WoPlusUtils.encode("MD5", userId+"YOUR_KEY_SALT");
		// The MD5 digest is upper-cased before it goes into the URL as the key parameter.
		encodeKey = encodeKey.toUpperCase();
		
		String url = WoPlusConstants.DEFAULT_BASIC_URL_SERVER + "/cakeinfo.do?" +
				"method=findCakeInfoIOSAndroid&cakeindex="+cakeIndex+
				"&cityid="+MyApplication.getInstance().getLocalCity().getCityId()+"&userid="+userId+"&key="+encodeKey;
		
		// The detail URL travels as the intent's data, and the web view activity reads it from
		// there.
		Intent intent = new Intent();
		intent.setClass(context, CakeWebviewActivity.class);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}	
	
	/**
	 * Fetches push advertising info, parsed into PushAdverInfo, without paging.
	 */
	public static void requestPushAdver(
			int callFlag, IAndroidQuery callbackObj) {

		/** 拼请求串 */
		/*1.构造DefaultHttpRequest对象 */
		TimeStamp = WoPlusUtils.getTimeStamp();
		NetWorkLogic.TimeStamp = TimeStamp;
		// No session id is passed here, unlike the other requests.
		DefaultHttpRequest httpRequest = new DefaultHttpRequest(null);
		/*2.设置服务URL */
		httpRequest.setServiceUrl("getactivity/001/v1.0?timeStamp="+TimeStamp);
		/*3.设置请求方式 */
		httpRequest.setRequestType("GET");
		/*4.设置响应类 */
        CakeHttpResponse httpResponse = new CakeHttpResponse();
        httpResponse.setCallbackObj(callbackObj);
        httpResponse.setReponseObjClass(PushAdverInfo.class);
        /*5.设置返回报文类型 */
		httpResponse.setResponseDataType("jsonObject");
		/*6.设置流程会话id */
		httpResponse.setRequestFlag(callFlag);
        QueryThread task = new QueryThread(httpRequest, httpResponse);
        task.queryHttpAsyn(0);
	}
	
	/**
	 * Shared by every request method. Each call overwrites it, so concurrent calls see only the
	 * latest stamp.
	 */
	public static String TimeStamp = null;
}
