/*
 * Drives a login screen that authorizes a user and hands the result back to the calling activity.
 * setAppName must run before initView, and initView before anything else, because initView builds
 * the dialog and result bundle the other methods use. A valid login click shows the loading dialog
 * and requests a session id (flag 48). That callback stores the id in the app singleton and
 * requests login (flag 19), whose callback finishes the activity with the user name and session id
 * on success. The dialog doubles as an in-progress marker, so callbacks that arrive while it is
 * hidden are dropped.
 */
package com.evberia.sdk.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ResponseSessidBean;
import com.evberia.wopluspassport.logic.NetWorkLogic;
import com.evberia.wopluspassport.ui.ForgetPwdFirActivity;
import com.evberia.wopluspassport.ui.RegisterFirstActivity;

import java.util.ArrayList;

public class AuthLogic implements View.OnClickListener , IAndroidQuery{
	private Context mContext;
	private View mView;
	private Dialog mDialog;
	
	private TextView mTextBack;
	private TextView mTextRegister;
	private EditText mEditUserName, mEditPassword;
	private TextView mTextLogin;
	private TextView mTextForgetPsd;
	
	private TextView mTextAppName;
	private String appName;
	
	/**
	 * Result bundle returned to the caller; userName and sessionID are put in only on a successful
	 * login, so backing out returns it without them.
	 */
	private Bundle mAuthData;
	
	public AuthLogic(Context context, View view){
		mContext = context;
		mView = view;
	}
	
	public void initView(){		
		mTextBack = (TextView) mView.findViewById(R.id.top_title_white_back);
		mTextRegister = (TextView) mView.findViewById(R.id.auth_text_register);
		mEditUserName = (EditText) mView.findViewById(R.id.auth_text_username);
		mEditPassword = (EditText) mView.findViewById(R.id.auth_text_password);
		mTextLogin = (TextView) mView.findViewById(R.id.auth_text_login);
		mTextForgetPsd = (TextView) mView.findViewById(R.id.auth_text_forgetpassword);
		mTextAppName = (TextView) mView.findViewById(R.id.auth_text_appname);
		mTextRegister.setOnClickListener(this);
		mTextBack.setOnClickListener(this);
		mTextLogin.setOnClickListener(this);
		mTextForgetPsd.setOnClickListener(this);
		mTextAppName.setText(appName);
		mTextBack.setText("WO+通行证授权登录");
		mAuthData = new Bundle();
		mDialog = WoPlusUtils.getLoadingDialog(mContext);
	}
	
	public void reSume(){
		// Showing the dialog is what lets callback accept the responses; the guard keeps a repeat
		// call from showing it twice.
		if(!mDialog.isShowing()){
			mDialog.show();
		}
		// 48: session id request flag
		NetWorkLogic.requestSessionId(48, this);
	}
	
	/**
	 * mContext must be an Activity. code is 100 when the user backs out and 200 after a successful
	 * login; both use RESULT_FIRST_USER, so the caller tells them apart by the "code" extra.
	 */
	private void intentBack2Sdk(int code, Bundle mAuthData){
		 Intent intent = new Intent();
		 intent.setAction("com.evberia.sdk.ui.AuthActivity");
		 intent.putExtra("code", code);
		 intent.putExtra("userInfo", mAuthData);
		 ((Activity)mContext).setResult(Activity.RESULT_FIRST_USER, intent);
		 ((Activity)mContext).finish();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.auth_text_login:	
			// The empty checks run before the phone-format check so that a blank field gets its
			// own message; all checks use trimmed text, as the login request does.
			if(!WoPlusUtils.isNotEmpty(mEditUserName.getText().toString().trim())){
				WoPlusUtils.showToast(mContext, "请输入您的手机号", Toast.LENGTH_SHORT);
			}else if(!WoPlusUtils.isNotEmpty(mEditPassword.getText().toString().trim())){
				WoPlusUtils.showToast(mContext, "请输入您的密码", Toast.LENGTH_SHORT);
			}else if(!WoPlusUtils.isPhoneNumber(mEditUserName.getText().toString().trim())){
				WoPlusUtils.showToast(mContext, "请输入手机号", Toast.LENGTH_SHORT);
			}else{
				reSume();
			}
			break;
		case R.id.top_title_white_back:
			intentBack2Sdk(100, mAuthData);
			break;
		case R.id.auth_text_register:
			mContext.startActivity(new Intent(mContext, RegisterFirstActivity.class));
			break;
		case R.id.auth_text_forgetpassword:
			mContext.startActivity(new Intent(mContext, ForgetPwdFirActivity.class));
			break;
		}
	}

	public void setAppName(String appName){
		this.appName = appName;
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		// A hidden dialog means no request is awaited, so the response is dropped without any
		// message.
		if(mDialog.isShowing()){
			if(response != null){
				switch (response.getRequestFlag()) {
				case 19: // login
					handleLoginRequest(response);
					mDialog.dismiss();
					break;
					
				case 48: // session id
					if(response.getRetObj() instanceof ResponseSessidBean){
						// The session id is stored in the singleton before login is requested, and
						// handleLoginRequest later reads it back into the result bundle.
						MyApplication.getInstance().setSessionID(((ResponseSessidBean)response.getRetObj()).getSessionID());
						NetWorkLogic.requestLogin(19, mEditUserName.getText().toString().trim(), mEditPassword.getText().toString().trim(), this);
					}else{
						WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
						mDialog.dismiss();
					}
					break;
				default:
					mDialog.dismiss();
					break;
				}
			}else{
				WoPlusUtils.showToast(mContext, "服务器异常", Toast.LENGTH_SHORT);
				mDialog.dismiss();
			}
		}
	}

	private void handleLoginRequest(AbstractHttpResponse response) {
		// Anything other than responseCode 1 is reported as a failed network request; with 1, an
		// ArrayList payload marks an accepted login, and otherwise resultCode 2 marks an account
		// that is not activated.
		if(response.getResponseCode() == 1){
			if(response.getRetObj() instanceof ArrayList){
				mAuthData.putString("userName", mEditUserName.getText().toString().trim());
				mAuthData.putString("sessionID", MyApplication.getInstance().getSessionID());
				intentBack2Sdk(200, mAuthData);
				WoPlusUtils.showToast(mContext, "授权成功", Toast.LENGTH_SHORT);
			} else {
				if(response.getResultCode() == 2){
					WoPlusUtils.showToast(mContext, "账户未激活，请激活后授权登录", Toast.LENGTH_SHORT);
				}else{
					WoPlusUtils.showToast(mContext, "授权失败", Toast.LENGTH_SHORT);
				}
			}
		}else{
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
		}
	}

	public void handlerBack() {
		intentBack2Sdk(100, mAuthData);
	}
	
}
