/*
 * First registration step: reads an account name, classifies it as a phone number or an
 * email-style name, and hands it to GetMsgCodeLogic, which sends the request. The clear icon
 * appears on any edit and hides when pressed; back and the create-user link both just finish the
 * screen.
 */
package com.evberia.wopluspassport.ui;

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
import com.evberia.wopluspassport.logic.GetMsgCodeLogic;

/**
 * 注册
 *
 */
public class RegisterFirstActivity extends BaseAppActivity implements View.OnClickListener{

	private View titleView;
	private ImageView backImg,addImg;
	private TextView mTextTop;
	
	private EditText edtUserName;
	private ImageView imgClear;
	
	/**
	 * Whether the entered name is a phone number; the commit handler sets it right before passing
	 * it to logicCode.
	 */
	private Boolean isPhone = true;
	
	private Button btnCommite;
	private TextView txtLogin;
	private GetMsgCodeLogic logicCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Created before the layout; the commit handler gives it the name and type before each
		// request.
		logicCode  = new GetMsgCodeLogic(this);
		setContentView(R.layout.register_1);
		
		initView();
		
		registerListener();
	}

	private void initView(){
		titleView = findViewById(R.id.register_1_title);
		
		backImg = (ImageView) titleView.findViewById(R.id.top_title_white_back);
		addImg = (ImageView) titleView.findViewById(R.id.top_title_white_right);
		mTextTop = (TextView) findViewById(R.id.top_title_white_text);
		
		addImg.setVisibility(View.GONE);
		
		mTextTop.setText("注册");
		
		edtUserName = (EditText) findViewById(R.id.register_1_user_name);
		imgClear = (ImageView) findViewById(R.id.register_1_user_name_clear);
		
		btnCommite = (Button) findViewById(R.id.register_1_commit);
		txtLogin = (TextView) findViewById(R.id.register_1_creat_user);
	}
	
	private void registerListener(){
		edtUserName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires on every change, including the clear button's setText(""), which is why
				// onClick hides the icon after clearing rather than before.
				imgClear.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		imgClear.setOnClickListener(this);
		btnCommite.setOnClickListener(this);
		txtLogin.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_1_user_name_clear:
			edtUserName.setText("");
			imgClear.setVisibility(View.GONE);
			break;
		case R.id.register_1_creat_user:
		case R.id.top_title_white_back:
			finish();
			break;
		case R.id.register_1_commit:
			if("".equals(edtUserName.getText().toString())){
				WoPlusUtils.showToast(this, "帐号不能为空", Toast.LENGTH_SHORT);
				return ;
			}else if(WoPlusUtils.isPhoneNumber(edtUserName.getText().toString())){
				isPhone = true;
			}else if(WoPlusUtils.isNameAdressFormat(edtUserName.getText().toString())){
				isPhone = false;
			}else {
				WoPlusUtils.showToast(this, "注册帐号必须为联通手机号或邮箱号", Toast.LENGTH_SHORT);
				return ;
			}
			logicCode.setUserName(edtUserName.getText().toString());
			logicCode.setUserType(isPhone);
			logicCode.requestUserName();
			break;

		default:
			break;
		}
	}

}
