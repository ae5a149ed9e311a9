/*
 * Screen for changing the account password: it hides the window title, binds the shared white
 * title bar and three password fields, then validates the input when the commit button is tapped.
 * Input that passes every check is copied into ModifyPasswordLogic through its three setters, and
 * then logic.reSume() is called. Every rejected case shows a long toast instead.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.ModifyPasswordLogic;

public class ChangePwdActivity extends BaseAppActivity {

	private EditText edtOldPwd, edtNewPwd, edtConfirmPwd;
	private Button btnCommit;

	private View titleView;
	// titlebar控件
	private ImageView backImg, addImg;
	private TextView txtTitle, txtRight;

	private ModifyPasswordLogic logic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title feature has to be requested before setContentView, because Android rejects
		// window features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		
		logic = new ModifyPasswordLogic(this);
		setContentView(R.layout.change_pwd);
		
		initView();
		registerListener();
	}

	private void initView() {
		// 设置标题栏
		titleView = findViewById(R.id.change_pwd_title);
		backImg = (ImageView) titleView.findViewById(R.id.top_title_white_back);
		txtTitle = (TextView) titleView.findViewById(R.id.top_title_white_text);
		addImg = (ImageView) titleView.findViewById(R.id.top_title_white_right);
		txtRight = (TextView) titleView.findViewById(R.id.top_title_white_right_text);

		// The title bar is a shared layout, so its right-hand icon and text are hidden for this
		// screen.
		txtTitle.setText("修改密码");
		addImg.setVisibility(View.GONE);
		txtRight.setVisibility(View.GONE);

		// 初始化控件
		edtOldPwd = (EditText) findViewById(R.id.change_pwd_old_pwd);
		edtNewPwd = (EditText) findViewById(R.id.change_pwd_new_pwd);
		edtConfirmPwd = (EditText) findViewById(R.id.change_pwd_confirm_pwd);
		btnCommit = (Button) findViewById(R.id.change_pwd_commit);
	}

	private void registerListener() {
		// 返回按钮
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					finish();
			}
		});
		// 提交修改
		btnCommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order and the first match wins. New "" with old "123" and
				// confirm "" takes this branch; new "" with both other fields filled falls to the
				// next one.
				if("".equals(edtNewPwd.getText().toString()) && 
						("".equals(edtOldPwd.getText().toString()) || "".equals(edtConfirmPwd.getText().toString()))){
					WoPlusUtils.showToast(ChangePwdActivity.this, "原始密码新密码不能为空", Toast.LENGTH_LONG);
				}else if("".equals(edtNewPwd.getText().toString())){
					WoPlusUtils.showToast(ChangePwdActivity.this, "请输入密码", Toast.LENGTH_LONG);
				}else if(WoPlusUtils.isNumeric(edtNewPwd.getText().toString()) && WoPlusUtils.isNumeric(edtOldPwd.getText().toString()) 
						&& WoPlusUtils.isNumeric(edtConfirmPwd.getText().toString())){
					// Only the new and confirm fields are compared here; the old password is
					// passed on without being compared to anything.
					if(edtNewPwd.getText().toString().equals(edtConfirmPwd.getText().toString())){
						logic.setNewPassword(edtNewPwd.getText().toString());
						logic.setOldPassword(edtOldPwd.getText().toString());
						logic.setVerfyPassword(edtConfirmPwd.getText().toString());
						logic.reSume();
					}else{
						WoPlusUtils.showToast(ChangePwdActivity.this, "新密码输入不一致", Toast.LENGTH_LONG);
					}
				}else{
					WoPlusUtils.showToast(ChangePwdActivity.this, "密码必须为4-12为字符", Toast.LENGTH_LONG);
				}
			}
		});
	}

}
