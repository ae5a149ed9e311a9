/*
 * Shows nearby users and nearby favourites in two tabs once the device location is known. onCreate
 * wires the tabs and the paged user list, then either shows MyNearlyDialog first (when the stored
 * GPS flag is set) or starts locating at once. The first valid fix is stored on MyApplication and
 * triggers the logic's requests; until a location exists, the tab, retry and paging actions skip
 * their requests. isFavRequested joins the two paths, so a favourites tab opened before the fix
 * gets its request when the fix arrives.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.MyNearlyLogic;
import com.evberia.wopluspassport.ui.dialog.MyNearlyDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 附近的人与附近的收藏：定位后上传位置并请求附近用户，切换到收藏时请求附近收藏
 */
public class MyNearlyActivity extends BaseAppActivity implements View.OnClickListener {

	/**
	 * 是否允许定位的回调（MyNearlyDialog）
	 */
	public interface DialogListener {
		void handleIsLocation(boolean isLocation);
	}

	/**
	 * Holds the lists' data and paging counters; every network request here goes through it.
	 */
	private MyNearlyLogic logic;
	private View txtUser, txtFav, listUser, listFav, lyLoadingDefeat;
	private PullToRefreshListView listViewUser;
	private LocationClient mLocationClient;
	private BDLocationListener mLocationListener;
	/** 附近收藏是否已请求 */
	private boolean isFavRequested;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.my_nearly_activity, null);
		setContentView(view);
		logic = new MyNearlyLogic(this);
		logic.initView(view);
		view.findViewById(R.id.my_nearly_activity_title).findViewById(R.id.top_title_white_back).setOnClickListener(this);
		txtUser = view.findViewById(R.id.top_title_white_selector_left);
		txtFav = view.findViewById(R.id.top_title_white_selector_right);
		listUser = view.findViewById(R.id.my_nearly_user_list);
		listFav = view.findViewById(R.id.my_nearly_fav_list);
		lyLoadingDefeat = view.findViewById(R.id.my_nearly_fav_list_loading_defeat);
		txtUser.setOnClickListener(this);
		txtFav.setOnClickListener(this);
		lyLoadingDefeat.setOnClickListener(this);
		txtUser.setSelected(true);
		// 布局属性会传给下拉控件里的列表，所以收藏列表在这里而不在布局里先隐藏
		listFav.setVisibility(View.GONE);
		listViewUser = (PullToRefreshListView) listUser;
		// Only pulling from the end is enabled, so a pull means loading the next page rather than
		// reloading.
		listViewUser.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listViewUser.setLoadingDrawable(getResources().getDrawable(R.drawable.progress_spinner));
		listViewUser.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 还有下一页时请求下一页
				if (MyApplication.getInstance().getLocation() != null && logic.getPageUser() < logic.getPageNumUser()) {
					logic.setPageUser(logic.getPageUser() + 1);
					logic.request(81);
				}
				// Called on every pull, including when no page is fetched, so the loading
				// indicator is always dismissed.
				listViewUser.onRefreshComplete();
			}
		});
		if (ShareProferencesUtil.getGPS()) {
			// The dialog's answer decides; when isLocation is false, locating is not started.
			new MyNearlyDialog(this, R.style.MyDialog, new DialogListener() {

				@Override
				public void handleIsLocation(boolean isLocation) {
					if (isLocation) {
						startLocation();
					}
				}
			}).show();
		} else {
			startLocation();
		}
	}

	/**
	 * 定位：得到位置后上传并请求附近用户
	 */
	private void startLocation() {
		mLocationClient = MyApplication.getInstance().getmLocationClient();
		mLocationListener = new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Empty fixes and callbacks that arrive while the page is closing are ignored.
				if (location == null || isFinishing()) {
					return;
				}
				// Stopped after the first valid fix, so the requests below run once per start.
				mLocationClient.stop();
				MyApplication.getInstance().setLocation(location);
				// 83 is sent first, then 81, the same request the pull-to-load handler uses for
				// later pages.
				logic.request(83);
				logic.request(81);
				// The favourites tab was opened before a location existed, so its deferred request
				// runs now.
				if (isFavRequested) {
					logic.request(82);
				}
			}
		};
		mLocationClient.registerLocationListener(mLocationListener);
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			// The client comes from MyApplication rather than being created here, so the listener
			// is removed explicitly when the page closes.
			mLocationClient.unRegisterLocationListener(mLocationListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_title_white_back:
			finish();
			break;
		case R.id.top_title_white_selector_left:
			txtUser.setSelected(true);
			txtFav.setSelected(false);
			listUser.setVisibility(View.VISIBLE);
			listFav.setVisibility(View.GONE);
			lyLoadingDefeat.setVisibility(View.GONE);
			break;
		case R.id.top_title_white_selector_right:
			txtUser.setSelected(false);
			txtFav.setSelected(true);
			listUser.setVisibility(View.GONE);
			listFav.setVisibility(View.VISIBLE);
			// The favourites request is sent only on the first switch; later switches just toggle
			// visibility, and reloading goes through the retry view.
			if (!isFavRequested) {
				isFavRequested = true;
				if (MyApplication.getInstance().getLocation() != null) {
					logic.request(82);
				}
			}
			break;
		case R.id.my_nearly_fav_list_loading_defeat:
			// 重新载入
			lyLoadingDefeat.setVisibility(View.GONE);
			if (MyApplication.getInstance().getLocation() != null) {
				logic.request(82);
			}
			break;
		}
	}
}
