/*
 * Lists the user's address-book backup history. onCreate builds an empty list bound to the
 * adapter, then sends a request tagged 53 with the logged-in user's phone. callback receives the
 * response, fills that same list on success and hides the progress bar. The flag ties the two
 * halves together, so the number sent and the case checked must match.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.AddressLogQueryResultBean;
import com.evberia.wopluspassport.logic.NetWorkLogic;
import com.evberia.wopluspassport.ui.adapter.AddressbackupLogQueryListAdapter;

import java.util.ArrayList;

public class AddressBackupLogQueryActivity extends BaseAppActivity implements
		IAndroidQuery {

	private ListView mListView;
	private ProgressBar pBar;
	private ArrayList<AddressLogQueryResultBean> arrayListBackup;
	private AddressbackupLogQueryListAdapter adapter;

	private TextView mTextNoLog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_backup_log_query_main);
		// initView runs before the request so the list, adapter and progress bar exist by the time
		// callback arrives.
		initView();

		// 请求数据
		NetWorkLogic.requestAddressLogQuery(
				53, MyApplication
						.getInstance().getUserInfo().getPhone(), this);
	}

	/**
	 * 
	 * @Title: initView
	 * @Description:初始化布局
	 */
	private void initView() {
		mListView = (ListView) findViewById(R.id.address_backup_log_query_main_listview);
		pBar = (ProgressBar) findViewById(R.id.app_progress);
		TextView mTextTopLeft = (TextView) findViewById(R.id.top_new_white_left);// 返回
		TextView mTextTopCenter = (TextView) findViewById(R.id.top_new_white_center);// 标题
		TextView mTextTopRight = (TextView) findViewById(R.id.top_new_white_right);
		mTextNoLog = (TextView) findViewById(R.id.address_backup_log_query_main_text_nolog);

		mTextTopCenter.setText("通讯录备份记录");
		mTextTopLeft.setText("");
		mTextTopRight.setVisibility(View.GONE);
		mTextTopCenter.setTextColor(getResources().getColor(R.color.grgray));
		mTextTopLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The adapter is built over this list, and callback only ever adds to it and then calls
		// notifyDataSetChanged, never replacing it.
		arrayListBackup = new ArrayList<AddressLogQueryResultBean>();
		adapter = new AddressbackupLogQueryListAdapter(this, arrayListBackup);
		mListView.setAdapter(adapter);
	}

	/**
	 * 
	 * 网络请求回调
	 */
	@Override
	public void callback(AbstractHttpResponse response) {
		// A null response or a flag other than 53 skips the switch but still reaches the line that
		// hides the progress bar.
		if (null != response) {
			switch (response.getRequestFlag()) {
			case 53:
				switch (response.getResponseCode()) {
				case 0: // 请求失败
					WoPlusUtils.showToast(this, "网络请求失败", Toast.LENGTH_SHORT);
					break;
				case 1: // 成功
					// A success whose result is not an ArrayList shows nothing except that the
					// progress bar is hidden.
					if (response.getRetObj() instanceof ArrayList<?>) {
						ArrayList<AddressLogQueryResultBean> arrayList = (ArrayList<AddressLogQueryResultBean>) response
								.getRetObj();
						// Example: a result of three entries is appended and the list is revealed;
						// an empty result leaves the list hidden and shows the no-log text
						// instead.
						if (arrayList.size() > 0) {
							arrayListBackup.addAll(arrayList);
							adapter.notifyDataSetChanged();
							mListView.setVisibility(View.VISIBLE);
						} else {
							mTextNoLog.setVisibility(View.VISIBLE);
						}
					}
					break;
				default: // 失败
					WoPlusUtils.showToast(this, "请求失败", Toast.LENGTH_SHORT);
					break;
				}
				break;
			}
		}
		// Reached on every callback, so the spinner goes away whether the request succeeded,
		// failed or was ignored.
		pBar.setVisibility(View.GONE);
	}
}
