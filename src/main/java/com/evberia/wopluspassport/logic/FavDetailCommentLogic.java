/*
 * Drives the comment panel of a detail screen: it binds the panel's views, fetches comment pages
 * through NetWorkLogic under request flag 21, and shows them in a pull-to-refresh list backed by
 * commentListBeans. Callers build it with a context and a root view, call setDate and optionally
 * setFlag, then call initView, which loads page 1. handlerOnResume needs initView to have run
 * first. A pull-up advances curCommentPage and sets isLoadingMore, and callback either appends the
 * new page or, when the load fails, steps the page number back. A posted comment raises the local
 * count and reloads page 1, and leaving hands the count back through setResult.
 */
package com.evberia.wopluspassport.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.CommentListBean;
import com.evberia.wopluspassport.component.RoundCornerImageView;
import com.evberia.wopluspassport.ui.FavCommentEditActivity;
import com.evberia.wopluspassport.ui.FavDetailActivity;
import com.evberia.wopluspassport.ui.FavDetailMeipaiActivity;
import com.evberia.wopluspassport.ui.LoginActivity;
import com.evberia.wopluspassport.ui.PersonalHomepageActivity;
import com.evberia.wopluspassport.ui.adapter.FavDetailCommentListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 专门处理详情评论相关处理
 */
public class FavDetailCommentLogic implements IAndroidQuery,View.OnClickListener{
	/**
	 * Built once in initData and reused by both the avatar tap and the comment tap when the user
	 * is logged out.
	 */
	private Intent intent2Login;
	private View viewComment;
	private ProgressBar mPb;
	private TextView mTextLeft;
	private RoundCornerImageView mImgAveter;
	private TextView mText2Comment;
	private PullToRefreshListView mListComment;
	private TextView mTextCommentIsNull;
	
