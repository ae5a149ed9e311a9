/*
 * Edits the user's nickname. The field starts with the current username when user info exists. A
 * text watcher keeps a character counter and the clear button up to date, and the title-bar action
 * sends a non-empty name through ModifyUserinfoLogic.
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
import android.widget.Toast;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.ModifyUserinfoLogic;

/**
 * 更改昵称
 */

public class ChangeNickNameAcitivity extends BaseAppActivity {

	private TextView editImg, titleback;
	private EditText nickNameEdt;
	private ImageView imgClear;
	private TextView txtCount;
	private ModifyUserinfoLogic logic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Created before the layout is set; its setNickName and reSume are used only from the save
		// button's listener.
		logic = new ModifyUserinfoLogic(this);
		setContentView(R.layout.change_nickname);
		initView();
		registerListener();
	}

	private void initView() {
		titleback = (TextView) findViewById(R.id.title_back_tv);
		titleback.setText("更改昵称");
		editImg = (TextView) findViewById(R.id.title_right_tv);
		txtCount = (TextView) findViewById(R.id.change_nickname_count);
		imgClear = (ImageView) findViewById(R.id.change_nickname_clear);
		nickNameEdt = (EditText) findViewById(R.id.change_nickname_edt);

		if (MyApplication.getInstance().getUserInfo() != null) {
			nickNameEdt.setText(MyApplication.getInstance().getUserInfo()
					.getUsername());
			// Moves the cursor to the end of the prefilled name so typing appends to it.
			nickNameEdt.setSelection(nickNameEdt.getText().toString().length());
			imgClear.setVisibility(View.VISIBLE);
		}
	}

	private void registerListener() {
		titleback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		editImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty field is rejected here; a name made of spaces goes on to
				// the searchHasSheild check.
				if ("".equals(nickNameEdt.getText().toString())) {
					Toast.makeText(ChangeNickNameAcitivity.this,
							"昵称不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// The nickname is handed to the logic and reSume(1) is called only when
					// WoPlusUtils.searchHasSheild returns false for the text.
					if (!WoPlusUtils.searchHasSheild(ChangeNickNameAcitivity.this, nickNameEdt.getText().toString())) {
						logic.setNickName(nickNameEdt.getText().toString());
						logic.reSume(1);
					}
				}
			}
		});

		imgClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nickNameEdt.setText("");
			}
		});

		nickNameEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs after every edit, clearing included, so the clear button stays visible once
				// the text changes; the counter shows the current length over 10, e.g. "abc" gives
				// "3/10".
				imgClear.setVisibility(View.VISIBLE);
				txtCount.setText(nickNameEdt.getText().length() + "/10");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
