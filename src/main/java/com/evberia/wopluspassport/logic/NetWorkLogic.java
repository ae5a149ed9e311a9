/*
 * Builds and starts HTTP requests for the app's service, one static method per call type, with no
 * instance state besides two static fields. Most methods first store a fresh WoPlusUtils timestamp
 * in the shared TimeStamp field. They then create a DefaultHttpRequest carrying either
 * MyApplication's session ID or null, and give it a relative path with query parameters for GET or
 * a JSON body for POST. A matching DefaultHttpResponse names the bean class to parse into, the
 * data shape, the caller's requestFlag and, for paged lists, a PageInfo. Each pair goes to a
 * QueryThread through queryHttpAsyn(0); every method returns void, so results reach the caller
 * only through the IAndroidQuery passed in.
 */
package com.evberia.wopluspassport.logic;

import android.util.Log;

import com.evberia.framework.bean.PageInfo;
import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.QueryThread;
import com.evberia.framework.query.http.AbstractHttpRequest;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.framework.query.http.AddressBackupHttpRequest;
import com.evberia.framework.query.http.DefaultHttpRequest;
import com.evberia.framework.query.http.DefaultHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.bean.AddressLogQueryResultBean;
import com.evberia.wopluspassport.bean.AddressRestoreResultBean;
import com.evberia.wopluspassport.bean.AlbumData;
import com.evberia.wopluspassport.bean.AlbumRecords;
import com.evberia.wopluspassport.bean.AppShareListBean;
import com.evberia.wopluspassport.bean.AttentionRecords;
import com.evberia.wopluspassport.bean.BookInBean;
import com.evberia.wopluspassport.bean.CommentListBean;
import com.evberia.wopluspassport.bean.CouponsCartBean;
import com.evberia.wopluspassport.bean.CreditsBean;
import com.evberia.wopluspassport.bean.DescBean;
import com.evberia.wopluspassport.bean.FavDetailFavAndLikeStatueBean;
import com.evberia.wopluspassport.bean.Gift;
import com.evberia.wopluspassport.bean.GiftDesc;
import com.evberia.wopluspassport.bean.GiftRecord;
import com.evberia.wopluspassport.bean.LoginResponse;
import com.evberia.wopluspassport.bean.MeipaiListBean;
import com.evberia.wopluspassport.bean.MessageAuthenticationCodeBean;
import com.evberia.wopluspassport.bean.MessageCenterBean;
import com.evberia.wopluspassport.bean.MessageCenterRecords;
import com.evberia.wopluspassport.bean.MyShareData;
import com.evberia.wopluspassport.bean.NearlyUserRecord;
import com.evberia.wopluspassport.bean.NoticeRecords;
import com.evberia.wopluspassport.bean.PageNumRecordsBean;
import com.evberia.wopluspassport.bean.PayListBean;
import com.evberia.wopluspassport.bean.PersonalHomepageBean;
import com.evberia.wopluspassport.bean.RecordsAppShareF;
import com.evberia.wopluspassport.bean.RegisterBean;
import com.evberia.wopluspassport.bean.ResponseSessidBean;
import com.evberia.wopluspassport.bean.ResultCode;
import com.evberia.wopluspassport.bean.SMSRecords;
import com.evberia.wopluspassport.bean.SYSBean;
import com.evberia.wopluspassport.bean.SYSRecords;
import com.evberia.wopluspassport.bean.ShareAppsInfosBean;
import com.evberia.wopluspassport.bean.ShareTo;
import com.evberia.wopluspassport.bean.SortBean;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.bean.UploadData;
import com.evberia.wopluspassport.bean.UserBackgroundInfo;
import com.evberia.wopluspassport.bean.UserCreditInfoBean;
import com.evberia.wopluspassport.bean.UserInfo;
import com.evberia.wopluspassport.bean.UserInfoBean;
import com.evberia.wopluspassport.bean.VersionData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有网络请求都在此类
 */
