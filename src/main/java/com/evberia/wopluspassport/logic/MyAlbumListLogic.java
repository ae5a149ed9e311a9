/*
 * Loads the favourites of one album, a page of 20 at a time, into a multi-column pull-to-refresh
 * list. requstMyAlbumData resets to page 1 and sends tag 25. If no session id is cached it first
 * requests one with tag 1, and handleGetSessionId repeats the album load because flag is 3.
 * Pulling from the end fetches the next page while currentPage is below pageNumber.
 * handleFavRequest appends a loaded-more page or replaces the list, sets the pull mode, swaps the
 * spinner for the list, and reports the count to MyAlbumListActivity. initView must run before any
 * request, because these handlers use its views.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ResponseSessidBean;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.plalistview.MultiColumnListView;
import com.evberia.wopluspassport.component.plalistview.PlaXListViewX;
import com.evberia.wopluspassport.component.plalistview.lib.PLA_AdapterView;
import com.evberia.wopluspassport.component.plalistview.lib.PLA_AdapterView.OnItemClickListener;
import com.evberia.wopluspassport.ui.FavDetailActivity;
import com.evberia.wopluspassport.ui.FavEdtActivity;
import com.evberia.wopluspassport.ui.MyAlbumListActivity;
import com.evberia.wopluspassport.ui.adapter.MyAlbumPlaAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.util.ArrayList;

public class MyAlbumListLogic implements IAndroidQuery {

	/**
	 * Shared with the adapter, so every change must be followed by notifyDataSetChanged.
	 */
	private ArrayList<SubRecords> FavHotRecordsResponses = new ArrayList<SubRecords>();

	private Context mContext;
	private Activity mActivity;
	private PlaXListViewX mAdapterView = null;

	private MyAlbumPlaAdapter mAdapter = null;

	private String albumID;
	/**
	 * Taken from the page info's total count and compared directly with currentPage; paging stops
	 * once currentPage reaches it.
	 */
	private int pageNumber;
	private int currentPage = 1;

	private int flagIsMy;// 专辑是否是只属于自己的

	private ProgressBar progressBar;
	private RelativeLayout lyLoadingDefeat;

	/**
	 * True from a pull until its reply arrives. It blocks overlapping pulls and makes the handler
	 * append instead of replace.
	 */
	private boolean isLoadingMore = false;

	/**
	 * Value 3 marks an album load waiting for a session id, so the session reply knows to retry
	 * it.
	 */
	private int flag;

	private boolean isNeedEdit;
	public MyAlbumListLogic(Activity context) {
		this.mContext = context;
		this.mActivity = context;
	}

	public int getFavHotRecordsResponsesSize(){
		return FavHotRecordsResponses.size();
	}

	public void initView(View view, int niFrom) {
		mAdapterView = (PlaXListViewX) view
				.findViewById(R.id.my_album_list);
		progressBar = (ProgressBar) view
				.findViewById(R.id.my_album_list_progress);
		lyLoadingDefeat = (RelativeLayout) view
				.findViewById(R.id.my_album_list_loading_defeat);
		// Pulling stays disabled until the first successful load sets PULL_FROM_END.
		mAdapterView.setMode(Mode.DISABLED);
		mAdapterView.getRefreshableView().setSelector(new ColorDrawable(0));
		mAdapterView.setLoadingDrawable(mContext.getResources().getDrawable(
				R.drawable.progress_spinner));
		mAdapterView
				.setOnRefreshListener(new OnRefreshListener<MultiColumnListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<MultiColumnListView> refreshView) {
						// For example, with currentPage 1 and pageNumber 3 a pull asks for page 2.
						// A second pull before that reply does nothing.
						if (!isLoadingMore && currentPage < pageNumber) {
							currentPage++;
							isLoadingMore = true;
							
							// Load-more requests send the login name, while the first-page request
							// in requstMyAlbumData sends an empty string.
							NetWorkLogic
									.requestGetFavSpecialList(
											25,
											MyApplication.getInstance()
													.getNameLogin(), albumID,
											20,
											currentPage, MyAlbumListLogic.this);
						}
					}
				});
		mAdapterView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {

				Intent mIntent = new Intent(mContext, FavDetailActivity.class);
				mIntent.putExtra("fav_hot_reconds_bean",
						(Parcelable) FavHotRecordsResponses.get(position - 1));
				mIntent.putExtra("album_reconds_bean", (Integer)view.getTag(R.string.bg_id));
				mContext.startActivity(mIntent);
			}
		});
		if (niFrom == 1)// 自己专辑长按事件
			mAdapterView.getRefreshableView().setOnItemLongClickListener(new PLA_AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(PLA_AdapterView<?> parent,
						View view, int position, long id) {
					
					// A long press on an album with a non-zero flagIsMy is consumed and does
					// nothing.
					if (flagIsMy != 0)// flagIsMy==0专辑属于自己
						return true;
					 // Editing opens only when isNeedEdit was set; the press is consumed either
					 // way.
					 if(isNeedEdit){
						 Intent mIntent = new Intent(mContext, FavEdtActivity.class);
							mIntent.putExtra("FavID", FavHotRecordsResponses.get(position-1).getFavID());
							mContext.startActivity(mIntent);
							mActivity.overridePendingTransition(R.anim.popup_anim_in, 0);
					 }	
					return true;
				}
			});
		
		mAdapter = new MyAlbumPlaAdapter(mContext,FavHotRecordsResponses);
		mAdapterView.setAdapter(mAdapter);
	}

	public void requstSessionId() {
		NetWorkLogic.requestSessionId(1,
				this);
	}
	
	public void requstMyAlbumData(String albumID) {
		this.albumID = albumID;
		// Visibility is swapped only when the spinner is not already shown, so repeated calls do
		// not toggle it.
		if (!progressBar.isShown()) {
			progressBar.setVisibility(View.VISIBLE);
			mAdapterView.setVisibility(View.GONE);
		}
		
		flag = 3;
		isLoadingMore = false;
		mAdapterView.setMode(Mode.PULL_FROM_END);
		// A fresh load always restarts at page 1, and the reply will replace the list instead of
		// appending.
		currentPage = 1;
		// With no session id the album request is deferred; the session reply calls this method
		// again.
		if (MyApplication.getInstance().getSessionID() == null) {
			requstSessionId();
		}else{
		
		NetWorkLogic.requestGetFavSpecialList(
				25,
				"", albumID,
				20, currentPage, this);
		}
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		switch (response.getRequestFlag()) {
		case 1:
			handleGetSessionId(response);
			break;
		case 25:
			handleFavRequest(response);
			break;
		}
	}

	private void handleGetSessionId(AbstractHttpResponse response) {
		// Only a successful ResponseSessidBean reply stores the id and retries the load; any other
		// reply requests nothing further.
		if (response.getResponseCode() == 1) {
			if (response.getRetObj() instanceof ResponseSessidBean) {
				MyApplication.getInstance().setSessionID(
						((ResponseSessidBean) response.getRetObj())
								.getSessionID());
				switch (flag) {
				case 3:
					requstMyAlbumData(albumID);
					break;
				}
			}
		}
	}

	private void handleFavRequest(AbstractHttpResponse response) {
		// The pull indicator is reset before the reply is examined, so it finishes whatever the
		// response code.
		if (isLoadingMore) {
			mAdapterView.onRefreshComplete();
		}

		
		switch (response.getResponseCode()) {
		case 0:
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			progressBar.setVisibility(View.GONE);
			break;
			
		case 1:
			if (response.getRetObj() instanceof ArrayList<?>) {
				// Refreshed on every page, so a changed total on the server moves the paging
				// limit.
				pageNumber = response.getPageInfo().getTotalCount();
				
				if (isLoadingMore) {
					FavHotRecordsResponses.addAll((ArrayList<SubRecords>) response.getRetObj());
					mAdapter.notifyDataSetChanged();
					// For example, with pageNumber 2, loading page 2 disables further pulls.
					if (currentPage >= pageNumber) {
						mAdapterView.setMode(Mode.DISABLED);
					} else {
						mAdapterView.setMode(Mode.PULL_FROM_END);
						mAdapterView.setLoadingDrawable(mContext.getResources()
								.getDrawable(R.drawable.progress_spinner));
					}
					
					isLoadingMore = false;
					mAdapterView.postInvalidate();
				} else {
					FavHotRecordsResponses.clear();
					FavHotRecordsResponses.addAll((ArrayList<SubRecords>) response.getRetObj());
					mAdapter.notifyDataSetChanged();
					if (currentPage >= pageNumber) {
						mAdapterView.setMode(Mode.DISABLED);
					} else {
						mAdapterView.setMode(Mode.PULL_FROM_END);
						mAdapterView.setLoadingDrawable(mContext.getResources()
								.getDrawable(R.drawable.progress_spinner));
					}
					if (progressBar.isShown()) {
						progressBar.setVisibility(View.GONE);
						mAdapterView.setVisibility(View.VISIBLE);
					}	
				}
			} else {
				// A code-1 reply without a list empties the records and shows the failure layout.
				FavHotRecordsResponses.clear();
				lyLoadingDefeat.setVisibility(View.VISIBLE);
			}
			progressBar.setVisibility(View.GONE);
			break;
			
		default:
			WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
			progressBar.setVisibility(View.GONE);
			break;
		}
		// Applies to every branch above, so the list is never left hidden behind the spinner.
		if (progressBar.isShown()) {
			progressBar.setVisibility(View.GONE);
			mAdapterView.setVisibility(View.VISIBLE);
		}	
		// Cleared after every reply, whatever the code, so a failed page does not block the next
		// pull.
		if (isLoadingMore)
			isLoadingMore = false;
		// The hosting MyAlbumListActivity gets the current record count after every reply.
		if(mContext instanceof MyAlbumListActivity)
			((MyAlbumListActivity)mContext).refreshAlbumNum(FavHotRecordsResponses.size());
	}

	public void setIsNeedEdit(boolean isNeedEdit) {
		this.isNeedEdit = isNeedEdit;
	}

	/**
	 * 0 means the album belongs to the user; only then do long presses open editing.
	 */
	public void setFlagIsMy(int flagIsMy) {
		this.flagIsMy = flagIsMy;
	}
}
