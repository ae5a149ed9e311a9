/*
 * Growth screen: sets the title text and the back action, then gives the inflated view to
 * UserGrowthLogic, which fills in the rest.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.UserGrowthLogic;

/**
 * 我的成长：等级、成长值、任务与每日签到
 */
public class UserGrowthActivity extends BaseAppActivity {

	private UserGrowthLogic logic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.user_growth_main, null);
		setContentView(view);
		((TextView) view.findViewById(R.id.top_title_white_text)).setText("我的成长");
		view.findViewById(R.id.top_title_white_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		logic = new UserGrowthLogic(this);
		logic.setView(view);
		logic.initView();
	}
}
