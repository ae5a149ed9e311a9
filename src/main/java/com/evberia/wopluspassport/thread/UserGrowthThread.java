/*
 * Fetches a user's growth data, such as credits, level name, level ranges and missions, on a
 * background thread and hands it to a NotifyTagResult listener. The constructor prepares
 * everything up front: a timestamp, a JSON POST body holding the user id and that timestamp, and a
 * header map with the SHA1 authenticator and session ID. run() POSTs that body through
 * HttpURLConnection and parses a 200 reply with parseData into a PageNumRecordsBean of
 * UserGrowthBean entries. It then disconnects and calls the listener with the bean or null.
 */
package com.evberia.wopluspassport.thread;

import android.util.Log;

import com.evberia.framework.FrameworkUtils;
import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.bean.PageNumRecordsBean;
import com.evberia.wopluspassport.bean.UserGrowthBean;
import com.evberia.wopluspassport.bean.UserGrowthLvBean;
import com.evberia.wopluspassport.bean.UserGrowthMissionBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户等级经验值的数据
 */
public class UserGrowthThread extends Thread{
	
	/**
	 * Taken once in the constructor and used by both the body and the authenticator, so a thread
	 * created well before start() sends that earlier timestamp.
	 */
	private String TimeStamp;
	private String postBody;
	/**
	 * Header names mapped to values; run() copies each pair onto the connection.
	 */
	private Map<String, String> headers;
	public interface NotifyTagResult {
		void notifyTagResult(PageNumRecordsBean recordsBeans);
	}
	
	private NotifyTagResult notifyTagResult;
	/**
	 * Stays null unless a 200 reply parses; passed as is to the listener.
	 */
	private PageNumRecordsBean userGrowthLvBeanBeans;
	
