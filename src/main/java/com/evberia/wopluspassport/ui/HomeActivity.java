/*
 * Shows the home screen without a title bar and hands the inflated root view to HomeAcitityLogic,
 * which sets up its views.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.HomeAcitityLogic;

public class HomeActivity extends BaseAppActivity {
	private HomeAcitityLogic homeAcitityLogic;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, where window features are fixed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view=View.inflate(this, R.layout.home, null);
		setContentView(view);
		homeAcitityLogic=new HomeAcitityLogic(this);
		homeAcitityLogic.initView(view);
	}
}
