/*
 * Screen for editing the user's signature. It fills the field with the description from
 * MyApplication's user info, keeps a live character counter and a clear button, and on the right
 * title action hands the text to ModifyUserinfoLogic. Text that WoPlusUtils.searchHasSheild flags
 * is not sent.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.ModifyUserinfoLogic;

public class ChangeSignActivity extends BaseAppActivity {

	private TextView backtxt, txtRight;
	private EditText edtSign;
	private ImageView imgClear;
	private TextView txtCount;
	
	private ModifyUserinfoLogic logic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This must come before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		
		logic = new ModifyUserinfoLogic(this);
		setContentView(R.layout.change_sign);
		
		initView();
		registerListener();
	}
	
	private void initView(){
		backtxt = (TextView) findViewById(R.id.title_back_tv);
		backtxt.setText("更改签名");
		txtRight = (TextView) findViewById(R.id.title_right_tv);
		edtSign = (EditText) findViewById(R.id.change_sign_edt);
		imgClear = (ImageView) findViewById(R.id.change_sign_clear);
		txtCount = (TextView) findViewById(R.id.change_sign_count);
		
		// With no user info, the field starts empty and the clear icon keeps the visibility set in
		// the layout.
		if (MyApplication.getInstance().getUserInfo() != null) {
			edtSign.setText(MyApplication.getInstance().getUserInfo().getDescription());
			imgClear.setVisibility(View.VISIBLE);
		}
	}

	private void registerListener(){
		// 返回
		backtxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 保存，并返回
		txtRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Nothing here calls finish, so the screen stays open after the text is handed to
				// setNickName and reSume(4).
				if (!WoPlusUtils.searchHasSheild(ChangeSignActivity.this, edtSign.getText().toString())) {
					logic.setNickName(edtSign.getText().toString());
					logic.reSume(4);
				}
			}
		});
		// 清空
		imgClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				edtSign.setText("");
				imgClear.setVisibility(View.GONE);
			}
		});
		// 显示已输入字数
		edtSign.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit, including clearing, makes the icon visible again and shows the current
				// length against 70, for example "12/70". The count is only displayed; the length
				// is not limited here.
				imgClear.setVisibility(View.VISIBLE);
				txtCount.setText(edtSign.getText().length() + "/70");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

}
