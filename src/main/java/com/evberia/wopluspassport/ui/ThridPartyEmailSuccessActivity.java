/*
 * Confirms that a third-party account was bound by email, then sends the user on to LoginActivity.
 * The third-party info from the launching intent supplies the email shown on screen. It is also
 * forwarded to the login screen under the same extra key. The login text, the title back button
 * and the hardware back key all start that one prepared intent and finish this screen.
 */
package com.evberia.wopluspassport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ThridPartyInfo;

/**
 * 三方绑定邮箱成功界面，返回或点击登录时跳转到登录界面
 * 
 */
public class ThridPartyEmailSuccessActivity extends BaseAppActivity implements
		OnClickListener {

	private View titleView;
	private ImageView backImg;
	private ImageView addImg;
	private TextView mTextTop;
	private TextView mTextEmail;
	private TextView mTextLogin;
	private ProgressBar progressBar;

	private Intent intent;
	private ThridPartyInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.thrid_party_email_success);
		initView();
		registerListener();

	}

	private void initView() {
		titleView = findViewById(R.id.register_1_title);
		backImg = (ImageView) titleView.findViewById(R.id.top_title_white_back);
		addImg = (ImageView) titleView
				.findViewById(R.id.top_title_white_right);
		mTextTop = (TextView) findViewById(R.id.top_title_white_text);
		addImg.setVisibility(View.GONE);
		mTextTop.setText("绑定登录");
		mTextEmail = (TextView) findViewById(R.id.thrid_party_email_success_text_email);
		mTextLogin = (TextView) findViewById(R.id.thrid_party_email_success_text_login);

		progressBar = (ProgressBar) findViewById(R.id.login_progress);
		progressBar.setVisibility(View.GONE);

		info = (ThridPartyInfo) getIntent().getParcelableExtra(
				"thrid_party_intent_userinfo");
		// The extra is required here, because info is read without a check to show its login name.
		mTextEmail.setText(info.getNameLogin());
		// The login intent is built once in initView and reused by every exit path, so each path
		// carries the same third-party extra.
		intent=new Intent(this, LoginActivity.class);
		intent.putExtra("thrid_party_intent_userinfo", (Parcelable)getIntent().getParcelableExtra(
				"thrid_party_intent_userinfo"));
	}

	private void registerListener() {
		backImg.setOnClickListener(this);
		mTextLogin.setOnClickListener(this);
	}


	/**
	 * 点击监听事件
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.thrid_party_email_success_text_login:
			startActivity(intent);
			finish();
			break;
		case R.id.top_title_white_back:
			startActivity(intent);
			finish();
			break;

		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the login screen and finishes this one. super.onKeyDown is not
		// called, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			startActivity(intent);
			finish();
		}
		return false;
	}
}
