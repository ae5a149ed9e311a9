/*
 * Shows the history of apps the user has shared, in a window with no title bar. The activity only
 * inflates the layout and hands the view to ShareAppHistoryLogic, which builds the screen.
 */
package com.evberia.wopluspassport.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.ShareAppHistoryLogic;

/**
 * <p>Description: 用户曾经分享过的应用</p>
 */
public class SharedAppHistoryActivity extends Activity{
	
	private ShareAppHistoryLogic logic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.activity_app_shared_history, null);
		setContentView(view);
		logic = new ShareAppHistoryLogic(this, view);
		logic.initView();
	}
	

	
	
}
