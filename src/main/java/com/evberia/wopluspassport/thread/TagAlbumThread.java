/*
 * Loads one page of album records for a user from the special/hot002 endpoint on a background
 * thread and delivers them to a NotifyTagResult listener. run() builds a GET URL from the user
 * name, num, page and a fresh timestamp. It adds an SHA1 authenticator over that timestamp and the
 * session ID as headers, then hands a 200 body to parseData. parseData turns the JSON into a
 * PageNumRecordsBean of TagSpecialBean albums, each holding its SubRecords pictures. The listener
 * is called at the end of run(), with null if the request failed, the status was not 200 or
 * parsing threw.
 */
package com.evberia.wopluspassport.thread;

import android.util.Log;

import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.bean.PageNumRecordsBean;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.bean.TagSpecialBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取并解析专辑的数据
 */
public class TagAlbumThread extends Thread{
	
	public interface NotifyTagResult {
		void notifyTagResult(PageNumRecordsBean recordsBeans);
	}
	
	private int num;
	private int page;
	private NotifyTagResult notifyTagResult;
	/**
	 * Stays null unless a 200 reply parses, so the listener receives null after any failure or
	 * other status.
	 */
	private PageNumRecordsBean recordsBeans;
	//登录用的用户名
	private String userName;
	
	public TagAlbumThread(String userName,int num,int page,
			NotifyTagResult notifyTagResult) {
		this.notifyTagResult = notifyTagResult;
		this.userName=userName;
		this.num=num;
		this.page=page;
	}

	@Override
	public void run() {
		try {
			//时间戳
			String TimeStamp = WoPlusUtils.getTimeStamp();	
			HttpClient httpClient = new HttpClient();
			String url = WoPlusConstants.DEFAULT_BASIC_URL + "/special/hot002/v1.0" + "?userName=" +userName+"&num="+num+"&page="+page+"&timeStamp="+TimeStamp;
			GetMethod getMethod = new GetMethod(url);
			getMethod.getParams().setParameter(
	                HttpMethodParams.HTTP_CONTENT_CHARSET, "UTF-8");
			// Holds the SHA1 digest of the platform ID, secret and TimeStamp concatenated, sent as
			// the authenticator header value.
			String timeStamp = WoPlusUtils.encode("SHA1", "YOUR_PLATFORM_ID" + "YOUR_PLATFORM_SECRET" + TimeStamp);
			getMethod.setRequestHeader("Authorization", "platformID=\"YOUR_PLATFORM_ID\",authenticator=\"" + timeStamp + "\"");
			// The session ID is read from the application singleton when the request is built.
			getMethod.setRequestHeader("JSESSIONID", "sessionID=\"" + MyApplication.getInstance().getSessionID() + "\"");
			getMethod.setRequestHeader("Accept", "application/json");
			getMethod.setRequestHeader("Content-Type", "application/json;charset=\"UTF-8\"");
			try {
			int statusCode = httpClient.executeMethod(getMethod);
			System.out.println(" status code:" + statusCode);
			if (statusCode == HttpStatus.SC_OK) {
				StringBuffer contentBuffer = new StringBuffer();
				InputStream in = getMethod.getResponseBodyAsStream();
				BufferedReader readerPost = new BufferedReader(new InputStreamReader(in,getMethod.getResponseCharSet()));
				String inputLine;
				while((inputLine = readerPost.readLine())!=null){
					contentBuffer.append(inputLine);
					Log.i("sysout", inputLine);
				}
				in.close();
				// A parse exception skips the assignment and reaches the outer catch after the
				// finally block has released the connection.
				recordsBeans = parseData(contentBuffer.toString());
			}
			} finally {
				getMethod.releaseConnection();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyTagResult.notifyTagResult(recordsBeans);
	}
	
	
	/**
	 * Builds a new bean from the reply text. Scalar keys fall back to 0 or an empty string, but
	 * the records array and each record's pic array are read with length(), so a reply lacking
	 * either throws and run() reports null.
	 */
	public PageNumRecordsBean parseData(String reponse) throws Exception {
		PageNumRecordsBean recordsBeans = new PageNumRecordsBean();
		JSONObject jsonObject = new JSONObject(reponse);
		recordsBeans.setResultCode(jsonObject.optInt("resultCode"));
		// The page number is kept as text: 3 becomes "3", and a missing key gives "0".
		recordsBeans.setPageNumber(jsonObject.optInt("pageNumber") + "");
		JSONArray js = jsonObject.optJSONArray("records");
		ArrayList<TagSpecialBean> tagSpecialBeans = new ArrayList<TagSpecialBean>();
		for(int i=0;i<js.length();i++){
			TagSpecialBean tagSpecialBean = new TagSpecialBean();
			JSONObject jsonObject2 = js.getJSONObject(i);
			tagSpecialBean.setNickname(jsonObject2.optString("nickname"));
			tagSpecialBean.setUseid(jsonObject2.optInt("userid"));
			tagSpecialBean.setUseravatar(jsonObject2.optString("useravatar"));
			tagSpecialBean.setAlbumID(jsonObject2.optInt("albumID"));
			tagSpecialBean.setAlbumName(jsonObject2.optString("albumName"));
			tagSpecialBean.setFocusAccounts(jsonObject2.optInt("focusAccounts"));
			tagSpecialBean.setClassName(jsonObject2.optString("className"));
			JSONArray jsonArray = jsonObject2.optJSONArray("pic");
			ArrayList<SubRecords> subRecords = new ArrayList<SubRecords>();
			for(int j=0;j<jsonArray.length();j++){
				JSONObject jsonObject3 = jsonArray.getJSONObject(j);
				SubRecords records = new SubRecords();
				records.setPicAddr(jsonObject3.optString("picAddr"));
				records.setFavoritespecialid(jsonObject3.optInt("favoritespecialid"));
				// FavID repeats favoritespecialid as a string, e.g. 42 becomes "42".
				records.setFavID(records.getFavoritespecialid()+"");
				records.setTitle(jsonObject3.optString("title"));
				records.setContent(jsonObject3.optString("content"));
				records.setWebsite(jsonObject3.optString("website"));
				records.setOriginalPictureAddr(jsonObject3.optString("originalpictureaddr"));
				records.setIsPicture(jsonObject3.optInt("ispicture"));
				records.setPrimaryPic(jsonObject3.optString("primarypic"));
				records.setFavoriteTime(jsonObject3.optString("favoritetime"));
				records.setFavoriteNumber(jsonObject3.optInt("favoritenumber"));
				records.setSaveView(jsonObject3.optString("saveview"));
				records.setLikeNumber(jsonObject3.optInt("likenumber"));
				records.setCommentNumber(jsonObject3.optInt("commentnumber"));
				// JSON keys are case-sensitive, so this one is read as shareNumber while its
				// siblings use lowercase keys.
				records.setShareNumber(jsonObject3.optInt("shareNumber"));
				records.setFavType(jsonObject3.optInt("favtype"));
				records.setWidth(jsonObject3.optString("width"));
				records.setHeight(jsonObject3.optString("height"));
				// Each picture copies the owning album's user id and nickname, so a SubRecords
				// item carries them without its parent TagSpecialBean.
				records.setUserId(tagSpecialBean.getUseid());
				records.setNickname(tagSpecialBean.getNickname());
				subRecords.add(records);
			}
			tagSpecialBean.setPic(subRecords);
			tagSpecialBeans.add(tagSpecialBean);
		}
		recordsBeans.setRecords(tagSpecialBeans);
		return recordsBeans;
	}
}
