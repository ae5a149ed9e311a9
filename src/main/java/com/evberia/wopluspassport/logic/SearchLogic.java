/*
 * Runs a search screen on a two-page pager whose page 0 lists past keywords and page 1 shows
 * results. A keyword typed into the edit box or tapped in the history list goes through
 * handlerActionSearch. That method moves the keyword to the top of the history, stores the history
 * as a JSON array through ShareProferencesUtil, switches to the result page and requests page 1.
 * Pulling from the end of the result list asks for the next page of the same keyword. Responses
 * come back through callback, which handles only the one tagged with the latest value of the type
 * counter, so an older search's reply is ignored. initView must run before anything else, because
 * it creates every view and listener used later.
 */
package com.evberia.wopluspassport.logic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.MyViewPager;
import com.evberia.wopluspassport.component.SlideCutListView;
import com.evberia.wopluspassport.component.SlideCutListView.RemoveDirection;
import com.evberia.wopluspassport.component.SlideCutListView.RemoveListener;
import com.evberia.wopluspassport.component.face.ViewPagerAdapter;
import com.evberia.wopluspassport.component.plalistview.MultiColumnListView;
import com.evberia.wopluspassport.component.plalistview.PlaXListViewX;
import com.evberia.wopluspassport.component.plalistview.lib.PLA_AdapterView;
import com.evberia.wopluspassport.ui.FavDetailActivity;
import com.evberia.wopluspassport.ui.adapter.MainPlaAdapter;
import com.evberia.wopluspassport.ui.adapter.SearchHistoryListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：搜索页面逻辑<br>
 */
public class SearchLogic implements IAndroidQuery {

	/**
	 * 上下文
	 */
	private Context mContext = null;
	/**
	 * id为main的布局
	 */
	private View mView = null;
	/**
	 * 关键词输入框
	 */
	private EditText mEditContent = null;
	/**
	 * viewpager
	 */
	private MyViewPager mViewPager = null;
	/**
	 * 搜索历史
	 */
	private View mHistoryView = null;
	/**
	 * 搜索结果
	 */
	private View mResultView = null;

	/**
	 * 删除搜索历史
	 */
	private ImageView mImgClear = null;
	/**
	 * 历史记录标题
	 */
	private RelativeLayout mHistoryTitleRelate = null;
	
	/**
	 * 搜索历史列表
	 */
	private SlideCutListView mHistoryList = null;
	
	/**
	 * Wraps the same list object as mHistoryData, so each change to that list is followed by
	 * notifyDataSetChanged to redraw it.
	 */
	private SearchHistoryListAdapter mHistoryListAdapter = null;

	/**
	 * Newest keyword first; handlerActionSearch keeps a keyword only once by removing an earlier
	 * copy before inserting at index 0.
	 */
	private ArrayList<String> mHistoryData = null;
	
	/**
	 * Result grid on page 1 of the pager; its pull-from-end refresh is the load-more trigger.
	 */
	private PlaXListViewX mXListView;
	
	/**
	 * Shares mSubRecords with the grid, so replacing or appending records in that list is what the
	 * grid shows.
	 */
	private MainPlaAdapter mAdapter = null;
	
	/**
	 * 搜索结果加载进度条
	 */
	private ProgressBar mProgressBar = null;
	/**
	 * 搜索结果是否为空
	 */
	private TextView mResultIsNullText = null;
	/**
	 * 加载更多标识
	 */
	private boolean isLoadingMore = false;
	/**
	 * 每页个数
	 */
	private int number = 20;
	/**
	 * 当前搜索关键词
	 */
	private String searchContent;
	/**
	 * 页数
	 */
	private int page = 1;
	/**
	 * 当前请求类型
	 */
	private int type;
	/**
	 * 搜索结果集合
	 */
	private ArrayList<SubRecords> mSubRecords = new ArrayList<SubRecords>();


	/**
	 * 将上下文和id为main的布局接收构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param view
	 *            id为main的布局
	 */
	public SearchLogic(Context context, View view) {
		// Only stores the references; no view is looked up until initView runs.
		this.mContext = context;
		this.mView = view;
	}

