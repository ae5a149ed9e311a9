/*
 * Second registration step, also used for password reset when isForget is set. A Handler countdown
 * of 60 one-second ticks sets the user name on GetMsgCodeLogic and calls reSume at its start, and
 * keeps the resend button disabled until it ends. The entered code must equal logicCode's stored
 * code before the user name, type, code and reset flag pass on to RegisterThirActivity. onDestroy
 * drops pending ticks so no countdown message outlives the screen.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.GetMsgCodeLogic;

/**
 * 注册  手机验证
 *
 */
public class RegisterSecActivity extends BaseAppActivity implements View.OnClickListener{

	private View titleView;
	private ImageView backImg,addImg;
	private TextView mTextTop;
	
	private EditText edtVerify;
	private Button btnVerify;
	private Button btnCommit;
	private TextView txtLogin;
	
	private GetMsgCodeLogic logicCode;
	private boolean userType,isForget;
	private String userName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		logicCode  = new GetMsgCodeLogic(this);
		userName = this.getIntent().getStringExtra("userName");
		isForget = this.getIntent().getBooleanExtra("isForget", false);
		// userType defaults to true when the extra is absent.
		userType = this.getIntent().getBooleanExtra("userType",true);
		
		setContentView(R.layout.register_2);
		initView();
		
		registerListener();
		
		// The countdown starts as soon as the screen opens, with the resend button disabled until
		// it finishes.
		btnVerify.setEnabled(false);
		handler.sendEmptyMessage(0);
	}
	private void initView(){
		titleView = findViewById(R.id.register_2_title);
		
		backImg = (ImageView) titleView.findViewById(R.id.top_title_white_back);
		addImg = (ImageView) titleView.findViewById(R.id.top_title_white_right);
		mTextTop = (TextView) findViewById(R.id.top_title_white_text);
		
		addImg.setVisibility(View.GONE);
		
		mTextTop.setText("注册");
		
		edtVerify = (EditText) findViewById(R.id.register_2_user_name);
		btnVerify = (Button) findViewById(R.id.register_2_user_name_clear);
		
		btnCommit = (Button) findViewById(R.id.register_2_commit);
		txtLogin = (TextView) findViewById(R.id.register_2_creat_user);
		
		// Reset mode relabels the title and hides the create-account row; this works because
		// onCreate reads the extras before calling initView.
		if(isForget){
			mTextTop.setText("忘记密码");
			this.findViewById(R.id.register_2_ly_creat_user).setVisibility(View.GONE);
		}
	}
	
	private void registerListener(){
		backImg.setOnClickListener(this);
		btnVerify.setOnClickListener(this);
		txtLogin.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		
		edtVerify.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Edits re-enable the resend button only while no countdown is running, that is
				// while temp is back at 60; edits during a countdown keep it disabled.
				if(temp != 60){
					btnVerify.setEnabled(false);
				}else{
					btnVerify.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.register_2_user_name_clear:
			// Disabling the button first keeps a second tap from starting a parallel countdown.
			btnVerify.setEnabled(false);
			handler.sendEmptyMessage(0);
			break;
		case R.id.register_2_creat_user:
			i = new Intent(this,LoginActivity.class);
			startActivity(i);
			break;
		case R.id.top_title_white_back:
			finish();
			break;
		case R.id.register_2_commit:
			// The typed code must match the code held by logicCode exactly; a mismatch stops with
			// a toast.
			if(!edtVerify.getText().toString().equals(logicCode.getVerifyPassword())){
				WoPlusUtils.showToast(this, "验证码输入错误", Toast.LENGTH_SHORT);
				return ;
			}
			i = new Intent();
			i.putExtra("userName", userName);
			i.putExtra("userType", userType);
			i.putExtra("verifyCode", edtVerify.getText().toString());
			if(isForget){
				i.putExtra("isForget", true);
			}
			i.setClass(this, RegisterThirActivity.class);
			startActivity(i);
			
			break;
		default:
			break;
		}
	}
	/**
	 * Seconds left; 60 means idle, and the Handler resets it to 60 when a countdown finishes.
	 */
	private int temp = 60;//重新获取验证码的倒计时（秒）
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				// Only the first tick of a countdown, while temp is still 60, triggers the code
				// request.
				if(temp == 60){
					logicCode.setUserName(userName);
					logicCode.reSume();
				}
				temp--;
				btnVerify.setText(temp+"秒后重新获取");
				// Trace: ticks take temp from 59 down to 0, one per second. At 0 it resets to 60,
				// re-enables the button and returns without scheduling another tick, which ends
				// the loop.
				if(temp <= 0){
					temp = 60;
					btnVerify.setEnabled(true);
					btnVerify.setText("重新获取");
					return ;
				}
				handler.sendEmptyMessageDelayed(0, 1000);
				
				break;

			default:
				break;
			}
		}
		
	};

	@Override
	protected void onDestroy() {
		// Removes queued delayed ticks so handleMessage doesn't touch views of a destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
