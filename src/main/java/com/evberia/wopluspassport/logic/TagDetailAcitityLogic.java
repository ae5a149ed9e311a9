/*
 * Shows a pull-to-refresh staggered list of favourite records, fetched either from the fast-rising
 * ranking or from one sort, and opens a detail screen for a tapped record. Call setRise,
 * setSortName and setSortId before initView, because initView reads them for the header and its
 * first request. Every request goes through handlerRequest. Without a session id it first asks for
 * one, and handleGetSessionId then repeats the request. Page replies land in handleFavRequest,
 * which fills the list shared by the adapter and the click handler. currentPage, isLoadingMore and
 * isRefreshMore carry the paging state between the pull listeners and the callbacks.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ResponseSessidBean;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.plalistview.PlaXListViewX;
import com.evberia.wopluspassport.component.plalistview.lib.PLA_AdapterView;
import com.evberia.wopluspassport.ui.FavDetailActivity;
import com.evberia.wopluspassport.ui.adapter.MainPlaAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class TagDetailAcitityLogic implements IAndroidQuery {
	/**
	 * Picks the data source: the fast-rising ranking when true, otherwise the sort given by
	 * sortId. handlerRequest reads it on every request, not only at setup.
	 */
	private boolean isFastGrow;
	public void setRise(boolean isFastGrow){
		this.isFastGrow=isFastGrow;
	}
	private String sortName;
	
	public void setSortName(String sortName) {
		this.sortName = sortName;
	}
	/**
	 * Read only when isFastGrow is false. requestNewFav parses it with Integer.valueOf, so it must
	 * then hold a number, or a NumberFormatException is thrown.
	 */
	private String sortId;
	
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}

	/**
	 * Backing list shared by MainPlaAdapter and the item-click handler. A first-page or pull-down
	 * reply replaces its contents, and a load-more reply appends to it.
	 */
	private ArrayList<SubRecords> favHotRecordsResponses = new ArrayList<SubRecords>();
	private PlaXListViewX mAdapterView = null;
	private MainPlaAdapter mAdapter = null;
	private ProgressBar progressBar;
	private Context mContext;
	/**
	 * The page number starts at 1. A pull-up raises it before the request, and a failed load-more
	 * lowers it again, so after each reply it names the last page that loaded.
	 */
	private int currentPage = 1;
	/**
	 * Each flag blocks a second pull of its own kind while one is in flight. Both are cleared when
	 * a reply or a null response arrives.
	 */
	private boolean isLoadingMore = false;
	private boolean isRefreshMore = false;
	/**
	 * Holds getTotalCount from the last successful page reply and is compared with currentPage to
	 * decide whether pull-up stays enabled.
	 */
	private int pageNumber;
	
	/**
	 * The context must be an Activity, because the back label casts it to Activity to call finish.
	 */
	public TagDetailAcitityLogic(Activity context) {
		mContext = context;
	}

	public void initView(View view) {
		mAdapterView = (PlaXListViewX)view.findViewById(R.id.list);
		progressBar = (ProgressBar)view.findViewById(R.id.app_progress);
		
		TextView mTextTopLeft = (TextView) view.findViewById(R.id.top_new_white_left);
		TextView mTextTopRight = (TextView) view.findViewById(R.id.top_new_white_right);
		TextView mTextTopCenter = (TextView) view.findViewById(R.id.top_new_white_center);
		
		// 返回
		mTextTopLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((Activity)mContext).finish();
			}
		});

		if (isFastGrow) {
			mTextTopLeft.setText("上升排行");
			mTextTopRight.setVisibility(View.GONE);
		} else {
			mTextTopLeft.setText("");
			mTextTopRight.setVisibility(View.GONE);
			mTextTopCenter.setText(sortName);
			mTextTopCenter.setVisibility(View.VISIBLE);
		}
		
		// Starts with pull-down only. handleFavRequest switches to BOTH once a reply shows further
		// pages.
		mAdapterView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mAdapterView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapterView.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.progress_spinner));
		mAdapterView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting to page 1 means handleFavRequest replaces the list instead of
				// appending to it.
				if (isRefreshMore == false) {
					isRefreshMore = true;
					currentPage = 1;
					handlerRequest();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (isLoadingMore == false) {
					// For example, page 2 becomes 3 before the request; if it fails, callback or
					// handleFavRequest moves it back to 2.
					currentPage++;
					isLoadingMore = true;
					handlerRequest();
				}
			}
		});
		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// The list index is one less than position, so position 1 opens
				// favHotRecordsResponses.get(0).
				Intent intent = new Intent(mContext, FavDetailActivity.class);
				intent.putExtra("fav_hot_reconds_bean", (Parcelable) favHotRecordsResponses
						.get(position - 1));
				// The tapped view must carry an Integer tag under R.string.bg_id; it is forwarded
				// as the album_reconds_bean extra.
				intent.putExtra("album_reconds_bean", (Integer) view
						.getTag(R.string.bg_id));
				mContext.startActivity(intent);
			}
		});
		mAdapter = new MainPlaAdapter(mContext, favHotRecordsResponses, 1);
		mAdapterView.setAdapter(mAdapter);
		// The list stays hidden behind the progress bar until the first reply, session failure or
		// null response reveals it.
		mAdapterView.setVisibility(View.GONE);
		handlerRequest();
	}

	private void handlerRequest() {
		if (isFastGrow) {
			requestGetFastGrowFav();
		} else {
			requestNewFav();			
		}
	}

	public void requestGetFastGrowFav() {
		// A missing session id diverts to requstSessionId; handleGetSessionId stores the new id
		// and calls handlerRequest again.
		if (MyApplication.getInstance().getSessionID() == null) {
			requstSessionId();
		} else {
			// The first argument, 3, is the flag that callback matches to send the reply to
			// handleFavRequest.
			NetWorkLogic.requestGetFastGrowFav(3, "", 10, -1, this.currentPage, -1, this);
		}
	}

	public void requestNewFav() {
		if (MyApplication.getInstance().getSessionID() == null) {
			requstSessionId();
		} else {
			NetWorkLogic.requestGetNewFav(3, "", 10, Integer.valueOf(sortId), this.currentPage, -1,this);
		}
	}

	public void requstSessionId() {
		NetWorkLogic.requestSessionId(1, this);
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		// A null response gets the same clean-up as a failed page: close the refresh header, roll
		// back a load-more page, clear both flags and reveal the list.
		if (response != null) {
			switch (response.getRequestFlag()) {
				case 1: {
					handleGetSessionId(response);
					break;
				}
				case 3: {
					handleFavRequest(response);
					break;
				}
			}
		} else {
			WoPlusUtils.showToast(mContext, "服务器内部错误", Toast.LENGTH_SHORT);
			if (isLoadingMore || isRefreshMore) {
				mAdapterView.onRefreshComplete();
			}
			if (isLoadingMore) {
				currentPage--;
			}
			isLoadingMore = false;
			isRefreshMore = false;
			if (progressBar.isShown()) {
				progressBar.setVisibility(View.GONE);
				mAdapterView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void handleGetSessionId(AbstractHttpResponse response) {
		switch (response.getResponseCode()) {
		case 0: {
			WoPlusUtils.getToast(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
			if (progressBar.isShown()) {
				progressBar.setVisibility(View.GONE);
				mAdapterView.setVisibility(View.VISIBLE);
			}
			break;
		}
		case 1: {
			if (response.getRetObj() instanceof ResponseSessidBean) {
				// The returned id is stored only when none is set yet, so an id stored in the
				// meantime is kept. The request is repeated either way.
				if (!WoPlusUtils.isNotEmpty(MyApplication.getInstance().getSessionID())) {
					MyApplication.getInstance().setSessionID(((ResponseSessidBean) response.getRetObj()).getSessionID());
				}
				this.handlerRequest();
			}
			break;
		}
		default: {
			WoPlusUtils.getToast(mContext, "服务器内部失败", Toast.LENGTH_SHORT).show();
			if (progressBar.isShown()) {
				progressBar.setVisibility(View.GONE);
				mAdapterView.setVisibility(View.VISIBLE);
			}
			break;
		}
		}
	}

	private void handleFavRequest(AbstractHttpResponse response) {
		// The refresh header is closed before any branch, so it stops spinning on success and on
		// failure.
		if (isLoadingMore || isRefreshMore) {
			mAdapterView.onRefreshComplete();
		}
		switch (response.getResponseCode()) {
		case 0: {
			WoPlusUtils.getToast(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
			if (isLoadingMore) {
				currentPage--;
			}
			break;
		}
		case 1: {
			if (response.getRetObj() instanceof ArrayList<?>) {
				@SuppressWarnings("unchecked")
				ArrayList<SubRecords> subRecordsTemp = new ArrayList<SubRecords>();
				subRecordsTemp = (ArrayList<SubRecords>) response.getRetObj();
				pageNumber = response.getPageInfo().getTotalCount();
				// Only load-more appends; the first load and a pull-down both replace the list.
				if (isLoadingMore) {
					favHotRecordsResponses.addAll(subRecordsTemp);
					mAdapter.notifyDataSetChanged(1);
					mAdapterView.postInvalidate();
				} else {
					favHotRecordsResponses.clear();
					favHotRecordsResponses.addAll(subRecordsTemp);
					mAdapter.notifyDataSetChanged(1);
				}
				// For example, page 1 with a total count of 3 enables BOTH, so pull-up can load
				// page 2; page 3 with a total count of 3 goes back to pull-down only.
				if (currentPage >= pageNumber) {
					mAdapterView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					mAdapterView.setMode(PullToRefreshBase.Mode.BOTH);
					mAdapterView.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.progress_spinner));
				}
			}
			break;
		}
		default: {
			WoPlusUtils.getToast(mContext, "服务器内部失败", Toast.LENGTH_SHORT).show();
			if (isLoadingMore) {
				currentPage--;
			}
			break;
		}
		}
		if (progressBar.isShown()) {
			progressBar.setVisibility(View.GONE);
			mAdapterView.setVisibility(View.VISIBLE);
		}
		// The flags are cleared only after the branches above, which read them to choose between
		// appending and replacing and whether to roll back the page.
		if (isLoadingMore) {
			isLoadingMore = false;
		}
		if (isRefreshMore) {
			isRefreshMore = false;
		}
	}
}
