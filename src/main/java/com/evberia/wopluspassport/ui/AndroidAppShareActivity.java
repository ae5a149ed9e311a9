/*
 * Lets the user pick installed non-system apps to share. initView creates the list and its
 * adapter. initData then scans the package manager on a worker thread, appends one AppInfo per app
 * to that list and posts message 100, which the handler uses on the main thread to reveal the list
 * or the empty notice. The adapter reports the current selection through its callback, which
 * replaces savSelectAppInfoList, and the share button forwards that list to ShareActivity.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.AppInfo;
import com.evberia.wopluspassport.ui.adapter.AndroidAppShareListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AndroidAppShareActivity extends BaseAppActivity implements
		View.OnClickListener {
	/**
	 * Created in initView, displayed by the adapter and filled by the scan thread.
	 */
	private ArrayList<AppInfo> appInfoList;
	private ArrayList<AppInfo> savSelectAppInfoList;

	private ListView mListView;
	private ProgressBar pBar;
	private AndroidAppShareListAdapter adapter;
	private TextView mTextIsNull;

	public static final int MAX_CHECKED_NUM = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.android_app_share_main);
		// Order matters: initView creates appInfoList and the adapter that initData's thread
		// writes to, so calling initData first would reach a null list.
		initView();
		initData();
	}

	private void initData() {
		// Starts empty so the share button has a list to check before the adapter reports any
		// selection.
		savSelectAppInfoList = new ArrayList<AppInfo>();
		new Thread() {
			public void run() {
				List<PackageInfo> packages = getPackageManager()
						.getInstalledPackages(0);
				for (int i = 0; i < packages.size(); i++) {
					PackageInfo packageInfo = packages.get(i);
					// Only packages without FLAG_SYSTEM are kept, so system apps never appear in
					// the list.
					if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						AppInfo tmpInfo = new AppInfo();
						tmpInfo.setAppName(packageInfo.applicationInfo
								.loadLabel(getPackageManager()).toString());
						tmpInfo.setPackageName(packageInfo.packageName);
						tmpInfo.setVersionName(packageInfo.versionName);
						tmpInfo.setVersionCode(packageInfo.versionCode);
						tmpInfo.setAppIcon(packageInfo.applicationInfo
								.loadIcon(getPackageManager()));
						// The size shown is taken from the file at publicSourceDir, the installed
						// package's APK path.
						tmpInfo.setAppSize(WoPlusUtils
								.getFileFormatSize(packageInfo.applicationInfo.publicSourceDir));
						appInfoList.add(tmpInfo);
					}
				}
				// The scan runs off the main thread, so views are touched only after this message
				// reaches the handler.
				handler.sendEmptyMessage(100);
			}
		}.start();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.address_backup_log_query_main_listview);
		pBar = (ProgressBar) findViewById(R.id.app_progress);
		TextView mTextTopLeft = (TextView) findViewById(R.id.top_new_white_left);// 返回
		TextView mTextTopRight = (TextView) findViewById(R.id.top_new_white_right);
		mListView = (ListView) findViewById(R.id.android_app_share_main_listview);
		mTextIsNull = (TextView) findViewById(R.id.android_app_share_text_isNull);

		mTextTopRight.setBackgroundDrawable(null);
		mTextTopLeft.setText("应用分享");
		mTextTopRight.setText("分享");
		mTextTopRight.setTextColor(getResources().getColor(
				R.color.text_color_black));
		mTextTopLeft.setOnClickListener(this);
		mTextTopRight.setOnClickListener(this);

		appInfoList = new ArrayList<AppInfo>();

		adapter = new AndroidAppShareListAdapter(this, appInfoList,
				new AndroidAppShareListAdapter.AndroidAppSelectCallBack() {

					@Override
					public void notifyCheckdSatueChanged(
							ArrayList<AppInfo> savSelectAppInfoList) {
						// Each callback replaces the stored selection with the list the adapter
						// passes in.
						AndroidAppShareActivity.this.savSelectAppInfoList = savSelectAppInfoList;
					}
				});
		mListView.setAdapter(adapter);
	}

	/**
	 * 处理扫描到的所有应用包
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100: // 更新视图
				// After the scan, a non-empty list is shown and refreshed and an empty one shows
				// the no-apps text; the progress bar hides in both cases.
				if (appInfoList.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				} else {
					mTextIsNull.setVisibility(View.VISIBLE);
				}
				pBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_new_white_left:
			finish();
			break;
		case R.id.top_new_white_right:// 分享
			// With at least one app chosen, the selection goes to ShareActivity as parcelables
			// under "androidShareAppInfo" with shareFlag 2; with none, a toast asks the user to
			// pick an app.
			if (savSelectAppInfoList.size() > 0) {
				// 传递给分享界面
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putParcelableArrayListExtra("androidShareAppInfo",
						savSelectAppInfoList);
				intent.putExtra("shareFlag", 2);
				startActivity(intent);
			} else {
				WoPlusUtils.showToast(
						AndroidAppShareActivity.this, "请选择所要分享的应用", Toast.LENGTH_SHORT);
			}
			break;
		}
	}
}
