/*
 * Drives the nearby screen: a paged list of nearby users, a paged multi-column list of nearby
 * favourites, and an upload of the current location. request(mode) reads the current address and
 * coordinates from MyApplication, stamps the current time and sends one of three queries with a
 * mode flag (81 users, 82 favourites, 83 upload) and this object as listener. callback dismisses
 * the loading dialog and routes by that flag. Favourite paging is driven by the pull-from-end
 * listener set in initView, which advances currentPage and marks isLoadingMore; the handler
 * appends, rebuilds or replaces the list by those two values and rolls the page back when loading
 * more fails. initView must run before request or any response, since both use the dialog and list
 * views it finds.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.NearlyUserRecord;
import com.evberia.wopluspassport.bean.PageNumRecordsBean;
import com.evberia.wopluspassport.bean.ResultCode;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.plalistview.MultiColumnListView;
import com.evberia.wopluspassport.component.plalistview.PlaXListViewX;
import com.evberia.wopluspassport.component.plalistview.lib.PLA_AdapterView;
import com.evberia.wopluspassport.ui.FavDetailActivity;
import com.evberia.wopluspassport.ui.adapter.MainPlaAdapter;
import com.evberia.wopluspassport.ui.adapter.MyNearlyUserAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyNearlyLogic implements IAndroidQuery {

	// 上下文
	private Context mContext;

	// 加载框
	private Dialog progress;

	// 本地数据
	private String address, latitude, longitude, userName, reportTime;

	// 本地数据
	private String favID, type;

	// 标示PlalistView是不是上拉加载更多数据
	private boolean isLoadingMore = false;

	// 当前页数
	private int currentPage = 1;
	// 总页数
	private int pageNumber;

	// 当前收藏数据
	private ArrayList<SubRecords> FavHotRecordsResponses = new ArrayList<SubRecords>();

	// 附近用户列表
	private PullToRefreshListView listViewUser;

	// 收藏列表的适配器
	private MainPlaAdapter adapterFav;

	// 附近收藏列表
	private PlaXListViewX xListViewFav;

	// 重新载入
	private RelativeLayout lyLoadingDefeat;

	/** 用户信息数组 */
	private List<NearlyUserRecord> arraryUser;

	/** 当前用户数据页 数 */
	private int pageUser = 1;

	// 总用户页数
	private int pageNumUser;

	/** 用户adtapter */
	private MyNearlyUserAdapter adapterUser;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 */
	public MyNearlyLogic(Activity activity) {
		// The reportTime set below is only a default: request overwrites it with the current time
		// on every call, while type stays until setType changes it.
		this.mContext = activity;
		// 默认更新时间
		reportTime = "20140619195122";
		// 附近type赋值
		type = "1";
	}

	/**
	 * 初始化ui控件
	 * 
	 * @param: @param view
	 * @return: void 返回类型
	 */
	public void initView(View view) {
		// 初始化控件
		progress = WoPlusUtils.getLoadingDialog(mContext);
		listViewUser = (PullToRefreshListView) view
				.findViewById(R.id.my_nearly_user_list);
		lyLoadingDefeat = (RelativeLayout) view
				.findViewById(R.id.my_nearly_fav_list_loading_defeat);
		xListViewFav = (PlaXListViewX) view
				.findViewById(R.id.my_nearly_fav_list);
		// The favourite list starts with pulling disabled; handleNearlyFav turns pull-from-end on
		// once it knows more pages exist.
		xListViewFav.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
		// A transparent selector (colour 0) removes the press highlight from items.
		xListViewFav.getRefreshableView().setSelector(new ColorDrawable(0));
		xListViewFav
				.setLoadingDrawable(mContext.getResources().getDrawable(
						R.drawable.progress_spinner));

		// 为listview设置刷新监听
		xListViewFav
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MultiColumnListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
						// A pull is ignored while a page is in flight or once the last page is
						// loaded; pageNumber is 0 until the first response, so no pull loads
						// before then. Example: with pageNumber 3 and currentPage 2, a pull asks
						// for page 3, and a further pull at page 3 returns here.
						if (isLoadingMore || currentPage >= pageNumber) {
							return;
						} 
						currentPage++;
						isLoadingMore = true;
						request(82);
					} 
				});

		// 设置点击的监听
		xListViewFav.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					final int position, long id) {
				// 跳转到详情
				Intent intent = new Intent(mContext, FavDetailActivity.class);
				// The clicked position is shifted down by one before indexing, so position 1 opens
				// the first record.
				intent.putExtra("fav_hot_reconds_bean",
						(Parcelable) FavHotRecordsResponses.get(position - 1));
				mContext.startActivity(intent);

			}
		});

	}

	/**
	 * 请求类型为81(附近用户)82(附近收藏)83(上传地址)
	 * 
	 * @param: @param Mode 请求类型
	 * @return: void 返回类型
	 */
	public void request(int Mode) {
		// Location and login name are read again on every call, so each query carries the latest
		// values.
		address = MyApplication.getInstance().getLocation().getAddrStr();
		latitude = MyApplication.getInstance().getLocation().getLatitude() + "";
		longitude = MyApplication.getInstance().getLocation().getLongitude()
				+ "";
		userName = MyApplication.getInstance().getNameLogin();
		reportTime = WoPlusUtils.getCutrrentTime();
		switch (Mode) {
		case 81:
			// The dialog shows only for the first page of users; pageUser comes from the caller
			// through setPageUser, and users are fetched 10 per page.
			if (pageUser == 1) {
				progress.show();
			}
			// 附近用户
			NetWorkLogic.requestNearlyUser(Mode,
					userName, address, latitude, longitude, reportTime, pageUser
							+ "", 10 + "", this);
			break;

		// Only page 1 of favourites shows the dialog, while later pages use the list's own
		// spinner; favourites are fetched 20 per page.
		case 82:
			// 显示正在加载
			if (currentPage == 1) {
				progress.show();
			}

			// 附近收藏
			NetWorkLogic.requestNearlyFav(Mode, userName,
					address, latitude, longitude, reportTime, currentPage + "",
					20 + "", this);
			break;
		// Sends favID and type along with the location; favID is whatever setFavID last stored, or
		// null if it was never set.
		case 83:
			// 上传地址
			NetWorkLogic.requestUploadLocation(
					Mode, userName, favID, address,
					latitude, longitude, reportTime, type, this);
			break;

		default:
			break;
		}
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		// The dialog is dismissed for every response, including the upload, which never shows it.
		if (progress != null) {
			progress.dismiss();
		}
		if (response != null) {
			switch (response.getRequestFlag()) {
			case 81:
				handleNearlyUser(response);
				break;
			case 82:
				handleNearlyFav(response);
				break;
			case 83:
				handleUploadLocation(response);
				break;
			default:
				break;
			}
		} else {
			// A null response counts as a failure: a pending load-more is completed and its page
			// undone, so the next pull asks for the same page again.
			if (isLoadingMore) {
				xListViewFav.onRefreshComplete();
				isLoadingMore = false;
				currentPage--;
			}
			WoPlusUtils.showToast(mContext, "请求失败", 0);
		}
	}

	/**
	 * 处理上传地址返回
	 * 
	 * @param: @param response
	 * @return: void 返回类型
	 */
	private void handleUploadLocation(AbstractHttpResponse response) {
		if (response.getResponseCode() == 1) {
			if (response.getRetObj() instanceof ResultCode) {
				ResultCode data = (ResultCode) response.getRetObj();
				if(data.getResultCode()==0){
					
				}else{
					
				}
			}
		} else {
			WoPlusUtils.showToast(mContext, "服务器异常", 0);
		}
	}

	/**
	 * 处理附近收藏返回
	 * 
	 * @param: @param response
	 * @return: void 返回类型
	 */
	private void handleNearlyFav(AbstractHttpResponse response) {
		// The pull spinner is stopped first, so it ends whichever outcome follows.
		if (isLoadingMore) {
			xListViewFav.onRefreshComplete();
		}
		if (response.getResponseCode() == 1) {
			if (response.getRetObj() instanceof PageNumRecordsBean) {
				PageNumRecordsBean data = (PageNumRecordsBean) response
						.getRetObj();
				if (response.getResultCode() == 0) {
					//如果是第一页
					if(currentPage==1){
						// Page 1 takes the returned list as the backing list, builds a new adapter
						// on it and records the total page count from the response.
						FavHotRecordsResponses = (ArrayList<SubRecords>) data.getRecords();
						adapterFav = new MainPlaAdapter(mContext,
								FavHotRecordsResponses, 0);
						xListViewFav.setAdapter(adapterFav);
						pageNumber = Integer.parseInt(data.getPageNumber());
					}else if(isLoadingMore){
						// A later page is appended to the same list the adapter wraps, so
						// notifying the adapter is enough to show it.
						FavHotRecordsResponses.addAll((ArrayList<SubRecords>) data.getRecords());
						xListViewFav.postInvalidate();
						adapterFav.notifyDataSetChanged();
						// Clearing the flag here keeps the rollback at the end of this method from
						// undoing a page that just loaded.
						isLoadingMore=false;
					}else{
						//下拉刷新
						FavHotRecordsResponses.clear();
						FavHotRecordsResponses.addAll((ArrayList<SubRecords>) data.getRecords());
						adapterFav.notifyDataSetChanged();
						if (lyLoadingDefeat.isShown()) {
							lyLoadingDefeat.setVisibility(View.GONE);
							xListViewFav.setVisibility(View.VISIBLE);
						}
					}
					// Example: with pageNumber 3, after page 2 the list allows pulling from the
					// end, and after page 3 pulling is turned off; the spinner drawable is set
					// again each time pulling is enabled.
					if (currentPage >= pageNumber) {
						// 如果是最后一页设置上拉不刷新
						xListViewFav
								.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
					} else {
						//默认能上拉更新
						xListViewFav
						.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
						xListViewFav
								.setLoadingDrawable(mContext
										.getResources()
										.getDrawable(
												R.drawable.progress_spinner));
					}
					
					//如果没有数据则提示
					if(FavHotRecordsResponses.size()==0){
						WoPlusUtils.showToast(mContext, "暂无附近收藏", 0);
					}
				} else {
					// A non-zero result code shows the reload panel and leaves the list unchanged.
					lyLoadingDefeat.setVisibility(View.VISIBLE);
				}
			}
		} else {
			WoPlusUtils.showToast(mContext, "服务器异常", 0);
		}
		// The flag is reset on every path and a failed page is rolled back, so the next pull
		// requests it again.
		if (isLoadingMore) {
			isLoadingMore = false;
			currentPage--;
		}
	}

	/**
	 * 处理附近用户返回
	 * 
	 * @param: @param response
	 * @return: void 返回类型
	 */
	private void handleNearlyUser(AbstractHttpResponse response) {
		if (response.getResponseCode() == 1) {
			if (response.getRetObj() instanceof PageNumRecordsBean) {
				PageNumRecordsBean data = (PageNumRecordsBean) response
						.getRetObj();
				if (response.getResultCode() == 0) {
					// Page 1 replaces the user list and records the total user page count, while
					// later pages are appended; a new adapter over the full list is set on every
					// response.
					if (pageUser == 1) {
						arraryUser = data.getRecords();
						pageNumUser = Integer.parseInt(data.getPageNumber());
					} else {
						arraryUser.addAll(data.getRecords());
					}
					adapterUser = new MyNearlyUserAdapter(mContext, arraryUser);
					listViewUser.setAdapter(adapterUser);
					if(arraryUser.size()==0){
						WoPlusUtils.showToast(mContext, "暂无附近用户", 0);
					}
					
				} else {
					WoPlusUtils.showToast(mContext, "获取失败", 0);
				}
			}
		} else {
			WoPlusUtils.showToast(mContext, "服务器异常", 0);
		}
	}

	/**
	 * Total user pages as reported by the last page-1 user response.
	 */
	public int getPageNumUser() {
		return pageNumUser;
	}

	public void setPageNumUser(int pageNumUser) {
		this.pageNumUser = pageNumUser;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageUser() {
		return pageUser;
	}

	public void setPageUser(int pageUser) {
		this.pageUser = pageUser;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFavID() {
		return favID;
	}

	public void setFavID(String favID) {
		this.favID = favID;
	}

}
