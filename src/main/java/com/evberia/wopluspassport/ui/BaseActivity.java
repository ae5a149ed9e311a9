/*
 * Base for the app's activities: sets the StatService session timeout at creation, forces portrait
 * on each resume, and forwards resume and pause to the shared DataTipManager.
 */
package com.evberia.wopluspassport.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.evberia.wopluspassport.manager.DataTipManager;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatService.setSessionTimeOut(1);
	}
	
	
	@Override
	protected void onResume() {
		// Orientation is changed only when it differs, and before super.onResume runs.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onResume();
		
		DataTipManager.getInstance().onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		DataTipManager.getInstance().onPause(this);
	}
}