public class NetWorkLogic {
	/**
	 * Tag under which the request builders log JSON failures and the request/response pair of the
	 * verification-code call.
	 */
	private static final String Tag = "NetWorkLogic";
	//字符串 时间戳
	public static String TimeStamp = null;
	/**
	 * 根据手机号获验证码
	 * 
	 * @param phone
	 *            手机号
	 */
	public static void requestIMSILogin(int requestFlag, String phone, IAndroidQuery callbackObj) {
		// Requests a verification code for a phone number before any session exists. TimeStamp is
		// set here and read when the URL is built on the next lines, and the static field keeps
		// this value until another request method overwrites it. The phone number is appended as
		// given, with no percent rewrite and no URL encoding.
		TimeStamp = WoPlusUtils.getTimeStamp();
		// A null session argument is used by the calls made before login: this one,
		// requestRegister, the email and phone checks, session setup, password reset, net login
		// and version check.
		AbstractHttpRequest request = new DefaultHttpRequest(null);
		request.setServiceUrl("/reg001/v1.0?phone=" + phone + "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		// The response object carries the callback, the bean class MessageAuthenticationCodeBean
		// for a single JSON object, and the caller's requestFlag unchanged.
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(MessageAuthenticationCodeBean.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		// The method has no return value; the outcome can only arrive through callbackObj.
		queryThread.queryHttpAsyn(0);
		// Logged at error level on every call, after the query has been started, not only when
		// something fails.
		Log.e(Tag, "request==" + request + "response==" + response);
	}

	/**
	 * 注册
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param code
	 *            验证码 为null时不提交
	 * @param uuid
	 *            用户标识
	 * @param type
	 *            注册类型
	 * @param callbackObj
	 *            回调对象
	 */
	public static void requestRegister(int requestFlag, String username, String password, String code, String uuid,
			int type, IAndroidQuery callbackObj) {
		// Registers an account with a POST whose JSON body holds user name, password, optional
		// code, uuid, type and TimeStamp, without a session ID. The password here gets only the
		// percent rewrite, while requestLogin passes its password through WoPlusUtils.encode with
		// "MD5" instead.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(null);
		request.setServiceUrl("/reg004/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			// Each % becomes %25, e.g. user name "a%b" is sent as "a%25b"; a null username or
			// password throws NullPointerException here, before the query is started.
			obj.put("userName", username.replace("%", "%25"));
			obj.put("password", password.replace("%", "%25"));
			// A null code leaves the key out of the body entirely instead of sending a JSON null.
			if (code != null) {
				obj.put("code", code);
			}
			obj.put("uuid", uuid);
			obj.put("type", type);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		// The reply is parsed into the same bean class as the verification-code request, not a
		// dedicated registration bean.
		response.setReponseObjClass(MessageAuthenticationCodeBean.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 获取遛一遛列表 type=0 分页加载推荐数据
     *
     * @param userName  当前用户名
     * @param number    一页数据条数
     * @param sort      排序条件
     * @param page      请求的页码
     * @param type      请求类型 0 为请求下一页 1 为下拉刷新
     * @param callbackObj
     */
	public static void requestGetHotFav(int requestFlag, String userName, int number, int sort, int page, int type,
			IAndroidQuery callbackObj) {
		// Fetches one page of the hot list by GET; userName, number, page, type and sort all go
		// into the query string. For userName "bob", number 10, sort 0, page 2, type 0 the path is
		// /fav/hot/v1.0?userName=bob&num=10&page=2&type=0&sort=0&timeStamp= followed by TimeStamp.
		TimeStamp = WoPlusUtils.getTimeStamp();
		// The session ID read from MyApplication at call time goes with the request; it is not
		// cached in this class.
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/fav/hot/v1.0?userName=" + userName.replace("%", "%25") + "&num=" + number + "&page="
				+ page + "&type=" + type + "&sort=" + sort + "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(SubRecords.class);

		// PageInfo records the same page and page size on the response, separately from the values
		// already written into the URL.
		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrentIndex(page);// 请求的页码
		pageInfo.setOnePageNumber(number);// 一页的条数
		response.setPageInfo(pageInfo);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		// The type value is used twice: once in the URL and once recorded on the response object.
		response.setRequestType(type); // type用来请求参数报付response请求头
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 获取遛一遛列表 type=0 分页加载推荐数据
     *
     * @param userName  当前用户名
     * @param number    一页数据条数
     * @param sort      排序条件
     * @param page      请求的页码
     * @param type      请求类型 0 为请求下一页 1 为下拉刷新
     * @param callbackObj
     */
	public static void requestGetNewFav(int requestFlag, String userName, int number, int sort, int page, int type,
			IAndroidQuery callbackObj) {
		// Same request shape as requestGetHotFav with the /fav/new path; parameter order, paging
		// and the SubRecords bean are identical, so a change to one list call usually needs the
		// same change here.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/fav/new/v1.0?userName=" + userName.replace("%", "%25") + "&num=" + number + "&page="
				+ page + "&type=" + type + "&sort=" + sort + "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(SubRecords.class);

		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrentIndex(page);// 请求的页码
		pageInfo.setOnePageNumber(number);// 一页的条数
		// PageInfo again mirrors page and number on the response.
		response.setPageInfo(pageInfo);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		// type is recorded on the response exactly as it went into the URL.
		response.setRequestType(type); // type用来请求参数报付response请求头
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 获取单曲详情页赞、收藏状态
     *
     * @param requestFlag
     * @param userName
     * @param favID
     * @param callbackObj
     */
	public static void requestFavDetailFavStatue(int requestFlag, String userName, String favID,
			IAndroidQuery callbackObj) {
		// Asks for the like and favourite status of one item with a POST carrying userName, favID
		// and TimeStamp in a JSON body; the reply is parsed into FavDetailFavAndLikeStatueBean.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/favandlike/001/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			// Only userName gets the percent rewrite; favID is put as given, and a null favID is
			// dropped from the body by JSONObject.put.
			obj.put("userName", userName.replace("%", "%25"));
			obj.put("favID", favID);

			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		// The status bean is shared with requestMeipaiFavDetailFavStatue, so both replies have one
		// parsed shape.
		response.setReponseObjClass(FavDetailFavAndLikeStatueBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 获取推荐单曲详情
     *
     * @param requestFlag 请求表示
     * @param userName 当前用户名称
     * @param favID  被点击单曲ID
     *
     */
	public static void requestFavDetail(int requestFlag, String userName, String favID, IAndroidQuery callbackObj) {
		// Fetches one item's detail by GET with favID as a string. requestGetFavDetail uses the
		// same path with an int favID, so "42" here and 42 there produce the same URL.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/fav/001/v1.0?userName=" + userName.replace("%", "%25") + "&favID=" + favID
				+ "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		// The detail reply is parsed into SubRecords, the same class used for the /fav list pages.
		response.setReponseObjClass(SubRecords.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 获取快长歌单列表 type=0 分页加载推荐数据
     *
     * @param userName  当前用户名
     * @param number    一页数据条数
     * @param sort      排序条件
     * @param page      请求的页码
     * @param type      请求类型 0 为请求下一页 1 为下拉刷新
     * @param callbackObj
     */
	public static void requestGetFastGrowFav(int requestFlag, String userName, int number, int sort, int page,
			int type, IAndroidQuery callbackObj) {
		// Third list variant with the hot and new shape on the /fav/fastgrow path; the
		// query-string order num, page, type, sort matches the other two.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/fav/fastgrow/v1.0?userName=" + userName.replace("%", "%25") + "&num=" + number
				+ "&page=" + page + "&type=" + type + "&sort=" + sort + "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(SubRecords.class);

		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrentIndex(page);// 请求的页码
		pageInfo.setOnePageNumber(number);// 一页的条数
		// PageInfo holds the requested page and page size for this list as well.
		response.setPageInfo(pageInfo);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		// type is kept on the response in addition to being in the URL.
		response.setRequestType(type); // type用来请求参数报付response请求头
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * Checks an email address by GET without a session. Unlike most callers here, the address is
	 * fully URL-encoded with URLEncoder in UTF-8, so "a+b@x" is sent as "a%2Bb%40x" instead of
	 * having only % rewritten.
	 */
	public static void requestAuthEmail(int requestFlag, String email, IAndroidQuery callbackObj) {
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(null);
		try {
			request.setServiceUrl("/reg003/v1.0?email=" + URLEncoder.encode(email, "UTF-8") + "&timeStamp=" + TimeStamp);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		// RegisterBean is the reply type shared with requestAuthPhoneNumber.
		response.setReponseObjClass(RegisterBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}

	/**
	 * Checks a phone number by GET without a session, putting the number into the query string
	 * raw; it mirrors requestIMSILogin but uses the /reg002 path and parses into RegisterBean.
	 */
	public static void requestAuthPhoneNumber(int requestFlag, String phone, IAndroidQuery callbackObj) {
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(null);
		request.setServiceUrl("/reg002/v1.0?phone=" + phone + "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(RegisterBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * sessionID
	 * 
	 * @param requestFlag
	 * @param callbackObj
	 */
	public static void requestSessionId(int requestFlag, IAndroidQuery callbackObj) {
		// Asks the server for a session by GET with TimeStamp as the only parameter and no session
		// of its own; the reply is parsed into ResponseSessidBean. The other methods that need a
		// session read it from MyApplication.getInstance().getSessionID().
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(null);
		request.setServiceUrl("/session/v1.0?timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResponseSessidBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 登录
	 * 
	 * @param requestFlag
	 * @param callbackObj
	 */
	public static void requestLogin(int requestFlag, String username, String password, IAndroidQuery callbackObj) {
		// Logs in with a POST that carries the current session ID, the user name with % rewritten,
		// and the password after WoPlusUtils.encode("MD5", ...); the plain password is not placed
		// in the body. The reply is parsed into UserInfoBean, the same bean requestNetLogin uses.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/login/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			// A null username throws NullPointerException here; the password argument is handed to
			// WoPlusUtils.encode without a null check in this method.
			obj.put("userName", username.replace("%", "%25"));
			obj.put("password", WoPlusUtils.encode("MD5", password));// 用MD5转码
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(UserInfoBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 忘记密码
     *
     * @param requestFlag 请求表示
     * @param username 用户名
     * @param flag "0"或"1"
     * @param verifyCode 验证码
     * @param password 新密码
     * @param confirmPassword 确认密码
     * @param callbackObj IAndroidQuery对象
     *
     */
	public static void requestForgetPWD(int requestFlag, String username, String flag, String verifyCode,
			String password, String confirmPassword, IAndroidQuery callbackObj) {
		// Resets a forgotten password without a session by POSTing user name, flag, verification
		// code and the new password twice. This method does not compare password with
		// confirmPassword; both are sent as given apart from the % rewrite.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(null);
		request.setServiceUrl("/forgetpwd/v1.0");
		request.setRequestType("POST");
		JSONObject postBody = new JSONObject();
		try {
			// username, password and confirmPassword must be non-null or replace throws before the
			// query starts; flag and verifyCode may be null and are then removed from the body by
			// JSONObject.put.
			postBody.put("userName", username.replace("%", "%25"));
			postBody.put("timeStamp", TimeStamp);
			postBody.put("flag", flag);
			postBody.put("verifyCode", verifyCode);
			postBody.put("password", password.replace("%", "%25"));
			postBody.put("confirmPassword", confirmPassword.replace("%", "%25"));
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(postBody.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		// The reply is a plain ResultCode, as for the other calls that only report success or
		// failure.
		response.setReponseObjClass(ResultCode.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 修改密码
     *
     * @param requestFlag 请求表示
     * @param username 用户名
     * @param oldpwd 旧密码
     * @param newpwd 新密码
     * @param callbackObj IAndroidQuery对象
     *
     */
	public static void requestModifyPwd(int requestFlag, String username, String oldpwd, String newpwd,
			IAndroidQuery callbackObj) {
		// Changes the password of a signed-in user: POST with session ID and the old and new
		// passwords, each with only the % rewrite, parsed into ResultCode.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/modifypwd/v1.0");
		request.setRequestType("POST");
		JSONObject postBody = new JSONObject();
		try {
			postBody.put("userName", username.replace("%", "%25"));
			// Both passwords must be non-null; e.g. old "p%1" and new "q%2" are sent as "p%251"
			// and "q%252".
			postBody.put("oldpwd", oldpwd.replace("%", "%25"));
			postBody.put("newpwd", newpwd.replace("%", "%25"));
			postBody.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(postBody.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * Sends userName, phone, message and TimeStamp in a JSON POST with the session ID; the reply
	 * is read as LoginResponse with UserInfoBean registered as the second object class.
	 */
	public static void requestSendMsg(int requestFlag, String username, String phone, String message,
			IAndroidQuery callbackObj) {
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/modifypwd/v1.0");
		request.setRequestType("POST");
		JSONObject postBody = new JSONObject();
		try {
			postBody.put("userName", username.replace("%", "%25"));
			postBody.put("phone", phone);
			// message is percent-rewritten but phone is not, so a % inside the phone string
			// reaches the body unchanged.
			postBody.put("message", message.replace("%", "%25"));
			postBody.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(postBody.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(LoginResponse.class);
		response.setReponseSecondObjClass(UserInfoBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 获取我的专辑列表
	 */

	public static void requestMySpecial(int requestFlag, String userName, int number, int page,
			IAndroidQuery callbackObj) {
		// Lists the user's albums by GET. The URL carries only userName and TimeStamp; number and
		// page do not appear in it and are set only on PageInfo. No request type is recorded on
		// the response here, unlike requestHotSpecial.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/special/v1.0?userName=" + userName.replace("%", "%25") + "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();

		// PageInfo is filled before the callback is attached; the order does not matter because
		// nothing runs until queryHttpAsyn.
		PageInfo page_info = new PageInfo();
		page_info.setOnePageNumber(number);
		page_info.setCurrentIndex(page);

		response.setCallbackObj(callbackObj);
		// AlbumRecords is the album-list bean, also used by requestHotSpecial.
		response.setReponseObjClass(AlbumRecords.class);
		response.setPageInfo(page_info);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 获取热门专辑列表
     *
     * @param requestFlag 请求表示
     * @param userName 用户名称
     * @param number 专辑条数
     * @param page 请求第几页
     * @param type 请求标识
     * @param callbackObj IAndroidQuery对象
     *
     */
	public static void requestHotSpecial(int requestFlag, String userName, int number, int page, int type,
			IAndroidQuery callbackObj) {

		// Same shape as requestMySpecial on the /special/hot path, with type also recorded on the
		// response; page and number again appear only in PageInfo, not in the URL.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/special/hot/v1.0?userName=" + userName.replace("%", "%25") + "&timeStamp="
				+ TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();

		PageInfo page_info = new PageInfo();
		page_info.setOnePageNumber(number);
		page_info.setCurrentIndex(page);

		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(AlbumRecords.class);
		response.setPageInfo(page_info);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		// type reaches only the response object; the server sees no type parameter for this call.
		response.setRequestType(type); // type用来请求参数报付response请求头
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}

	/**
	 * 获取单曲详情
	 * 
	 * @param requestFlag
	 * @param userName
	 * @param favID
	 * @param callbackObj
	 */
	public static void requestGetFavDetail(int requestFlag, String userName, int favID, IAndroidQuery callbackObj) {
		// Detail lookup taking favID as an int; string concatenation turns 42 into favID=42, the
		// same URL requestFavDetail builds from "42", with the same SubRecords parsing.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/fav/001/v1.0?userName=" + userName.replace("%", "%25") + "&favID=" + favID
				+ "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(SubRecords.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 埋点分享
	 * 
	 * @param requestFlag
	 * @param username
	 * @param callbackObj
	 * @param favID
	 * @param sharePhone
	 * @param title
	 * @param commendMessage
	 * @param content
	 * @param website
	 */

	public static void requestShare(int requestFlag, String username, IAndroidQuery callbackObj, String favID,
			String sharePhone, String title, String commendMessage, String content, String website) {
		// Records a share with a POST. title, website, commendMessage and content get the %
		// rewrite, while favID and sharePhone go in as given, so username and those four rewritten
		// strings must all be non-null.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/share/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", username.replace("%", "%25"));
			obj.put("favID", favID);
			obj.put("sharePhone", sharePhone);
			obj.put("title", title.replace("%", "%25"));
			obj.put("website", website.replace("%", "%25"));
			obj.put("commendMessage", commendMessage.replace("%", "%25"));
			obj.put("content", content.replace("%", "%25"));
			// TimeStamp is the last field put, matching the key order used by the other POST
			// bodies; JSON key order carries no meaning for the parser.
			obj.put("timeStamp", TimeStamp);

		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 重听
	 * 
	 * @param requestFlag
	 * @param username
	 * @param favID
	 * @param specialID
	 * @param callbackObj
	 */

	public static void requestFavAgain(int requestFlag, String username, String favID, String specialID,
			IAndroidQuery callbackObj) {
		// Reports a replay of an item within an album: POST of userName, favID, specialID and
		// TimeStamp to /fav/v1.0, parsed into ResultCode.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/fav/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", username.replace("%", "%25"));
			obj.put("favID", favID);
			obj.put("specialID", specialID);
			obj.put("timeStamp", TimeStamp);

		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 赞
	 * 
	 * @param requestFlag
	 * @param username
	 * @param favID
	 * @param like
	 * @param callbackObj
	 */

	public static void requestLike(int requestFlag, String username, String favID, int like, IAndroidQuery callbackObj) {
		// Sends a like with the session ID. like is an int, so it stays numeric in the JSON: like
		// 1 becomes "like":1, not "like":"1".
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/like/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", username.replace("%", "%25"));
			obj.put("favID", favID);
			obj.put("like", like);
			obj.put("timeStamp", TimeStamp);

		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 评论
	 * 
	 * @param requestFlag
	 * @param username
	 * @param favID
	 * @param content
	 * @param callbackObj
	 */

	public static void requestComment(int requestFlag, String username, String favID, String content,
			IAndroidQuery callbackObj) {
		// Posts a comment on favID; content gets the % rewrite, e.g. "100%" is sent as "100%25",
		// and the reply is parsed into ResultCode.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/comment/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", username.replace("%", "%25"));
			obj.put("favID", favID);
			obj.put("content", content.replace("%", "%25"));
			obj.put("timeStamp", TimeStamp);

		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 上传头像
	 * 
	 * @param requestFlag
	 * @param username
	 * @param face
	 * @param callbackObj
	 */

	public static void requestModifyPhoto(int requestFlag, String username, String face, IAndroidQuery callbackObj) {
		// Sends a new avatar value in the face field of a JSON POST; face is a string treated like
		// other text with the % rewrite, and the reply parses into UserInfo.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/mod_001/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", username.replace("%", "%25"));
			obj.put("face", face.replace("%", "%25"));
			obj.put("timeStamp", TimeStamp);

		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		// UserInfo is also the reply type of requestModifyUserInfo, so both profile edits return
		// the same bean.
		response.setReponseObjClass(UserInfo.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 更改PC背景
	 * 
	 * @param requestFlag
	 * @param username
	 * @param backgrund
	 * @param callbackObj
	 */

	public static void requestModifyPcBackground(int requestFlag, String username, String backgrund,
			IAndroidQuery callbackObj) {
		// Sets the background: the parameter backgrund is sent under the key background,
		// percent-rewritten, and the reply parses into UserBackgroundInfo.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/userbackground/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", username.replace("%", "%25"));
			obj.put("background", backgrund.replace("%", "%25"));
			obj.put("timeStamp", TimeStamp);

		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(UserBackgroundInfo.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 修改用户个人信息
     *
     * @param requestFlag 请求标识
     * @param username 用户名称
     * @param nickname 修改值
     * @param flag 不同flag 不同标识
     * @param callbackObj IAndroidQuery 对象
     */
	public static void requestModifyUserInfo(int requestFlag, String username, String nickname, String flag,
			IAndroidQuery callbackObj) {
		// Updates one profile field chosen by flag, with the new value always passed in nickname
		// whatever the field; the branches decide which key receives the value and blank the
		// others.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/mod_003/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", username.replace("%", "%25"));
			obj.put("timeStamp", TimeStamp);
			// An empty flag sends only nickname and no flag key; e.g. flag "" with nickname "Ann"
			// gives userName, timeStamp and nickname "Ann".
			if ("".equals(flag)) {
				obj.put("nickname", nickname.replace("%", "%25"));
			} else {
				// A null flag fails here with NullPointerException, since "".equals(null) is false
				// and execution moves on to flag.equals.
				if (flag.equals("1")) {
					obj.put("nickname", nickname.replace("%", "%25"));
					obj.put("sex", "");
					obj.put("address", "");
					obj.put("description", "");
				} else if (flag.equals("2")) {
					obj.put("sex", nickname.replace("%", "%25"));
					obj.put("nickname", "");
					obj.put("address", "");
					obj.put("description", "");
				} else if (flag.equals("3")) {
					obj.put("nickname", "");
					obj.put("sex", "");
					obj.put("description", "");
					obj.put("address", nickname);
				} else if (flag.equals("4")) {
					obj.put("description", nickname.replace("%", "%25"));
					obj.put("nickname", "");
					obj.put("sex", "");
					obj.put("address", "");
				}
				// flag is echoed into the body for every non-empty value, including ones outside
				// "1" to "4", which then carry only userName, timeStamp and flag.
				obj.put("flag", flag);
			}
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(UserInfo.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}

    /**
     * 获取我的分享
     *
     * @param requestFlag 请求标识
     * @param userName 用户名称
     * @param max 一页数据条数
     * @param page 请求第几页
     * @param callbackObj IAndroidQuery对象
     */
	public static void requestGetMyShare(int requestFlag, String userName, int max, int page, IAndroidQuery callbackObj) {

		// Pages through the user's own shares; max and page travel in the URL but no PageInfo is
		// set on the response. MyShareData is the main bean and ShareTo the second object class.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/share_001/v1.0?userName=" + userName.replace("%", "%25") + "&max=" + max + "&page="
				+ page + "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(MyShareData.class);
		response.setReponseSecondObjClass(ShareTo.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 获取好友分享
     *
     * @param requestFlag 请求标识
     * @param userName 用户名称
     * @param max 一页数据条数
     * @param page 请求第几页
     * @param callbackObj IAndroidQuery对象
     */
	public static void requestGetFriendShare(int requestFlag, String userName, int max, int page,
			IAndroidQuery callbackObj) {

		// Friend shares use the same query-string layout as requestGetMyShare on /share_002, but
		// register only MyShareData, with no second object class.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/share_002/v1.0?userName=" + userName.replace("%", "%25") + "&max=" + max + "&page="
				+ page + "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(MyShareData.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 上传图片
     *
     * @param requestFlag 请求标识
     * @param username 用户名称
     * @param picName 图片名称
     * @param callbackObj IAndroidQuery对象
     * @param description 描述
     * @param specialID 专辑ID
     * @param isopen 不公开歌曲 默认 0
     * @param website 图片地址
     * @param type 歌曲类型 0表示来自url 地址下载 1 表示本地上传
     * @param title 歌曲名称
     */
	public static void requestUploadPicture(int requestFlag, String username, String picName,
			IAndroidQuery callbackObj, String description, int specialID, int isopen, String website, String type,
			String title) {
		// Creates an item from a picture with one JSON POST. specialID and isopen stay numbers,
		// type stays a string, and picName, description, website and title are percent-rewritten,
		// so those four and username must be non-null. The reply parses into UploadData.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/upload_001/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", username.replace("%", "%25"));
			obj.put("picName", picName.replace("%", "%25"));
			obj.put("description", description.replace("%", "%25"));
			obj.put("specialID", specialID);
			obj.put("isopen", isopen);
			obj.put("website", website.replace("%", "%25"));
			obj.put("type", type);
			obj.put("title", title.replace("%", "%25"));
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(UploadData.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 修改某一单曲标题 此 TITLE 为需要用户自动填入
     *
     * @param requestFlag 请求标识
     * @param username 用户名称
     * @param favID 单曲ID
     * @param callbackObj IAndroidQuery 对象
     * @param title 新标题
     */
	public static void requestFavEdit(int requestFlag, String username, String favID, IAndroidQuery callbackObj,
			String title) {
		// Renames one item: POST of userName, favID and the new title, percent-rewritten; the
		// reply is read as LoginResponse with UserInfoBean as the second object class.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/fav/edit/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", username.replace("%", "%25"));
			obj.put("favID", favID);
			obj.put("title", title.replace("%", "%25"));
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(LoginResponse.class);
		response.setReponseSecondObjClass(UserInfoBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}

    /**
     * 更改单曲的公开属性
     *
     * @param requestFlag 请求标识
     * @param username 用户昵称
     * @param ispriv flag 不同flag 不同标识
     * @param callbackObj IAndroidQuery 对象
     * @param favID 单曲ID
     */
	public static void requestPrivateFav(int requestFlag, String username, String ispriv, IAndroidQuery callbackObj,
			String favID) {
		// Changes whether an item is public. ispriv is sent as the caller's string with no check
		// of its value, and the reply reuses MessageAuthenticationCodeBean.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/fav/priv/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", username.replace("%", "%25"));
			obj.put("ispriv", ispriv);
			obj.put("favID", favID);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(MessageAuthenticationCodeBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}

    /**
     * 删除某一单曲
     *
     * @param requestFlag 请求标识
     * @param username 用户名称
     * @param favID 单曲ID
     * @param callbackObj IAndroidQuery 对象
     */
	public static void requestDeleteFav(int requestFlag, String username, String favID, IAndroidQuery callbackObj) {
		// Deletes one item by POST of userName, favID and TimeStamp; the result parses into
		// MessageAuthenticationCodeBean, as for requestPrivateFav.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/fav/delete/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", username.replace("%", "%25"));
			obj.put("favID", favID);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(MessageAuthenticationCodeBean.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 添加专辑
	 * 
	 * @param requestFlag
	 * @param username
	 * @param special
	 * @param callbackObj
	 */
	public static void requestAddSpecial(int requestFlag, String username, String special, IAndroidQuery callbackObj,
			String catalogId) {
		// Creates an album named special in category catalogId; only the name gets the % rewrite,
		// and the reply is parsed into AlbumData instead of a status code.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/special/add/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", username.replace("%", "%25"));
			obj.put("special", special.replace("%", "%25"));
			obj.put("catalogId", catalogId);
			obj.put("timeStamp", TimeStamp);

		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(AlbumData.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 获取分类
	 * 
	 * @param requestFlag
	 * @param callbackObj
	 */
	public static void requestGetSort(int requestFlag, IAndroidQuery callbackObj) {
		// Fetches the category list with TimeStamp as the only parameter, parsed into SortBean;
		// the session ID is still attached.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/sort/v1.0?timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(SortBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 获取评论列表
	 */

	public static void requestGetCommentList(int requestFlag, String favID, int page, int num, IAndroidQuery callbackObj) {
		// Pages through comments for favID. No user name is sent, page comes before num in the
		// URL, and both are also copied into PageInfo.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/comment001/v1.0?favID=" + favID + "&page=" + page + "&num=" + num + "&timeStamp="
				+ TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		// CommentListBean is shared with requestGetMeipaiCommentList.
		response.setReponseObjClass(CommentListBean.class);

		PageInfo pageInfo = new PageInfo();

		pageInfo.setCurrentIndex(page);// 请求的页码
		pageInfo.setOnePageNumber(num);// 一页的条数

		response.setPageInfo(pageInfo);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 获取我的专辑下的歌曲
     *
     * @param requestFlag 请求标识
     * @param userName 用户名称
     * @param albumID 专辑ID
     * @param num 一页数据条数
     * @param page 页数
     * @param callbackObj IAndroidQuery对象
     */
	public static void requestGetFavSpecialList(int requestFlag, String userName, String albumID, int num, int page,
			IAndroidQuery callbackObj) {
		// Lists items inside one album. albumID is appended raw while userName gets the % rewrite;
		// page and num go into both the URL and PageInfo.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/fav/special/v1.0?userName=" + userName.replace("%", "%25") + "&albumID=" + albumID + "&num=" + num + "&page="
				+ page + "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrentIndex(page);// 请求的页码
		pageInfo.setOnePageNumber(num);// 一页的条数
		response.setPageInfo(pageInfo);
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(SubRecords.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 删除专辑
     *
     * @param requestFlag 请求标识
     * @param userName 用户名称
     * @param specialID 被点击的专辑ID
     * @param callbackObj IAndroidQuery 对象
     */
	public static void requestDeleteSpecial(int requestFlag, String userName, String specialID,
			IAndroidQuery callbackObj) {

		// Deletes an album with a GET, not a POST: specialID and userName are query parameters,
		// and the reply parses into MessageAuthenticationCodeBean.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/special/delete/v1.0?specialID=" + specialID + "&userName="
				+ userName.replace("%", "%25") + "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(MessageAuthenticationCodeBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}

	/**
	 * 修改专辑标题
	 * 
	 * @param requestFlag
	 * @param userName
	 * @param callbackObj
	 */

	public static void requestEditeSpecial(int requestFlag, String userName, String specialID, String specialName,
			String sortID, IAndroidQuery callbackObj) {
		// Renames an album or moves it to another category in one GET. specialName and userName
		// are percent-rewritten but nothing else is escaped, so specialName "a%b" becomes
		// specialName=a%25b in the URL.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/special/update/v1.0?specialID=" + specialID + "&specialName="
				+ specialName.replace("%", "%25") + "&sortID=" + sortID + "&userName=" + userName.replace("%", "%25")
				+ "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(MessageAuthenticationCodeBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}

	/**
	 * 免流自动登录
	 * 
	 * @param requestFlag
	 * @param callbackObj
	 */
	public static void requestNetLogin(int requestFlag, String unikey, IAndroidQuery callbackObj) {
		// Logs in by unikey with no session ID; the key is appended raw to the URL and the reply
		// parses into UserInfoBean, as in requestLogin.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(null);
		request.setServiceUrl("/netlogin/v1.0?unikey=" + unikey + "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(UserInfoBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}

	/**
	 * 获取更新版本号
	 * 
	 * @param requestFlag
	 * @param callbackObj
	 */
	public static void requestGetVersion(int requestFlag, String version, IAndroidQuery callbackObj) {
		// Asks for version information by passing the caller's version string raw in the URL,
		// without a session; the reply parses into VersionData.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(null);
		request.setServiceUrl("/version/001/v1.0?version=" + version + "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(VersionData.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}

	/**
	 * 地址簿信息获取
	 * 
	 * @param requestFlag
	 * @param callbackObj
	 */
	public static void requestAddressRestore(int requestFlag, String uName, IAndroidQuery callbackObj) {
		// Calls the address-book service with a hand-built form-encoded POST instead of a JSON
		// body, and without touching TimeStamp. The request is an AddressBackupHttpRequest created
		// from uName, not a DefaultHttpRequest.
		AbstractHttpRequest request = new AddressBackupHttpRequest(uName);
		request.setRequestType("POST");
		String versionStr = "1.0";
		String method = "address.restore";
		String phoneStr = uName;
		// The signature is computed from the method name and the phone value, so both must be
		// fixed before this call.
		String signature = WoPlusUtils.getSignature("", method, phoneStr);
		String appkey = "YOUR_ADDRESS_APP_KEY";
		String format = "json";
		// The initial capacity of 100 only sets the first buffer size; StringBuffer grows past it
		// as needed.
		StringBuffer httpBody = new StringBuffer(100);
		// Fields are joined as key=value pairs separated by &, e.g.
		// appkey=<appkey>&version=1.0&format=json&method=address.restore&phone=<uName>&signature=<sig>;
		// no value is URL-encoded.
		httpBody.append("appkey=").append(appkey).append("&");
		httpBody.append("version=").append(versionStr).append("&");
		httpBody.append("format=").append(format).append("&");
		httpBody.append("method=").append(method).append("&");
		httpBody.append("phone=").append(phoneStr).append("&");
		httpBody.append("signature=").append(signature);

		request.setPostBody(httpBody.toString());
		// setBackup(true) is set only on these two address-book requests.
		request.setBackup(true);

		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(AddressRestoreResultBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}

	/**
	 * 日志查询
	 * 
	 * @param requestFlag
	 * @param callbackObj
	 */
	public static void requestAddressLogQuery(int requestFlag, String uName, IAndroidQuery callbackObj) {
		// Same form-encoded body and signature scheme as requestAddressRestore with method
		// log.query; only the method name, and so the signature, differs, and the reply parses
		// into AddressLogQueryResultBean.
		AbstractHttpRequest request = new AddressBackupHttpRequest(uName);
		request.setRequestType("POST");
		String versionStr = "1.0";
		String method = "log.query";
		String phoneStr = uName;
		// The signature has to be recomputed here because its input method differs from the
		// restore call.
		String signature = WoPlusUtils.getSignature("", method, phoneStr);
		String appkey = "YOUR_ADDRESS_APP_KEY";
		String format = "json";
		StringBuffer httpBody = new StringBuffer(100);
		httpBody.append("appkey=").append(appkey).append("&");
		httpBody.append("version=").append(versionStr).append("&");
		httpBody.append("format=").append(format).append("&");
		httpBody.append("method=").append(method).append("&");
		httpBody.append("phone=").append(phoneStr).append("&");
		httpBody.append("signature=").append(signature);

		request.setPostBody(httpBody.toString());
		request.setBackup(true);

		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(AddressLogQueryResultBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}

	/**
	 * 设置短信功能
	 * 
	 * @param sysMessageFlag
	 * 
	 */
	public static void requestSettingSMS(int requestFlag, String userName, String sysMessageFlag,
			String newMessageFlag, String smsFlag, String smsMaxCount, String emailMessageFlag,
			IAndroidQuery callbackObj) {
		// Saves message settings. All five flags and smsMaxCount are strings sent as given; a null
		// one is dropped from the body by JSONObject.put instead of being sent as null.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/sendsms/002/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", userName.replace("%", "%25"));
			obj.put("sysMessageFlag", sysMessageFlag);
			obj.put("newMessageFlag", newMessageFlag);
			obj.put("smsFlag", smsFlag);
			obj.put("smsMaxCount", smsMaxCount);
			obj.put("emailMessageFlag", emailMessageFlag);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 发送短信
	 */
	public static void requestSendSMS(int requestFlag, String from_userid, String to_userid, String message,
			IAndroidQuery callbackObj) {
		// Sends a private message between two user ids. Only message is percent-rewritten; the ids
		// go in as given, and no userName is included.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());

		request.setServiceUrl("/sendsms/001/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("to_userid", to_userid);
			obj.put("from_userid", from_userid);
			obj.put("message", message.replace("%", "%25"));
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 获取系统消息
	 */
	public static void requestSYSQuery(int requestFlag, String userName, String num, String page,
			IAndroidQuery callbackObj) {
		// Fetches system messages with num and page as strings in the JSON body. The response is
		// declared jsonObjectArray, with SYSBean as the main class and SYSRecords as the second.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());

		request.setServiceUrl("/sendsms/003/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", userName.replace("%", "%25"));
			obj.put("num", num);
			obj.put("page", page);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(SYSBean.class);
		response.setReponseSecondObjClass(SYSRecords.class);

		// Every call here that uses jsonObjectArray also registers a second object class.
		response.setResponseDataType("jsonObjectArray");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	// 获取短信
	public static void requestSMSQuery(int requestFlag, String userId, String friendUserId, String num, String page,
			IAndroidQuery callbackObj) {
		// Fetches the conversation between userId and friendUserId; same response layout as
		// requestSYSQuery except that the second class is SMSRecords.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());

		request.setServiceUrl("/sendsms/004/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId", userId);
			obj.put("friendUserId", friendUserId);
			obj.put("num", num);
			obj.put("page", page);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(SYSBean.class);
		response.setReponseSecondObjClass(SMSRecords.class);

		response.setResponseDataType("jsonObjectArray");

		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 获取消息中心列表
     *
     * @param requestFlag 请求标识
     * @param userName 用户名称
     * @param flag 0 消息分页拉取 1 为下拉刷新
     * @param num 一页消息条数
     * @param page 从第几页开始拉取
     * @param callbackObj 请求对象
     */
	public static void requestMessageCenterList(int requestFlag, String userName, String flag, String num, String page,
			IAndroidQuery callbackObj) {
		// Fetches the message-centre list. flag, num and page are strings sent as given in the
		// body, and no PageInfo is set on the response.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());

		request.setServiceUrl("/sendsms/006/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", userName.replace("%", "%25"));
			obj.put("flag", flag);
			obj.put("num", num);
			obj.put("page", page);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		// MessageCenterBean is the main class and MessageCenterRecords the second, read as
		// jsonObjectArray.
		response.setReponseObjClass(MessageCenterBean.class);
		response.setReponseSecondObjClass(MessageCenterRecords.class);

		response.setResponseDataType("jsonObjectArray");

		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 获取关注用户列表信息
     *
     * @param requestFlag 请求标识
     * @param userId 当前用户id
     * @param num 一页数据条数
     * @param page 请求第几页
     * @param callbackObj 请求对象
     */
	public static void requestAttentionList(int requestFlag, String userId, String num, String page,IAndroidQuery callbackObj) {
		// Lists the users that userId follows, parsed as jsonObjectArray into PageNumRecordsBean
		// with AttentionRecords as the second class.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());

		request.setServiceUrl("/sendsms/007/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId", userId);
			obj.put("num", num);
			obj.put("page", page);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(PageNumRecordsBean.class);
		response.setReponseSecondObjClass(AttentionRecords.class);
		response.setResponseDataType("jsonObjectArray");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 获取粉丝列表信息
     *
     * @param requestFlag 请求标识
     * @param userId 当前用户 id
     * @param num 一页数据条数
     * @param page 请求第几页
     * @param callbackObj 请求对象
     */
	public static void requestFansList(int requestFlag, String userId, String num, String page,IAndroidQuery callbackObj) {
		// Same body and bean pair as requestAttentionList on the /sendsms/008 path, so followers
		// and followees parse into the same AttentionRecords type.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());

		request.setServiceUrl("/sendsms/008/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId", userId);
			obj.put("num", num);
			obj.put("page", page);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(PageNumRecordsBean.class);
		response.setReponseSecondObjClass(AttentionRecords.class);
		response.setResponseDataType("jsonObjectArray");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}

    /**
     * 通知
     *
     * @param requestFlag 请求标识
     * @param num 一页数据条数
     * @param page 请求第几页
     * @param callbackObj 请求对象
     */
	public static void requestNoticeList(int requestFlag,  String num, String page,IAndroidQuery callbackObj) {
		// Fetches notices with no user identifier in the body, only num, page and TimeStamp; the
		// second class is NoticeRecords.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());

		request.setServiceUrl("/sendsms/009/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("num", num);
			obj.put("page", page);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(PageNumRecordsBean.class);
		response.setReponseSecondObjClass(NoticeRecords.class);
		response.setResponseDataType("jsonObjectArray");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}


    /**
     * 关注
     *
     * @param requestFlag 请求标识
     * @param userId 当前用户id
     * @param focuseId 被关注用户 id
     * @param callbackObj 请求对象
     */
	public static void requestAttention(int requestFlag, String userId, String focuseId ,IAndroidQuery callbackObj) {
		// Follows focuseId on behalf of userId; the reply is a single ResultCode object.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());

		request.setServiceUrl("/sendsms/010/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId", userId);
			obj.put("focuseId", focuseId);

			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}
    
	   /**
     * 取消关注
     *
     * @param requestFlag 请求标识
     * @param userId 当前用户id
     * @param focuseId 被关注用户 id
     * @param callbackObj 请求对象
     */
	public static void requestAttentionNot(int requestFlag, String userId, String focuseId ,IAndroidQuery callbackObj) {
		// Unfollowing uses the same body as requestAttention; only the /sendsms/011 path tells the
		// two apart.
		TimeStamp = WoPlusUtils.getTimeStamp();

		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());

		request.setServiceUrl("/sendsms/011/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId", userId);
			obj.put("focuseId", focuseId);

			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}
    

	// 标记短信
	public static void requestMarkMessageQuery(int requestFlag, String userName, String smsId, String readFlag,
			String deleteFlag, IAndroidQuery callbackObj) {
		// Marks one message read or deleted by sending readFlag and deleteFlag as strings; the
		// reply is parsed into DescBean.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());

		request.setServiceUrl("/sendsms/005/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", userName.replace("%", "%25"));
			obj.put("smsId", smsId);
			obj.put("readFlag", readFlag);
			obj.put("deleteFlag", deleteFlag);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(DescBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 获取用户积分信息
	 */
	public static void requestCreditsQuery(int requestFlag, String userName, IAndroidQuery callbackObj) {
		// Reads the user's points with a POST holding only userName and TimeStamp; the result is
		// parsed into CreditsBean.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());

		request.setServiceUrl("/credits/001/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", userName.replace("%", "%25"));
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(CreditsBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	// 从三方登陆跳转到本地登陆后上传UID
	public static void requestUidBind(int requestFlag, String uuid, int type, IAndroidQuery callbackObj) {
		// Binds a uuid to the current session by GET with uuid and type in the query, both
		// appended raw; no user name is sent.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/reg005/v1.0?uuid=" + uuid + "&type=" + type + "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	// 从三方登陆跳转到已经绑定的本地登陆后
	public static void requestUidBindExitAccount(int requestFlag, String uuid, int type, String userName,
			String password, IAndroidQuery callbackObj) {
		// Binds a uuid to an existing account in one GET. userName is percent-rewritten and the
		// password is sent as its WoPlusUtils MD5 encoding, the same form requestLogin uses.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/reg006/v1.0?uuid=" + uuid + "&type=" + type + "&userName="
				+ userName.replace("%", "%25") + "&password=" + WoPlusUtils.encode("MD5", password)
				+ "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	// 绑定手机号
	public static void requestPhoneBind(int requestFlag, String userName, String password, String phoneNumber,
			String code, IAndroidQuery callbackObj) {
		// Binds phoneNumber to an account by GET carrying the MD5-encoded password and the
		// verification code; phoneNumber and code are appended raw.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/reg007/v1.0?userName=" + userName.replace("%", "%25") + "&password="
				+ WoPlusUtils.encode("MD5", password) + "&phoneNumber=" + phoneNumber + "&code=" + code
				+ "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 分享APP
	 * 
	 * @param requestFlag
	 * @param userName
	 * @param shareidea
	 * @param friendList
	 * @param applist
	 * @param callbackObj
	 */
	public static void requestAndroidAppShare(int requestFlag, String userName, String shareidea,
			List<Map<String, String>> friendList, List<Map<String, String>> applist, IAndroidQuery callbackObj) {
		// Shares apps with friends. friendList and applist are turned into JSON arrays by
		// WoPlusUtils.getJSONArray and nested in the body, while shareidea gets the % rewrite.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/appshare/001/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", userName.replace("%", "%25"));
			obj.put("timeStamp", TimeStamp);
			obj.put("shareidea", shareidea.replace("%", "%25"));
			// Each list of string maps becomes one array inside the body instead of a separate
			// request per entry.
			obj.put("friendList", WoPlusUtils.getJSONArray(friendList));
			// 应用
			obj.put("applist", WoPlusUtils.getJSONArray(applist));

		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 用户反馈
	 * 
	 * @param content
	 *            反馈内容
	 * @param callbackObj
	 *            回调函数
	 */
	public static void submitFeedback(String content, IAndroidQuery callbackObj) {

		// Sends feedback with no caller-supplied request flag: the flag is fixed at -1 and the
		// user name is read from MyApplication.getNameLogin() instead of being passed in.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());

		request.setServiceUrl("/feedback001/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", MyApplication.getInstance().getNameLogin());
			obj.put("content", content.replace("%", "%25"));
			// reportTime is the current time from WoPlusUtils.getCutrrentTime(), a separate value
			// from TimeStamp.
			obj.put("reportTime", WoPlusUtils.getCutrrentTime());
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		// -1 is the only request flag this method ever records.
		response.setRequestFlag(-1);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 获取好友分享应用历史记录
     *
     * @param requestFlag 请求标识
     * @param page 从第几页开始拉取
     * @param num 一页数据条数
     * @param callbackObj 回调函数
     */
	public static void requestOtherAppShareHistory(int requestFlag, int page, int num, IAndroidQuery callbackObj) {

		// Pages friends' app-share history. The user comes from MyApplication.getNameLogin(), page
		// and num stay ints in the JSON, and the second class is ShareAppsInfosBean.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/sharerecord/002/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", MyApplication.getInstance().getNameLogin());
			obj.put("page", page);
			obj.put("num", num);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(PageNumRecordsBean.class);
		response.setReponseSecondObjClass(ShareAppsInfosBean.class);
		response.setResponseDataType("jsonObjectArray");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}

    /**
     * 获取我的分享应用历史记录
     *
     * @param requestFlag 请求标识
     * @param page 从第几页开始拉取
     * @param num 一页数据条数
     * @param callbackObj 回调函数
     */
	public static void requestMyAppShareHistory(int requestFlag, int page, int num, IAndroidQuery callbackObj) {

		// Same body and bean pair as requestOtherAppShareHistory but on /sharerecord/001, for the
		// user's own shares.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/sharerecord/001/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", MyApplication.getInstance().getNameLogin());
			obj.put("page", page);
			obj.put("num", num);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(PageNumRecordsBean.class);
		response.setReponseSecondObjClass(ShareAppsInfosBean.class);
		response.setResponseDataType("jsonObjectArray");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}

	/**
	 * 举报
	 */
	public static void requestReport(int requestFlag, String toUseId, String messageType, String content, String type,
			String objectId, String reportTime, String reportURL, IAndroidQuery callbackObj) {
		// Files a report. Every field except content goes in as given, reportTime included, and a
		// JSONException is only printed as a stack trace, not logged under Tag.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/report001/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("toUseId", toUseId);
			obj.put("messageType", messageType);
			obj.put("content", content.replace("%", "%25"));
			obj.put("type", type);
			obj.put("objectId", objectId);
			obj.put("reportTime", reportTime);
			obj.put("reportURL", reportURL);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		// The body is attached after the response object is created; the order is harmless because
		// nothing is sent until queryHttpAsyn.
		request.setPostBody(obj.toString());
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 消費总数
	 */
	public static void requestPayList(int requestFlag, String userName, String startTime, String endTime, int num,
			int page, int type, IAndroidQuery callbackObj) {
		// Pages spending records between startTime and endTime, both appended raw. page and num go
		// into the URL and PageInfo, while type goes only onto the response.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/pay001/v1.0?userName=" + userName.replace("%", "%25") + "&startTime=" + startTime + "&endTime="
				+ endTime + "&num=" + num + "&page=" + page + "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(PayListBean.class);

		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrentIndex(page);// 请求的页码
		pageInfo.setOnePageNumber(num);// 一页的条数
		response.setPageInfo(pageInfo);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		response.setRequestType(type); // type用来请求参数报付response请求头
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 获取用户信用详情
	 */
	public static void requestUserCredit(int requestFlag, IAndroidQuery callbackObj) {
		// Reads credit details for the logged-in user, whose name comes from
		// MyApplication.getNameLogin().
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("userCredit/001/v1.0");
		request.setRequestType("POST");
		JSONObject obj = null;
		try {
			// obj is assigned first in the try and only the put calls can raise JSONException, so
			// obj is set by the time toString runs.
			obj = new JSONObject();
			obj.put("userName", MyApplication.getInstance().getNameLogin());
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(UserCreditInfoBean.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		request.setPostBody(obj.toString());
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 摇一摇
	 */
	public static void requestSharkFav(int requestFlag, int type, IAndroidQuery callbackObj) {
		// Fetches shake results with only TimeStamp in the URL; type does not reach the URL and is
		// kept only on the response.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/shakefav/v1.0?timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(SubRecords.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		response.setRequestType(type); // type用来请求参数报付response请求头
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 跑步上传定位
	 * 
	 */
	public static void requestUploadLocation(int requestFlag, String userName, String favID, String address,
			String latitude, String longitude, String reportTime, String type, IAndroidQuery callbackObj) {
		// Uploads a location tied to favID. reportTime in the body is taken from
		// WoPlusUtils.getCutrrentTime() at call time, and latitude and longitude are strings as
		// given.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/pos001/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", userName.replace("%", "%25"));
			obj.put("favID", favID);
			obj.put("address", address);
			obj.put("latitude", latitude);
			obj.put("longitude", longitude);
			obj.put("reportTime", WoPlusUtils.getCutrrentTime());
			obj.put("type", type);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		// The full body, including coordinates, is logged at info level under the tag sysout on
		// every call.
		Log.i("sysout", obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 最近用户
	 */
	public static void requestNearlyUser(int requestFlag, String userName, String address, String latitude,
			String longitude, String reportTime, String page, String num, IAndroidQuery callbackObj) {
		// Finds users near a position. The body mirrors the location upload plus page and num, and
		// the second class is NearlyUserRecord.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/pos002/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", userName.replace("%", "%25"));
			obj.put("page", page);
			obj.put("address", address);
			obj.put("latitude", latitude);
			obj.put("longitude", longitude);
			// As in the upload, reportTime is the current time from WoPlusUtils.
			obj.put("reportTime", WoPlusUtils.getCutrrentTime());
			obj.put("num", num);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		Log.i("sysout", obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(PageNumRecordsBean.class);
		response.setReponseSecondObjClass(NearlyUserRecord.class);

		response.setResponseDataType("jsonObjectArray");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 附近
	 */
	public static void requestNearlyFav(int requestFlag, String userName, String address, String latitude,
			String longitude, String reportTime, String page, String num, IAndroidQuery callbackObj) {
		// Same body as requestNearlyUser on /pos003, but the second class is SubRecords, the item
		// type used by the /fav lists.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/pos003/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", userName.replace("%", "%25"));
			obj.put("page", page);
			obj.put("address", address);
			obj.put("latitude", latitude);
			obj.put("longitude", longitude);
			obj.put("reportTime", WoPlusUtils.getCutrrentTime());
			obj.put("num", num);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		Log.i("sysout", obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(PageNumRecordsBean.class);
		response.setReponseSecondObjClass(SubRecords.class);

		response.setResponseDataType("jsonObjectArray");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * APP分享列表
	 * 
	 */
	public static void requestAppShareList(int requestFlag, int page, int num, IAndroidQuery callbackObj) {
		// Lists app shares with only TimeStamp in the URL; page and num are kept in PageInfo
		// alone.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/appshare/002/v1.0?timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(AppShareListBean.class);

		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrentIndex(page);// 请求的页码
		pageInfo.setOnePageNumber(num);// 一页的条数
		response.setPageInfo(pageInfo);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * APP好友分享详情
	 * 
	 */
	public static void requestAppShareDetailF(int requestFlag, String userName, String date, IAndroidQuery callbackObj) {
		// Fetches one date's friend share details; date is appended raw and the reply is parsed
		// into RecordsAppShareF.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/appshare/003/v1.0?userName=" + userName.replace("%", "%25") + "&date=" + date
				+ "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(RecordsAppShareF.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}

	/**
	 * 获取礼物列表
	 */
	public static void requestpresent(int requestFlag, String type, String page, String num,
			IAndroidQuery callbackObj) {
		// Lists gifts by type. page and num arrive as strings and are parsed to ints for PageInfo,
		// so a non-numeric value such as "" throws NumberFormatException after the URL is built
		// but before the query starts, and nothing is sent.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/giftexchange/001/v1.0?type=" + type + "&timeStamp=" + TimeStamp + "&page=" + page
				+ "&num=" + num);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(Gift.class);

		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrentIndex(Integer.parseInt(page));
		pageInfo.setOnePageNumber(Integer.parseInt(num));
		response.setPageInfo(pageInfo);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 获取礼物详情
	 */
	public static void requestPresentDesc(int requestFlag, String giftID, IAndroidQuery callbackObj) {
		// Fetches gift details by giftID into GiftDesc; no user name is sent.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/giftexchange/002/v1.0?giftID=" + giftID + "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(GiftDesc.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 获取礼物记录
	 */
	public static void requestPresentRecord(int requestFlag, String userName, String page, String num,
			IAndroidQuery callbackObj) {
		// Uses the same string-to-int parsing for PageInfo as requestpresent, with the same
		// NumberFormatException on a bad page or num.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/giftexchange/004/v1.0?userName=" + userName.replace("%", "%25") + "&timeStamp="
				+ TimeStamp + "&page=" + page + "&num=" + num);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(GiftRecord.class);

		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrentIndex(Integer.parseInt(page));
		pageInfo.setOnePageNumber(Integer.parseInt(num));
		response.setPageInfo(pageInfo);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 兑换礼物
	 */
	public static void requestPresentOrder(int requestFlag, String giftID, String giftType, String exchangeCount,
			String name, String phonenum, String address, IAndroidQuery callbackObj) {
		// Orders a gift for delivery. The user name comes from MyApplication, only name is
		// percent-rewritten, and phonenum and address are sent as given.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());

		request.setServiceUrl("giftexchange/003/v1.0");
		request.setRequestType("POST");
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("userName", MyApplication.getInstance().getNameLogin());
			obj.put("timeStamp", TimeStamp);
			obj.put("giftID", giftID);
			obj.put("giftType", giftType);
			obj.put("exchangeCount", exchangeCount);
			obj.put("name", name.replace("%", "%25"));
			obj.put("phonenum", phonenum);
			obj.put("address", address);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		// obj is assigned at the start of the try, so it is set here unless the JSONObject
		// constructor itself throws.
		request.setPostBody(obj.toString());
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 分享APP我的分享
	 * 
	 */
	public static void requestAppShareDetailM(int requestFlag, String userName, String date, IAndroidQuery callbackObj) {
		// Fetches the user's own share details for a date; same URL shape as
		// requestAppShareDetailF on /appshare/004 and the same RecordsAppShareF bean.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/appshare/004/v1.0?userName=" + userName.replace("%", "%25") + "&date=" + date
				+ "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(RecordsAppShareF.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}

	/**
	 * userId 当前登录用户id curuserName 要进入的个人主页用户名称
	 * */
	public static void requestPersonalHomepage(int requestFlag, String userId, String curuserName,
			IAndroidQuery callbackObj) {
		// Opens another user's home page: userId identifies the viewer and curuserName the page
		// owner; only the name is percent-rewritten.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/reg008/v1.0?userId=" + userId + "&curuserName=" + curuserName.replace("%", "%25")
				+ "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(PersonalHomepageBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}

	/**
	 * Uses an absolute URL instead of a relative path, with the app key and app secret appended as
	 * query parameters. No TimeStamp is set, and the request is built with the int constructor
	 * argument 1 instead of a session ID.
	 */
	public static void requestTokenNetLogin(int requestFlag, IAndroidQuery callbackObj) {
		String serviceUrl = "http://open.wo.com.cn/openapi/authenticate/v1.0";
		serviceUrl += "?appKey=" + "YOUR_APP_KEY";
		serviceUrl += "&appSecret=" + "YOUR_APP_SECRET";
		AbstractHttpRequest request = new DefaultHttpRequest(1);
		request.setServiceUrl(serviceUrl);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * Queries a fixed absolute address with no parameters added; the request uses the int
	 * constructor argument 2 and the reply is read into ResultCode.
	 */
	public static void requestNetwork(int requestFlag, IAndroidQuery callbackObj) {
		String serviceUrl = "http://open.wo.com.cn/openapi/netplus/ifcellularnetwork/v1.0/00112233445566778899aabbccddeeff";
		AbstractHttpRequest request = new DefaultHttpRequest(2);
		request.setServiceUrl(serviceUrl);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * Sends uniKey as a query parameter to a fixed absolute page address, again with constructor
	 * argument 2 and ResultCode parsing.
	 */
	public static void requestPhoneNum1(int requestFlag, String uniKey, IAndroidQuery callbackObj) {
		String serviceUrl = "http://www.baidu.com/index.html?unikey=" + uniKey;
		AbstractHttpRequest request = new DefaultHttpRequest(2);
		request.setServiceUrl(serviceUrl);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * Appends uniKey as the last path segment of an absolute address instead of as a query
	 * parameter, e.g. key abc becomes .../v1.0/abc.
	 */
	public static void requestPhoneNum(int requestFlag, String uniKey, IAndroidQuery callbackObj) {
		String serviceUrl = "http://open.wo.com.cn/openapi/netplus/getphonenumber/v1.0/" + uniKey;
		AbstractHttpRequest request = new DefaultHttpRequest(2);
		request.setServiceUrl(serviceUrl);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}
	
	/**
	 * 获取directory专辑的收藏歌曲列表
	 * @param requestFlag 请求标示
	 * @param userName 用户名称
	 * @param num 一页数据条数
	 * @param page 请求页数
	 * @param callbackObj 回调接口
	 */
	public static void requestHotSpecialInTag(int requestFlag, String userName, String num, String page, IAndroidQuery callbackObj) {

		// Pages hot albums as jsonObjectArray. num and page are strings placed in the URL, no
		// PageInfo is set, and the second class is NoticeRecords.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/special/hot002/v1.0?userName=" + userName.replace("%", "%25") + "&num=" + num + "&page="
				+ page + "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();

		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(PageNumRecordsBean.class);
		response.setReponseSecondObjClass(NoticeRecords.class);
		response.setResponseDataType("jsonObjectArray");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);

	}
	
    /**
     * 搜索
     *
     * @param requestFlag 请求表示
     * @param search 搜索关键字
     * @param number 一页数据条数
     * @param page 请求第几页
     * @param type 请求标识
     * @param callbackObj IAndroidQuery对象
     *
     */
	public static void requestSearch(int requestFlag, String search, int number, int page, int type,
			IAndroidQuery callbackObj) {
		// Searches by keyword. The % rewrite runs before URLEncoder, so a literal percent is
		// encoded twice: "a%b" becomes "a%25b" and then "a%2525b", while a space becomes "+".
		// number, page and type are not in the URL; they are set only on PageInfo and the
		// response.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		try {
			request.setServiceUrl("/search/v1.0?search=" + URLEncoder.encode(search.replace("%", "%25"), "UTF-8")
					+ "&timeStamp=" + TimeStamp);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(SubRecords.class);

		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrentIndex(page);// 请求的页码
		pageInfo.setOnePageNumber(number);// 一页的条数
		response.setPageInfo(pageInfo);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		response.setRequestType(type); // type用来请求参数报付response请求头
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 扫一扫请求服务
     *
     * @param requestFlag 请求表示
     * @param uuid 扫描的统一用户标示
     * @param callbackObj IAndroidQuery对象
     *
     */
	public static void requestLoginScanIn(int requestFlag, String uuid, IAndroidQuery callbackObj) {
		// Scan request: sends the scanned uuid with TimeStamp and expects a ResultCode. The
		// confirm and cancel methods take the same uuid plus a twodimId.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("twodim/001/v1.0");
		request.setRequestType("POST");
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("uuid", uuid);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		request.setPostBody(obj.toString());
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 扫描请求服务
     *
     * @param requestFlag 请求表示
     * @param uuid 扫描的统一用户标示
     * @param userName  扫描登陆的用户名称
     * @param userId  扫描登录的用户ID
     * @param twodimId 二维码标示
     * @param callbackObj IAndroidQuery对象
     *
     */
	public static void requestLoginScanConfirm(int requestFlag, String uuid, String userName, String userId, int twodimId,
			IAndroidQuery callbackObj) {
		// Confirms a scan for userName and userId; userName is sent without the % rewrite here,
		// and twodimId stays a number in the JSON.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("twodim/002/v1.0");
		request.setRequestType("POST");
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("uuid", uuid);
			obj.put("userName", userName);
			obj.put("userId", userId);
			obj.put("twodimId", twodimId);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		request.setPostBody(obj.toString());
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

    /**
     * 扫描请求服务
     *
     * @param requestFlag 请求标示
     * @param uuid 扫描的统一用户标示
     * @param twodimId 二维码id
     * @param flag  不同标示
     * @param callbackObj  IAndroidQuery对象
     *
     */
	public static void requestLoginScanCancel(int requestFlag, String uuid, int twodimId, int flag,
			IAndroidQuery callbackObj) {
		// Cancels a scan with uuid and twodimId in the body. flag is not sent to the server; it is
		// stored on the response as its request type.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("twodim/003/v1.0");
		request.setRequestType("POST");
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("uuid", uuid);
			obj.put("twodimId", twodimId);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		response.setRequestType(flag);
		request.setPostBody(obj.toString());
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}

	/**
	 * 入库
	 * @param requestFlag
	 * @param userId
	 * @param callbackObj
	 */
	public static void requestBookIn(int requestFlag,String userId,IAndroidQuery callbackObj) {
		// Posts userId with TimeStamp and parses the reply into BookInBean; no user name is sent.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/bookin/v1.0");
		request.setRequestType("POST");
		JSONObject postBody = new JSONObject();
		try {
			postBody.put("userId", userId);
			postBody.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(postBody.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(BookInBean.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
		
	}

	/**
	 * 钱包 - 优惠券
	 */
	public static void requestCoupons(int requestFlag,IAndroidQuery callbackObj) {
		// Fetches coupon categories by GET with only TimeStamp in the URL; an empty JSON object
		// "{}" is still attached as the post body.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/suishoucate/v1.0?timeStamp="+TimeStamp);
		request.setRequestType("GET");
		JSONObject postBody = new JSONObject();
		request.setPostBody(postBody.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(CouponsCartBean.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}
	
	/**
	 * 自动 获取我的美拍列表
	 * @param requestFlag
	 * @param userName
	 */	
	public static void requestMeipaiList(int requestFlag,String userName,int num,int page,IAndroidQuery callbackObj) {
		
		// Pages the list served under /usermeipai/001, with num and page in both the URL and
		// PageInfo; the reply parses into MeipaiListBean.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/usermeipai/001/v1.0?userName=" + userName.replace("%", "%25") 
				+ "&num="+num+ "&page="+page
				+"&timeStamp="+TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(MeipaiListBean.class);
		PageInfo pageInfo = new PageInfo();
		pageInfo.setCurrentIndex(page);// 请求的页码
		pageInfo.setOnePageNumber(num);// 一页的条数
		response.setPageInfo(pageInfo);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}
	
	  /**
	 * 自动赞我的美拍
     *
     * @param requestFlag  请求表示
     * @param username 当前用户名称
     * @param favID  被点击的美拍ID
     * @param like 0 为删除赞 1 为添加一个赞 默认为1
     * @param callbackObj IAndroidQuery对象
     *
     */
	public static void requestMeipaiLike(int requestFlag, String username, String favID, int like, IAndroidQuery callbackObj) {
		// Like toggle for the /usermeipai items. The id parameter is named favID but is sent under
		// the key meipaiId, and like stays numeric in the JSON.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/usermeipai/002/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", username.replace("%", "%25"));
			obj.put("meipaiId", favID);
			obj.put("like", like);
			obj.put("timeStamp", TimeStamp);
			
		} catch(JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);
		
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
		
	}
	
	  /**
	 * 自动 评论我的美拍 
     *
     * @param requestFlag  请求标识
     * @param username 当前用户名称
     * @param favID 被点击的美拍ID
     * @param content 评论内容
     * @param callbackObj IAndroidQuery 对象
     */
	public static void requestMeipaiComment(int requestFlag, String username, String favID, String content, IAndroidQuery callbackObj) {
		// Comment counterpart of requestComment with the same fields, except that the id key is
		// meipaiId.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/usermeipai/003/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", username.replace("%", "%25"));
			obj.put("meipaiId", favID);
			obj.put("content", content.replace("%", "%25"));
			obj.put("timeStamp", TimeStamp);
			
		} catch(JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}
	
	
	   /**
	 * 获取评论列表 美拍
     *
     * @param requestFlag 请求表示
     * @param favID 被点击的美拍FavID
     * @param page  数据页码
     * @param num 一页数据条数
     * @param callbackObj IAndroidQuery 对象
     */
	public static void requestGetMeipaiCommentList(int requestFlag, String favID, int page, int num, IAndroidQuery callbackObj) {
		// Same paging as requestGetCommentList, but the URL names the id meipaiId and no user name
		// is sent.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/usermeipai/004/v1.0?meipaiId=" + favID + "&page=" + page + "&num=" + num + "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(CommentListBean.class);

		PageInfo pageInfo = new PageInfo();

		pageInfo.setCurrentIndex(page);// 请求的页码
		pageInfo.setOnePageNumber(num);// 一页的条数

		response.setPageInfo(pageInfo);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}
	
	
	   /**
		 * 获取美拍单曲详情
	     * @param requestFlag 请求标示
	     * @param userName 用户名称
	     * @param favID  被点击歌曲ID
	     */
	public static void requestMeipaiFavDetail(int requestFlag, String userName, String favID, IAndroidQuery callbackObj) {
		// Fetches the detail of one item by GET; it is parsed into MeipaiListBean, the same bean
		// as the list, not a separate detail bean.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/usermeipai/005/v1.0?userName=" + userName.replace("%", "%25") + "&meipaiId=" + favID
				+ "&timeStamp=" + TimeStamp);
		request.setRequestType("GET");
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(MeipaiListBean.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}
	
	/**
	 * 美拍分享  同 requestShare
	 * @param username 用户名称
	 * @param callbackObj 回调函数
	 * @param favID   -favid
	 * @param sharePhone sharephone
	 * @param title title
	 * @param commendMessage messge
	 * @param content content
	 * @param website title icon address
	 */
	
	public static void requestMeipaiShare(int requestFlag, String username, IAndroidQuery callbackObj, String favID,String sharePhone,String title,String commendMessage,String content,String website) {
		// The body matches requestShare field for field, except that favID is sent as meipaiId;
		// the same five strings must be non-null.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/usermeipai/006/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", username.replace("%", "%25"));
			obj.put("meipaiId", favID);
			obj.put("sharePhone", sharePhone);
			obj.put("title", title.replace("%", "%25"));
			obj.put("website", website.replace("%", "%25"));
			obj.put("commendMessage", commendMessage.replace("%", "%25"));
			obj.put("content", content.replace("%", "%25"));
			obj.put("timeStamp", TimeStamp);

		} catch (JSONException e) {
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);

		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}
	
	  /**
	 * 获取美拍详情页赞收藏状态
     *
     * @param requestFlag 请求表示
     * @param userName 用户名称
     * @param favID  被点击的单曲ID
     *
     */
	public static void requestMeipaiFavDetailFavStatue(int requestFlag, String userName, String favID, IAndroidQuery callbackObj) {
		// Status lookup parallel to requestFavDetailFavStatue, reusing
		// FavDetailFavAndLikeStatueBean with the id under meipaiId.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/usermeipai/009/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", userName.replace("%", "%25"));
			obj.put("meipaiId", favID);
			obj.put("timeStamp", TimeStamp);
		}catch (JSONException e){
			Log.e(Tag, "requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(FavDetailFavAndLikeStatueBean.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}	
	
	/**
	 * 美拍重听
	 * @param requestFlag 请求标示
	 * @param username   用户名称
	 * @param favID      被点击 歌曲ID
	 * @param specialID  专辑ID
	 * @param callbackObj 回调
	 */
	public static void requestMeipaiFavAgain(int requestFlag, String username, String favID, String specialID, IAndroidQuery callbackObj){
		// Replay record parallel to requestFavAgain, with the id under meipaiId and specialID
		// passed as given.
		TimeStamp = WoPlusUtils.getTimeStamp();
		AbstractHttpRequest request = new DefaultHttpRequest(MyApplication.getInstance().getSessionID());
		request.setServiceUrl("/usermeipai/007/v1.0");
		request.setRequestType("POST");
		JSONObject obj = new JSONObject();
		try{
			obj.put("userName", username.replace("%", "%25"));
			obj.put("meipaiId", favID);
			obj.put("specialID", specialID);
			obj.put("timeStamp", TimeStamp);
		}catch (JSONException e){
			Log.e(Tag,"requestPostComments error; " + e);
		}
		request.setPostBody(obj.toString());
		AbstractHttpResponse response = new DefaultHttpResponse();
		response.setCallbackObj(callbackObj);
		response.setReponseObjClass(ResultCode.class);
		response.setResponseDataType("jsonObject");
		response.setRequestFlag(requestFlag);
		QueryThread queryThread = new QueryThread(request, response);
		queryThread.queryHttpAsyn(0);
	}
	
}
