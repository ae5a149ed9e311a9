/*
 * Lets a user who signed in through a third-party account link it to an existing account by typing
 * that account's name and password. The third-party info arrives as a parcelable extra. Submit
 * checks the account name locally, then NetWorkLogic sends request 68 with this activity as the
 * async callback. callback routes flag 68 to handleUidBindExitAccountRequest. On success that
 * handler stores the account as the logged-in user in the application singleton and shared
 * preferences, then starts LaunchActivity and finishes.
 */
package com.evberia.wopluspassport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ResultCode;
import com.evberia.wopluspassport.bean.ThridPartyInfo;
import com.evberia.wopluspassport.bean.UserInfoBean;
import com.evberia.wopluspassport.logic.NetWorkLogic;
import com.evberia.wopluspassport.manager.DataTipManager;

/**
 * 三方账号绑定已有帐号
 *
 */
public class ThridPartyBinderActivity extends BaseAppActivity implements
		OnClickListener, IAndroidQuery {
	private View titleView;
	private ImageView backImg;
	private ImageView addImg;
	private TextView mTextTop;
	private EditText edtUserName;
	private EditText edtPwd;
	private ImageView imgUserNameClear;
	private ImageView imgNickNameClear;
	private ProgressBar progressBar;
	private Button btnCommite;
	private TextView txtForgetPwd;
	/**
	 * Set in requestBindExitAccount and read by the success handler. It holds the password of the
	 * latest request, so a second submit before the reply overwrites it.
	 */
	private String password;

	/*传递过来的用户信息*/
	private ThridPartyInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.thrid_party_binder);
		// The caller must supply this extra, because both the bind request and the success handler
		// read from userInfo without a check.
		userInfo = (ThridPartyInfo) getIntent().getParcelableExtra(
				"thrid_party_intent_userinfo");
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
		edtPwd = (EditText) findViewById(R.id.register_1_pwd);
		edtUserName = (EditText) findViewById(R.id.register_1_user_name);
		imgUserNameClear = (ImageView) findViewById(R.id.register_1_user_name_clear);
		imgNickNameClear = (ImageView) findViewById(R.id.register_1_nickname_clear);
		progressBar = (ProgressBar) findViewById(R.id.login_progress);
		progressBar.setVisibility(View.GONE);

		btnCommite = (Button) findViewById(R.id.register_1_commit);
		txtForgetPwd = (TextView) findViewById(R.id.register_1_forgetpwd);

	}

	private void registerListener() {
		edtUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit shows the clear icon, including deleting the text down to empty. Only a
				// tap on the icon hides it again.
				imgUserNameClear.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edtPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				imgNickNameClear.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		imgUserNameClear.setOnClickListener(this);
		imgNickNameClear.setOnClickListener(this);
		btnCommite.setOnClickListener(this);
		txtForgetPwd.setOnClickListener(this);
		backImg.setOnClickListener(this);

		// When the screen is created, focus goes to the account field and the soft keyboard opens
		// at once.
		edtUserName.requestFocus();
		WoPlusUtils.showSoftInput(this, edtUserName);
	}

	/*绑定账号请求*/
	private void requestBindExitAccount() {
		// Kept in a field so that a successful reply stores the same password that was sent.
		password = edtPwd.getText().toString();
		// 68 is the request flag that callback matches to route the reply, so the two values must
		// change together.
		NetWorkLogic.requestUidBindExitAccount(68,
				userInfo.getUid(), userInfo.getFlag(), edtUserName.getText()
				.toString(), password, this);
	}

	/**
	 * 点击监听事件
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Submit first checks that the account is not empty, then requires it to match either the
		// phone number format or the email format. If either check fails, a toast is shown and
		// nothing is sent. The password is not checked here, so an empty one is sent as is.
		case R.id.register_1_commit:
			// 帐号不能为空
			if ("".equals(edtUserName.getText().toString())) {
				WoPlusUtils.showToast(ThridPartyBinderActivity.this, "帐号不能为空", Toast.LENGTH_SHORT);
				return;
			}

			// 判断帐号是否合法
			if (!WoPlusUtils.isPhoneNumber(edtUserName.getText().toString())
					&& !WoPlusUtils.isNameAdressFormat(edtUserName.getText().toString())) {

				WoPlusUtils.showToast(ThridPartyBinderActivity.this, "帐号应为联通手机号或邮箱号", Toast.LENGTH_SHORT);
				return;
			}
			requestBindExitAccount();
			break;
		case R.id.register_1_user_name_clear:
			// setText fires the watcher, which makes the icon visible again, so the icon is hidden
			// only after the text is cleared.
			edtUserName.setText("");
			imgUserNameClear.setVisibility(View.GONE);
			break;
		case R.id.register_1_forgetpwd:
			startActivity(new Intent(this, ForgetPwdFirActivity.class));
			break;
		// imgNickNameClear sits beside the password box. It hides after clearing, for the same
		// watcher reason as the account field.
		case R.id.register_1_nickname_clear:
			edtPwd.setText("");
			imgNickNameClear.setVisibility(View.GONE);
			break;
		case R.id.top_title_white_back:
			finish();
			break;

		}
	}

	/** 异步获取数据回调方法 */
	@Override
	public void callback(AbstractHttpResponse response) {
		// A null response is ignored, and so is any flag other than 68.
		if(response!=null){
			switch (response.getRequestFlag()) {
				case 68:
					handleUidBindExitAccountRequest(response);
					break;
				default:
					break;
			}
		}
	}

	/*绑定旧账户请求*/
	private void handleUidBindExitAccountRequest(AbstractHttpResponse response) {
		// Only response code 1 goes on to read the result object; any other code shows a retry
		// toast. A result object that is not a ResultCode is dropped without a message. Inside,
		// the server's result code decides the outcome: 0 logs the user in, 1 shows the server's
		// message, and any other value does nothing.
		switch (response.getResponseCode()) {
			case 1:
				if (response.getRetObj() instanceof ResultCode) {
					ResultCode resultCode = (ResultCode) response.getRetObj();
					switch(resultCode.getResultCode()) {
						// A new user record is built from the reply plus the third-party avatar.
						// The returned user name is stored as the phone if it matches the phone
						// format, else as the email if it matches the address format, else as
						// neither.
						case 0:
							UserInfoBean info = new UserInfoBean();
							String userName = resultCode.getUserName();
							info.setUserId(resultCode.getUserid());
							info.setAvatar(userInfo.getProfile_image_url());
							info.setUsername(userName);
							if (WoPlusUtils.isPhoneNumber(userName)){
								info.setPhone(userName);
							} else if (WoPlusUtils.isNameAdressFormat(userName)){
								info.setEmail(userName);
							}
							MyApplication.getInstance().setNameLogin(userName);
							// These writes to the singleton and preferences all happen before
							// LaunchActivity starts, so they are in place when it is created.
							MyApplication.getInstance().setUserState(1);
							MyApplication.getInstance().setUserInfo(info);
							ShareProferencesUtil.setUserName(userName);
							ShareProferencesUtil.setUserPwd(password);
							WoPlusUtils.showToast(
									ThridPartyBinderActivity.this,
									"绑定成功，登录中...",
									Toast.LENGTH_SHORT);
							DataTipManager.getInstance().onEvent(3, this);
							startActivity(new Intent(this, LaunchActivity.class));
							// Finishing removes this screen, so pressing back in LaunchActivity
							// does not return here.
							finish();
							break;
						case 1:
							WoPlusUtils.showToast(
									ThridPartyBinderActivity.this,
									resultCode.getMessage(),
									Toast.LENGTH_SHORT);
							break;
						default:
							break;
					}
				}
				break;
			default:
				WoPlusUtils.showToast(ThridPartyBinderActivity.this, "网络请求失败，请重试...",
						Toast.LENGTH_SHORT);
				break;
		}
	}
}
