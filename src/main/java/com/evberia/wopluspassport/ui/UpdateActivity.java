/*
 * Offers an app update: shows the new version name from MyApplication and the release notes passed
 * in the intent's "versionInfo" extra. The first tap on the OK button starts a download through
 * GetVerssionLogic and shows a disabled "downloading" state. showInstallDialog puts the button
 * into install mode through its tag and asks whether to install now. install hands the APK file to
 * the system installer. The static isActive flag is true from onCreate until finish.
 */
package com.evberia.wopluspassport.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.GetVerssionLogic;

import java.io.File;

public class UpdateActivity extends BaseAppActivity {

	/**左侧返回箭头*/
	private ImageView backImg;
	/***顶部主题*/
	private TextView titleTxt;
	/***顶部layout*/
	private View titleView;
	
	private Button okBtn;
	private TextView txtNewVer;
	private TextView txtVerInfo;
	/**更新升级逻辑*/
	private GetVerssionLogic logic;
	/**
	 * Set in onCreate and cleared in the finish override, so code elsewhere can tell whether this
	 * screen is open.
	 */
	public static boolean isActive=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActive=true;
		logic=new GetVerssionLogic(this, 1);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.update_view);
		titleView=findViewById(R.id.update_view_title);
		titleView.setBackgroundResource(R.drawable.biankuang_zhijiao_orange);

		backImg=(ImageView)titleView.findViewById(R.id.top_title_white_back);
		backImg.setImageResource(R.drawable.back_white);

		titleTxt=(TextView)titleView.findViewById(R.id.top_title_white_text);
		titleTxt.setText("版本更新");
		titleTxt.setTextColor(getResources().getColor(R.color.white));
		
		okBtn=(Button) this.findViewById(R.id.update_ok);
		txtNewVer=(TextView)this.findViewById(R.id.textView1);
		txtVerInfo=(TextView)this.findViewById(R.id.textView3);
		
		txtNewVer.setText("更新版本号："+"v"+MyApplication.getInstance().getNewVerName());
		txtVerInfo.setText(getIntent().getStringExtra("versionInfo"));
		
		backImg.setOnClickListener(onClickListener);
		okBtn.setOnClickListener(onClickListener);
	}
	/**显示安装对话框*/
	public void showInstallDialog(){
		// Re-enables the button that was disabled when the download started; the tag "install"
		// makes later taps install instead of downloading again.
		okBtn.setEnabled(true);
		okBtn.setBackgroundResource(R.color.top_background);
		okBtn.setText("安装");
		okBtn.setTag("install");
		
		new AlertDialog.Builder(this).setTitle("提示").setMessage("下载完成是否安装？").
		setPositiveButton("安装", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				install();
				dialog.dismiss();
			}
		}).setNegativeButton("稍后安装", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	private void install(){
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Opens wopluspassport/wopluspassport.apk on external storage with the package-archive
		// MIME type, so the system installer handles it.
		i.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/wopluspassport", "wopluspassport.apk")), "application/vnd.android.package-archive");
		 startActivity(i);
	}
	@Override
	public void finish() {
		// Cleared before super.finish, so both the back arrow and any other finish call reset the
		// flag.
		isActive=false;
		super.finish();
	}
	
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_title_white_back:
				finish();
				break;
			case R.id.update_ok:
				// The tag is null until showInstallDialog sets it, and calling equals on the
				// constant handles that null.
				if("install".equals(okBtn.getTag())){
					install();
				}else{
					logic.doNewVersionUpdate();
					okBtn.setEnabled(false);
					okBtn.setBackgroundColor(Color.GRAY);
					okBtn.setText("下载中...");
				}
				break;

			default:
				break;
			}
		}
	};
}
