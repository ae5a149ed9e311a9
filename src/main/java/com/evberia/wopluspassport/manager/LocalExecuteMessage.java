/*
 * Handles a pushed message by parsing its text as JSON and showing the "payload_content" field in
 * a short toast. Parse errors are printed and swallowed, and the method returns null on every
 * path.
 */
package com.evberia.wopluspassport.manager;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.valvalio.openplatform.service.PushMessageExecute;

import org.json.JSONObject;

public class LocalExecuteMessage extends PushMessageExecute {
	@Override
	public Object execute(Context context, String str) {
		Log.i("sysout", str);
		try {
			JSONObject payload = new JSONObject(str);
			String content = payload.optString("payload_content");
			Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
