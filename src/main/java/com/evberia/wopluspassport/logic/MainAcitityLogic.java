/*
 * Runs a paged, pull-to-refresh list screen: initView binds the views, click handlers and refresh
 * listeners, then sends the first request. requestNewFav sends a list request tagged with flag 3
 * for currentPage, or first fetches a session ID (flag 1) when none is stored. callback routes
 * each response by its request flag, and the list handler then fills the shared record list and
 * adjusts the paging mode. currentPage, isLoadingMore, isRefreshMore and isRequestIng carry paging
 * and in-flight state between listeners, callbacks and handlerOnResume. initView must run before
 * any callback or handlerOnResume, since those use the views it binds.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evberia.cake.ui.CakeListActivity;
import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ResponseSessidBean;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.bean.UserInfoBean;
import com.evberia.wopluspassport.component.plalistview.PlaXListViewX;
import com.evberia.wopluspassport.component.plalistview.lib.PLA_AdapterView;
import com.evberia.wopluspassport.manager.DataTipManager;
import com.evberia.wopluspassport.ui.FavDetailActivity;
import com.evberia.wopluspassport.ui.SearchActivity;
import com.evberia.wopluspassport.ui.adapter.MainPlaAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class MainAcitityLogic implements IAndroidQuery {
	/**
	 * Same instance is handed to the adapter in initView, so changing it and then calling
	 * notifyDataSetChanged is what updates the visible list.
	 */
	private ArrayList<SubRecords> favHotRecordsResponses = new ArrayList<SubRecords>();
	private PlaXListViewX mAdapterView = null;
	private MainPlaAdapter mAdapter = null;
	private Context mContext;
	private ProgressBar progressBar;
	
	private ImageView mImgSearch;
	private ImageView cakeEnterImg;
	
	/**
	 * Page to request next; raised before a load-more and lowered again if that load fails, so it
	 * always names the last page actually loaded.
	 */
	private int currentPage  = 1;
	/**
	 * Holds getTotalCount() from the last successful list response; compared with currentPage to
	 * decide whether pull-up loading stays enabled.
	 */
	private int pageNumber;
	private boolean isLoadingMore = false;
	private boolean isRefreshMore = false;
	/**
	 * Set once any request is sent and cleared at the start of callback; handlerOnResume checks it
	 * to avoid sending a duplicate request.
	 */
	private boolean isRequestIng = false;//网络请求中
	
	public MainAcitityLogic(Activity mContext) {
		this.mContext = mContext;
	}

	public void initView(View contentView) {
		mAdapterView = (PlaXListViewX) contentView
				.findViewById(R.id.list);
		progressBar = (ProgressBar) contentView
				.findViewById(R.id.app_progress);
		mImgSearch = (ImageView) contentView.findViewById(R.id.tag_main_img_search); 
		
		cakeEnterImg = (ImageView) contentView.findViewById(R.id.id_cake_enter_img);
		cakeEnterImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, CakeListActivity.class));
			}
		});
		mImgSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, SearchActivity.class));
				
			}
		});
		
		// Only pull-down is allowed at first; handleFavRequest switches to BOTH once a response
		// shows more pages remain.
		mAdapterView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mAdapterView.getRefreshableView().setSelector(
				new ColorDrawable(Color.TRANSPARENT)); // 去除拖动黑色阴影
		mAdapterView.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.progress_spinner));
		mAdapterView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Ignores a second pull while one refresh is pending; resetting to page 1 makes
				// handleFavRequest replace the list instead of appending.
				if (!isRefreshMore) {
					isRefreshMore = true;
					currentPage = 1;
					requestNewFav();
				}
			}

			// 到底自动刷新
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Example: on page 2 a pull-up requests page 3; if it fails, callback or
				// handleFavRequest rolls currentPage back to 2.
				if (!isLoadingMore) {
					currentPage += 1;
					isLoadingMore = true;
					requestNewFav();
				}
			}

		});

		mAdapterView
				.getRefreshableView()
				.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

		            @Override
		            public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
		                                    long id) {
		                Intent i = new Intent(mContext, FavDetailActivity.class);
		                // Positions reported by the list are one higher than indexes into
		                // favHotRecordsResponses, so position 1 opens the first record.
		                i.putExtra("fav_hot_reconds_bean", (Parcelable) favHotRecordsResponses.get(position - 1));
		                // Passes the Integer tag stored on the clicked item view under the key
		                // R.string.bg_id.
		                i.putExtra("album_reconds_bean", (Integer)view.getTag(R.string.bg_id));
		                mContext.startActivity(i);
		            }
				}); 
		mAdapter = new MainPlaAdapter(mContext, favHotRecordsResponses, 0);
		mAdapterView.getRefreshableView().setAdapter(mAdapter);

		// The list stays hidden behind the progress bar until callback reveals it on the first
		// response.
		mAdapterView.setVisibility(View.GONE);
		requestNewFav();
	}

	public void requestNewFav() {
		// 判断session是否存在
		if (MyApplication.getInstance().getSessionID() == null) {
			requstSessionId();
		} else {
			NetWorkLogic.requestGetNewFav(3, "",
					20, -1, currentPage, -1, this);
		}
		// Set on both branches, because the session request also ends in callback.
		isRequestIng = true;
	}

	public void requstSessionId() {
		NetWorkLogic.requestSessionId(1, this);
		isRequestIng = true;
	}

	@Override
	public void callback(AbstractHttpResponse abstractHttpResponse) {
		// Cleared before dispatch; a follow-up request sent by a handler, such as the list request
		// after a session arrives, sets it true again.
		isRequestIng = false;
		if (abstractHttpResponse != null) {
			switch (abstractHttpResponse.getRequestFlag()) {
			case 1:// 获取sessionId
				handleGetSessionId(abstractHttpResponse);
				break;
			case 3:// 获取最新最热标签，专辑列表
				handleFavRequest(abstractHttpResponse);
				break;
			case 19:
			case 50:
				// 自动登录的回调
				handleAntoLoginRequest(abstractHttpResponse);
				break;
			case 48:
				// 获取session，为自动登录换取请求session
				handleAntoLoginSessionRequest(abstractHttpResponse);
				break;
			default:
				break;
			}
		} else {
			WoPlusUtils.showToast(mContext, "服务器内部错误", Toast.LENGTH_SHORT);
			if (isLoadingMore || isRefreshMore) {
				mAdapterView.onRefreshComplete();
			}
			if (isLoadingMore) {
				currentPage -= 1;
			}
			isLoadingMore = false;
			isRefreshMore = false;
		}
		// Whatever the outcome, the first response swaps the progress bar for the list.
		if (progressBar.isShown()) {
			progressBar.setVisibility(View.GONE);
			mAdapterView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles flag 48: keeps an existing session ID and only fills in a missing one, then, if both
	 * a user name and password are saved, sends a login with flag 19, which handleAntoLoginRequest
	 * receives.
	 */
	private void handleAntoLoginSessionRequest(
			AbstractHttpResponse abstractHttpResponse) {
		if (abstractHttpResponse.getResponseCode() == 1
				&& abstractHttpResponse.getRetObj() instanceof ResponseSessidBean) {
			if(!WoPlusUtils.isNotEmpty(MyApplication.getInstance().getSessionID()))
				MyApplication.getInstance().setSessionID(
						((ResponseSessidBean) abstractHttpResponse.getRetObj())
								.getSessionID());// 更新session为最新
			// 自动登录换取session
			if (WoPlusUtils.isNotEmpty(ShareProferencesUtil.getUserName()) && WoPlusUtils.isNotEmpty(ShareProferencesUtil.getUserPwd())){
				String userName = ShareProferencesUtil.getUserName();
				String password =  ShareProferencesUtil.getUserPwd();
				NetWorkLogic.requestLogin(19, userName,
						password, this);
			}

		}
	}

	private void handleAntoLoginRequest(
			AbstractHttpResponse abstractHttpResponse) {
		// On success it takes the first user object from the returned list, stores it with the
		// saved name in the application, writes the saved credentials back, and records data event
		// 3.
		if (abstractHttpResponse.getResponseCode() == 1
				&& abstractHttpResponse.getRetObj() instanceof ArrayList) {
			UserInfoBean userBean = ((ArrayList<UserInfoBean>) abstractHttpResponse
					.getRetObj()).get(0);
			// 保存user信息
			String userName = ShareProferencesUtil.getUserName();
			String passWord = ShareProferencesUtil.getUserPwd();
			MyApplication.getInstance().setNameLogin(userName);
			MyApplication.getInstance().setUserInfo(userBean);
			ShareProferencesUtil
					.setUserName(userName);
			ShareProferencesUtil
					.setUserPwd(passWord);

			// 自动登录成功，记录数据点
			DataTipManager.getInstance().onEvent(3, mContext);

		}
	}

	/**
	 * Handles flag 1: code 1 stores the session (if none exists) and resends the list request,
	 * while code 0 and every other code show a toast and end any pending refresh.
	 */
	private void handleGetSessionId(AbstractHttpResponse abstractHttpResponse) {
		switch (abstractHttpResponse.getResponseCode()) {
		case 0:// 网络请求失败
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			if (progressBar.isShown()) {
				progressBar.setVisibility(View.GONE);
				mAdapterView.setVisibility(View.VISIBLE);
			}
			if (isLoadingMore) {
				isLoadingMore = false;
				mAdapterView.onRefreshComplete();
			}
			if (isRefreshMore) {
				isRefreshMore = false;
				mAdapterView.onRefreshComplete();
			}
			break;
		case 1:// 网络获取成功
			if (abstractHttpResponse.getRetObj() instanceof ResponseSessidBean) {
				// An existing session ID is never overwritten; only an empty one is filled.
				if(!WoPlusUtils.isNotEmpty(MyApplication.getInstance().getSessionID()))
					MyApplication.getInstance().setSessionID(
							((ResponseSessidBean) abstractHttpResponse
									.getRetObj()).getSessionID());// 更新session为最新
				// Now that a session exists, this call takes the list branch of requestNewFav.
				requestNewFav();
			}
			break;
		default:// 未知错误
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			if (progressBar.isShown()) {
				progressBar.setVisibility(View.GONE);
				mAdapterView.setVisibility(View.VISIBLE);
			}
			if (isLoadingMore) {
				isLoadingMore = false;
				mAdapterView.onRefreshComplete();
			}
			if (isRefreshMore) {
				isRefreshMore = false;
				mAdapterView.onRefreshComplete();
			}
			break;
		}
	}

	private void handleFavRequest(AbstractHttpResponse abstractHttpResponse) {
		// Stops the refresh animation before the response code is checked, so it ends on success
		// and failure alike.
		if (isLoadingMore || isRefreshMore) {
			mAdapterView.onRefreshComplete();
		}
		switch (abstractHttpResponse.getResponseCode()) {
		case 0:// 网络请求失败
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			if (isLoadingMore) {
				currentPage -= 1;
			}
			break;
		case 1:// 网络获取成功
			if (abstractHttpResponse.getRetObj() instanceof ArrayList) {// 标签，专辑列表获取成功
				ArrayList<SubRecords> subRecordsTemp = (ArrayList<SubRecords>) abstractHttpResponse
						.getRetObj();
				pageNumber = abstractHttpResponse.getPageInfo().getTotalCount();
				// A load-more appends the new page; the first load and pull-down replace the whole
				// list.
				if (isLoadingMore) {// 到底自动刷新
					favHotRecordsResponses.addAll(subRecordsTemp);
					mAdapter.notifyDataSetChanged();
					mAdapterView.getRefreshableView().invalidate();
				} else {
					favHotRecordsResponses.clear();
					favHotRecordsResponses.addAll(subRecordsTemp);
					mAdapter.notifyDataSetChanged(1);
				}
				// Example: currentPage 2 with pageNumber 2 leaves only pull-down; currentPage 1
				// with pageNumber 3 enables pull-up for the next page.
				if (currentPage >= pageNumber) {
					mAdapterView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					mAdapterView.setMode(PullToRefreshBase.Mode.BOTH);
					mAdapterView.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.progress_spinner));
				}
			}
			break;
		default:// 未知错误
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			if (isLoadingMore) {
				currentPage -= 1;
			}
			break;
		}
		if (progressBar.isShown()) {
			progressBar.setVisibility(View.GONE);
			mAdapterView.setVisibility(View.VISIBLE);
		}
		// Flags are cleared only after the branch above has read them to choose between append and
		// replace.
		if (isLoadingMore) {
			isLoadingMore = false;
		}
		if (isRefreshMore) {
			isRefreshMore = false;
		}
	}

	/**
	 * If no request is pending, clears leftover refresh flags and stops their animation. An empty
	 * list triggers a new request behind the progress bar, while a non-empty list is made visible.
	 */
	public void handlerOnResume() {
		// 恢复上拉下拉
		if (!isRequestIng) {// 防止重复加载
			if (isLoadingMore) {
				isLoadingMore = false;
				mAdapterView.onRefreshComplete();
			}
			if (isRefreshMore) {
				isRefreshMore = false;
				mAdapterView.onRefreshComplete();
			}
		}

		if (favHotRecordsResponses.size() == 0) {// 空页
			if (!isRequestIng) {// 防止重复加载
				requestNewFav();
				if (!progressBar.isShown()) {
					progressBar.setVisibility(View.VISIBLE);
					mAdapterView.setVisibility(View.GONE);
				}
			}
		} else {// 有数据
			if (!mAdapterView.isShown()) {
				progressBar.setVisibility(View.GONE);
				mAdapterView.setVisibility(View.VISIBLE);
			}
		}
	}
}
