/*
 * Base for screens that need a session: after Android restores a recreated activity, an empty
 * session ID in MyApplication resets login and reopens WelcomeActivity.
 */
package com.evberia.wopluspassport.ui;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;

public class BaseAppActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatService.setSessionTimeOut(1);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Only when the session ID is empty are initLogin and a WelcomeActivity start with
		// shareFlag 2 triggered; otherwise the restored screen stays as it is.
		if (!WoPlusUtils.isNotEmpty(MyApplication.getInstance().getSessionID())) {
			MyApplication.getInstance().initLogin();
			Intent intent = new Intent(this, WelcomeActivity.class);
			intent.putExtra("shareFlag",
					2);
			startActivity(intent);
		}
	}
}
