/*
 * Fills one pull-to-refresh list with either the user's own shares (request flag 7) or friends'
 * shares (flag 33), 10 per page. Both modes write into the same dataCurrent list behind separate
 * adapters, so starting page 1 of a mode clears the list and switches the adapter. currentFlag
 * records the latest request so that a late response from the other mode is dropped. Each accepted
 * response tells the ShareListActivity host which mode is showing. setView must be called before
 * any request, since the list view comes from it.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.MyShareData;
import com.evberia.wopluspassport.ui.ShareListActivity;
import com.evberia.wopluspassport.ui.adapter.MyShareAdapter;
import com.evberia.wopluspassport.ui.adapter.ShareFriendAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MySharelLogic implements IAndroidQuery {
	private Context mContext;
	private int pageM = 1;
	private int pageF = 1;
	private String userName;
	private MyShareAdapter adapter;
	private ShareFriendAdapter adapterF;
	private PullToRefreshListView listvView;
	/**
	 * Shared by both adapters, it holds only the rows of the mode loaded last.
	 */
	private ArrayList<MyShareData> dataCurrent = new ArrayList<MyShareData>();
	private Dialog progressBar; // 进度条
	private View view;
	/**
	 * Flag of the most recent request; callback ignores any response that carries a different
	 * flag.
	 */
	private int currentFlag;
	public MySharelLogic(Activity con) {
		this.mContext = con;
		userName = MyApplication.getInstance().getNameLogin();
		progressBar = WoPlusUtils.getLoadingDialog(mContext);
		// Both adapters wrap the same list, so a change to dataCurrent shows in whichever one is
		// attached.
		adapterF = new ShareFriendAdapter(mContext, dataCurrent);
		adapter = new MyShareAdapter(mContext, dataCurrent);
	}

	// 我分享主页req
	public void reSume() {
		// 当为第一次取值得时候才会去显示进度条
		// 该页面不进行自动分页加载还是直接去掉当前的前台内容

		if (pageM == 1) {
			// The check keeps the dialog from being shown again while it is already up.
			if (!progressBar.isShowing()) {
				progressBar.show();
			}
			// Page 1 empties the shared list and attaches the own-share adapter before the request
			// goes out; later pages keep both as they are.
			dataCurrent.clear();
			listvView.setAdapter(adapter);
		}

		currentFlag = 7;
		NetWorkLogic.requestGetMyShare(7,
				MyApplication.getInstance().getNameLogin(), 10, pageM, this);
	}

	// 朋友分享主页req
	public void requestFriend() {
		// 当为第一次取值得时候才会去显示进度条
		// 该页面不进行自动分页加载还是直接去掉当前的前台内容

		if (pageF == 1) {
			if (!progressBar.isShowing()) {
				progressBar.show();
			}
			dataCurrent.clear();
			listvView.setAdapter(adapterF);
		}

		currentFlag = 33;
		NetWorkLogic.requestGetFriendShare(33,
				userName, 10, pageF, this);
	}

	@Override
	public void callback(AbstractHttpResponse response) {

		// A null response passes this check and still stops the dialog and the pull spinner, but
		// nothing else is done for it.
		if (response != null && response.getRequestFlag() != currentFlag) {
			return;
		}
		if (progressBar.isShowing()) {
			progressBar.dismiss();
		}
		listvView.onRefreshComplete();
		if (response != null) {
			// A response code other than 1 gets a toast here, and the handlers below then do
			// nothing with it.
			if (response.getResponseCode() != 1) {
				WoPlusUtils.showToast(mContext, "网络不给力哦~", 0);
			}
			switch (response.getRequestFlag()) {
			case 7:
				// 我分享主页
				handleMyShareRequest(response);
				break;

			case 33:
				handleFriendShare(response);
				// 朋友分享主页
				break;
			default:
				break;
			}
		}
		// After dispatch the host is told which mode is on screen: 0 for own shares, 1 for
		// friends' shares.
		if (response != null) {
			switch (response.getRequestFlag()) {
			case 7:
				((ShareListActivity) mContext).setFlag(0);
				break;
			case 33:
				((ShareListActivity) mContext).setFlag(1);
				break;
			default:
				break;
			}
		}
		
	}

	/**
	 * 
	 * @description 处理朋友分享列表返回
	 * @param: @param response
	 * @return: void 返回类型
	 */
	private void handleFriendShare(AbstractHttpResponse response) {
		if (response.getResponseCode() == 1) {
			if (response.getRetObj() instanceof ArrayList<?>) {
				ArrayList<MyShareData> data = (ArrayList<MyShareData>) response
						.getRetObj();
				listvView.onRefreshComplete();
				// On page 1 the list is cleared again when data arrives and pageF is reset to 1;
				// an empty page is read as the end of the list.
				if (pageF == 1) {
					clearData(2); // 清空数据
				}
				if (data.size() == 0) {
					WoPlusUtils.showToast(mContext, "已加载完毕", 0);
				} else {
					dataCurrent.addAll(data);
					adapterF.notifyDataSetChanged();
				}
			} else {
				WoPlusUtils.showToast(mContext, "响应超时，请点击重试", 0);
			}
		}
	}

	/**
	 * 
	 * @description 处理我分享列表返回
	 * @param: @param response
	 * @return: void 返回类型
	 */
	private void handleMyShareRequest(AbstractHttpResponse response) {
		if (response.getResponseCode() == 1) {

			if (response.getRetObj() instanceof ArrayList<?>) {
				ArrayList<MyShareData> data = (ArrayList<MyShareData>) response
						.getRetObj();
				listvView.onRefreshComplete();
				if (pageM == 1) {
					clearData(1); // 清空数据
				}

				if (data.size() == 0) {
					WoPlusUtils.showToast(mContext, "已加载完毕", 0);
				} else {
					dataCurrent.addAll(data);
					adapter.notifyDataSetChanged();
				}
			} else {
				// A result that is not a list is reported as a timeout with a retry prompt.
				WoPlusUtils.showToast(mContext, "响应超时，请点击重试", 0);
			}
		}
	}

	public MyShareAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(MyShareAdapter adapter) {
		this.adapter = adapter;
	}

	public int getPageM() {
		return pageM;
	}

	/**
	 * pageM changes only through this setter; the request and handler code only resets it to 1.
	 */
	public void setPageM(int pageM) {
		this.pageM = pageM;
	}

	/**
	 * 
	 * @description 清空数据
	 * @param: flag 1为我的分享, 其他为朋友分享
	 * @return: void 返回类型
	 */
	public void clearData(int flag) {
		// 置空当前集合和从新设置页码
		dataCurrent.clear();
		// Flag 1 resets the own-share page and any other value resets the friends' page; the list
		// is cleared either way.
		if (flag == 1) {
			pageM = 1;
		} else {
			pageF = 1;
		}

	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
		listvView = (PullToRefreshListView) view
				.findViewById(R.id.share_list_listview);

	}

	public int getPageF() {
		return pageF;
	}

	public void setPageF(int pageF) {
		this.pageF = pageF;
	}

}
