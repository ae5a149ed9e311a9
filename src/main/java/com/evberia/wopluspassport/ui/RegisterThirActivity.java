/*
 * Collects and confirms a password in the third registration step, or in the reset step when
 * isForget is set. onCreate reads userName, userType, verifyCode and isForget from the intent. It
 * builds a RegisterLogic bound to the inflated view and a ForgetpasswordLogic. onClick then
 * validates both fields and hands the values to one of the two logic objects. The back key first
 * dismisses the loading dialog if it is showing.
 */
package com.evberia.wopluspassport.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.ForgetpasswordLogic;
import com.evberia.wopluspassport.logic.RegisterLogic;

public class RegisterThirActivity extends BaseAppActivity implements View.OnClickListener{

	private View view, titleView;
	private ImageView backImg, addImg, imgAgree;
	private TextView mTextTop, txtService;
	private LinearLayout lyService;
	private EditText edtPwd;
	private EditText edtPwdConfirm;
	private Button btnCommit;
	private Button btnCommitAg;
	private Button btnGoMain;
	/**
	 * Starts true, so the terms start as accepted. Each tap on the terms row toggles it.
	 */
	private boolean isAgree = true;
	private Dialog progress;
	
	private String userName, verifyCode;
	/**
	 * userType is passed on unchanged to RegisterLogic.setIsPhone.
	 */
	private boolean userType, isForget;
	
	private RegisterLogic logic;
	private ForgetpasswordLogic logicForget;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The view is inflated by hand so that the same instance can go to logic.setView and then
		// to setContentView.
		view = View.inflate(this, R.layout.register_3, null);
		logic = new RegisterLogic(this);
		logicForget = new ForgetpasswordLogic(this);
		logic.setView(view);
		isForget = getIntent().getBooleanExtra("isForget", false);
		userName = getIntent().getStringExtra("userName");
		userType = getIntent().getBooleanExtra("userType", false);
		verifyCode = getIntent().getStringExtra("verifyCode");
		// Only created here. This class checks and dismisses it in onKeyDown and never shows it.
		progress = WoPlusUtils.getLoadingDialog(this);
		setContentView(view);
		initView();
		registerListener();
	}

	private void initView() {
		titleView = (View) findViewById(R.id.register_3_title);
		backImg = (ImageView) titleView.findViewById(R.id.top_title_white_back);
		addImg = (ImageView) titleView.findViewById(R.id.top_title_white_right);
		mTextTop = (TextView) findViewById(R.id.top_title_white_text);
		addImg.setVisibility(View.GONE);
		mTextTop.setText("注册");
		edtPwd = (EditText) findViewById(R.id.register_3_user_name);
		edtPwdConfirm = (EditText) findViewById(R.id.register_3_user_pwd);
		lyService = (LinearLayout) findViewById(R.id.register_3_ly_service_terms);
		txtService = (TextView) findViewById(R.id.register_3_service_terms);
		imgAgree = (ImageView) findViewById(R.id.register_3_agree);
		btnCommit = (Button) findViewById(R.id.register_3_commit);
		btnCommitAg = (Button) findViewById(R.id.register_3_commit_agin);
		btnGoMain = (Button) findViewById(R.id.register_3_go_main);
		if (isForget) {
			mTextTop.setText("忘记密码");
			btnCommit.setText("确定");
			// The terms row is hidden in reset mode, so isAgree keeps its initial true and never
			// blocks the reset request.
			lyService.setEnabled(false);
			lyService.setVisibility(View.GONE);
		}
	}
	
	private void registerListener() {
		backImg.setOnClickListener(this);
		lyService.setOnClickListener(this);
		txtService.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		btnCommitAg.setOnClickListener(this);
		btnGoMain.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_3_ly_service_terms:
			// A checked box shows the choose drawable. Clearing the bitmap leaves the box empty.
			isAgree = !isAgree;
			if (isAgree)
				imgAgree.setImageResource(R.drawable.choose);
			else
				imgAgree.setImageBitmap(null);
			break;
		case R.id.register_3_service_terms:
			startActivity(new Intent(this, ServiceTermsActivity.class));
			break;
		// Both commit buttons share this path: numeric check, then equality check, then the terms
		// check.
		case R.id.register_3_commit:
		case R.id.register_3_commit_agin:
			// Both fields must pass WoPlusUtils.isNumeric. The first failure shows a toast and
			// stops before any request is made.
			if (!WoPlusUtils.isNumeric(edtPwd.getText().toString()) || !WoPlusUtils.isNumeric(edtPwdConfirm.getText().toString())) {
				WoPlusUtils.showToast(this, "密码必须为4-12位", Toast.LENGTH_SHORT);
				break;
			}
			// For example, "1234" and "1235" both pass the numeric check but are stopped here.
			if (!edtPwd.getText().toString().equals(edtPwdConfirm.getText().toString())) {
				WoPlusUtils.showToast(this, "两次密码输入不一致", Toast.LENGTH_SHORT);
				break;
			}
			if (isAgree) {
				if (isForget) {
					// The reset path fills every field of logicForget and then calls reSume. No
					// button is disabled on this path.
					logicForget.setFlag(true);
					logicForget.setUserName(userName);
					logicForget.setPassword(edtPwd.getText().toString());
					logicForget.setConfirmPassword(edtPwdConfirm.getText().toString());
					logicForget.setVerifyCode(verifyCode);
					logicForget.reSume();
				}
				else {
					logic.setIsPhone(userType);
					logic.setUserName(userName);
					logic.setPassword(edtPwd.getText().toString());
					logic.setCode(verifyCode);
					logic.registerRequest();
					// Only btnCommit is disabled after sending, which blocks a repeat tap on it.
					// btnCommitAg stays enabled.
					btnCommit.setEnabled(false);
				}
			} else {
				WoPlusUtils.showToast(this, "注册需同意服务条款", Toast.LENGTH_SHORT);
			}
			break;
		case R.id.register_3_go_main:
			startActivity(new Intent(this, LaunchActivity.class));
			break;
		case R.id.top_title_white_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag =  false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While the dialog is showing, the back key only closes it and returns true, so the
			// activity stays open.
			if (progress.isShowing()) {
				progress.dismiss();
				flag =  true;
			} else {
				flag =  super.onKeyDown(keyCode, event);
			}
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
