/*
 * Loads the coupon categories once and shows them in a grid. initView finds the grid and the
 * progress bar and sends request 102. callback routes the reply to handleRequestCoupons, which
 * builds the adapter and the click handler, and then hides the progress bar whatever the outcome.
 * Clicking a category opens CouponsListActivity for that category.
 */
package com.evberia.wopluspassport.logic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.CouponsCartBean;
import com.evberia.wopluspassport.ui.CouponsListActivity;
import com.evberia.wopluspassport.ui.adapter.CouponsGridAdapter;

import java.util.ArrayList;

public class CouponsLogic implements IAndroidQuery {

	/** 上下文对象 */
	private Context mContext;
	private View mView;
	private GridView mGridView;
	private ProgressBar mPb;
	private CouponsGridAdapter mGridAdapter;
	private ArrayList<CouponsCartBean> mCouponsCartBeans;


	public CouponsLogic(Context mContext, View mView) {
		this.mContext = mContext;
		this.mView = mView;
	}

	/**
	 * initView must run before any reply, since callback uses mPb and the handler uses mGridView.
	 */
	public void initView() {
		this.mGridView = (GridView) mView.findViewById(R.id.coupons_main_gridview);
		this.mPb = (ProgressBar) mView.findViewById(R.id.app_progress);
		NetWorkLogic.requestCoupons(102, this);
	}
	
	/**
	 * 跳转到优惠券详情列表
	 * @param cid
	 * @param title
	 */
	private void intent2CouponsList(String cid, String title){
		// The flag extra 102 is the value CouponsListLogic switches on for coupon lists, and cid
		// is the category id as text.
		Intent intent = new Intent(mContext,CouponsListActivity.class);
		intent.putExtra("cid", cid);
		intent.putExtra("title", title);
		intent.putExtra("flag", 102);
		mContext.startActivity(intent);
	}

	@Override
	public void callback(AbstractHttpResponse  response) {
		if (null != response) {
			switch (response.getRequestFlag()) {
			case 102:// 优惠券分类
				handleRequestCoupons(response);
				break;
			default:
				break;
			}
		} else {
			// A null response gets its own message, and the progress bar is still hidden below.
			WoPlusUtils.showToast(mContext, "服务器内部错误", 0);
		}
		if (mPb.isShown()) {
			mPb.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 处理优惠券分类请求
	 * @param response
	 */
	private void handleRequestCoupons(AbstractHttpResponse  response){
		switch (response.getResponseCode()) {
		case 0:
			WoPlusUtils.showToast(mContext, "网络请求失败", 0);
			break;
		case 1:
			// Only a list result is shown. Code 1 with any other object changes nothing and shows
			// no toast. The items are copied into a new list that the click handler reads by
			// position.
			if (response.getRetObj() instanceof ArrayList<?>) {
				mCouponsCartBeans = new ArrayList<CouponsCartBean>();
				mCouponsCartBeans.addAll((ArrayList<CouponsCartBean>) response.getRetObj());
				mGridAdapter = new CouponsGridAdapter(mContext, mCouponsCartBeans);
				mGridView.setAdapter(mGridAdapter);			
				mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// The numeric category id becomes a String by concatenation with an empty
						// string.
						intent2CouponsList(mCouponsCartBeans.get(position).getCateId() +"", mCouponsCartBeans.get(position).getCateName());
					}
				});
				
			}
			break;
		default:
			WoPlusUtils.showToast(mContext, "网络请求失败", 0);
			break;
		}
	}


}