	public UserGrowthThread(int userId,
			NotifyTagResult notifyTagResult) {
		this.notifyTagResult = notifyTagResult;
		//时间戳
		TimeStamp = WoPlusUtils.getTimeStamp();
		// obj is created before any put, so postBody is still the text of a JSON object even if a
		// put throws.
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("userId", userId);
			obj.put("timeStamp", TimeStamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postBody = obj.toString();
		
		headers = new HashMap<String, String>();
        // SHA1 digest of the platform ID, secret and TimeStamp, used as the authenticator value.
        String timeStamp = WoPlusUtils.encode("SHA1", "YOUR_PLATFORM_ID" + "YOUR_PLATFORM_SECRET" + TimeStamp);
        headers.put("Authorization", "platformID=\"YOUR_PLATFORM_ID\",authenticator=\"" + timeStamp + "\"");
        // The session ID is captured at construction, not when run() sends the request.
        headers.put("JSESSIONID", "sessionID=\"" + MyApplication.getInstance().getSessionID() + "\"");
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json;charset=\"UTF-8\"");
	}
	
	
	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			//初始化网络请求
			String requestUrl = WoPlusConstants.DEFAULT_BASIC_URL + "/growingup/v1.0";
			URL url = new URL(requestUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			// Both limits are 60 * 1000 = 60000 ms, one minute each.
			connection.setConnectTimeout(60 * 1000);
			connection.setReadTimeout(60 * 1000);
			// Redirects are not followed, so a 3xx reply counts as a non-200 status and nothing is
			// parsed.
			connection.setInstanceFollowRedirects(false);
			StringBuilder headerBuilder = new StringBuilder();
			if (headers != null && !headers.isEmpty()) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					connection.setRequestProperty(entry.getKey(), entry.getValue());
					// only header names are logged, values carry credentials
					headerBuilder.append(entry.getKey()).append(";");
				}
			}
			Log.d("sysout", "request http headers: " + headerBuilder.toString());
			// These setters must come before getOutputStream or getResponseCode opens the
			// connection; HttpURLConnection throws if they are changed once connected.
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			if(!FrameworkUtils.isStringEmpty(postBody)){
				connection.getOutputStream().write(postBody.getBytes("UTF-8"));
		        connection.getOutputStream().flush();
		        connection.getOutputStream().close();
			}
			// Sends the request if it has not been sent yet and reads the status line.
			int statusCode = connection.getResponseCode();
			System.out.println("sysout" + statusCode);
			if(statusCode==HttpURLConnection.HTTP_OK){
				// The body is decoded as UTF-8 whatever charset the server declares.
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				StringBuilder builder = new StringBuilder();
				String tempStr = null;
				while ((tempStr = reader.readLine()) != null) {
					builder.append(tempStr);
				}
				reader.close();
				userGrowthLvBeanBeans = parseData(builder.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				// Disconnects before the listener runs, whether the request succeeded or threw.
				connection.disconnect();
			}
		}
		notifyTagResult.notifyTagResult(userGrowthLvBeanBeans);
	}
	
	
	/**
	 * The top level must carry a records array, and every record must carry growing_base and
	 * misson arrays; a missing one makes length() throw, leaving run() to report null.
	 */
	public PageNumRecordsBean parseData(String reponse) throws Exception {
		PageNumRecordsBean userGrowthLvBeanBeans = new PageNumRecordsBean();
		JSONObject jsonObject = new JSONObject(reponse);
		userGrowthLvBeanBeans.setResultCode(jsonObject.optInt("resultCode"));
		JSONArray js = jsonObject.optJSONArray("records");
		ArrayList<UserGrowthBean> userGrowthBeans = new ArrayList<UserGrowthBean>();
		for(int i=0;i<js.length();i++){
			UserGrowthBean userGrowthBean = new UserGrowthBean();
			JSONObject jsonObject2 = js.getJSONObject(i);
			userGrowthBean.setAvatar(jsonObject2.optString("avatar"));
			userGrowthBean.setNickname(jsonObject2.optString("nickname"));
			userGrowthBean.setUserId(jsonObject2.optInt("userId"));
			userGrowthBean.setCreditsCount(jsonObject2.optInt("creditsCount"));
			userGrowthBean.setUserbookin(jsonObject2.optInt("userbookin"));
			userGrowthBean.setUserLevelname(jsonObject2.optString("userLevelname"));
			
			JSONArray jsonArray = jsonObject2.optJSONArray("growing_base");
			ArrayList<UserGrowthLvBean> userGrowthLvBeans = new ArrayList<UserGrowthLvBean>();
			for(int j=0;j<jsonArray.length();j++){
				JSONObject jsonObject3 = jsonArray.getJSONObject(j);
				UserGrowthLvBean userGrowthLvBean = new UserGrowthLvBean();
				userGrowthLvBean.setLevelName(jsonObject3.optString("levelName"));
				userGrowthLvBean.setLevelPicture(jsonObject3.optString("levelPicture"));
				userGrowthLvBean.setPointsEnd(jsonObject3.optInt("pointsEnd"));
				userGrowthLvBean.setPointsStrat(jsonObject3.optInt("pointsStrat"));
				userGrowthLvBeans.add(userGrowthLvBean);
			}
			userGrowthBean.setGrowingBase(userGrowthLvBeans);
			
			// The key is spelled misson here and in setMisson, and must match the reply exactly.
			JSONArray jsonArrayMission = jsonObject2.optJSONArray("misson");
			ArrayList<UserGrowthMissionBean> userGrowthMissionBeans = new ArrayList<UserGrowthMissionBean>();
			for(int j=0;j<jsonArrayMission.length();j++){
				JSONObject jsonObject3 = jsonArrayMission.getJSONObject(j);
				UserGrowthMissionBean userGrowthMissionBean = new UserGrowthMissionBean();
				userGrowthMissionBean.setMissonDescript(jsonObject3.optString("missonDescript"));
				userGrowthMissionBean.setBasepoints(jsonObject3.optInt("basepoints"));
				userGrowthMissionBean.setCreditscountmax(jsonObject3.optInt("creditscountmax"));
				userGrowthMissionBeans.add(userGrowthMissionBean);
			}
			userGrowthBean.setMisson(userGrowthMissionBeans);
			userGrowthBeans.add(userGrowthBean);
		}
		userGrowthLvBeanBeans.setRecords(userGrowthBeans);
		return userGrowthLvBeanBeans;
	}
}