	/**
	 * 初始化View
	 * 
	 */
	public void initView() {
		// Both pages are inflated without a parent because initViewPager later hands them to the
		// pager adapter.
		mHistoryView = LayoutInflater.from(mContext).inflate(
				R.layout.search_history, null);
		mResultView = LayoutInflater.from(mContext).inflate(
				R.layout.search_result, null);
		mEditContent = (EditText) mView
				.findViewById(R.id.search_main_edit_content);
		mViewPager = (MyViewPager) mView.findViewById(R.id.search_main_viewpager);
		mXListView =  (PlaXListViewX) mResultView.findViewById(R.id.search_main_pla_list);
		mProgressBar =(ProgressBar) mResultView.findViewById(R.id.search_main_app_progress);
		mResultIsNullText = (TextView) mResultView.findViewById(R.id.search_main_text_isnull);
		mImgClear = (ImageView) mHistoryView.findViewById(R.id.search_main_img_clear);
		mHistoryList = (SlideCutListView) mHistoryView.findViewById(R.id.search_main_listview_history);
		mHistoryTitleRelate = (RelativeLayout)mHistoryView.findViewById(R.id.search_main_relate_clear);
		// Handles only the keyboard's search action. A blank keyword returns true, which consumes
		// the action and runs no search. A dispatched search, or any other action, returns false.
		mEditContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean result = false;
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (WoPlusUtils.isNotEmpty(mEditContent.getText().toString().trim())) {
								//搜索逻辑
								handlerActionSearch(mEditContent.getText().toString().trim());	
							}else{
								result = true;
							}
						
						}
						return result;
					}
				});
		
		//初始化viewpager
		initViewPager();
		//初始化搜索结果列表
		initResultView();
		//初始化搜索历史列表
		initHistoryView();
	}
	
	/**
	 * 初始化搜索历史列表
	 */
	private void initHistoryView() {
		// The clear icon empties the whole history at once, while a swipe on the list removes a
		// single entry.
		mImgClear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//清除搜索历史数据
				clearAllHistory();
			}
		});
		// The list is created empty and bound to the adapter first; parseJsonString then appends
		// the stored keywords into this same instance.
		mHistoryData = new ArrayList<String>();
		mHistoryListAdapter = new SearchHistoryListAdapter(mContext, mHistoryData);
		mHistoryList.setAdapter(mHistoryListAdapter);
		
		mHistoryList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				//点击后开始搜索
				handlerActionSearch(mHistoryData.get(arg2));
			}
		});
		
		// A swipe removes the entry at its adapter position, stores the shorter list and hides the
		// header and list once nothing is left.
		mHistoryList.setRemoveListener(new RemoveListener() {
			
			@Override
			public void removeItem(RemoveDirection direction, int position) {
				mHistoryData.remove(position);
				mHistoryListAdapter.notifyDataSetChanged();
				//保存删除后的数据
				ShareProferencesUtil.setSearchHistorydata(getSaveJsonString());
				if(mHistoryData.size() == 0){
					mHistoryTitleRelate.setVisibility(View.GONE);
					mHistoryList.setVisibility(View.GONE);
				}
				
			}
		});
		//获取历史数据
		parseJsonString(ShareProferencesUtil.getSearchHistorydata());
		// Shows the history block only when at least one stored keyword was read back; otherwise
		// both the header and list stay hidden.
		if(mHistoryData != null && mHistoryData.size() > 0){
			mHistoryTitleRelate.setVisibility(View.VISIBLE);
			mHistoryList.setVisibility(View.VISIBLE);
			mHistoryListAdapter.notifyDataSetChanged();
		}else{
			mHistoryTitleRelate.setVisibility(View.GONE);
			mHistoryList.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 初始化搜索结果列表
	 * 
	 */
	private void initResultView() {
		// Load-more stays off until a response reports that further pages exist.
		mXListView.setMode(Mode.DISABLED);
		// A zero-colour drawable gives a transparent selector, so tapped cells show no highlight.
		mXListView.getRefreshableView().setSelector(new ColorDrawable(0)); 
		mXListView.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.progress_spinner));
		// The isLoadingMore guard stops a second pull from firing while one is pending; the page
		// is raised first, for example from 1 to 2, so the next page is fetched for the stored
		// searchContent.
		mXListView.setOnRefreshListener(new OnRefreshListener<MultiColumnListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
				if(!isLoadingMore){
					page++;
					isLoadingMore = true;
					requestSearch(searchContent);
				}
			}
		});
		mXListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(PLA_AdapterView<?> parent, View view,int position, long id) {
							// The clicked position is shifted down by one before indexing
							// mSubRecords, so position 1 opens the first record.
							Intent intent = new Intent(mContext, FavDetailActivity.class);
							intent.putExtra("fav_hot_reconds_bean", (Parcelable) mSubRecords.get(position - 1));
							intent.putExtra("album_reconds_bean", (Integer)view.getTag(R.string.bg_id));
							mContext.startActivity(intent);							
					}
		});
		// The grid starts hidden and is shown by handleSearchRequest after the first response of a
		// search.
		mAdapter = new MainPlaAdapter(mContext, mSubRecords, 2);
		mXListView.setAdapter(mAdapter);
		//默认为隐藏
		mXListView.setVisibility(View.GONE);
	}

	/**
	 * 初始化viewpager
	 * 
	 */
	private void initViewPager() {
		// Swiping is off so the user cannot reach the still-empty result page; handlerActionSearch
		// turns it on with the first search.
		mViewPager.setCanScorll(false);
		mViewPager.setNeedIntercept(false);
		ArrayList<View> listChild = new ArrayList<View>();
		listChild.add(mHistoryView);
		listChild.add(mResultView);
		mViewPager.setAdapter(new ViewPagerAdapter(listChild));
	}

	/**
	 * 清除历史
	 * 
	 */
	private void clearAllHistory(){
		//清空历史数据
		mHistoryData.clear();
		//保存
		ShareProferencesUtil.setSearchHistorydata(getSaveJsonString());
		// Storing the emptied list writes an empty JSON array, so the history stays cleared on the
		// next load.
		mHistoryTitleRelate.setVisibility(View.GONE);
		mHistoryList.setVisibility(View.GONE);
	}
	
	/**
	 * 处理搜索动作
	 * 
	 * @param content
	 *            搜索关键字
	 */
	private void handlerActionSearch(String content) {
		//判断是否含屏蔽词
		if(WoPlusUtils.searchHasSheild(mContext, content)){
			// A keyword that hits the blocked-word check is dropped silently: nothing is recorded
			// or requested.
			return ;
		}
		if(WoPlusUtils.isNotEmpty(content)){
			// Hides old results and shows the spinner; handleSearchRequest reverses this when the
			// reply arrives.
			mProgressBar.setVisibility(View.VISIBLE);
			mResultIsNullText.setVisibility(View.GONE);
			mXListView.setVisibility(View.GONE);
			
			// Removes an earlier copy before the insert below. For example, history [a, b, c]
			// searched with b becomes [b, a, c].
			for(int i = 0; i < mHistoryData.size(); i++){
				if(content.equals(mHistoryData.get(i))){
					mHistoryData.remove(i);
					break;
				}
			}
			//保存搜索记录
			mHistoryData.add(0,content);
			ShareProferencesUtil.setSearchHistorydata(getSaveJsonString());
			if(!mHistoryList.isShown()){
				mHistoryTitleRelate.setVisibility(View.VISIBLE);
				mHistoryList.setVisibility(View.VISIBLE);
			}
			mHistoryListAdapter.notifyDataSetChanged();
			if(!mViewPager.isCanScorll()){
				mViewPager.setCanScorll(true);
			}
			WoPlusUtils.hideSoftInput(mContext, mEditContent);
			//viewpager跳到下一项
			mViewPager.setCurrentItem(1, true);
			//设置页数为1
			page = 1;
			// Ends a pending load-more of the previous keyword. Its reply is discarded anyway,
			// because requestSearch raises type.
			if(isLoadingMore){
				mXListView.onRefreshComplete();
				isLoadingMore = false;
			}
			// Kept so that load-more can repeat the request for this keyword with a higher page.
			searchContent = content;
			
			requestSearch(content);
		}
	}
	
	/**
	 * 请求数据
	 */
	public void requestSearch(String searchContent) {
		// Each request gets a new tag, so only the newest request's reply passes the type check in
		// callback; 97 is the flag callback routes on.
		type++;
		NetWorkLogic.requestSearch(97, searchContent, number, page, type, SearchLogic.this);
	}
	
	@Override
	public void callback(AbstractHttpResponse response) {
		// A response with a matching tag but a flag other than 97 is ignored without any message.
		if(response != null){
			if(response.getRequestType() == type){
				switch (response.getRequestFlag()) {
				case 97:
					handleSearchRequest(response);
					break;
				}
		}
			
		}else{
			WoPlusUtils.showToast(mContext, "服务器内部错误", Toast.LENGTH_SHORT);
		}
	}
	
	private void handleSearchRequest(AbstractHttpResponse response) {	
		// Stops the grid's loading footer first, whatever the response code turns out to be.
		if(isLoadingMore){
			mXListView.onRefreshComplete();
		}
		
		switch (response.getResponseCode()) {
		case 0:
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		case 1:
			if(response.getResultCode() == 0){
					// A result object that is not a list shows the empty-result text and leaves
					// the current records unchanged.
					if(response.getRetObj() instanceof ArrayList<?>){
						ArrayList<SubRecords> subRecordsTemp = new ArrayList<SubRecords>();
						subRecordsTemp = (ArrayList<SubRecords>)(response.getRetObj());
						// The total count is compared with the current page to decide on
						// load-more. With a total of 3, page 3 disables pulling and page 2 keeps
						// PULL_FROM_END.
						int pageNumber = response.getPageInfo().getTotalCount();
						// Load-more appends the page to the existing records; a new search
						// replaces them.
						if(isLoadingMore){
							mSubRecords.addAll(subRecordsTemp);
							mXListView.postInvalidate();
						}else{
							mSubRecords.clear();
							mSubRecords.addAll(subRecordsTemp);
							mAdapter.notifyDataSetChanged(1);
						}
						
						if(page >= pageNumber){
							mXListView.setMode(Mode.DISABLED);
						}else{
							mXListView.setMode(Mode.PULL_FROM_END);
							mXListView.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.progress_spinner));
						}
						
						// The empty text depends on the whole record list, so an empty extra page
						// after earlier results does not show it.
						if(mSubRecords.size() == 0){
							mResultIsNullText.setVisibility(View.VISIBLE);
						}
						
					}else{
						mResultIsNullText.setVisibility(View.VISIBLE);
					}
						
			}else{
				WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
				
			}
			break;
		default:
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		}
		
		// The spinner is visible only after handlerActionSearch, so the grid is revealed on a new
		// search's reply and stays as it is after a load-more.
		if(mProgressBar.isShown()){
			mProgressBar.setVisibility(View.GONE);
			mXListView.setVisibility(View.VISIBLE);
		}
		
		// Cleared last, because the branches above use the flag to choose between appending and
		// replacing.
		if(isLoadingMore){
			isLoadingMore = false;
		}
	}
	/**
	 * Writes each keyword as an object with key "history", in list order. For example, [a, b]
	 * becomes [{"history":"a"},{"history":"b"}].
	 */
	private String getSaveJsonString() {
		JSONArray js = new JSONArray();
		try {
			for (int i = 0; i < mHistoryData.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("history", mHistoryData.get(i));
				js.put(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}

	/**
	 * Appends to mHistoryData and does not clear it. If the string is not a JSON array, the
	 * exception is printed and nothing is added; an entry without "history" adds an empty string.
	 */
	private void parseJsonString(String js) {
		try {
			JSONArray array = new JSONArray(js);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				mHistoryData.add(jsonObject.optString("history"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the soft keyboard from the search box.
	 */
	public void handlerFinish() {
		WoPlusUtils.hideSoftInput(mContext, mEditContent);
	}

}
