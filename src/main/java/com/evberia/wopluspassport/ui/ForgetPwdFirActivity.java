/*
 * First step of password recovery. The user enters an account, which must be non-empty and is then
 * classed by WoPlusUtils as a phone number or an email-style address. A phone account is first
 * checked through GetMsgCodeLogic, and only one reported as in use opens RegisterSecActivity with
 * the name and an isForget flag. An email-style account goes straight to ForgetpasswordLogic. The
 * isPhone field carries the classification from the format check to the branch within one click.
 */
package com.evberia.wopluspassport.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.evberia.wopluspassport.logic.ForgetpasswordLogic;
import com.evberia.wopluspassport.logic.GetMsgCodeLogic;
import com.evberia.wopluspassport.logic.GetMsgCodeLogic.UserNameListener;

public class ForgetPwdFirActivity extends BaseAppActivity {
	private ForgetpasswordLogic logic;
	private View titleView;
	private ImageView addImg;
	private ImageView backImg;
	private Button btnCommit;
	private TextView mTextTop;
	private EditText edtUserName;
	private ImageView imgClear;
	private boolean isPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		logic = new ForgetpasswordLogic(ForgetPwdFirActivity.this);
		setContentView(R.layout.forget_pwd_1);
		initView();
		registerListener();
	}

	private void initView() {
		titleView = (View) findViewById(R.id.forget_pwd_1_title);
		// The back and right icons are looked up inside the included title view, while the title
		// text is found from the whole layout.
		backImg = (ImageView) titleView.findViewById(R.id.top_title_white_back);
		addImg = (ImageView) titleView.findViewById(R.id.top_title_white_right);
		mTextTop = (TextView) findViewById(R.id.top_title_white_text);
		addImg.setVisibility(View.GONE);
		mTextTop.setText("忘记密码");
		btnCommit = (Button) findViewById(R.id.forget_pwd_1_commit);
		edtUserName = (EditText) findViewById(R.id.forget_pwd_1_user_name);
		imgClear = (ImageView) findViewById(R.id.forget_pwd_1_user_name_clear);
	}

	private void registerListener() {
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edtUserName.setText("");
				// Hiding must come after setText, because setText runs the watcher below, which
				// makes the icon visible again.
				imgClear.setVisibility(View.GONE);
			}
		});
		btnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an exactly empty string is rejected here; whitespace-only input goes on to
				// the format checks.
				if ("".equals(edtUserName.getText().toString())) {
					WoPlusUtils.showToast(ForgetPwdFirActivity.this, "帐号不能为空", Toast.LENGTH_SHORT);
					return;
				} else {
					// The phone format is tested first, so input matching both formats is treated
					// as a phone.
					if (WoPlusUtils.isPhoneNumber(edtUserName.getText().toString())) {
						isPhone = true;
					} else if (WoPlusUtils.isNameAdressFormat(edtUserName.getText().toString())) {
						isPhone = false;
					} else {
						WoPlusUtils.showToast(ForgetPwdFirActivity.this, "输入帐号必须为联通手机号或邮箱号", Toast.LENGTH_SHORT);
						return;
					}
					if (isPhone) {
						GetMsgCodeLogic logicCode = new GetMsgCodeLogic(ForgetPwdFirActivity.this);
						logicCode.setListener(new UserNameListener() {

							@Override
							public void doIsUsed(boolean isUse) {
								if (isUse) {
									Intent intent = new Intent();
									// The name is read from the field when doIsUsed runs, not when
									// the button was pressed.
									intent.putExtra("userName", edtUserName.getText().toString());
									intent.putExtra("isForget", true);
									intent.setClass(ForgetPwdFirActivity.this, RegisterSecActivity.class);
									startActivity(intent);
								} else {
									WoPlusUtils.showToast(ForgetPwdFirActivity.this, "该帐号未注册", Toast.LENGTH_SHORT);
								}
							}
						});
						logicCode.setUserName(edtUserName.getText().toString());
						logicCode.setUserType(true);
						logicCode.requestUserName();
					} else {
						// isPhone is always false on this branch, so the logic is set up for an
						// email-style account.
						logic.setFlag(isPhone);
						logic.setUserName(edtUserName.getText().toString());
						logic.reSume();
					}
				}
			}
		});
		edtUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Any change, including one that empties the field, shows the clear icon.
				imgClear.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

}