	private FavDetailCommentListAdapter commentListAdapter;
	private ArrayList<CommentListBean> commentListBeans = new ArrayList<CommentListBean>();
	/**
	 * Starts at 1; each pull-up asks for the next page, and a new comment goes back to 1.
	 */
	private int curCommentPage = 1;     //记录当前所在的评论页
	private boolean isLoadingMore = false;    //评论处于加载状态
	/**
	 * Filled from the response's page info total count and compared with curCommentPage to decide
	 * whether pull-up stays enabled.
	 */
	private int pageNumber = 0;  //请求回来的数据总页数
	private Context mContext;
	private String mFavId;
	private String mWebsite;
	/**
	 * Shown in the header label and returned as "commentNum" when the screen closes.
	 */
	private int curSendComment;     // 记录当前已发的评论数目
	/**
	 * Set when a resume happens while logged out, so that the next logged-in resume refreshes the
	 * list once.
	 */
	private boolean isNeedRefreshListOnce = false;
	/**
	 * A value of 1 selects the Meipai request and the Meipai detail activity as the result target;
	 * any other value selects the regular ones.
	 */
	private int mFlag;
	public FavDetailCommentLogic(Context context,View view){
		mContext = context;
		viewComment = view;
	}
	/**
	 * Must run before initView, because initData reads the count and the website.
	 */
	public void setDate(String favId,String website,int commentNumber){
		mFavId = favId;
		mWebsite = website;
		curSendComment = commentNumber;
	}
	public void setFlag(int flag){
		mFlag = flag;
	}
	/**
	 * initCommentView has to come first, since initData uses the views it looks up.
	 */
	public void initView(){
		initCommentView();
		initData();
	}
	private void initData() {
		if(curSendComment > 0){
			mTextLeft.setText(new StringBuilder(String.valueOf(curSendComment)).append("条评论").toString());
		}else{
			mTextLeft.setText("暂无评论");
		}
		mImgAveter.setRatio(2);
		mTextLeft.setOnClickListener(this);
		mImgAveter.setOnClickListener(this);
		mText2Comment.setOnClickListener(this);
		// Pull-up stays off until a response shows that more pages exist.
		mListComment.setMode(PullToRefreshBase.Mode.DISABLED);
		mListComment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// A second pull while a page request is still pending is ignored, so the page
					// number advances only once per request.
					if(!isLoadingMore){  //非加载状态
						curCommentPage ++;
						isLoadingMore=true;
					requestCommentList();
				}
				
			}
		});
		commentListAdapter = new FavDetailCommentListAdapter(mContext, commentListBeans);
		commentListAdapter.setWebsite(mWebsite);
		mListComment.setAdapter(commentListAdapter);
		
		intent2Login = new Intent(mContext,LoginActivity.class);
		intent2Login.putExtra("intent_login_flag", "FavDetailActivity");
		requestCommentList();
		
	}
	private void initCommentView() {
		mTextLeft = (TextView) viewComment.findViewById(R.id.top_new_white_left);
		viewComment.findViewById(R.id.top_new_white_right).setVisibility(View.GONE);
		
		mListComment = (PullToRefreshListView) viewComment.findViewById(R.id.fav_detail_main_listview_comment);
		mTextCommentIsNull = (TextView) viewComment.findViewById(R.id.fav_detail_main_text_comment_null);
		
		mImgAveter = (RoundCornerImageView) viewComment.findViewById(R.id.fav_detail_main_img_bottom_aveter);
		mText2Comment = (TextView) viewComment.findViewById(R.id.fav_detail_main_edit_bottom_comment);
		mPb = (ProgressBar) viewComment.findViewById(R.id.app_progress);
	}
	public void requestCommentList(){
		if(mFlag == 1){
			// Both variants ask for 10 comments per page under flag 21, so callback routes either
			// response the same way.
			NetWorkLogic.requestGetMeipaiCommentList(21, new StringBuilder(String.valueOf(mFavId)).toString(), curCommentPage, 10, this);
		}else{
			NetWorkLogic.requestGetCommentList(21, new StringBuilder(String.valueOf(mFavId)).toString(), curCommentPage, 10, this);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_new_white_left: //返回
			back2FavDetail();
			break;
		case R.id.fav_detail_main_img_bottom_aveter://进入用户主页面
			if(MyApplication.getInstance().isLogin()){
				mContext.startActivity(new Intent(mContext, PersonalHomepageActivity.class));
			}else{
				mContext.startActivity(intent2Login);
			}
			break;
		case R.id.fav_detail_main_edit_bottom_comment://添加评论
			if(MyApplication.getInstance().isLogin()){
				// The cast below requires mContext to be an Activity; the editor is started with
				// request code 2.
				Intent intent = new Intent(mContext,FavCommentEditActivity.class);
				intent.putExtra("fav_hot_reconds_bean", mFavId);
				intent.putExtra("flag", 1);
				intent.putExtra("flag_isMeipai", mFlag);
				((Activity)mContext).startActivityForResult(intent, 2);
			}else{
				mContext.startActivity(intent2Login);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void callback(AbstractHttpResponse response) {
		// A null response only shows a server-error toast; the load-more rollback below still
		// runs.
		if(response != null){
			switch (response.getRequestFlag()) {
			case 21:   //评论列表
				handlerCommentListRequest(response);
				break;
			default:
				break;
			}
		}else {
			WoPlusUtils.showToast(mContext, "服务器错误", Toast.LENGTH_SHORT);
		}
		// 加载更多没有成功：收起加载，下次上拉再取这一页
		if (isLoadingMore) {
			isLoadingMore = false;
			curCommentPage--;
			mListComment.onRefreshComplete();
		}
		
		// The progress bar is hidden after every callback, whether it succeeded or failed.
		if(mPb.isShown()){
			mPb.setVisibility(View.GONE);
		}
		
	}
	
	private void handlerCommentListRequest(AbstractHttpResponse response) {
		switch (response.getResponseCode()) {
		case 0://获取失败
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		case 1:
			if(response.getResultCode()==0){
				if(response.getRetObj() instanceof ArrayList<?>){
					// For a load-more response the existing items are kept and the new page is
					// appended; otherwise this is a page-1 load and the list is cleared to be
					// replaced. Clearing isLoadingMore here stops callback from stepping the page
					// back.
					if(isLoadingMore){
						isLoadingMore = false;
						mListComment.onRefreshComplete();
					}else{
						commentListBeans.clear();
					}
					pageNumber = response.getPageInfo().getTotalCount();
					//判断是否还拥有更多数据
					if(curCommentPage>=pageNumber){   //没有更多数据
						mListComment.setMode(PullToRefreshBase.Mode.DISABLED);
					}else{  //拥有更多数据		
						mListComment.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						mListComment.setShowIndicator(false);
						mListComment.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.progress_spinner));

					}
					
					commentListBeans.addAll((ArrayList<CommentListBean>)response.getRetObj());
					// With an empty result only the empty-text label is shown; the list's own
					// visibility is left unchanged.
					if(commentListBeans.size()>0){
						mListComment.setVisibility(View.VISIBLE);
						mTextCommentIsNull.setVisibility(View.GONE);
					}else{
						mTextCommentIsNull.setVisibility(View.VISIBLE);
					}
					commentListAdapter.notifyDataSetChanged();  
				}else{
					// isLoadingMore stays set on this path, so callback steps the page number back
					// for the next pull.
					mTextCommentIsNull.setVisibility(View.VISIBLE);
				}
			}else {
				WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
			}
			break;
		default:
			WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
			break;
		}
	}
	/**
	 * Result code 3 carries the current count to whichever detail activity mFlag selects, then the
	 * hosting activity finishes.
	 */
	private void back2FavDetail(){
		Intent data = new Intent() ;
		if(mFlag == 1){
			data.setClass(mContext, FavDetailMeipaiActivity.class);
		}else{
			data.setClass(mContext, FavDetailActivity.class);
		}
		data.putExtra("commentNum", curSendComment);
		((Activity)mContext).setResult(3, data);
		((Activity)mContext).finish();
	}
	
	/**
	 * Finishes the activity through back2FavDetail and always reports false.
	 */
	public boolean handleBackAction() {
			back2FavDetail();
		return false;
	}
	public void handlerOnResume(){
		if(MyApplication.getInstance().isLogin()){
			if(isNeedRefreshListOnce){
				isNeedRefreshListOnce = false;
				commentListAdapter.notifyDataSetChanged();
			}
			// The avatar is loaded again on every logged-in resume, which picks up a login made
			// elsewhere.
			ImageLoader.getInstance().displayImage(MyApplication.getInstance().getUserInfo().getAvatar(), mImgAveter, MyApplication.getInstance().getImageAvaterCircleOptions());
		}else{
			isNeedRefreshListOnce = true;
		}
	}
	/**
	 * Bound to the looper of the thread that builds this object; handleMessage ignores the message
	 * content and redraws the header label from curSendComment, with the same text rules as
	 * initData.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(curSendComment > 0){
				mTextLeft.setText(new StringBuilder(String.valueOf(curSendComment)).append("条评论").toString());
			}else{
				mTextLeft.setText("暂无评论");
			}
		}
		
	};
	/**
	 * Adds one to the local count without waiting for the server, then requests the first page
	 * again.
	 */
	public void handlerCommentAdd(Intent data){
		curSendComment++;
		// The header label is updated through the handler message instead of being set directly
		// here.
		handler.sendEmptyMessage(0);
		// 重取第 1 页（应答会替换整个列表）
		curCommentPage = 1;
		requestCommentList();
	}
}
