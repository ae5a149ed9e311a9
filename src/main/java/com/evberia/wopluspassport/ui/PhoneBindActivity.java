/*
 * Binds a phone number to the logged-in account in two steps. The verify button validates the
 * number and has GetMsgCodeLogic check it; when its listener reports true, the button is disabled
 * and a 60-second countdown runs through the handler, whose first tick calls the logic's reSume.
 * Commit compares the typed code with the logic's getVerifyPassword, then sends the bind request
 * with the login name and stored password. On success the callback stores the number on the user
 * info and finishes with RESULT_OK.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ResultCode;
import com.evberia.wopluspassport.logic.GetMsgCodeLogic;
import com.evberia.wopluspassport.logic.NetWorkLogic;

/**
 * 绑定手机：验证号码未被注册，发送验证码，校验后绑定到当前帐号
 */
public class PhoneBindActivity extends BaseAppActivity implements View.OnClickListener, IAndroidQuery {

	private EditText edtPhone, edtVerify;
	private Button btnVerify;
	private GetMsgCodeLogic logicCode;
	private Dialog progress;
	/** 已发送验证码的手机号 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_bind);
		View titleView = findViewById(R.id.phone_bind_title);
		((TextView) titleView.findViewById(R.id.top_title_white_text)).setText("绑定手机");
		titleView.findViewById(R.id.top_title_white_back).setOnClickListener(this);
		edtPhone = (EditText) findViewById(R.id.phone_bind_phone);
		edtVerify = (EditText) findViewById(R.id.phone_bind_verify_edt);
		btnVerify = (Button) findViewById(R.id.phone_bind_verify_btn);
		btnVerify.setOnClickListener(this);
		findViewById(R.id.phone_bind_commit).setOnClickListener(this);
		progress = WoPlusUtils.getLoadingDialog(this);

		logicCode = new GetMsgCodeLogic(this);
		logicCode.setUserType(true);
		logicCode.setIntent(false);
		// 号码未被注册时发送验证码并开始倒计时
		logicCode.setListener(new GetMsgCodeLogic.UserNameListener() {

			@Override
			public void doIsUsed(boolean isUsed) {
				// With false nothing happens here, so the button stays enabled for another
				// attempt.
				if (isUsed) {
					btnVerify.setEnabled(false);
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_title_white_back:
			finish();
			break;
		case R.id.phone_bind_verify_btn:
			String number = edtPhone.getText().toString().trim();
			if (!WoPlusUtils.isPhoneNumber(number)) {
				WoPlusUtils.showToast(this, "请输入联通手机号", Toast.LENGTH_SHORT);
				return;
			}
			// Kept only after validation passes; commit and callback use this value rather than
			// the text field, so later edits to the field do not change what gets bound.
			phone = number;
			logicCode.setUserName(phone);
			logicCode.requestUserName();
			break;
		case R.id.phone_bind_commit:
			String code = edtVerify.getText().toString().trim();
			// Fails when no number has passed validation yet or when the typed code differs from
			// the one held by logicCode.
			if (phone == null || !code.equals(logicCode.getVerifyPassword())) {
				WoPlusUtils.showToast(this, "验证码输入错误", Toast.LENGTH_SHORT);
				return;
			}
			// The dialog stays up until callback dismisses it, on success or failure.
			progress.show();
			NetWorkLogic.requestPhoneBind(WoPlusConstants.REQUEST_FLAG_PHONE_BIND, MyApplication.getInstance().getNameLogin(),
					ShareProferencesUtil.getUserPwd(), phone, code, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		progress.dismiss();
		// Success needs all three: response code 1, a ResultCode body and a result code of 0;
		// anything else, including a null response, shows the failure toast and keeps the page
		// open.
		if (response != null && response.getResponseCode() == 1 && response.getRetObj() instanceof ResultCode
				&& ((ResultCode) response.getRetObj()).getResultCode() == 0) {
			MyApplication.getInstance().getUserInfo().setPhone(phone);
			WoPlusUtils.showToast(this, "绑定成功", Toast.LENGTH_SHORT);
			setResult(RESULT_OK);
			finish();
		} else {
			WoPlusUtils.showToast(this, "绑定失败", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Reset to 60 when a countdown ends, so the value 60 also marks the first tick of each run.
	 */
	private int temp = 60;// 重新获取验证码的倒计时（秒）
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only the first tick of a run calls reSume.
			if (temp == 60) {
				logicCode.reSume();
			}
			// Trace: the first tick shows "59秒后重新获取"; ticks follow a second apart until temp
			// reaches 0, then the button is re-enabled and the count reset.
			temp--;
			btnVerify.setText(temp + "秒后重新获取");
			if (temp <= 0) {
				temp = 60;
				btnVerify.setEnabled(true);
				btnVerify.setText("重新获取");
				return;
			}
			// Each tick schedules the next, so a single sendEmptyMessage(0) drives the whole
			// countdown.
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	};
}
