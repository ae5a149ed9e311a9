/*
 * Shows the auth layout and hands all behaviour to AuthLogic, passing the "app_name" extra in
 * before initView writes it to the screen.
 */
package com.evberia.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evberia.sdk.logic.AuthLogic;
import com.evberia.wopluspassport.R;

public class AuthActivity extends Activity{
	private AuthLogic authLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mView = View.inflate(AuthActivity.this, R.layout.auth, null);
		setContentView(mView);
		
		authLogic = new AuthLogic(AuthActivity.this, mView);
		authLogic.setAppName(getIntent().getStringExtra("app_name"));
		authLogic.initView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and sent to handlerBack, so the caller gets code 100 with
		// RESULT_FIRST_USER instead of a plain cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			authLogic.handlerBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};

}
