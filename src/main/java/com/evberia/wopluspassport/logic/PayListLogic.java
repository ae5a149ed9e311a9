/*
 * Shows the logged-in user's billing orders for the current month in a pull-to-refresh list,
 * filtered by all, successful or failed state. initView wires the views and listeners and sends
 * the first page request. Replies come back through callback, which passes flag 71 to
 * handleRequestPayList. Each accepted page is appended to mSavPayListArr, and handlerDataChanged
 * rebuilds the adapter's list mPayListArr from it for the selected filter. isRefreshing marks a
 * request in flight so the pull listener does not send a second one, and curPageNumber holds the
 * next page to ask for.
 */
package com.evberia.wopluspassport.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.PayListBean;
import com.evberia.wopluspassport.ui.PayListDetailActivity;
import com.evberia.wopluspassport.ui.adapter.PayListPlvAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class PayListLogic implements View.OnClickListener, IAndroidQuery{
	
	private Context mContext;
	private View mView;
	
	/**
	 * Filtered rows bound to the adapter. handlerDataChanged refills this list in place and never
	 * replaces it, so the adapter keeps the same instance.
	 */
	private ArrayList<PayListBean> mPayListArr;
	private PayListPlvAdapter mPayAdapter;
	private PullToRefreshListView mPullListView;
	private TextView mTextIsNull;
	/**
	 * Incremented after each non-empty page is accepted, so it names the page the next pull
	 * requests.
	 */
	private int curPageNumber = 1;//默认请求第一页
	private RelativeLayout progressBar;
	
	/**
	 * Every row received so far, unfiltered and across pages. Once it holds any row, the radio
	 * buttons re-filter this cache instead of asking the server again.
	 */
	private ArrayList<PayListBean> mSavPayListArr = new ArrayList<PayListBean>();
	
	private boolean isRefreshing = false;//是否处于获取数据的状态
	/**
	 * Also sent with each request and compared with the reply's request type, so a reply for a
	 * filter the user has since left is ignored.
	 */
	private int savSelection = 1; //1为全部 2为成功 3为失败
	
	public PayListLogic(Context context,View v){
		mContext = context;
		mView = v;
	}
	
	/**
	 * Must run before requestPayList or callback, since both use the views found here.
	 */
	public void initView(){
		TextView mTextLeft = (TextView) mView.findViewById(R.id.top_new_white_left);
		TextView mTextRight = (TextView) mView.findViewById(R.id.top_new_white_right);
		progressBar = (RelativeLayout) mView.findViewById(R.id.app_progress);
		mPullListView = (PullToRefreshListView) mView.findViewById(R.id.pay_list_main_plv);
		mTextIsNull = (TextView) mView.findViewById(R.id.pay_list_main_text_isNull);
		
		RadioGroup linearTopTime = (RadioGroup) mView.findViewById(R.id.pay_list_linear_time);
		
		mTextLeft.setText("APP计费订单查询");
		mTextLeft.setOnClickListener(this);
		mTextRight.setVisibility(View.GONE);
		
		mPayListArr = new ArrayList<PayListBean>();
		//默认状态为DISABLED
		mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPayAdapter = new PayListPlvAdapter(mContext,mPayListArr);
		mPullListView.setAdapter(mPayAdapter);
		
		//上拉加载下一页
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Ignores repeat pulls while a request is pending. The request uses curPageNumber,
				// which is already past the last accepted page: after page 1 is shown it asks for
				// page 2, with 10 rows, dated from the first to the last day of the current month.
				if(!isRefreshing){
					isRefreshing = true;
					NetWorkLogic.requestPayList(71, 
							MyApplication.getInstance().getNameLogin(), 
							WoPlusUtils.getCurMonthFristDay(),
							WoPlusUtils.getCurMonthLastDay(), 
							10, 
							curPageNumber, 
							savSelection, 
							PayListLogic.this);
				}
			}
		});
		
		mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent monthDetailIntent = new Intent(mContext, PayListDetailActivity.class);
				// position counts the pull list's header row, so the filtered row on screen is
				// position - 1. The cast needs PayListBean to be Parcelable.
				monthDetailIntent.putExtra("intent_pay_list_detail_content_key", (Parcelable) mPayListArr.get(position - 1));
				mContext.startActivity(monthDetailIntent);
			}
		});
		
		linearTopTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.pay_list_main_rb_1:
						// Acts only on a real change of filter, and the other two buttons work the
						// same way. A pending pull is ended first. A non-empty cache is then
						// re-filtered locally and the method returns; only an empty cache restarts
						// from page 1 with a request.
						if(savSelection != 1){
							savSelection = 1;
							if(isRefreshing)//如果处于正在获取数据的状态则结束刷新状态
								mPullListView.onRefreshComplete();
							if(mSavPayListArr.size() > 0){
								handlerDataChanged(mSavPayListArr);
								return;
							}
							curPageNumber = 1;
							requestPayList(curPageNumber);
						}
						break;
					case R.id.pay_list_main_rb_2:
						if(savSelection != 2){
							savSelection = 2;
							if(isRefreshing)//如果处于正在获取数据的状态则结束刷新状态
								mPullListView.onRefreshComplete();
							if(mSavPayListArr.size() > 0){
								handlerDataChanged(mSavPayListArr);
								return;
							}
							curPageNumber = 1;
							requestPayList(curPageNumber);
						}
						break;
					case R.id.pay_list_main_rb_3:
						if(savSelection != 3){
							savSelection = 3;
							if(isRefreshing)//如果处于正在获取数据的状态则结束刷新状态
								mPullListView.onRefreshComplete();
							if(mSavPayListArr.size() > 0){
								handlerDataChanged(mSavPayListArr);
								return;
							}
							curPageNumber = 1;
							requestPayList(curPageNumber);
						}
						break;
					default:
						break;
				}
			}
		});
		
		// The list stays hidden until a non-empty page is accepted.
		requestPayList(curPageNumber);
		mPullListView.setVisibility(View.GONE);
	}
	
	/**
	 * @param page 传入的是请求包的页数
	 */
	public void requestPayList(int page){
		// Hides the list and the empty text behind the spinner while the request runs. Flag 71
		// routes the reply back to handleRequestPayList.
		progressBar.setVisibility(View.VISIBLE);
		mTextIsNull.setVisibility(View.GONE);
		mPullListView.setVisibility(View.GONE);
		isRefreshing = true;
        NetWorkLogic.requestPayList(71, 
				MyApplication.getInstance().getNameLogin(), 
				WoPlusUtils.getCurMonthFristDay(),
				WoPlusUtils.getCurMonthLastDay(), 
				10, 
				page, 
				savSelection, 
				this);
	}
	
	@Override
	public void callback(AbstractHttpResponse response) {
		if (null != response) {
			switch (response.getRequestFlag()) {
				case 71:
					handleRequestPayList(response);
					break;
			}
		}else{
			// A null response counts as failure. The pending pull is ended and the spinner hidden,
			// so the screen is usable again.
			WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
			if(isRefreshing)
				mPullListView.onRefreshComplete();
			isRefreshing = false;
			progressBar.setVisibility(View.GONE);
		}
		// A reply for the current filter hides the spinner, as does a null response.
		if(null != response && response.getRequestType() == savSelection){
			if(progressBar.isShown())
				progressBar.setVisibility(View.GONE);
		}
	}
	/**
	 * 处理支付列表的请求数据
	 * @param response
	 */
	private void handleRequestPayList(AbstractHttpResponse response){
		// Ends the pull indicator before any branch, so a pull stops even when the reply is
		// dropped or has failed. isRefreshing is cleared at the end for every outcome.
		if(isRefreshing)
			mPullListView.onRefreshComplete();
		switch (response.getResponseCode()) {
			case 0://请求失败
				WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
				break;
			case 1://请求成功
				// Replies whose request type differs from the current filter are dropped without
				// touching the list.
				if(response.getRequestType() == savSelection){
					if(response.getResultCode() == 0){
						if(response.getRetObj() instanceof ArrayList<?>) {
							@SuppressWarnings("unchecked")
							ArrayList<PayListBean> mPayListArrTemp = (ArrayList<PayListBean>)response.getRetObj();
							if(mPayListArrTemp.size() > 0){
								// Pull-up loading stays on while curPageNumber is below the
								// reply's getTotalCount(). With a total of 3, it stays on after
								// pages 1 and 2, and it is disabled once page 3 is accepted while
								// curPageNumber is 3.
								if(curPageNumber < response.getPageInfo().getTotalCount()){
									mPullListView.setShowIndicator(false);//去除箭头标识
									mPullListView.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.progress_spinner));
									mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//设置成上拉加载
								}else{
					   				mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);//设置成不启用 
					   			}
								curPageNumber++;//自+1
					   			mPullListView.setVisibility(View.VISIBLE);
								mSavPayListArr.addAll(mPayListArrTemp);
								handlerDataChanged(mSavPayListArr);
							}
						}
						// Shows the empty text only when nothing has been cached at all, so an
						// empty later page leaves the rows already shown.
						if(mSavPayListArr.size() == 0){
							mTextIsNull.setVisibility(View.VISIBLE);
							mPullListView.setVisibility(View.GONE);
						}
					}else{
						WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
					}
				}
				break;
			default:
				WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
				break;
		}
		isRefreshing = false;
	}
	/**
	 * Copies the rows matching savSelection into mPayListArr and refreshes the adapter. Filter 2
	 * keeps state "0", filter 3 keeps any other state except the text "null", and filter 1 keeps
	 * every row. For example, states "0", "3" and "null" give "0" for filter 2, "3" for filter 3,
	 * and all three for filter 1.
	 */
	private void handlerDataChanged(ArrayList<PayListBean> mPayListArrTemp){
		mPayListArr.clear();//先清空
		ArrayList<PayListBean> mPayListArrTempTemp = new ArrayList<PayListBean>();//临时list
		for(int i=0;i<mPayListArrTemp.size();i++){
			if(savSelection == 2){
				if(!"null".equals(mPayListArrTemp.get(i).getState())){
					if("0".equals(mPayListArrTemp.get(i).getState())){
						mPayListArrTempTemp.add(mPayListArrTemp.get(i));
					}
				}
			}else if(savSelection == 3){
				if(!"null".equals(mPayListArrTemp.get(i).getState())){
					if(!"0".equals(mPayListArrTemp.get(i).getState())){
						mPayListArrTempTemp.add(mPayListArrTemp.get(i));
					}
				}
			}else{
				mPayListArrTempTemp.add(mPayListArrTemp.get(i));
			}
		}
		mPayListArr.addAll(mPayListArrTempTemp);
		mPayAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//单击返回键
		case R.id.top_new_white_left:
			((Activity) mContext).finish();
			break;
		default:
			break;
		}
	}
	
}
