/*
 * Shows the signed-in user's avatar and name on a scan-login screen and passes the user's choice
 * to a LoginScanLogic created for this screen, which holds the scanned uuid. onCreate looks up and
 * fills the views first, then sends the scan-in request. The confirm and cancel views each send
 * their own request, and any finish the logic did not cause sends a cancel with argument 1.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.LoginScanLogic;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LoginScanActivity extends BaseAppActivity implements OnClickListener {

	// ----------------------- 视图展示、控制类 --------------- Begin
	private View view;// 本地视图的实例类
	private ImageView mImgBack;
	private ImageView mImgUserIcon;
	private TextView mTextUserName;
	private TextView mTextConfirm;
	private TextView mTextCancel;
	// ----------------------- 视图展示、控制类 --------------- End

	// ----------------------- 获取逻辑处理类 --------------- Begin
	private LoginScanLogic scanLogic;
	// ----------------------- 获取逻辑处理类 --------------- End

	// ----------------------- 扫码数据 --------------- Begin
	private String uuid;
	// ----------------------- 扫码数据 --------------- End

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.login_scan_main, null);
		setContentView(view);

		// The uuid comes only from the "intent_login_scan_key" extra and is handed to the logic
		// before requestLoginScanIn runs below.
		uuid = getIntent().getStringExtra("intent_login_scan_key");

		scanLogic = new LoginScanLogic(LoginScanActivity.this);
		scanLogic.setUuid(uuid);
		// initView has to run before initDate, because initDate fills and wires the views that
		// initView looks up.
		initView();
		initDate();

		scanLogic.requestLoginScanIn();
	}

	private void initDate() {
		ImageLoader.getInstance().displayImage(MyApplication.getInstance().getUserInfo().getAvatar(), mImgUserIcon,
				MyApplication.getInstance().getImageAvaterCircleOptions());
		mTextUserName.setText(MyApplication.getInstance().getUserInfo().getUsername());

		mImgBack.setOnClickListener(this);
		mTextConfirm.setOnClickListener(this);
		mTextCancel.setOnClickListener(this);
	}

	private void initView() {
		mImgBack = (ImageView) findViewById(R.id.top_title_white_back);
		mImgUserIcon = (ImageView) findViewById(R.id.login_scan_main_text_user_icon);
		mTextUserName = (TextView) findViewById(R.id.login_scan_main_text_username);
		mTextConfirm = (TextView) findViewById(R.id.login_scan_main_text_bottom_comfirm);
		mTextCancel = (TextView) findViewById(R.id.login_scan_main_text_bottom_cancel);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_title_white_back:
			finish();
			break;
		case R.id.login_scan_main_text_bottom_comfirm:
			scanLogic.requestLoginScanConfirm();
			break;
		case R.id.login_scan_main_text_bottom_cancel:
			// The cancel view passes 0, while the cancel sent from finish passes 1, so the two
			// cancel paths reach the logic with different arguments.
			scanLogic.requestLoginScanCancel(0);
			break;

		default:
			break;
		}
	}

	/**
	 * The back image and every other finish call come here; the cancel is sent after super.finish,
	 * and only when isFinishByRequest reports false.
	 */
	@Override
	public void finish() {
		super.finish();
		// 未经请求结束时通知取消登录
		if (!scanLogic.isFinishByRequest()) {
			scanLogic.requestLoginScanCancel(1);
		}
	}
}
