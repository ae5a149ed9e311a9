/*
 * Lets the user view and edit their profile: avatar, nickname, sex, area, signature, password and
 * feedback. Most rows open another activity, while sex and area are picked in pop-up windows and
 * handed to ModifyUserinfoLogic through setNickName followed by reSume with a code (2 for sex, 3
 * for area). onResume refills every field from the MyApplication user info, so edits made in the
 * child activities show up on return. The sex pop-up creates the three mark images that the
 * handler later toggles, so the handler only works after showPopupWindow has run.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.ModifyUserinfoLogic;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 修改个人信息
 * */

public class SettingActivity extends BaseAppActivity {

	private ImageView mImgMan;
	private ImageView mImgWoman;
	private ImageView mImgSerect;
	private ImageView  imgUserIcon;
	
	private TranslateAnimation mTransAnimTop;
	private LinearLayout lyNickName, lySex, lyArea, lySign, lyReflect,lyChangePwd,lyUserIcon;
	private PopupWindow popupWindow;
	private View view;
	private TextView titleTxt,txtNickName,txtArea,txtSex, txtDesc;
	private ModifyUserinfoLogic logic;
	/**
	 * Switches the check mark among the male, female and secret images and sets the sex label;
	 * what 1, 2 and 3 select matches the order of the three pop-up options.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mImgMan.setVisibility(View.VISIBLE);
				mImgWoman.setVisibility(View.GONE);
				mImgSerect.setVisibility(View.GONE);
				txtSex.setText("男");
				break;
			case 2:
				mImgMan.setVisibility(View.GONE);
				mImgWoman.setVisibility(View.VISIBLE);
				mImgSerect.setVisibility(View.GONE);
				txtSex.setText("女");
				break;
			case 3:
				mImgMan.setVisibility(View.GONE);
				mImgWoman.setVisibility(View.GONE);
				mImgSerect.setVisibility(View.VISIBLE);
				txtSex.setText("保密");
				break;
			}
		}
	};
	
	private SelectCityPopWindow selectWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root view is inflated by hand before setContentView, but requestWindowFeature still
		// comes before setContentView, as Android requires.
		view = View.inflate(this, R.layout.setting, null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		logic = new ModifyUserinfoLogic(this);
		setContentView(view);
		initView();
		registerListener();
	}

	private void initView() {
		titleTxt = (TextView) findViewById(R.id.title_back_tv);
		titleTxt.setText("编辑个人资料");
		txtNickName = (TextView) findViewById(R.id.setting_nick_name_detail);
		txtArea = (TextView) findViewById(R.id.setting_user_area_detail);
		
		lyChangePwd=(LinearLayout) findViewById(R.id.setting_layout_change_pwd);
		lyUserIcon=(LinearLayout) findViewById(R.id.setting_layout_user_icon_1);
		lyNickName = (LinearLayout) findViewById(R.id.setting_layout_nick_name_change);
		lySex = (LinearLayout) findViewById(R.id.setting_layout_user_sex);
		lyArea = (LinearLayout) findViewById(R.id.setting_layout_user_area);
		lySign = (LinearLayout) findViewById(R.id.setting_ly_user_sign);
		lyReflect = (LinearLayout) findViewById(R.id.setting_layout_user_reflect);
		
		imgUserIcon=(ImageView) findViewById(R.id.setting_user_icon_detail);
		txtSex = (TextView) findViewById(R.id.setting_user_sex_detail);
		txtDesc = (TextView) findViewById(R.id.setting_user_sign_detail_txt);
		// Shows the default icon file if it exists; onResume can later replace it with the saved
		// icon or the remote avatar.
		File file = new File(MyApplication.getInstance().getIconDefault());
		if (file.exists()) {
			imgUserIcon.setImageURI(Uri.fromFile(file));
		}
	}

	private void registerListener() {
		titleTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lyNickName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, ChangeNickNameAcitivity.class);
				startActivity(intent);
			}
		});
		lyChangePwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentChangePwd = new Intent(SettingActivity.this, ChangePwdActivity.class);
				startActivity(intentChangePwd);
			}
		});
		
		lySex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		});
		lyArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					
				// A new city pop-up is built on every tap, so no earlier selection state carries
				// over.
				selectWindow = new SelectCityPopWindow(SettingActivity.this);
				selectWindow.setOnSelectResult(new SelectCityPopWindow.OnSelectResult() {
					
					@Override
					public void onResult(String result) {
						logic.setNickName(result);
						logic.reSume(3);
					}

					@Override
					public void onResultDisplay(String area) {
						txtArea.setText(area);
					}
				});
				selectWindow.showAtLocation(lyArea, Gravity.BOTTOM, 0, 0);
				selectWindow.update();
			
			
			}
		});
		lySign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,ChangeSignActivity.class));
			}
		});

		lyReflect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,UserReflectActivity.class));
			}

		});
		lyUserIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//设置头像
					Intent intentUpload = new Intent(SettingActivity.this,UploadPictureActivity.class);
					// The extra "type" 4 tells UploadPictureActivity which kind of upload it is
					// handling.
					intentUpload.putExtra("type", 4);
					startActivity(intentUpload);
					// Plays popup_anim_in as the enter animation; the exit resource 0 means no
					// exit animation.
					overridePendingTransition(R.anim.popup_anim_in, 0);
			}
		});
	}
	/**
	 * Builds a new full-screen sex picker on every call and slides it up from the bottom of the
	 * screen. It marks the current sex from the user info, and any value other than "男" or "女"
	 * marks the secret option. Picking an option updates the marks through the handler, sends the
	 * choice to the logic with code 2 and closes the window.
	 */
	private void showPopupWindow() {
		

		View view = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.change_sex, null);
		// The window is stored in a field so that the option listeners and onKeyDown can dismiss
		// it.
		popupWindow = new PopupWindow(this);

		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// With focusable, outside touch and a background drawable set, a touch outside the content
		// or the back key closes the window.
		popupWindow.setOutsideTouchable(true);
		popupWindow
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_wubiankuang_1));
		TextView mTextMan = (TextView) view.findViewById(R.id.change_sex_man);
		TextView mTextWoman = (TextView) view
				.findViewById(R.id.change_sex_woman);
		TextView mTextSerect = (TextView) view.findViewById(R.id.change_sex_mid);
		mImgMan = (ImageView) view.findViewById(R.id.change_sex_man_img_man);
		mImgWoman = (ImageView) view
				.findViewById(R.id.change_sex_man_img_woman);
		mImgSerect = (ImageView) view.findViewById(R.id.change_sex_man_img_mid);
		if (MyApplication.getInstance().getUserInfo().getSex().equals("男")) {
			mImgMan.setVisibility(View.VISIBLE);
		}else if(MyApplication.getInstance().getUserInfo().getSex().equals("女")){
			mImgWoman.setVisibility(View.VISIBLE);
		}else{
			mImgSerect.setVisibility(View.VISIBLE);
		}
		popupWindow.setContentView(view);

		mTextMan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The handler message is posted to the UI thread, so the marks and label change
				// after this listener returns.
				handler.sendEmptyMessage(1);
				logic.setNickName("男");
				logic.reSume(2);
				popupWindow.dismiss();
			}
		});
		mTextWoman.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(2);
				logic.setNickName("女");
				logic.reSume(2);
				popupWindow.dismiss();
			}
		});
		
		mTextSerect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(3);
				logic.setNickName("保密");
				logic.reSume(2);
				popupWindow.dismiss();
			}
		});
		
		view.findViewById(R.id.change_sex_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

		// The root covers the whole screen, so a tap on the dimmed area outside the option rows
		// dismisses the picker.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);

		// The inflated view has not been laid out yet, so getTop() is 0 and the content slides
		// from 300 px down to its place over 300 ms.
		mTransAnimTop = new TranslateAnimation(0, 0,
				view.getTop() + 300, view.getTop());

		mTransAnimTop.setDuration(300);
		mTransAnimTop.setFillBefore(true);
		mTransAnimTop.setRepeatCount(0);

		popupWindow.setAnimationStyle(R.style.popuStyle);
		view.startAnimation(mTransAnimTop);
		popupWindow.showAtLocation(lySex, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Prefers the saved icon file, then asks ImageLoader to load the avatar URL into the same
		// view with circular options, so the remote image replaces the file once it loads.
		File file = new File(MyApplication.getInstance().getIconPath());
		if (file.exists()) {
			imgUserIcon.setImageURI(Uri.fromFile(file));
		}
		ImageLoader.getInstance().displayImage(MyApplication.getInstance().getUserInfo().getAvatar(), imgUserIcon, MyApplication.getInstance().getImageAvaterCircleOptions());
		
		txtNickName.setText(MyApplication.getInstance().getUserInfo().getUsername());
		txtArea.setText(MyApplication.getInstance().getUserInfo().getAddress());
		
		txtSex.setText(MyApplication.getInstance().getUserInfo().getSex());
		// A null or empty description shows the placeholder "暂无签名".
		if(MyApplication.getInstance().getUserInfo().getDescription()!=null&&!"".equals(MyApplication.getInstance().getUserInfo().getDescription())){
			txtDesc.setText(MyApplication.getInstance().getUserInfo().getDescription());
		}else{
			txtDesc.setText("暂无签名");
		}
		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key closes an open sex picker and is consumed; every other key, and the menu
		// key with no picker showing, goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (popupWindow != null && popupWindow.isShowing()) {

				popupWindow.dismiss();

				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
