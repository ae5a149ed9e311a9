/*
 * Shows the logged-out landing page inside a tab, with login, registration and settings each
 * opened as a separate activity.
 */
package com.evberia.wopluspassport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;

public class LoginFristActivity extends BaseAppActivity implements View.OnClickListener{

	TextView log;
	TextView reg;
	TextView top_title;
	ImageView top_title_left;
	ImageView top_title_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_first);
		log = (TextView) findViewById(R.id.login_tv);
		reg = (TextView) findViewById(R.id.zhuce_tv);
		top_title = (TextView)findViewById(R.id.top_title_white_text);
		top_title.setVisibility(View.INVISIBLE);
		top_title_left = (ImageView)findViewById(R.id.top_title_white_back);
		top_title_left.setVisibility(View.INVISIBLE);
		top_title_right = (ImageView)findViewById(R.id.top_title_white_right);
		top_title_right.setVisibility(View.VISIBLE);
		top_title_right.setImageResource(R.drawable.setgray);
		
		
		log.setOnClickListener(this);
		reg.setOnClickListener(this);
		top_title_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_tv:
			Intent intentLog = new Intent(this,LoginActivity.class);
			startActivity(intentLog);
			break;
		case R.id.zhuce_tv:
			Intent intent = new Intent(this,RegisterFirstActivity.class);
			startActivity(intent);
			break;
		case R.id.top_title_white_right:
			Intent intentSet = new Intent(this,SettingSysActivity.class);
			startActivity(intentSet);
			break;
		default:
			break;
		}
	}

	/**
	 * After a login elsewhere, replaces this page in the shell with the page for the tab that led
	 * here, read from the radio group's tag: 8 loads the personal page and 6 the message center.
	 * Other tags, such as 2 or 4, leave the page as it is.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(MyApplication.getInstance().isLogin()){
			if("8".equals(LaunchActivity.mRg.getTag().toString())){
				LaunchActivity.launchActivity.launchActivity("launch_main_pc", PersonalHomepageActivity.class);
			}
			if("6".equals(LaunchActivity.mRg.getTag().toString())){
				LaunchActivity.launchActivity.launchActivity("launch_main_msg", MessageCenterActivity.class);
			}
		}
	}
}
