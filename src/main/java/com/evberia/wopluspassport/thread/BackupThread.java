/*
 * Uploads a vCard string as an address-book backup on a worker thread. run() posts signed form
 * fields to the backup URL and, on HTTP 200, reads the JSON reply into an AddressBackupResultBean.
 * The callback runs after the try block on this worker thread, including after any caught
 * exception, so a failed request delivers a bean left at its defaults.
 */
package com.evberia.wopluspassport.thread;

import android.util.Log;

import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.bean.AddressBackupResultBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONObject;

public class BackupThread extends Thread {
	public static final int CONNECT_TIMEOUT = 10 * 1000;

	private String vcardString;
	private String uName;
	private NotifyBackUpResult notifyBackUpResult;

	public BackupThread(String uName, String vcardString,NotifyBackUpResult notifyBackUpResult) {
		this.uName = uName;
		this.notifyBackUpResult = notifyBackUpResult;
		this.vcardString = vcardString;
	}

	@Override
	public void run() {
		AddressBackupResultBean addressBackupResultBean = new AddressBackupResultBean();
		try {
			HttpClient client = new HttpClient();
			String url = WoPlusConstants.ADDRESS_BACKUP_AND_RESTORE_URL;
			PostMethod method = new PostMethod(url);

			// The method name, phone and data values posted here must match the ones passed to
			// getSignature, or the signature no longer covers the request.
			NameValuePair[] data = {
					 new NameValuePair("appkey", "YOUR_APP_KEY"),
					 new NameValuePair("version", "1.0"),
					 new NameValuePair("format", "json"),
					 new NameValuePair("method", "address.backup"),
					 new NameValuePair("phone", uName),
					 new NameValuePair("signature", WoPlusUtils.getSignature(vcardString, "address.backup", uName)),
					 new NameValuePair("data", vcardString)
					};

			// Forces UTF-8 for the form body, since vCard text may contain non-ASCII names.
			method.getParams().setParameter("http.protocol.content-charset", "UTF-8");
			method.setRequestBody(data);

			// Allows 10 seconds to connect and 10 seconds per socket read.
			client.setConnectionTimeout(CONNECT_TIMEOUT);
			client.setTimeout(10 * 1000);
			int statusCode = client.executeMethod(method);
			System.out.println(" status code:" + statusCode);
			if (statusCode == 200) {
				StringBuffer sb = new StringBuffer();
				InputStream in = method.getResponseBodyAsStream();
				BufferedReader readerPost = new BufferedReader(
						new InputStreamReader(in, method.getResponseCharSet()));
				String inputLine;
				// readLine drops line breaks, so the lines are joined with nothing between them
				// before the JSON parse.
				while ((inputLine = readerPost.readLine()) != null) {
					sb.append(inputLine);
					Log.i("sysout", inputLine);
				}
				in.close();

				JSONObject jsonObj = new JSONObject(sb.toString());
				addressBackupResultBean.setResultCode(jsonObj.optInt("resultCode"));
				// optJSONObject returns null when "data" is absent, so optInt throws; the
				// exception is caught and the callback receives a bean with resultCode set but add
				// and desc unset.
				addressBackupResultBean.setAdd(jsonObj.optJSONObject("data").optInt("add"));
				addressBackupResultBean.setDesc(jsonObj.optString("resultDescription"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		notifyBackUpResult.notifyBackUpResult(addressBackupResultBean);
	}

	public interface NotifyBackUpResult {
		public void notifyBackUpResult(AddressBackupResultBean addressBackupResultBean);
	}

}
