/*
 * Account settings screen that shows the login name, opens the change-password and phone-binding
 * screens, and offers logout through a full-screen popup. The phone-binding row appears only when
 * the login name is not a phone number. The logout entry appears only while MyApplication reports
 * a login, and this is rechecked in onResume each time the screen returns. Confirming logout
 * clears the stored password and the user info before opening LaunchActivity.
 */
package com.evberia.wopluspassport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.tools.ShareProferencesUtil;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;

public class AlbumSetActivity extends BaseAppActivity implements View.OnClickListener {
	private TextView album, top_title,login_out;
	private LinearLayout changepw, telphone_ly;
	private PopupWindow popupWindow ;
	private TranslateAnimation mTransAnimTop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albumset);
		top_title = (TextView) findViewById(R.id.title_back_tv);
		login_out = (TextView) findViewById(R.id.login_out);
		album = (TextView) findViewById(R.id.album_tv);
		telphone_ly = (LinearLayout) findViewById(R.id.telephone_ly);
		album.setText(MyApplication.getInstance().getNameLogin());
		changepw = (LinearLayout) findViewById(R.id.changepw_ly);
		top_title.setOnClickListener(this);
		login_out.setOnClickListener(this);
		changepw.setOnClickListener(this);
		telphone_ly.setOnClickListener(this);
		// Decided once here from the text just set: a name that WoPlusUtils.isPhoneNumber accepts
		// hides the binding row, and anything else shows it.
		if (WoPlusUtils.isPhoneNumber(album.getText().toString())) {
			telphone_ly.setVisibility(View.GONE);
		}else {
			telphone_ly.setVisibility(View.VISIBLE);
		}
		
	}
	@Override
	public void onClick(View v) {
		// One listener serves all four clickable views and dispatches on the id of the one
		// clicked.
		switch (v.getId()) {
		case R.id.title_back_tv:
			finish();
			break;
		case R.id.changepw_ly:
			Intent intentChangePwd = new Intent(this, ChangePwdActivity.class);
			startActivity(intentChangePwd);
			break;
		case R.id.telephone_ly://点击进入绑定用户页面
			Intent intent = new Intent(this, PhoneBindActivity.class);
            startActivity(intent);
			break;
		case R.id.login_out: // 退出登录
			showPopupWindow();
			break;
		default:
			break;
		}
	}

	// 退出登录对话框
		private void showPopupWindow() {
			// Inflated with no parent, so its size comes from the popup's width and height set
			// below.
			RelativeLayout view = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.logout, null);
			popupWindow = new PopupWindow(this);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			// With a background drawable set, focus and outside touches let a back press or a tap
			// outside the content dismiss the popup.
			popupWindow.setOutsideTouchable(true);// 外部可触摸，并且能够消费该事件
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.gray_wubiankuang_1));// 空白处背景
			popupWindow.setContentView(view);// 填充View
			view.findViewById(R.id.logout_commit).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The saved password is blanked and the in-memory user info set to
							// null before LaunchActivity starts; this activity itself is not
							// finished.
							ShareProferencesUtil.setUserPwd("");
							MyApplication.getInstance().setUserInfo(null);
							WoPlusUtils.showToast(AlbumSetActivity.this, "退出成功",
									Toast.LENGTH_SHORT);
							popupWindow.dismiss();

							Intent intent = new Intent(AlbumSetActivity.this,
									LaunchActivity.class);
							AlbumSetActivity.this.startActivity(intent);
						}
					});
			view.findViewById(R.id.logout_cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
						}
					});
			// A tap on the overlay outside the two buttons also dismisses the popup.
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					popupWindow.dismiss();
				}
			});
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// The view has not been laid out yet, so getTop() is 0 and the content slides up from
			// 300 px below to 0 over 300 ms.
			mTransAnimTop = new TranslateAnimation(0, 0, view.getTop() + 300,
					view.getTop());
			mTransAnimTop.setDuration(300);
			mTransAnimTop.setFillBefore(true);
			mTransAnimTop.setRepeatCount(0);
			popupWindow.setAnimationStyle(R.style.popuStyle);
			view.startAnimation(mTransAnimTop);
			// Sized to match the parent and anchored at the bottom, the popup covers the whole
			// window; login_out only supplies the window it attaches to.
			popupWindow.showAtLocation(login_out, Gravity.BOTTOM, 0,
					0);// 设置layout在PopupWindow中显示的位置
			popupWindow.update();

		}
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume so the button reflects the current login state after returning
		// from another screen.
		if (MyApplication.getInstance().isLogin()) {
			login_out.setVisibility(View.VISIBLE);
		} else {
			login_out.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}
}
