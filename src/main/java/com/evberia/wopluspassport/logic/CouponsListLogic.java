/*
 * Drives a two-column pull-to-refresh grid that pages through one of two lists, chosen by the
 * flag: coupon items (102), fetched by a CouponsCategoryListThread, or meipai items (104), fetched
 * through NetWorkLogic. setFlag and setCid must be called before initView, which builds the
 * adapter, wires the pull and click listeners and asks for page 1. Coupon results come through
 * notifyCouponsListResult and are posted to the handler, which changes the list and the view;
 * meipai results come through callback and are applied there. Both paths share curPage,
 * totalPageNumber and the two pending flags: a pull-down replaces the list, a pull-up appends, and
 * a failed pull-up rolls curPage back.
 */
package com.evberia.wopluspassport.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.CouponsBean;
import com.evberia.wopluspassport.bean.CouponsListBean;
import com.evberia.wopluspassport.bean.MeipaiListBean;
import com.evberia.wopluspassport.thread.CouponsCategoryListThread;
import com.evberia.wopluspassport.ui.FavDetailMeipaiActivity;
import com.evberia.wopluspassport.ui.WebviewActivity;
import com.evberia.wopluspassport.ui.adapter.CouponsListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class CouponsListLogic implements CouponsCategoryListThread.NotifyCouponsResult,IAndroidQuery{
	private PullToRefreshGridView mRefreshGridView;
	private CouponsListAdapter mCouponsListAdapter;
	private ArrayList<CouponsListBean> couponsListBeans;
	private ArrayList<MeipaiListBean> mMeipaiListBeans;
	private ProgressBar mProgressBar;
	private String cid;
	/**
	 * One-based page last asked for or confirmed; a pull-up raises it before the request, and a
	 * failed load-more lowers it again.
	 */
	private int curPage = 1;
	/**
	 * Page count from the last good reply; once curPage reaches it, pull-up is switched off.
	 */
	private int totalPageNumber;
	/**请求标识*/
	private int mFlag;
	/**
	 * True while a pull-up request is pending; the reply handling clears it after it succeeds or
	 * fails.
	 */
	private boolean isLoadingMore = false;
	/**
	 * True while a pull-down request is pending; it makes the next good reply clear the list
	 * before adding to it.
	 */
	private boolean isRefreshMore = false;
	
	/** 上下文对象 */
	private Context mContext;
	private View mView;
	
	public CouponsListLogic(Context mContext , View mView) {
		this.mContext = mContext;
		this.mView = mView;
	}
	
	public void setFlag(int mFlag) {
		this.mFlag = mFlag;
	}
	
	public void setCid(String cid) {
		this.cid = cid;
	}
	
	public void initView(){
		mRefreshGridView = (PullToRefreshGridView)mView.findViewById(R.id.counpons_list_mian_ptg);
		mProgressBar = (ProgressBar)mView.findViewById(R.id.app_progress);
		
		GridView mGridView = mRefreshGridView.getRefreshableView();
		// 设为两列 
		mGridView.setNumColumns(2); 
		// 横竖间隔 
		mGridView.setHorizontalSpacing(mContext.getResources().getDimensionPixelOffset(R.dimen.top_title_style_padding));
		mGridView.setVerticalSpacing(mContext.getResources().getDimensionPixelOffset(R.dimen.top_title_style_padding));
		
		mProgressBar.setVisibility(View.VISIBLE);
		mRefreshGridView.setVisibility(View.INVISIBLE);
		// Only the list for the chosen flag is created, and the other is passed to the adapter as
		// null. With any other flag no adapter is built and requestList sends nothing.
		switch (mFlag) {
		case 102:
			couponsListBeans = new ArrayList<CouponsListBean>();
			mCouponsListAdapter = new CouponsListAdapter(mContext,couponsListBeans,mMeipaiListBeans);
			break;
		case 104:
			mMeipaiListBeans = new ArrayList<MeipaiListBean>();
			mCouponsListAdapter = new CouponsListAdapter(mContext,couponsListBeans,mMeipaiListBeans);
			break;
		default:
			break;
		}
		mRefreshGridView.setAdapter(mCouponsListAdapter);
		// Pull-up stays off until a reply shows that more pages exist.
		mRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mRefreshGridView.setShowIndicator(false);
		mRefreshGridView.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.progress_spinner));
		mRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// A pull-down restarts from page 1 and is ignored while a refresh or a load-more
				// is already pending. The pending reply closes the spinner.
				if(!isRefreshMore && !isLoadingMore){
					curPage = 1;
					isRefreshMore = true;
					requestList();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// A pull-up during a pending refresh takes over. It closes the refresh spinner and
				// clears isRefreshMore, so the pending reply appends instead of replacing.
				// Example: curPage reset to 1 by the pull-down becomes 2 here.
				if(!isLoadingMore){
					curPage = curPage + 1;
					isLoadingMore = true;
					if(isRefreshMore){
						mRefreshGridView.onRefreshComplete();
					}
					isRefreshMore = false;
					requestList();
				}
			}
		});
		mRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				switch (mFlag) {
				case 102:
					intent.setClass(mContext, WebviewActivity.class);
					intent.setData(Uri.parse(couponsListBeans.get(position).getClick_url()));
					intent.putExtra("intent_webview_flag", 3);
					mContext.startActivity(intent);
					break;
				case 104:
					intent.setClass(mContext, FavDetailMeipaiActivity.class);
					// The bean is cast to Parcelable for the extra, and the second extra reads the
					// tag that the row image holds under R.string.bg_id as an Integer; a tag of
					// any other type throws ClassCastException.
					intent.putExtra("fav_hot_reconds_bean", (Parcelable) mMeipaiListBeans.get(position));
					intent.putExtra("album_reconds_bean", (Integer)view.findViewById(R.id.main_pull_item_img).getTag(R.string.bg_id));
					mContext.startActivity(intent);
					break;
				default:
					break;
				}
			}

		});

		
		// On the first load neither pending flag is set, so the reply appends to the empty list
		// and then hides the progress bar.
		requestList();
	}
	
	/**
	 * Sends the request for curPage by flag: coupons go through a new thread under request id 103
	 * with 20 items per page; meipai go through NetWorkLogic under id 104 with the logged-in name
	 * and 10 items per page.
	 */
	private void requestList(){
		switch (mFlag) {
		case 102:
			new CouponsCategoryListThread(103, cid, curPage, 20, this).start();
			break;
		case 104:
			NetWorkLogic.requestMeipaiList(104, MyApplication.getInstance().getNameLogin(), 10
					, curPage, this);
			break;
		default:
			break;
		}
	}

	/**
	 * Results for single coupons are not used here; only notifyCouponsListResult feeds the grid.
	 */
	@Override
	public void notifyCouponsResult(int page, List<CouponsBean> couponsBeans, int curPage,
			int totalPageNumber) {
		
	}

	@Override
	public void notifyCouponsListResult(int page, List<CouponsListBean> couponsListBeans, int curPage,
			int totalPageNumber) {
		// The parameter curPage shadows the field. A result is dropped when the page it was asked
		// for differs from the page it reports, and otherwise the reported page becomes the field.
		// A failure reports page 0 and still goes on to the failure message.
		if(couponsListBeans !=null && page!=curPage){
			return;
		}
		if(couponsListBeans !=null){
			this.curPage = curPage;
			this.totalPageNumber = totalPageNumber;
			// The list and the view are changed on the UI thread, in handler.
			handler.obtainMessage(1, couponsListBeans).sendToTarget();//成功
		}else{
			handler.sendEmptyMessage(0);//失败
		}
	}
	
	
	
	/**
	 * Created with the looper of the thread that builds this object, so coupon results from the
	 * worker thread are applied on that thread. what 0 is a failure and what 1 carries a page of
	 * CouponsListBean.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				// The spinner is closed only for pull requests; the first load shows the progress
				// bar instead.
				if(isRefreshMore ||isLoadingMore){
					mRefreshGridView.onRefreshComplete();
				}
				WoPlusUtils.showToast(mContext, "网络请求失败", 0);
				if(isRefreshMore){
					isRefreshMore =false;
				}
				if(isLoadingMore){
					// Undoes the raise from onPullUpToRefresh, so the next pull-up asks for the
					// same page again. Example: a request for page 3 fails and curPage returns to
					// 2.
					curPage = curPage - 1;
					isLoadingMore =false;
				}
				if(mProgressBar.isShown()){
					mProgressBar.setVisibility(View.GONE);
					mRefreshGridView.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				// A pull-down replaces the list; a pull-up or the first load appends to it.
				if(isRefreshMore){
					couponsListBeans.clear();
				}
				couponsListBeans.addAll((List<CouponsListBean>) msg.obj);
				if(isRefreshMore ||isLoadingMore){
					mRefreshGridView.onRefreshComplete();
				}
				// Example: with totalPageNumber 3, curPage 3 leaves only pull-down, while curPage
				// 2 allows both directions and sets the loading drawable again for the new mode.
				if(curPage>=totalPageNumber){
					mRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}else{
					mRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
					mRefreshGridView.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.progress_spinner));
				}
				mCouponsListAdapter.notifyDataSetChanged();
				if(isRefreshMore){
					isRefreshMore =false;
				}
				if(isLoadingMore){
					isLoadingMore =false;
				}
				if(!mRefreshGridView.isShown()){
					mProgressBar.setVisibility(View.GONE);
					mRefreshGridView.setVisibility(View.VISIBLE);
				}
				break;
			}
		};
	};
	
	@Override
	public void callback(AbstractHttpResponse  response) {
		// A null response is ignored, so any pending flag stays set and the spinner stays up.
		if(response!=null){
			switch (response.getRequestFlag()) {
			case 104:
				handlerMeipaiList(response);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 处理美拍清单接口返回值
	 * @param response
	 */
	private void handlerMeipaiList(AbstractHttpResponse  response){
		if(isRefreshMore ||isLoadingMore){
			mRefreshGridView.onRefreshComplete();
		}
		ArrayList<MeipaiListBean> mSortBeansTemp = null;
		// Response code 0 is a network failure and 1 is a reply whose result code 0 means success.
		// Every other case shows a failure toast and leaves the list as it is.
		switch (response.getResponseCode()) {
		case 0:
			WoPlusUtils.showToast(mContext, "网络请求失败",0);
			break;
		case 1:
			if(response.getResultCode()==0){
				mSortBeansTemp = (ArrayList<MeipaiListBean>)response.getRetObj();
				// The page count comes from the page info's total count and is compared with
				// curPage in the same way as in the coupon handler.
				totalPageNumber = response.getPageInfo().getTotalCount();
				if(curPage>=totalPageNumber){
					mRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}else{
					mRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
					mRefreshGridView.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.progress_spinner));
				}
				if(isRefreshMore){
					mMeipaiListBeans.clear();
				}
				mMeipaiListBeans.addAll(mSortBeansTemp);
				mCouponsListAdapter.notifyDataSetChanged();
			}else{
				WoPlusUtils.showToast(mContext, "请求失败",0);
			}
			break;
		default:
			WoPlusUtils.showToast(mContext, "请求失败",0);
			break;
		}
		if(isRefreshMore){
			isRefreshMore =false;
		}
		if(isLoadingMore){
			// mSortBeansTemp stays null on every failure branch, so only a failed load-more rolls
			// curPage back.
			if(mSortBeansTemp==null){
				curPage = curPage - 1;
			}
			isLoadingMore =false;
		}
		if(!mRefreshGridView.isShown()){
			mProgressBar.setVisibility(View.GONE);
			mRefreshGridView.setVisibility(View.VISIBLE);
		}
	}
	
}
