/*
 * Shows the system settings screen: cache size and clearing, version check, about page, service
 * terms, the Weibo page in a web view and a replay of the welcome screen. The cache size and the
 * cache clearing both run on worker threads and report back through the handler (what 100 and
 * 200), which touches the views only on the UI thread. The isClearIng flag blocks a second clear
 * until the handler has received the result of the first.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.GetVerssionLogic;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 设置页面
 * */

public class SettingSysActivity extends BaseAppActivity {
	private boolean isClearIng=false;
	private TextView lyClear,backImg;
	private RelativeLayout lyAboutUs,lyAttachWeibo,lyService,checkNewRelayout,lyCheckWelcome;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A non-empty size string is appended to the label, e.g. "(2.5MB)"; an empty one
			// leaves the plain label.
			case 100:
				if (WoPlusUtils.isNotEmpty(msg.obj.toString())) {
					lyClear.setText(getResources().getString(
							R.string.setting_sys_clear_cache)
							+ "(" + msg.obj.toString() + ")");
				}
				break;
			case 200:
				// 1 means the clear succeeded and the size suffix is removed, 0 means it failed;
				// any other value shows no toast. The flag is reset in every case, so a new clear
				// can start.
				switch ((Integer) msg.obj) {
				case 1:
					WoPlusUtils.showToast(SettingSysActivity.this, "缓存清理完成", Toast.LENGTH_SHORT);
					lyClear.setText(getResources().getString(R.string.setting_sys_clear_cache));
					break;
				case 0:
					WoPlusUtils.showToast(SettingSysActivity.this, "缓存清理失败", Toast.LENGTH_SHORT);
					break;
				}
				isClearIng=false;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_sys);

		initView();
		registerListener();
	}
	
	private void initView() {
		backImg=(TextView) findViewById(R.id.title_back_tv);
		lyAboutUs = (RelativeLayout) findViewById(R.id.setting_sys_about);
		lyClear = (TextView) findViewById(R.id.setting_sys_clear);
		lyAttachWeibo=(RelativeLayout) findViewById(R.id.setting_sys_attention_weibo);
		lyService=(RelativeLayout) findViewById(R.id.setting_sys_service);
		checkNewRelayout=(RelativeLayout)findViewById(R.id.user_checknew);
		lyCheckWelcome=(RelativeLayout)findViewById(R.id.user_checkwelcome);
		
		// Measuring the cache directory can be slow, so it runs on a worker thread and posts the
		// result as message 100.
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = 100;
				msg.obj = WoPlusUtils.getFileFormatSize(StorageUtils.getCacheDirectory(SettingSysActivity.this).getPath() + "/");
				handler.sendMessage(msg);
			};
		}.start();
		
		// Shows the update badge when MyApplication reports that an update is needed.
		if(MyApplication.getInstance().isNeedUpdate()){
			findViewById(R.id.setting_sys_update_need_img).setVisibility(View.VISIBLE);
		}
		
		
	}
	
	private void registerListener() {
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		checkNewRelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A new GetVerssionLogic is created on each tap and given 1 as its second
				// argument.
				new GetVerssionLogic(SettingSysActivity.this, 1).reSume();
			}
		});
		lyAboutUs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingSysActivity.this,AboutUsActivity.class);
				startActivity(intent);
			}
		});

		lyClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//缓存清理
				if(!isClearIng){
					isClearIng=true;
					new Thread() {
						public void run() {
							Message msg = new Message();
							msg.what = 200;
							msg.obj = WoPlusUtils.deleteFolderFile(StorageUtils.getCacheDirectory(SettingSysActivity.this).getPath() + "/", false);
							handler.sendMessage(msg);
						};
					}.start();
				}
			}
		});

		lyService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(SettingSysActivity.this,ServiceTermsActivity.class));
			}
		});
		lyAttachWeibo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SettingSysActivity.this,WebviewActivity.class);
				// The Weibo page URL comes from WoPlusConstants and is passed to WebviewActivity
				// as the intent data.
				intent.setData(Uri.parse(WoPlusConstants.SETTING_ATTACK_WEIBO));
				startActivity(intent);
			}
		});
		
		lyCheckWelcome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingSysActivity.this, WelcomeActivity.class);
				// shareFlag 1 is passed so WelcomeActivity can tell this replay apart from a
				// normal launch.
				intent.putExtra("shareFlag", 1);
				startActivity(intent);

			}
		});
	}
}
