/*
 * Loads pages of favourite records into a pull-to-refresh scroll view and opens a detail screen
 * for a tapped record. initView must be called first, because callback and the handlers use the
 * views it looks up. A request first needs a session ID: if none is stored, flag 1 fetches one and
 * its success triggers the page request, flag 3. Pull-down reloads page 1 and replaces the list;
 * pull-up fetches the next page and appends it. The two busy flags stop overlapping requests, and
 * a failed page load moves currentPage back.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ResponseSessidBean;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.MyScrollView;
import com.evberia.wopluspassport.component.MyScrollView.OnItemClickMyListener;
import com.evberia.wopluspassport.ui.FavDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;

public class HomeAcitityLogic implements IAndroidQuery {
	private Context mContext;
	private MyScrollView myScrollView;
	private ProgressBar progressBar;
	/**
	 * Holds every record loaded so far, so a tapped position can be mapped back to its record.
	 */
	private ArrayList<SubRecords> favHotRecordsResponses = new ArrayList<SubRecords>();
	public HomeAcitityLogic(Activity context) {
		mContext = context;
	}

	public void initView(View view) {
		myScrollView = (MyScrollView) view.findViewById(R.id.my_scroll_view);
		progressBar = (ProgressBar) view.findViewById(R.id.app_progress);
		myScrollView.setMode(Mode.PULL_FROM_START);
		myScrollView.setLoadingDrawable(mContext.getResources().getDrawable(
				R.drawable.progress_spinner));
		myScrollView.setContext(mContext);
		myScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Ignored while a refresh is already running; otherwise the list restarts at page
				// 1.
				if(!isRefreshMore){
					isRefreshMore=true;
					currentPage=1;
					requestNewFav();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// The page number moves forward before the request, and resetLoadState moves it
				// back if the request fails.
				if(!isLoadingMore){
					currentPage++;
					isLoadingMore = true;
					requestNewFav();
				}
			}
		});
		
		myScrollView.setOnItemClickMyListener(new OnItemClickMyListener(){

			@Override
			public void onItemClick(int position,int albumID) {
				Intent intent = new Intent(mContext, FavDetailActivity.class);
				// The record is taken by position from the accumulated list, so positions must
				// follow the order in which pages were appended.
				intent.putExtra("fav_hot_reconds_bean", (Parcelable) favHotRecordsResponses.get(position));
				intent.putExtra("album_reconds_bean", albumID);
				mContext.startActivity(intent);
			}
			
		});
		// The list stays hidden until the first reply, which hides the progress bar and shows the
		// list.
		myScrollView.setVisibility(View.GONE);
		requestNewFav();
	}

	private int currentPage = 1;
	private boolean isLoadingMore = false;
	private boolean isRefreshMore = false;
	public void requestNewFav() {
		if (MyApplication.getInstance().getSessionID() == null) {
			requstSessionId();
		} else {
			// Asks for pages of 10 records for currentPage; flag 3 sends the reply to
			// handleFavRequest.
			NetWorkLogic.requestGetNewFav(3, "",
					10, -1, currentPage, -1, this);
		}
	}

	public void requstSessionId() {
		NetWorkLogic.requestSessionId(1, this);
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		if (response != null) {
			switch (response.getRequestFlag()) {
			case 1:
				handleGetSessionId(response);

				break;
			case 3:
				handleFavRequest(response);
				break;
			default:
				break;
			}
		} else {
			// A null reply ends the loading state and shows a server error.
			WoPlusUtils.showToast(mContext, "服务器内部错误", Toast.LENGTH_SHORT);
			if (progressBar.isShown()) {
				progressBar.setVisibility(View.GONE);
				myScrollView.setVisibility(View.VISIBLE);
			}
			if (myScrollView.isRefreshing()) {
				myScrollView.onRefreshComplete();
			}
		}
	}

	private void handleGetSessionId(AbstractHttpResponse response) {
		switch (response.getResponseCode()) {
		case 0:
			WoPlusUtils.getToast(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
			if (progressBar.isShown()) {
				progressBar.setVisibility(View.GONE);
				myScrollView.setVisibility(View.VISIBLE);
			}
			if (myScrollView.isRefreshing()) {
				myScrollView.onRefreshComplete();
			}
			break;
		case 1:
			if (response.getRetObj() instanceof ResponseSessidBean) {
				// The new session ID is stored only if none is set, and the page request is sent
				// either way.
				if (!WoPlusUtils
						.isNotEmpty(MyApplication.getInstance().getSessionID())) {
					MyApplication.getInstance().setSessionID(
							((ResponseSessidBean) response.getRetObj())
									.getSessionID());// 更新sessionid
				}
				NetWorkLogic.requestGetNewFav(3, "",
						10, -1, currentPage, -1, this);
			}
			break;
		default:
			WoPlusUtils.getToast(mContext, "服务器内部失败", Toast.LENGTH_SHORT).show();
			if (progressBar.isShown()) {
				progressBar.setVisibility(View.GONE);
				myScrollView.setVisibility(View.VISIBLE);
			}
			if (myScrollView.isRefreshing()) {
				myScrollView.onRefreshComplete();
			}
			break;
		}
	}

	/**
	 * Undoes the page increment of a failed load-more, so retrying asks for the same page, for
	 * example page 3 back to 2.
	 */
	private void resetLoadState() {
		if (isLoadingMore) {
			isLoadingMore = false;
			currentPage--;
		}
		isRefreshMore = false;
	}

	private void handleFavRequest(AbstractHttpResponse response) {
		switch (response.getResponseCode()) {
		case 0:
			WoPlusUtils.getToast(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
			resetLoadState();
			if (myScrollView.isRefreshing()) {
				myScrollView.onRefreshComplete();
			}
			break;
		case 1:
			if (response.getRetObj() instanceof ArrayList) {
				ArrayList<SubRecords> subRecordsTemp=new ArrayList<SubRecords>();
				subRecordsTemp=(ArrayList<SubRecords>)response.getRetObj();
				// A load-more reply is appended; any other reply resets the view and replaces the
				// whole list.
				if(isLoadingMore){
					isLoadingMore = false;
					favHotRecordsResponses.addAll((ArrayList<SubRecords>) response.getRetObj());
				}else{
					myScrollView.refreshView();
					isRefreshMore=false;
					favHotRecordsResponses.clear();
					favHotRecordsResponses.addAll((ArrayList<SubRecords>) response.getRetObj());
				}
				// More pages remain while currentPage is below getTotalCount: page 2 of 3 enables
				// pull-up, and page 3 allows only pull-down.
				if(currentPage>=response.getPageInfo().getTotalCount()){
					myScrollView.setMode(Mode.PULL_FROM_START);
				}else{
					myScrollView.setMode(Mode.BOTH);
					myScrollView.setLoadingDrawable(mContext.getResources()
							.getDrawable(R.drawable.progress_spinner));
				}
				// The view receives only the newest page, while the field keeps every page for
				// click lookup.
				myScrollView.setFavHotRecordsResponses(subRecordsTemp);
			}
			break;
		default:
			WoPlusUtils.getToast(mContext, "服务器内部失败", Toast.LENGTH_SHORT).show();
			resetLoadState();
			if (myScrollView.isRefreshing()) {
				myScrollView.onRefreshComplete();
			}
			break;
		}
		// Runs after every reply to end the first-load and refresh indicators.
		if (progressBar.isShown()) {
			progressBar.setVisibility(View.GONE);
			myScrollView.setVisibility(View.VISIBLE);
		}
		if (myScrollView.isRefreshing()) {
			myScrollView.onRefreshComplete();
		}
	}

}
