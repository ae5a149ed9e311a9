/*
 * Shows a paged, pull-to-load-more list of app share records for one of two tabs: request flag 73
 * (shared by me) or flag 80 (shared to me), ten records per page. curRequest and curCommentPage
 * together decide what sendRequest asks for. A tab click resets the page to 1 and resends, while
 * pulling from the end raises the page. callback drops replies whose flag is not the current tab's
 * and passes the rest to handlerAppShareHistory. It then lowers the page again when a load-more is
 * still refreshing. initView must run first, because it finds the views and sends the first
 * request.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.PageNumRecordsBean;
import com.evberia.wopluspassport.bean.ShareAppsInfosBean;
import com.evberia.wopluspassport.ui.SharedAppHistoryDetailActivity;
import com.evberia.wopluspassport.ui.adapter.ShareAppHistoryAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 类描述：应用分享历史逻辑<br>
 */
public class ShareAppHistoryLogic implements IAndroidQuery, OnClickListener {

	private Context mContext;

	private View mView;

	private TextView sharedToMeTxt;

	private TextView mySharedTxt;

	private PullToRefreshListView mMyShareList;

	private ShareAppHistoryAdapter mMyShareAdapter;

	/**
	 * Shared with the adapter, so clearing or filling this list changes the rows shown.
	 */
	private ArrayList<ShareAppsInfosBean> mMyShareData;

	private ImageView backImg;

	/**
	 * 1-based page of the current tab; callback lowers it again after a failed load-more.
	 */
	private int curCommentPage = 1;

	/**
	 * Either 73 or 80. It selects the request, filters replies in callback and is passed to the
	 * detail screen.
	 */
	private int curRequest;

	private ProgressBar mPb;

	private TextView mTextIsNull;
	
	public ShareAppHistoryLogic(Context context, View view) {
		this.mContext = context;
		this.mView = view;

	}

