/*
 * Lists exchange records for the login name held by MyApplication, twenty per page, and loads
 * further pages when the list is pulled from its end. initData builds an empty adapter, keeps the
 * list hidden with pulling disabled, then requests page 1 under flag 80. callback hands that
 * flag's responses to handleRequestPresentRecord and hides the progress bar after any response.
 * The handler uses the returned page count to decide whether pulling stays on, appends the page,
 * and shows either the list or the empty-text view. curPageNumber and isLoadingMore are shared by
 * the pull listener and the handler.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.GiftRecord;
import com.evberia.wopluspassport.logic.NetWorkLogic;
import com.evberia.wopluspassport.ui.adapter.IntegralRecordAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

// 兑换记录
public class PresentIntegralRecordActivity extends BaseAppActivity implements
		IAndroidQuery {
	private ImageView topbackImageView;
	private TextView topmiddleTextView;

	/**
	 * True from the moment a pull asks for the next page until its response is handled. It stops a
	 * second pull from skipping a page.
	 */
	private boolean isLoadingMore = false;
	private IntegralRecordAdapter mRecordAdapter;
	private ArrayList<GiftRecord> mRecordData;
	/**
	 * Page most recently requested, starting at 1. The pull listener raises it before sending.
	 */
	private int curPageNumber = 1;
	private PullToRefreshListView mRecordListView;
	private TextView mTextIsNull;

	private ProgressBar recordProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integralrecord);
		initView();
		initData();
	}

	// 初始化控件
	private void initView() {
		topbackImageView = (ImageView) findViewById(R.id.top_title_white_back);
		topmiddleTextView = (TextView) findViewById(R.id.top_title_white_text);
		recordProgressBar = (ProgressBar) findViewById(R.id.integral_record_progress);
		mRecordListView = (PullToRefreshListView) findViewById(R.id.integralrecord_plv);
		mTextIsNull = (TextView) findViewById(R.id.integralrecord_text_isnull);
	}

	// 初始化数据
	private void initData() {
		topmiddleTextView.setText("兑换记录");
		mRecordListView.setVisibility(View.GONE);
		mRecordData = new ArrayList<GiftRecord>();
		// Pulling stays off until a response reports more pages than the current one.
		mRecordListView.setMode(Mode.DISABLED);
		mRecordListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				if (!isLoadingMore) {
					curPageNumber++;

					isLoadingMore = true;

					requestGiftRecord();
				}
			}
		});
		mRecordAdapter = new IntegralRecordAdapter(this, mRecordData);
		mRecordListView.setAdapter(mRecordAdapter);
		topbackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		requestGiftRecord();
	}

	// 请求礼品兑换记录
	private void requestGiftRecord() {
		String userName = MyApplication.getInstance().getNameLogin();
		NetWorkLogic.requestPresentRecord(
				80, userName,
				curPageNumber + "", "20", this);

	}

	@Override
	public void callback(AbstractHttpResponse response) {
		if (response != null) {
			switch (response.getRequestFlag()) {
			case 80:
				handleRequestPresentRecord(response);
				break;
			}
		}
		if (recordProgressBar.isShown()) {
			recordProgressBar.setVisibility(View.GONE);
		}
	}

	// 处理礼品兑换记录的网关反馈
	private void handleRequestPresentRecord(AbstractHttpResponse response) {
		switch (response.getResponseCode()) {
		case 1:
			if (response.getRetObj() instanceof ArrayList) {
				// A pulled page is appended to what is already shown. Any other response is
				// treated as page 1, so the list is emptied first.
				if (isLoadingMore) {
					isLoadingMore = false;
					mRecordListView.onRefreshComplete();
				} else {
					mRecordData.clear();
				}

				// getTotalCount is compared with the page number, so it acts as a page count. With
				// 3, pulling is turned off once page 3 arrives.
				if (curPageNumber >= response.getPageInfo().getTotalCount()) {
					// 没有更多数据，disabled下拉加载
					mRecordListView.setMode(Mode.DISABLED);
				} else {
					// 还可以加载更多，设置下拉可用，并set progress的样式
					mRecordListView.setMode(Mode.PULL_FROM_END);
					mRecordListView.setShowIndicator(false);
					mRecordListView.setLoadingDrawable(getResources()
							.getDrawable(R.drawable.progress_spinner));
				}
				mRecordData.addAll((ArrayList<GiftRecord>) response.getRetObj());
				// An empty result leaves the list hidden as initData set it and shows only the
				// empty text.
				if (mRecordData.size() == 0) {
					mTextIsNull.setVisibility(View.VISIBLE);
				} else {
					mRecordListView.setVisibility(View.VISIBLE);
				}
				mRecordAdapter.notifyDataSetChanged();
			} else {
				mTextIsNull.setVisibility(View.VISIBLE);
			}
			break;
		case 0:
			WoPlusUtils.getToast(PresentIntegralRecordActivity.this, "网络请求失败",
					Toast.LENGTH_SHORT).show();
			break;

		default:
			WoPlusUtils.getToast(PresentIntegralRecordActivity.this, "请求失败",
					Toast.LENGTH_SHORT).show();
			break;
		}
		// A failed page ends its spinner, and the next pull asks for it again.
		if (isLoadingMore) {
			// This is reached only for a pull whose response failed or held no list, because the
			// success branch already cleared the flag. For example, a failed page 2 drops
			// curPageNumber back to 1.
			isLoadingMore = false;
			curPageNumber--;
			mRecordListView.onRefreshComplete();
		}
	}

}
