/*
 * Shows the final screen of the registration or password-reset flow. onCreate reads the isForget
 * extra before building the views, so initView can switch the title and message for the reset
 * case. registerListener then wires the back arrow to close this screen and the commit button to
 * open LaunchActivity.
 */
package com.evberia.wopluspassport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.R;

public class RegisterSuccessActivity extends BaseAppActivity {

	private View titleView;
	private ImageView backImg;
	private ImageView addImg;
	private TextView mTextTop;
	private TextView txtInfo;
	private Button btnCommit;
	/**
	 * Comes from the "isForget" intent extra and defaults to false, which means the registration
	 * wording.
	 */
	private boolean isForget;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this to run before setContentView, so it stays ahead of the layout
		// call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isForget = getIntent().getBooleanExtra("isForget", false);
		setContentView(R.layout.register_4);
		initView();
		registerListener();
	}

	
	
	private void initView() {
		titleView = (View) findViewById(R.id.register_4_title);
		backImg = (ImageView) titleView.findViewById(R.id.top_title_white_back);
		addImg = (ImageView) titleView.findViewById(R.id.top_title_white_right);
		mTextTop = (TextView) findViewById(R.id.top_title_white_text);
		addImg.setVisibility(View.GONE);
		mTextTop.setText("注册");
		txtInfo = (TextView) findViewById(R.id.register_4_user_name);
		// With isForget set, the "注册" title set just above is overwritten, and the info text comes
		// from the forget_success string resource.
		if (isForget) {
			mTextTop.setText("忘记密码");
			txtInfo.setText(getResources().getString(R.string.forget_success));
		}
		btnCommit = (Button) findViewById(R.id.register_4_commit);
	}
	
	private void registerListener() {
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnCommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// LaunchActivity is started without calling finish, so this screen stays on the
				// back stack.
				startActivity(new Intent(RegisterSuccessActivity.this, LaunchActivity.class));
			}
		});
	}
	
}
