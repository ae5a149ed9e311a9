/*
 * Signs the user in either with an account name and password or through a third-party OAuth
 * provider. Both paths hand work to one LoginLogic instance: the password path fills in user name,
 * password, progress bar and origin flag before reSume, and the OAuth path builds a ThridPartyInfo
 * from the provider's result and calls requestUidBinder. The progress bar's visibility doubles as
 * a busy flag, so clicks are ignored while it shows and the back key first hides it. Activity
 * results are forwarded to ShareManager.
 */
package com.evberia.wopluspassport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.tools.ShareProferencesUtil;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ThridPartyInfo;
import com.evberia.wopluspassport.logic.LoginLogic;
import com.evberia.wopluspassport.manager.ShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseAppActivity {
	private EditText edtUserName, edtUserPwd;
	private Button btnCommit;
	private TextView btnRegister,txtForgetPwd;
	private ImageView imgClear ,imgClearPwd;
	private ImageView addImg;
	private LoginLogic logic;
	private LinearLayout mLinearSina, mLinearQQ, mLinearTxwb, mLinearRenren ;
	private ProgressBar progressBar;
	/**
	 * Passed to LoginLogic.setFrom on each password submit; onCreate sets it to true.
	 */
	private boolean isFromLaunch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		logic = new LoginLogic(this);
		getIntent().getStringExtra("intent_login_flag");
		isFromLaunch = true;
		setContentView(R.layout.login);
		// Prepares ShareManager's social login with this activity before the provider buttons get
		// their listeners.
		ShareManager.getInstance().initLoginSocial(this);

		initView();
		registerListener();

	}
	private void initView() {
		addImg = (ImageView) findViewById(R.id.quxiao_iv);
		edtUserName = (EditText) findViewById(R.id.login_user_name);
		edtUserPwd = (EditText) findViewById(R.id.login_user_pwd);
		btnCommit = (Button) findViewById(R.id.login_commit);
		btnRegister = (TextView) findViewById(R.id.login_creat_user);
		txtForgetPwd = (TextView) findViewById(R.id.login_forget_ps);
		imgClear = (ImageView) findViewById(R.id.login_user_name_clear);
		imgClearPwd = (ImageView) findViewById(R.id.login_user_name_clear_pwd);
		mLinearSina = (LinearLayout) findViewById(R.id.login_img_sina);
		mLinearQQ = (LinearLayout) findViewById(R.id.login_img_qq);
		mLinearTxwb = (LinearLayout) findViewById(R.id.login_img_txwb);
		mLinearRenren = (LinearLayout) findViewById(R.id.login_img_renren);
		progressBar = (ProgressBar) findViewById(R.id.login_progress);
		progressBar.setVisibility(View.GONE);
		// Pre-fills the last stored user name with the cursor at its end and shows its clear icon.
		if(WoPlusUtils.isNotEmpty(ShareProferencesUtil.getUserName()))
		{
			edtUserName.setText(ShareProferencesUtil.getUserName());
			edtUserName.setSelection(edtUserName.getText().length());
			imgClear.setVisibility(View.VISIBLE);
		}
	}

	private void registerListener() {
		edtUserPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the clear icon on any edit, including one that leaves the field empty;
				// only a tap on the clear icon hides it again.
				imgClearPwd.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		edtUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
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

		imgClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setText here fires the watcher, which shows the icon, so hiding it must come
				// afterwards.
				edtUserName.setText("");
				imgClear.setVisibility(View.GONE);
			}
		});
		imgClearPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edtUserPwd.setText("");
				imgClearPwd.setVisibility(View.GONE);
			}
		});

		addImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A visible progress bar means a request is running, so repeated taps do nothing.
				if (progressBar.getVisibility() != View.VISIBLE) {
					if ("".equals(edtUserPwd.getText().toString())
							|| "".equals(edtUserName.getText().toString())) {
						WoPlusUtils.showToast(LoginActivity.this, "帐号或密码不能为空",
								Toast.LENGTH_SHORT);
					} 
					else if(WoPlusUtils.isPhoneNumber(edtUserName.getText().toString()) || WoPlusUtils.isNameAdressFormat(edtUserName.getText().toString())){
						// All fields are set on the shared logic object before reSume starts the
						// request, and the progress bar is handed over so the logic can change it.
						progressBar.setVisibility(View.VISIBLE);
						logic.setFrom(isFromLaunch);
						logic.setProgressBar(progressBar);
						logic.setPassword(edtUserPwd.getText().toString());
						logic.setUserName(edtUserName.getText().toString());
						logic.reSume();
					}
					else {
						WoPlusUtils.showToast(LoginActivity.this, "请输入手机号或邮箱",Toast.LENGTH_SHORT);
					}
				}
			}
		});

		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this,
						RegisterFirstActivity.class);
				startActivity(i);
			}
		});

		txtForgetPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						ForgetPwdFirActivity.class);
				startActivity(intent);
			}
		});

		mLinearSina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each provider button follows the same pattern: skip if busy, show the progress
				// bar, then ask ShareManager for OAuth on that platform with a fresh callback.
				if (!progressBar.isShown()) {
					progressBar.setVisibility(View.VISIBLE);
					ShareManager.getInstance().doOauthVerfy(SHARE_MEDIA.SINA,
							new MyNotifyDoOauthVerfyCompleted());
				}
			}
		});

		mLinearQQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!progressBar.isShown()) {
					progressBar.setVisibility(View.VISIBLE);
					ShareManager.getInstance().doOauthVerfy(SHARE_MEDIA.QQ,
							new MyNotifyDoOauthVerfyCompleted());
				}
			}
		});

		mLinearTxwb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!progressBar.isShown()) {
					progressBar.setVisibility(View.VISIBLE);
					ShareManager.getInstance().doOauthVerfy(
							SHARE_MEDIA.TENCENT,
							new MyNotifyDoOauthVerfyCompleted());
				}
			}
		});

		mLinearRenren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!progressBar.isShown()) {
					progressBar.setVisibility(View.VISIBLE);
					ShareManager.getInstance().doOauthVerfy(
							SHARE_MEDIA.RENREN,
							new MyNotifyDoOauthVerfyCompleted());
				}
			}
		});

	}

	/**
	 * Callback from ShareManager's OAuth. On success it copies access_token, profile_image_url,
	 * screen_name and uid from the map and tags the info with a platform flag: Sina 2, QQ 3,
	 * Tencent 1, Renren 0; any other platform leaves the flag at its default. On failure it only
	 * hides the progress bar.
	 */
	public class MyNotifyDoOauthVerfyCompleted implements
			ShareManager.NotifyDoOauthVerfyCompleted {

		@Override
		public void notifyDoOauthVerfyCompletedData(Map<String, Object> userInfo,
				SHARE_MEDIA share_media) {
			ThridPartyInfo info = new ThridPartyInfo();
			info.setAccess_token(userInfo.get("access_token").toString());
			info.setProfile_image_url(userInfo.get("profile_image_url").toString());
			info.setScreen_name(userInfo.get("screen_name").toString());
			info.setUid(userInfo.get("uid").toString());
			if (share_media.compareTo(SHARE_MEDIA.SINA) == 0) {
				info.setFlag(2);
			} else if (share_media.compareTo(SHARE_MEDIA.QQ) == 0) {
				info.setFlag(3);
			} else if (share_media.compareTo(SHARE_MEDIA.TENCENT) == 0) {
				info.setFlag(1);
			} else if (share_media.compareTo(SHARE_MEDIA.RENREN) == 0) {
				info.setFlag(0);
			}

			// The progress bar shown by the provider click stays visible and is handed to the
			// logic for the bind request.
			logic.setProgressBar(progressBar);
			logic.requestUidBinder(info);
		}

		@Override
		public void notifyDoOauthVerfyDefeteData() {
			if (progressBar.isShown()) {
				progressBar.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every result, whatever its request code, to ShareManager.authorzeCallback.
		super.onActivityResult(requestCode, resultCode, data);
		ShareManager.getInstance().authorzeCallback(requestCode, resultCode,
				data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b  = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// back only hides a running progress bar; otherwise falls through to the default handling
			if(progressBar.getVisibility() == View.VISIBLE){
				progressBar.setVisibility(View.GONE);
				b = true;
				break;
			}

		default:
			b = super.onKeyDown(keyCode, event);
			break;
		}
		return b;
	}
	/**
	 * Hides the soft keyboard for both fields when the screen closes.
	 */
	@Override
	public void finish() {
		super.finish();
		WoPlusUtils.hideSoftInput(this, edtUserPwd);
		WoPlusUtils.hideSoftInput(this, edtUserName);
	}
	
}
