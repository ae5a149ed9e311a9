/*
 * Runs the tag screen of an Android activity. It binds views from the current layout and adds a
 * header to a pull-to-refresh list of albums. It shows a horizontal strip of sort tags, which a
 * popup grid lets the user reorder, and it opens other screens on click. Album pages come from
 * TagAlbumThread through notifyTagResult, which posts to a Handler so list updates run on the
 * handler's looper. Session and sort responses come from NetWorkLogic through callback, dispatched
 * by request flag 1 or 89. setCurView must come before initView, which starts the first request;
 * the flags, currentPage and both bean lists are shared by the pull listeners, the handler and
 * handlerOnResume.
 */
package com.evberia.wopluspassport.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.PageNumRecordsBean;
import com.evberia.wopluspassport.bean.ResponseSessidBean;
import com.evberia.wopluspassport.bean.SortBean;
import com.evberia.wopluspassport.bean.TagSpecialBean;
import com.evberia.wopluspassport.component.HorizontalListView;
import com.evberia.wopluspassport.component.draggridview.DragAdapter;
import com.evberia.wopluspassport.component.draggridview.DragGridView;
import com.evberia.wopluspassport.thread.TagAlbumThread;
import com.evberia.wopluspassport.ui.CouponsListActivity;
import com.evberia.wopluspassport.ui.LoginActivity;
import com.evberia.wopluspassport.ui.SearchActivity;
import com.evberia.wopluspassport.ui.SharkActivity;
import com.evberia.wopluspassport.ui.TagDetailActivity;
import com.evberia.wopluspassport.ui.adapter.TagSortGalleryAdapter;
import com.evberia.wopluspassport.ui.adapter.TagSpecailAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener, thread-result receiver and HTTP callback target, so one instance routes
 * all three kinds of events for the screen.
 */
public class TagActivityLogic implements View.OnClickListener, TagAlbumThread.NotifyTagResult,IAndroidQuery{
	// 扫一扫
	private ImageView mImgShake;
	// 搜索
	private ImageView mImgSearch;
	/**
	 * Album list with a header view; its mode switches between pull-down only and both directions,
	 * depending on whether more pages remain.
	 */
	private PullToRefreshListView mListHotAlbum;
	private HorizontalListView mHListTag;
	// headview
	private LinearLayout mLinearAlbum, mLinearRise;
	private ImageView mImgMeipai,mImgJt;
	private RelativeLayout mRelate2AllAlbum;
	
	private Context mContext;
	
	// 标题栏
	private RelativeLayout mRelateTop;
	/**
	 * Backs mTagSpecailAdapter; a successful pull-down refresh clears it first, and any other
	 * successful page is appended to it.
	 */
	private ArrayList<TagSpecialBean> mTagSpecialBeans;
	/**
	 * Shared by the horizontal strip adapter and the popup's DragAdapter, so reordering in the
	 * popup changes the strip's order once the strip is notified.
	 */
	private ArrayList<SortBean> mSortBeans;
	/**
	 * One-based page index; it is raised before a pull-up request and lowered again if that
	 * request fails, so it names the last page shown.
	 */
	private int currentPage = 1;
	private TagSpecailAdapter mTagSpecailAdapter;
	private TagSortGalleryAdapter mSortHListAdapter;
	// 当前界面
	private View view;
	// 弹出框
	private PopupWindow popupWindow;
	private View viewShare;
	private DragAdapter mDragAdapter;
	private TranslateAnimation mTransAnimTop;
	private TextView mTextOk;
	/**
	 * The activity is kept as a Context and used to inflate layouts, read resources and start
	 * other activities.
	 */
	public TagActivityLogic(Activity context) {
		this.mContext = context;
	}

	public void setCurView(View view) {
		this.view = view;

	}