	public void initView() {

		sharedToMeTxt = (TextView) mView.findViewById(R.id.id_other_shared_to_me_txt);
		mySharedTxt = (TextView) mView.findViewById(R.id.id_shared_to_other_txt);
		mMyShareList = (PullToRefreshListView) mView.findViewById(R.id.shared_history_list);
		backImg = (ImageView) mView.findViewById(R.id.top_title_white_back);
		mPb = (ProgressBar) mView.findViewById(R.id.shared_history__progress);
		mTextIsNull = (TextView) mView.findViewById(R.id.shared_history_text_isnull);
		//设置标题栏
		TextView top_title_white_text = (TextView) mView.findViewById(R.id.top_title_white_text);
		top_title_white_text.setText(R.string.user_shared_history);
		// Sends the first request at its end, so every view must be found before this call.
		initData();
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		mMyShareData = new ArrayList<ShareAppsInfosBean>();
		mMyShareAdapter = new ShareAppHistoryAdapter(mMyShareData, mContext);
		mMyShareList.setAdapter(mMyShareAdapter);
		
		backImg.setOnClickListener(this);
		sharedToMeTxt.setOnClickListener(this);
		mySharedTxt.setOnClickListener(this);

		// Load-more is allowed from the start and is turned off once a reply shows the last page
		// has been reached.
		mMyShareList.setMode(Mode.PULL_FROM_END);
		mMyShareList.setShowIndicator(false);
		mMyShareList.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.progress_spinner));
		mMyShareList.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				//上拉加载更多
				// The page is raised before the request so that the next page is fetched.
				curCommentPage++;
				sendRequest();
			}
		});
		mMyShareList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row position is reduced by one before indexing the data, so position 1 opens
				// the first record.
				Intent i = new Intent(mContext,SharedAppHistoryDetailActivity.class);
				i.putExtra("curRequest", curRequest);
				//该记录的分享时间
				i.putExtra("shareTime", mMyShareData.get(arg2 - 1).getShareTime());
				mContext.startActivity(i);
			}
		});
		
		//默认显示给别人分享
		curRequest = 73;
		// The first load always uses tab 73 at page 1.
		sendRequest();
	}

	private void sendRequest() {
		// Any value other than 73 or 80 sends nothing, so no callback follows.
		switch (curRequest) {
		case 73:
			NetWorkLogic.requestMyAppShareHistory(73, curCommentPage, 10, this);
			break;
		case 80:
			NetWorkLogic.requestOtherAppShareHistory(80, curCommentPage, 10, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_shared_to_other_txt://我分享给别人
			curRequest = 73;
			curCommentPage = 1;
			// 换标签时收起未完的上拉，新标签的第一页替换旧数据
			if (mMyShareList.isRefreshing()) {
				mMyShareList.onRefreshComplete();
			}
			// Shows the spinner and hides the list and empty text, so the old tab's rows are not
			// seen while the new tab loads.
			if(!mPb.isShown()){
				mPb.setVisibility(View.VISIBLE);
				mMyShareList.setVisibility(View.GONE);
				mTextIsNull.setVisibility(View.GONE);
			}
			mTextIsNull.setVisibility(View.GONE);
			sharedToMeTxt.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
			mySharedTxt.setTextColor(mContext.getResources().getColor(R.color.orange_color));
			sendRequest();
			break;
		case R.id.id_other_shared_to_me_txt://别人分享给我
			curRequest = 80;
			curCommentPage = 1;
			if (mMyShareList.isRefreshing()) {
				mMyShareList.onRefreshComplete();
			}
			if(!mPb.isShown()){
				mPb.setVisibility(View.VISIBLE);
				mMyShareList.setVisibility(View.GONE);
				mTextIsNull.setVisibility(View.GONE);
			}
			sharedToMeTxt.setTextColor(mContext.getResources().getColor(R.color.orange_color));
			mySharedTxt.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
			sendRequest();
			break;
		case R.id.top_title_white_back:
			((Activity)mContext).finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		// 换标签前发出的请求，其应答不属于当前标签
		if (response != null && response.getRequestFlag() != curRequest) {
			return;
		}
		if (response != null) {
			switch (response.getRequestFlag()) {
			case 73://我分享给别人
				handlerAppShareHistory(response);
				break;
			case 80://别人分享给我
				handlerAppShareHistory(response);
				break;
			default:
				break;
			}
		}
		// 加载更多没有成功：收起加载，下次上拉再取这一页
		if (mMyShareList.isRefreshing()) {
			mMyShareList.onRefreshComplete();
			curCommentPage--;
		}
		// The progress bar is hidden after every response of the current tab, including a null one.
		if (mPb.isShown()) {
			mPb.setVisibility(View.GONE);
		}

	}

	/**
	 * The list is reloaded or extended only for code 1 with a PageNumRecordsBean; code 0 and other
	 * codes only show a toast.
	 */
	private void handlerAppShareHistory(AbstractHttpResponse response) {
		switch (response.getResponseCode()) {
		case 0:
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		case 1:
			if (response.getRetObj() instanceof PageNumRecordsBean) {
				PageNumRecordsBean pageNumRecordsBean = (PageNumRecordsBean) response.getRetObj();

				// With null records the empty text is shown and the method returns at once. The
				// list content and the pull mode are left unchanged; a load-more is ended by the caller.
				if (pageNumRecordsBean.getRecords() == null) { // 数据为空
					mTextIsNull.setVisibility(View.VISIBLE);
					return;
				}
				// A running refresh means load-more, so the page is appended; otherwise it is a
				// first page and replaces the old rows.
				if (mMyShareList.isRefreshing()) {
					mMyShareList.onRefreshComplete();
				} else {
					mMyShareData.clear();// 上拉刷新不需要清空
				}
				// 如果当前多页面数号大于等于总页数，将上拉加载更多隐藏掉
				if (curCommentPage >= Integer.valueOf(pageNumRecordsBean.getPagenum())) {
					mMyShareList.setMode(Mode.DISABLED);
				} else {
					mMyShareList.setMode(Mode.PULL_FROM_END);
				}
				mMyShareData.addAll(pageNumRecordsBean.getRecords());
				// An empty first page shows the empty text. The list visibility is not changed
				// here, so it stays hidden after a tab switch.
				if(mMyShareData.size() == 0){
					mTextIsNull.setVisibility(View.VISIBLE);
				}else{
					mMyShareList.setVisibility(View.VISIBLE);
					mMyShareAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
			break;
		}
	}

}
