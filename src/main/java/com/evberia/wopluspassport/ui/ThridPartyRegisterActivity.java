/*
 * Registers a new account for a user arriving from a third-party sign-in, with the nickname
 * prefilled from the third-party screen name. Submit checks the account field and decides from its
 * format whether it is a phone number or an email. It then hands the account, nickname,
 * third-party info and that type to GetMsgCodeLogic, which carries the process on. A user who
 * already has an account can open ThridPartyBinderActivity instead, which receives the same
 * third-party info. The logic object is created once in onCreate and kept for the life of the
 * activity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ThridPartyInfo;
import com.evberia.wopluspassport.logic.GetMsgCodeLogic;

/**
 * 三方注册
 * 
 */
public class ThridPartyRegisterActivity extends BaseAppActivity implements
		OnClickListener {
	private View titleView;
	private ImageView backImg;
	private ImageView addImg;
	private TextView mTextTop;
	private EditText edtUserName;
	private EditText edtNickName;
	private ImageView imgUserNameClear;
	private ImageView imgNickNameClear;
	private Button btnCommite;
	private TextView txtLogin;

	private GetMsgCodeLogic logicCode;
	/*传递过来的用户信息*/
	private ThridPartyInfo userInfo;
	/**
	 * Set on each valid submit: true for phone format, false for email. It starts as true and is
	 * only read when passed to setUserType.
	 */
	private Boolean isPhone = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		logicCode = new GetMsgCodeLogic(this);
		setContentView(R.layout.thrid_party_register);

		// Required extra: initView reads the screen name at once, and both submit and the bind
		// link pass userInfo on.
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
		mTextTop.setText("注册绑定");

		edtNickName = (EditText) findViewById(R.id.register_1_pwd);
		edtUserName = (EditText) findViewById(R.id.register_1_user_name);
		imgUserNameClear = (ImageView) findViewById(R.id.register_1_user_name_clear);
		imgNickNameClear = (ImageView) findViewById(R.id.register_1_nickname_clear);
		btnCommite = (Button) findViewById(R.id.register_1_commit);
		txtLogin = (TextView) findViewById(R.id.register_1_creat_user);

		// This runs before registerListener, so setting the text does not reach the nickname
		// watcher, and the clear icon's visibility is set by the check below instead. The screen
		// name is read for its length, so it has to be non-null here.
		edtNickName.setText(userInfo.getScreen_name());
		edtNickName.setSelection(userInfo.getScreen_name().length());

		if (WoPlusUtils.isNotEmpty(userInfo.getScreen_name())) {
			imgNickNameClear.setVisibility(View.VISIBLE);
		}
	}

	private void registerListener() {
		edtUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any change shows the icon; only a tap on it hides it.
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
		edtNickName.addTextChangedListener(new TextWatcher() {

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
		txtLogin.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}

	/**
	 * 点击监听事件
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The phone format is tested before the email format, so a value that matches both counts
		// as a phone. A valid phone number sets isPhone to true, an address-form entry sets it
		// false, and anything else shows a toast and sends nothing.
		case R.id.register_1_commit:
			// 帐号不能为空
			if ("".equals(edtUserName.getText().toString())) {
				WoPlusUtils.showToast(ThridPartyRegisterActivity.this, "帐号不能为空", Toast.LENGTH_SHORT);
				return;
			}

			// 判断帐号是否合法
			if (WoPlusUtils.isPhoneNumber(edtUserName.getText().toString())) {
				isPhone = true;
			} else if (WoPlusUtils.isNameAdressFormat(edtUserName.getText().toString())) {
				isPhone = false;
			} else {
				WoPlusUtils.showToast(ThridPartyRegisterActivity.this, "注册帐号必须为联通手机号或邮箱号", Toast.LENGTH_SHORT);
				return;
			}
			// The nickname is sent exactly as typed, which may be empty after the clear icon is
			// used. Only the account name is validated.
			logicCode.setUserName(edtUserName.getText().toString());
			logicCode.setNickName(edtNickName.getText().toString());
			logicCode.setUserInfo(userInfo);
			logicCode.setThirdParty(true);
			logicCode.setUserType(isPhone);
			// All the setters run before requestUserName, so the logic holds this submit's values
			// when it is called.
			logicCode.requestUserName();
			break;
		case R.id.register_1_creat_user:
			// Opens the screen for binding an existing account and forwards the same third-party
			// info. This screen is not finished, so it stays on the back stack.
			Intent intent = new Intent(this, ThridPartyBinderActivity.class);
			intent.putExtra("thrid_party_intent_userinfo", userInfo);
			startActivity(intent);
			break;
		case R.id.register_1_user_name_clear:
			// Clearing fires the watcher, which shows the icon, so the icon is hidden after
			// setText.
			edtUserName.setText("");
			imgUserNameClear.setVisibility(View.GONE);
			break;
		case R.id.register_1_nickname_clear:
			edtNickName.setText("");
			imgNickNameClear.setVisibility(View.GONE);
			break;
		case R.id.top_title_white_back:
			finish();
			break;

		}
	}
}
