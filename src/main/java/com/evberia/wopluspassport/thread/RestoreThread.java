/*
 * Fetches a phone user's backed-up address book, returned as a vCard string, from the backup and
 * restore service on a background thread. The constructor stores the user name and the listener.
 * run() posts a signed form request, copies the JSON reply into an AddressRestoreResultBean, and
 * then passes that bean to the listener, also after a caught exception.
 */
package com.evberia.wopluspassport.thread;

import android.util.Log;

import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.bean.AddressRestoreResultBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.json.JSONObject;

public class RestoreThread extends Thread{
	/**
	 * Shared by the connection and response timeouts, in milliseconds: 10000 ms is 10 seconds.
	 */
	public static final int CONNECT_TIMEOUT = 10000;//毫秒
	//登录用的用户名
	private String uName;
	
	public interface NotifyRestoreResult {
		void notifyRestoreResult(AddressRestoreResultBean restoreResultBean);
	}
	
	private NotifyRestoreResult notifyRestoreResult;
	
	public RestoreThread(String uName,NotifyRestoreResult notifyRestoreResult) {
		this.uName=uName;
		this.notifyRestoreResult = notifyRestoreResult;
	}
	
	@Override
	public void run() {
		// Created before the request so the listener gets a bean even when the call fails or the
		// status is not 200; its fields are then left unset.
		AddressRestoreResultBean restoreResultBean = new AddressRestoreResultBean();
		try{
			HttpClient httpClient = new HttpClient();
			httpClient.setConnectionTimeout(CONNECT_TIMEOUT); // 连接超时 10秒
            httpClient.setTimeout(CONNECT_TIMEOUT); // 请求处理超时 10秒
			String url = WoPlusConstants.ADDRESS_BACKUP_AND_RESTORE_URL;
			//设置初始方法地点
			PostMethod postMethod = new PostMethod(url);
			// The signature is derived from the same method name and phone sent here, so changing
			// either field means changing the getSignature call too.
			NameValuePair[] data = {
					new NameValuePair("appkey", "YOUR_APP_KEY"),
					new NameValuePair("version", "1.0"),
					new NameValuePair("format", "json"),
					new NameValuePair("method", "address.restore"),
					new NameValuePair("phone", uName),
					new NameValuePair("signature", WoPlusUtils.getSignature("", "address.restore",uName))
					};
			postMethod.getParams().setParameter(
                    HttpMethodParams.HTTP_CONTENT_CHARSET, "UTF-8");
			postMethod.setRequestBody(data);
			try {
			int statusCode = httpClient.executeMethod(postMethod);
			System.out.println(" status code:" + statusCode);
			if (statusCode == HttpStatus.SC_OK) {
				StringBuffer contentBuffer = new StringBuffer();
				InputStream in = postMethod.getResponseBodyAsStream();
				BufferedReader readerPost = new BufferedReader(new InputStreamReader(in,postMethod.getResponseCharSet()));
				String inputLine;
				while((inputLine = readerPost.readLine())!=null){
					contentBuffer.append(inputLine);
					Log.i("sysout", inputLine);
				}
				in.close();
				
				JSONObject jsonObject = new JSONObject(contentBuffer.toString());
				// optInt and optString give 0 and an empty string for missing keys instead of
				// throwing.
				restoreResultBean.setResultCode(jsonObject.optInt("resultCode"));
				String vcardString = jsonObject.optString("data");
				restoreResultBean.setResultDescription(jsonObject.optString("resultDescription"));
				restoreResultBean.setVcardString(vcardString);
			}
			} finally {
				// Runs whether reading or parsing succeeds or throws, so the connection is
				// released either way.
				postMethod.releaseConnection();
			}

		}catch (Exception e) {
			e.printStackTrace();
		}
		notifyRestoreResult.notifyRestoreResult(restoreResultBean);
	}

}