	/**
	 * Reads the view field, so setCurView must already have been called; otherwise each
	 * findViewById here fails on a null view.
	 */
	public void initView() {
		// 标题扫一扫搜索栏
		mImgShake = (ImageView) view.findViewById(R.id.tag_main_img_shark);
		mImgSearch = (ImageView) view.findViewById(R.id.tag_main_img_search);
		mListHotAlbum = (PullToRefreshListView) view.findViewById(R.id.tag_main_list_album);
		mRelateTop = (RelativeLayout) view.findViewById(R.id.main_title);
		// ==listview的访问
		View viewHead = LayoutInflater.from(mContext).inflate(
				R.layout.tag_head_view, null);
		mLinearAlbum = (LinearLayout) viewHead
				.findViewById(R.id.tag_main_gallery_linear_album);
		mHListTag = (HorizontalListView) viewHead
				.findViewById(R.id.tag_main_gallery_tag);
		mImgJt=(ImageView) viewHead.findViewById(R.id.tag_main_gallery_tag_jt);
		mRelate2AllAlbum = (RelativeLayout)viewHead
				.findViewById(R.id.tag_main_gallery_tag_all);
		mLinearRise = (LinearLayout) viewHead
				.findViewById(R.id.tag_main_gallery_linear_rise);
		mImgMeipai = (ImageView) viewHead
				.findViewById(R.id.tag_main_gallery_img_meipai);
		// Scales the banner's height to the drawable's aspect ratio on the first pre-draw, when
		// its width is known; e.g. width 720 with a 360x120 drawable gives 720*120/360 = 240. The
		// tag "1" marks the resize as done, so later passes skip it, and returning true lets
		// drawing go on.
		ViewTreeObserver vto= mImgMeipai.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			public boolean onPreDraw() {
				Object face=mImgMeipai.getTag();
				if (face==null) {
					mImgMeipai.setTag("1");
					ViewGroup.LayoutParams lp=mImgMeipai.getLayoutParams();
					Drawable drawable = mContext.getResources().getDrawable(
							R.drawable.meipai_icon);
					lp.height = (mImgMeipai.getWidth() * drawable
							.getIntrinsicHeight())
							/ drawable.getIntrinsicWidth();
					mImgMeipai.setLayoutParams(lp);
				}
				return true;
			}
		});
		
		// Adding the header before setAdapter keeps it at position 0 of the wrapped ListView.
		mListHotAlbum.getRefreshableView().addHeaderView(viewHead);
		// ================界面的访问
		mImgShake.setOnClickListener(this);
		mRelate2AllAlbum.setOnClickListener(this);
		mImgSearch.setOnClickListener(this);
		mLinearRise.setOnClickListener(this);
		mImgMeipai.setOnClickListener(this);
		mImgMeipai.setVisibility(View.VISIBLE);
		mLinearAlbum.setVisibility(View.INVISIBLE);
		mTagSpecialBeans = new ArrayList<TagSpecialBean>();
		mTagSpecailAdapter = new TagSpecailAdapter(mContext, mTagSpecialBeans);
		mListHotAlbum.setAdapter(mTagSpecailAdapter);
		// Starts with pull-down only; the handler enables pull-up once a response shows that more
		// pages exist.
		mListHotAlbum.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListHotAlbum.setShowIndicator(false);
		mListHotAlbum.setLoadingDrawable(mContext.getResources().getDrawable(
				R.drawable.progress_spinner));
		mListHotAlbum
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					// Pull-down resets to page 1 and drops any pull-up in progress, so the next
					// success replaces the list instead of appending. It calls request(), which
					// also refetches the sort tags.
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (!isRefreshMore) {
							currentPage = 1;
							isRefreshMore = true;
							if (isLoadingMore) {
								mListHotAlbum.onRefreshComplete();
							}
							isLoadingMore = false;
							request();							
						}

					}

					// Pull-up asks for the next page. Any running pull-down is ended and its flag
					// cleared, so the next successful result is appended rather than replacing the
					// list.
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (!isLoadingMore) {
							currentPage += 1;
							isLoadingMore = true;
							if (isRefreshMore) {
								mListHotAlbum.onRefreshComplete();
							}
							isRefreshMore = false;
							requestHotSpecialInTag();							

						}

					}
				});

		// Sizes the tag strip before it is filled, so the row height comes from the screen width
		// rather than from its items.
		setListViewHeightBasedOnChildren(mHListTag);
		mSortBeans = new ArrayList<SortBean>();
		// Restores the saved tag order first, so the strip shows cached tags before the network
		// answers and handlerGetSort can merge against that order.
		if(WoPlusUtils.isNotEmpty(ShareProferencesUtil.getTagdata().toString())){
			parseJsonString(ShareProferencesUtil.getTagdata());
		}
		mSortHListAdapter = new TagSortGalleryAdapter(mContext, mSortBeans);
		mHListTag.setAdapter(mSortHListAdapter);
		// The clicked position indexes mSortBeans directly, which holds because the strip adapter
		// is built on that same list.
		mHListTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, TagDetailActivity.class);
				intent.putExtra("sortId",mSortBeans.get(position).getSortID());
				intent.putExtra("sortName",mSortBeans.get(position).getSortName());
				intent.putExtra("isFastGrow", false);
				mContext.startActivity(intent);
			}
		});
		// First load: fetches a session if none exists, then the sorts and page 1 of the albums.
		request();

	}
	


	/**
	 * At most one of these is true after a pull gesture; the handler reads them to decide whether
	 * to clear the list, complete the refresh or roll back currentPage.
	 */
	private boolean isRefreshMore = false, isLoadingMore = false;

	/**
	 * Without a session ID only the session is requested; handleGetSessionId stores the returned
	 * ID and calls request() again, which then takes the else branch.
	 */
	public void request() {
		if (MyApplication.getInstance().getSessionID() == null) {
			requstSessionId();
		} else {
			requestGetSort();
			requestHotSpecialInTag();
		}
	}

	public void requstSessionId() {
		isRequestIng = true;
		NetWorkLogic.requestSessionId(1, this);
	}


	/**
	 * Starts a new worker thread on each call, asking for 10 records of currentPage for the
	 * logged-in name; the result arrives in notifyTagResult.
	 */
	public void requestHotSpecialInTag() {
		// 热门精选专辑
		TagAlbumThread mTagAlbumThread = new TagAlbumThread(
				MyApplication.getInstance().getNameLogin(), 10, currentPage,
				this);
		isRequestIng = true;
		mTagAlbumThread.start();
	}
	
	/**
	 * Flag 89 is what callback matches to route the response to handlerGetSort.
	 */
	public void requestGetSort(){
		NetWorkLogic.requestGetSort(89, this);
	}

	/**
	 * Also receives clicks from the popup's OK text and its all-tags bar, because showPopWindow
	 * registers this object on those views.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tag_main_img_search:
			mContext.startActivity(new Intent(mContext, SearchActivity.class));
			break;
		case R.id.tag_main_gallery_tag_all:
			// Toggles the popup: a second tap on the all-tags bar dismisses it.
			if (popupWindow == null || !popupWindow.isShowing()) {
				showPopWindow();
			} else {
				popupWindow.dismiss();
			}
			break;
		case R.id.tag_main_gallery_linear_rise:
			Intent intent = new Intent(mContext, TagDetailActivity.class);
			intent.putExtra("isFastGrow",true);
			mContext.startActivity(intent);
			break;
		case R.id.tag_main_gallery_img_meipai:
			Intent intentMeipai = new Intent(mContext,CouponsListActivity.class);
			intentMeipai.putExtra("flag", 104);
			mContext.startActivity(intentMeipai);
			break;
		case R.id.tag_main_img_shark:
			if(MyApplication.getInstance().isLogin()){
				mContext.startActivity(new Intent(mContext, SharkActivity.class));
			}else{
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			}
			
			break;
		// Confirms a drag reorder: refreshes the strip from the reordered mSortBeans and saves
		// that order to preferences.
		case R.id.tag_main_gallery_tag_ok:
			mSortHListAdapter.notifyDataSetChanged();
			popupWindow.dismiss();
			ShareProferencesUtil.setTagdata(saveJsonString());
			break;
		}
	}

	// 显示全部标签的拖拽排序窗口
	public void showPopWindow() {
		// Builds a new popup on each call; the grid's DragAdapter works directly on mSortBeans, so
		// dragging reorders the shared list.
		viewShare = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				R.layout.tag_select_tag_linear, null);

		popupWindow = new PopupWindow(mContext);
		popupWindow.setFocusable(true); // 设置可获取，才会有back消息
		popupWindow.setTouchable(true); // 允许触发触摸事件
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 控件
		DragGridView mGridShare = (DragGridView) viewShare
				.findViewById(R.id.qr_share_top_linear_gridview_share);
		mTextOk=(TextView) viewShare.findViewById(R.id.tag_main_gallery_tag_ok);
		RelativeLayout mRelate2AllAlbum=(RelativeLayout) viewShare
				.findViewById(R.id.tag_main_gallery_tag_all);
		mTextOk.setOnClickListener(this);
		mRelate2AllAlbum.setOnClickListener(this);

		mGridShare.setSelector(new ColorDrawable(0));// 设置颜色透明
		mGridShare.setDrawSelectorOnTop(true); // 点击时，背景就不会被挡住
		// A drag starts only after a 500 ms press.
		mGridShare.setDragResponseMS(500);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			public void onDismiss() {
				mTextOk.setVisibility(View.GONE);
				mImgJt.setVisibility(View.VISIBLE);
			}
		});
		mDragAdapter = new DragAdapter(mContext, mSortBeans);
		mGridShare.setAdapter(mDragAdapter);
		mGridShare.setOnDargListener(new DragGridView.OnDargListener() {

			public void onStopDarg() {

			}

			// When a drag begins, the arrow is replaced by the OK text so the user can confirm the
			// new order.
			public void onStartDarg() {
				mTextOk.setVisibility(View.VISIBLE);
				mImgJt.setVisibility(View.GONE);

			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			public void onDismiss() {
				mImgJt.setImageResource(R.drawable.click_bottom_g);
				mImgJt.setVisibility(View.VISIBLE);
			}
		});
		popupWindow.setContentView(viewShare);
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.popuStyle);
		// Slides the content down from 300 px above its top over 300 ms; setFillBefore applies the
		// start offset before the animation begins.
		mTransAnimTop = new TranslateAnimation(0, 0, viewShare.getTop() - 300,
				viewShare.getTop());
		mTransAnimTop.setDuration(300);
		mTransAnimTop.setFillBefore(true);
		mTransAnimTop.setRepeatCount(0);
		mTransAnimTop.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// When the slide ends, the arrow image is swapped for a copy rotated by 180
				// degrees.
				mImgJt.setImageBitmap(WoPlusUtils.rotateImg(mContext, R.drawable.click_bottom_g, 180));
			}
		});

		popupWindow.showAsDropDown(mRelateTop);
		viewShare.startAnimation(mTransAnimTop);
		popupWindow.update();
	}


	/**
	 * True while a session or album request is out; handlerOnResume uses it to avoid starting a
	 * duplicate request.
	 */
	private boolean isRequestIng = false;

	/**
	 * Called on the worker thread, so it only turns the result into a message: 100 with the
	 * records on result code 0, 200 on another code, 300 when no result came back.
	 */
	public void notifyTagResult(PageNumRecordsBean recordsBeans) {
		if(recordsBeans != null){
			if(recordsBeans.getResultCode() == 0){
				Message msg = new Message();
				msg.obj = recordsBeans;
				msg.what = 100;
				handler.sendMessage(msg);
			}else{
				handler.sendEmptyMessage(200);
			}
		}else{
			handler.sendEmptyMessage(300);			
		}
		isRequestIng = false;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// Ends the pull indicator only when a pull gesture started this request.
				if (isRefreshMore || isLoadingMore) {
					mListHotAlbum.onRefreshComplete();
				}
				PageNumRecordsBean recordsBeans = (PageNumRecordsBean) msg.obj;
				if (isRefreshMore) {
					mTagSpecialBeans.clear();
					isRefreshMore = false;
				}
				if (isLoadingMore) {
					isLoadingMore = false;
				}
				mTagSpecialBeans.addAll(recordsBeans.getRecords());
				// When the current page reaches the page count, pull-up is turned off; e.g.
				// pageNumber "3" with currentPage 3 leaves pull-down only, while currentPage 2
				// enables both directions.
				if (currentPage >= Integer
						.valueOf(recordsBeans.getPageNumber())) {
					mListHotAlbum
							.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					mListHotAlbum.setMode(PullToRefreshBase.Mode.BOTH);
					mListHotAlbum
							.setLoadingDrawable(mContext
									.getResources()
									.getDrawable(
											R.drawable.progress_spinner));
				}
				// Hides the album section of the header when there are no albums to show.
				if (mTagSpecialBeans.size() == 0) {
					mLinearAlbum.setVisibility(View.GONE);
				} else {
					mLinearAlbum.setVisibility(View.VISIBLE);
				}
				mTagSpecailAdapter.notifyDataSetChanged();
				break;
			case 200:
				if (isRefreshMore || isLoadingMore) {
					mListHotAlbum.onRefreshComplete();
				}
				WoPlusUtils.showToast(mContext, "请求失败", 0);
				if (isRefreshMore) {
					isRefreshMore = false;
				}
				// Undoes the page increment made by onPullUpToRefresh, so the next pull-up asks
				// for the same page again.
				if (isLoadingMore) {
					currentPage -= 1;
					isLoadingMore = false;
				}
				break;
			case 300:
				if (isRefreshMore || isLoadingMore) {
					mListHotAlbum.onRefreshComplete();
				}
				WoPlusUtils.showToast(mContext, "网络请求失败", 0);
				if (isRefreshMore) {
					isRefreshMore = false;
				}
				if (isLoadingMore) {
					currentPage -= 1;
					isLoadingMore = false;
				}
				break;
			}//switch
		}
	};

	/**
	 * Null responses are ignored; unknown request flags fall through the switch unhandled.
	 */
	public void callback(AbstractHttpResponse response) {
		if(response != null){
			switch (response.getRequestFlag()) {
			case 1:
				handleGetSessionId(response);
				break;
			case 89:
				handlerGetSort(response);
				break;
			}//switch
		}
	}
	
	/**
	 * Response code 1 means success and 0 failure; any other code is treated like 0.
	 */
	private void handleGetSessionId(AbstractHttpResponse response){
		switch(response.getResponseCode()){
		case 0://失败
			onSessionFailed();
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		case 1://成功
			if(response.getRetObj() instanceof ResponseSessidBean){
				// Keeps an existing session ID and stores the returned one only when the current
				// ID is empty.
				if(!WoPlusUtils.isNotEmpty(MyApplication.getInstance().getSessionID())){
					MyApplication.getInstance().setSessionID(((ResponseSessidBean)response.getRetObj()).getSessionID());					
				}
				request();
			}
			break;
		default:
			onSessionFailed();
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		}
	}

	private void onSessionFailed() {
		isRequestIng = false;
		if (isRefreshMore) {
			mListHotAlbum.onRefreshComplete();
			isRefreshMore = false;
		}
	}
	
	/**
	 * Merges the server's tags with the saved order. Tags whose names are already in mSortBeans
	 * keep that order and come first; new ones follow in server order; saved names the server no
	 * longer returns are dropped. E.g. saved [A,B] with server [B,C,A] gives [A,B,C].
	 */
	private void handlerGetSort(AbstractHttpResponse response){
		switch(response.getResponseCode()){
		case 0://失败
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		case 1://成功
			//判断retcode
			if(response.getResultCode() ==0){
				
				ArrayList<SortBean> mSortBeansTemp = (ArrayList<SortBean>) response.getRetObj();
				ArrayList<SortBean> mSortBeansTemp1 = new ArrayList<SortBean>();
				ArrayList<SortBean> mSortBeansTemp2 = new ArrayList<SortBean>();
				mSortBeansTemp2.addAll(mSortBeansTemp);
				
				for (int j = 0; j < mSortBeans.size(); j++) {
					for (int i = 0; i < mSortBeansTemp.size(); i++) {
						if(mSortBeansTemp.get(i).getSortName().equals(mSortBeans.get(j).getSortName())){
							mSortBeansTemp1.add(mSortBeansTemp.get(i));
							// Removing by the same object leaves only the server tags with no
							// saved match in this list.
							mSortBeansTemp2.remove(mSortBeansTemp.get(i));
							break;
						}
					}
				}
				
				mSortBeans.clear();
				mSortBeans.addAll(mSortBeansTemp1);
				mSortBeans.addAll(mSortBeansTemp2);
				
				mSortHListAdapter.notifyDataSetChanged();
				ShareProferencesUtil.setTagdata(saveJsonString());
				
			}else{
				WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
			}
			break;
		default:
			WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
			break;
		}
	}

	/**
	 * Sets the strip height to a third of the screen width minus three paddings; e.g. width 1080
	 * with padding 30 gives (1080-90)/3 = 330 px.
	 */
	public void setListViewHeightBasedOnChildren(HorizontalListView listView) {
		int height=(WoPlusUtils.getScreenWidth()-                
				mContext.getResources().getDimensionPixelSize(R.dimen.top_title_style_padding)*3)/3;
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height;
		listView.setLayoutParams(params);

	}

	/**
	 * Serializes icon, sortID and sortName for each tag in list order; on JSONException it returns
	 * the array built up to that point.
	 */
	private String saveJsonString() {
		JSONArray js = new JSONArray();
		try {
			for (int i = 0; i < mSortBeans.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("icon", mSortBeans.get(i).getIcon());
				jsonObject.put("sortID", mSortBeans.get(i).getSortID());
				jsonObject.put("sortName", mSortBeans.get(i).getSortName());
				js.put(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}
	//解析json                           
	private void parseJsonString(String js) {
		try {
			// Missing keys become empty strings through optString; malformed JSON stops parsing
			// and keeps the beans added so far.
			JSONArray array = new JSONArray(js);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				SortBean sortBean = new SortBean();
				sortBean.setIcon(jsonObject.optString("icon"));
				sortBean.setSortID(jsonObject.optString("sortID"));
				sortBean.setSortName(jsonObject.optString("sortName"));
				mSortBeans.add(sortBean);
			}			
		} catch (JSONException e) {			
			e.printStackTrace();
		}

	}

	/**
	 * On resume, clears a refresh indicator left spinning with no request out, and reloads albums
	 * if the list is still empty and idle.
	 */
	public void handlerOnResume() {
		if(!isRequestIng && mListHotAlbum.isRefreshing()){
			mListHotAlbum.onRefreshComplete();
		}
		if(mTagSpecialBeans.size() == 0 && !isRequestIng){
			requestHotSpecialInTag();
		}
	}
	
}
