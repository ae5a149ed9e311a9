/*
 * Runs a detail screen for one short video post. It finds the views inside a supplied layout,
 * fills them from a MeipaiListBean, plays the video in a square VideoView, and handles taps for
 * like, collect, comment, share and navigation. Network calls go through NetWorkLogic with a
 * numeric request flag and this object as listener, and callback routes each reply by that flag to
 * a method that updates the views and the shared counters. A Handler orders playback steps by
 * message code, including a polling loop that rewinds near the end of the clip. initView must run
 * first, because every other method uses the views it looks up.
 */
package com.evberia.wopluspassport.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.PopWindowUtils;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.CommentListBean;
import com.evberia.wopluspassport.bean.FavDetailFavAndLikeStatueBean;
import com.evberia.wopluspassport.bean.MeipaiListBean;
import com.evberia.wopluspassport.bean.ResultCode;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.MyVideoView;
import com.evberia.wopluspassport.component.RoundCornerImageView;
import com.evberia.wopluspassport.manager.DataTipManager;
import com.evberia.wopluspassport.thread.DownLoadMeipaiThread;
import com.evberia.wopluspassport.ui.FavCommentEditActivity;
import com.evberia.wopluspassport.ui.FavDetailCommentActivity;
import com.evberia.wopluspassport.ui.LoginActivity;
import com.evberia.wopluspassport.ui.MyAlbumChooseActivity;
import com.evberia.wopluspassport.ui.PersonalHomepageActivity;
import com.evberia.wopluspassport.ui.WebviewActivity;
import com.evberia.wopluspassport.ui.adapter.FavInDetailCommentListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One object serves as HTTP listener, click listener for every tappable view wired in
 * initViewData, and download-result receiver, so all of these share the fields below.
 */
public class FavDetailMeipaiLogic implements IAndroidQuery ,View.OnClickListener ,DownLoadMeipaiThread.DownloadResult{

	private Context mContext;
	/**
	 * The post being shown. It is replaced by the server's first record when the passed bean has
	 * no nickname.
	 */
	private MeipaiListBean mMeipaiListBean;
	private View mViewDetail;
	/**
	 * One Intent reused by the website link and the personal homepage launch; setClass switches
	 * its target each time.
	 */
	private Intent intent ;
	
	//控件
	private TextView mTextCommentNum;
	private RoundCornerImageView mImgAvatar;
	private TextView mTextNickName;
	private TextView mLikeCount;
	private TextView mCollectCount;
	private TextView mTextTitle;
	private TextView mTextWebsite;
	
	private VideoView mVideoPlayer;
	private RelativeLayout mVideoControl;
	private ImageView mImgVideoPic;
	private ImageView mImgPause;
	private ProgressBar mPb;
	private TextView mTextContent;
	
	private ImageView mImgLike;
	private ImageView mImgComment;
	private ImageView mImgShare;
	private ImageView mImgCollect;
	private TextView mTextCommentEdit;
	
	private TextView mTextCommentList;
	private ListView mListComment;
	private TextView mTextCommentIsNull ; //评论显示为空
	private ScrollView mScrollView ;
	private RelativeLayout mLinearLayoutTop;

	private ImageView mImgBack;

	/**
	 * Loaded on the first successful like and reused after that.
	 */
	private Animation mAnimImgLike;
	private int curSendComment ; //当前评论数
	private boolean isSubmitLikeIng = false ;//是否点击了喜欢，如果正在执行需要执行完毕否则不能再次点击
	private boolean isLike = false;// 是否喜欢 即 是否点击过喜欢
	private FavDetailFavAndLikeStatueBean andLikeStatueBean ;
	private boolean isNeedRefreshListOnce = false ; //未登录时置为true，登录后刷新一次评论列表
	private FavInDetailCommentListAdapter commentListAdapter;
	private boolean isFirst = true ;
	private boolean isHasInitVideo = false ; //是否初始化视频成功
	
	private boolean isFinish = false ; //是否关闭了videoview
	/**
	 * First record of the detail response; its comment and favorite counts overwrite the local
	 * counters.
	 */
	private MeipaiListBean records ;
	/**
	 * The same list instance is handed to the adapter, so responses clear and refill it in place
	 * and then notify the adapter.
	 */
	private ArrayList<CommentListBean> commentListBeans = new ArrayList<CommentListBean>();
	
	private int curCollectNum ; //当前收藏数
	/**
	 * Created in initViewData and reused by every action that sends a logged-out user to login.
	 */
	private Intent intent2Login;
	
	/**
	 * Raised when the album chooser opens and cleared by requestFavAgain. The getter and setter
	 * below expose it.
	 */
	private boolean isCollecting = false;
	
	public boolean isCollecting() {
		return isCollecting;
	}

	public void setCollecting(boolean isCollecting) {
		this.isCollecting = isCollecting;
	}

	/**
	 * Only stores references; no view is looked up until initView.
	 */
	public FavDetailMeipaiLogic(Context context,MeipaiListBean bean,View view) {
		mContext = context ;
		mMeipaiListBean =bean ;
		mViewDetail = view ;
		intent = new Intent();
	}

	/**
	 * Views must be found before initData fills them or sends requests whose replies write into
	 * them.
	 */
	public void initView(){
		initDetailView();
		initData();
	}
	
	private void initDetailView() {
		mTextCommentNum = (TextView) mViewDetail.findViewById(R.id.fav_detail_main_text_commentnum);
		mImgAvatar = (RoundCornerImageView) mViewDetail.findViewById(R.id.fav_detail_main_img_avatar);
		mTextNickName = (TextView) mViewDetail.findViewById(R.id.fav_detail_main_text_nickname);
		mLikeCount = (TextView) mViewDetail.findViewById(R.id.fav_detail_main_text_like_count);
		mCollectCount = (TextView) mViewDetail.findViewById(R.id.fav_detail_main_text_collect_count);
		mTextTitle = (TextView) mViewDetail.findViewById(R.id.fav_detail_main_text_title);
		mTextWebsite = (TextView) mViewDetail.findViewById(R.id.fav_detail_main_text_website);
		//视频部分
		mVideoPlayer = (VideoView) mViewDetail.findViewById(R.id.fav_detail_main_video_pic);
		mVideoControl = (RelativeLayout) mViewDetail.findViewById(R.id.fav_detail_main_relate_video);
		mImgVideoPic = (ImageView) mViewDetail.findViewById(R.id.fav_detail_main_img_pic);
		mImgPause = (ImageView) mViewDetail.findViewById(R.id.fav_detail_main_img_pause);
		mPb = (ProgressBar) mViewDetail.findViewById(R.id.app_progress);
		mTextContent = (TextView) mViewDetail.findViewById(R.id.fav_detail_main_text_content);
		//底部按钮
		mImgLike = (ImageView) mViewDetail.findViewById(R.id.fav_detail_main_img_like);
		mImgShare = (ImageView) mViewDetail.findViewById(R.id.fav_detail_main_img_share);
		mImgComment = (ImageView) mViewDetail.findViewById(R.id.fav_detail_main_img_edit_content);
		mImgCollect = (ImageView) mViewDetail.findViewById(R.id.fav_detail_main_img_collect);
		mTextCommentList = (TextView) mViewDetail.findViewById(R.id.fav_detail_main_text_to_comment_list);
		mTextCommentEdit = (TextView) mViewDetail.findViewById(R.id.fav_detail_main_edit_bottom_comment);
		//评论列表
		mListComment = (ListView) mViewDetail.findViewById(R.id.fav_detail_main_list_comment);
		mTextCommentIsNull = (TextView) mViewDetail.findViewById(R.id.fav_detail_main_text_comment_isnull);
		mScrollView = (ScrollView) mViewDetail.findViewById(R.id.fav_detail_main_scrollview);
		mImgBack = (ImageView) mViewDetail.findViewById(R.id.fav_detail_main_img_back);
		mLinearLayoutTop = (RelativeLayout) mViewDetail.findViewById(R.id.top_title_style);
	}
	
	private  void initViewData(){
		// Starts from the passed bean; the detail response and the comment results overwrite it
		// later.
		curSendComment = mMeipaiListBean.getCommentNumber() ;
		if(curSendComment >0)
			mTextCommentNum.setText(curSendComment+"条评论");
		else
			mTextCommentNum.setText("暂无评论");
		mTextNickName.setText(mMeipaiListBean.getMeipaiNickname());
		mLikeCount.setText(mMeipaiListBean.getLikeNumber()+"");
		curCollectNum = mMeipaiListBean.getFavoriteNumber();
		mCollectCount.setText(curCollectNum+"");
		mTextTitle.setText(mMeipaiListBean.getTitle()+"");
		mTextContent.setVisibility(View.GONE);
		
		mImgAvatar.setRatio(2.0f);
		//将视频区域设置正方形
		final int width = WoPlusUtils.getScreenWidth()-(mContext.getResources().getDimensionPixelSize(R.dimen.top_title_style_padding)*2);
		// These are static fields of MyVideoView, so the size applies to the class as a whole, not
		// just this player.
		MyVideoView.HEIGHT = width ;
		MyVideoView.WIDTH = width ;
		// Only the height is changed here; the cast needs the player's parent to be a
		// RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoPlayer.getLayoutParams();
		lp.height = width ;
		mVideoPlayer.setLayoutParams(lp);
		String imgAddrUrl = mMeipaiListBean.getPrimaryPic();
		ImageLoader.getInstance().displayImage(imgAddrUrl, mImgVideoPic, MyApplication.getInstance().getImageOptions());
		
		mVideoControl.setOnClickListener(this);
		mTextCommentNum.setOnClickListener(this);
		mTextWebsite.setOnClickListener(this);
		mImgLike.setOnClickListener(this);
		mImgComment.setOnClickListener(this);
		mImgShare.setOnClickListener(this);
		mImgCollect.setOnClickListener(this);
		mImgAvatar.setOnClickListener(this);
		mTextCommentList.setOnClickListener(this);
		mTextCommentEdit.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
		
		commentListAdapter = new FavInDetailCommentListAdapter(mContext, commentListBeans);
		commentListAdapter.setWebsite(mMeipaiListBean.getVideoWebsite());
		mListComment.setAdapter(commentListAdapter);
		
		intent2Login = new Intent(mContext, LoginActivity.class);
		intent2Login.putExtra("intent_login_flag", "Activity");
		
		
		// Keeps a status bean present so handlerSubmitLike can adjust its like count; a bean
		// already stored by handleFavAndLike is kept.
		if(andLikeStatueBean == null)
			andLikeStatueBean = new FavDetailFavAndLikeStatueBean();
		requestCommentList();
		
		// initViewData can run twice, from initData and from handleFavDetail. The flag blocks a
		// second player setup while one is in place.
		if(!isHasInitVideo)initVideo(); //防止多次调用初始化
	}
	
	/**
	 * Dispatches by view id. Back finishes the host, which requires mContext to be an Activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fav_detail_top_title_left:
		case R.id.fav_detail_main_img_back:
			((Activity)mContext).finish();
			break;
		case R.id.fav_detail_main_img_share://分享
			// Copies the post's fields into a SubRecords for the share popup, which is anchored to
			// the top bar and also gets the video player.
			SubRecords records = new SubRecords();
			records.setFavID(mMeipaiListBean.getMeipaiId()+"");
			records.setCommentNumber(mMeipaiListBean.getCommentNumber());
			records.setTitle(mMeipaiListBean.getTitle());
			records.setPictureAddr(mMeipaiListBean.getPrimaryPic());
			records.setWebsite(mMeipaiListBean.getVideoWebsite());
			records.setNickname(mMeipaiListBean.getMeipaiNickname());
			records.setFlag(104);
			records.setContent("");
			PopWindowUtils.getInstance().setShowSharePopWindowParamter(mContext, mLinearLayoutTop, records, mVideoPlayer);
			PopWindowUtils.getInstance().showSharePopWindow();
			break;
		case R.id.fav_detail_main_edit_bottom_comment:
		case R.id.fav_detail_main_img_edit_content:
			intent2Comment();
			break;
		case R.id.fav_detail_main_img_like: //喜欢
			requestLikeSubmit();
			break ;
		case R.id.fav_detail_main_img_collect: // 收藏
			intent2SelectAlbum();
			break ;
		case R.id.fav_detail_main_text_website:
			// The link only opens the web view when the post has a video address, which is passed
			// as the intent data.
			if(mMeipaiListBean.getVideoWebsite()!=null){
				intent.setClass(mContext,WebviewActivity.class);
				intent.setData(Uri.parse(mMeipaiListBean.getVideoWebsite()));
				mContext.startActivity(intent);
			}
			break;
		case R.id.fav_detail_main_text_to_comment_list:
			intent2CommentList();
			break;
		case R.id.fav_detail_main_img_avatar:
			intent2MyPc();
			break;
		case R.id.fav_detail_main_relate_video: //开始或暂停视频
			pauseOrStart();
			break;
		default:
			break;
		}
	}

	
	/** 设置视频播放相关资源 */
	private void initVideo() {
		// Setting the URI starts preparing the stream. The spinner shown at the end of this method
		// stays until onPrepared or onError hides it.
		mVideoPlayer.setVideoURI(Uri.parse(mMeipaiListBean.getVideoWebsite()));
		//设置需放在start方法前
		mVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Shows the cover and play icon again, so a finished clip looks as it did before
				// playing.
				mImgVideoPic.setVisibility(View.VISIBLE);
				mImgPause.setVisibility(View.VISIBLE);
				
				// The finished player is released here. Clearing the flag makes the next tap run
				// initVideo again through handler message 200.
				mVideoPlayer.stopPlayback();
				isFinish = true ;
				isHasInitVideo = false ;
			}
		});
		mVideoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Hides the spinner, and a later tap re-initializes the player. Returning false
				// leaves the VideoView's own error handling in effect.
				mPb.setVisibility(View.GONE);
				isHasInitVideo = false ;
				return false;
			}
		});
		mVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The overlays are hidden 200 ms after prepare, while start below runs at once.
				mVideoPlayer.postDelayed(new Runnable() {
					@Override
					public void run() {
						mImgVideoPic.setVisibility(View.GONE);
						mImgPause.setVisibility(View.GONE);
						mPb.setVisibility(View.GONE);
					}
				}, 200);
				mVideoPlayer.start();
				
				// Registered on the prepared MediaPlayer, so any seek, including seekTo(0) from
				// message 400, ends with the cover shown and the video paused 200 ms later.
				mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
					@Override
					public void onSeekComplete(MediaPlayer mp) {
						mVideoPlayer.postDelayed(new Runnable() {
							public void run() {
								mImgVideoPic.setVisibility(View.VISIBLE);
								pauseVideo();
							};
						}, 200);
					}
				});
				
				// Clearing isFinish before message 500 lets the end-of-clip polling run for this
				// playback.
				isFinish = false ;
				handler.sendEmptyMessage(500);
			}
		});
		mPb.setVisibility(View.VISIBLE);
		mImgPause.setVisibility(View.GONE);
		mImgVideoPic.setVisibility(View.VISIBLE);
		
		// Set when setup ends, before preparing finishes, so pauseOrStart treats the player as
		// ready even while it is still loading.
		isHasInitVideo = true ;
	}

	/**
	 * Maps a download result to playback. 0 sends message 200 to set up and play; any other value
	 * sends 300 to pause and show the play icon.
	 */
	@Override
	public void notifyResult(int result) {
		switch (result) {
		case 0:
			handler.sendEmptyMessage(200);
			break;

		default:
			handler.sendEmptyMessage(300);
			break;
		}
	}

	/** 暂停 或 开始 */
	protected void pauseOrStart() {
		// Starts only when the player is set up and not already playing. When it is not set up,
		// message 200 sets it up and plays. Otherwise it falls through to pauseVideo, which does
		// nothing unless playing.
		if(mVideoPlayer!=null && 
				!mVideoPlayer.isPlaying() 
				&& isHasInitVideo){
			
			mImgPause.setVisibility(View.GONE);
			mImgVideoPic.setVisibility(View.GONE);
			
			isFinish = false ;
			handler.sendEmptyMessage(500);
			
			mVideoPlayer.start();
		}else if(mVideoPlayer!=null && !isHasInitVideo){
			handler.sendEmptyMessage(200);
		}else{
			pauseVideo();
		}
			
	}
	
	/** 暂停视频 */
	protected void pauseVideo() {
		// Setting isFinish stops the message-500 polling loop; pauseOrStart clears the flag and
		// restarts the loop on resume.
		if(mVideoPlayer!=null && 
				mVideoPlayer.isPlaying()
				&& isHasInitVideo){
			isFinish = true ;
			mVideoPlayer.pause();
			mImgPause.setVisibility(View.VISIBLE);
		}
	}

	/** 停止视频 */
	protected void stopVideo(){
		// Acts only while playing. stopPlayback releases the media player, and isFinish ends the
		// polling loop.
		if(mVideoPlayer!=null 
				&& mVideoPlayer.isPlaying()
				&& isHasInitVideo){
			mVideoPlayer.stopPlayback();
			isFinish = true ;
		}
	}
	
	private void initData() {
		//初始化页面中部数据
		if(WoPlusUtils.isNotEmpty(mMeipaiListBean.getTitle())){
			initViewData();
		}
		//加载数据
		requestFavDetial();
	}
	/**提交喜欢和取消喜欢*/
	public void requestLikeSubmit() {
		// Logged-out users go to login, and suspended accounts (state 2) only get a toast; neither
		// case sends anything.
		if(MyApplication.getInstance().isLogin()){
			if(MyApplication.getInstance().getUserState() ==2 ){
				WoPlusUtils.showToast(mContext,"账户被挂起，请联系管理员" , Toast.LENGTH_SHORT);
			}else{
				if(!isSubmitLikeIng){
					// likeState reports the current state: 1 when already liked, so the tap
					// removes the like, and 0 when not. For example, isLike false sends 0 and
					// flips isLike to true before any reply.
					int likeState = 0;
					if(isLike){
						likeState = 1 ;
					}else{
						likeState = 0 ;
					}
					isLike = !isLike?true:false ;
					
					// Blocks further taps until handlerSubmitLike clears it, so at most one like
					// request is pending.
					isSubmitLikeIng= true ;

					NetWorkLogic.requestMeipaiLike(
							23,
							MyApplication.getInstance().getNameLogin(),
							mMeipaiListBean.getMeipaiId()+"",
							likeState, this);
				}
			}
		}else{
			mContext.startActivity(intent2Login);
		}
	}
	
	/**
	 * Returns true to report that back was handled by finishing the host.
	 */
	public boolean handleBackAction() {
		((Activity) mContext).finish();
		return true;
	}

	/** 获取详情界面的喜欢和收藏状态 */
	public void requestFavDetailFavStatue() {
		// Skips the request once a bean with a non-null isfav is held, so later resumes stop
		// fetching; logged-out users send nothing.
		if(andLikeStatueBean ==null 
				|| andLikeStatueBean.getIsfav() ==null){
			if(MyApplication.getInstance().isLogin()){
				String userName = MyApplication.getInstance().getNameLogin();
				//初始化喜欢和收藏的状态
				NetWorkLogic.requestMeipaiFavDetailFavStatue(
						49,
						userName,
						mMeipaiListBean.getMeipaiId()+"",
						this);
			}
		}
	}
	
	/** 获取详情页面的交互数据 */
	public void requestFavDetial() {
		// Flag 39 routes the reply to handleFavDetail.
		NetWorkLogic.requestMeipaiFavDetail(
				39,
				MyApplication.getInstance().getNameLogin(),
				mMeipaiListBean.getMeipaiId()+"", this);
	}
	
	public void requestCommentList() {
		//加载评论列表
		if(mTextCommentIsNull.getVisibility() ==View.VISIBLE){
			mTextCommentIsNull.setText("评论列表加载中...");
		}
		NetWorkLogic.requestGetMeipaiCommentList(
				21,
				mMeipaiListBean.getMeipaiId()+"",
				1,
				5,
				this);
	}

	/** 再次收藏接口请求*/
	public void requestFavAgain() {
		// Clears the pending-collect flag before sending. The album is the category last stored in
		// MyApplication.
		isCollecting = false;
		NetWorkLogic.requestMeipaiFavAgain(
				5,
				MyApplication.getInstance().getNameLogin(), 
				mMeipaiListBean.getMeipaiId()+"", 
				MyApplication.getInstance().getNiCategory()+"", 
				this);
	}
	
	/**
	 * Logged-in users get the personal homepage with flagIsMy 0, through the shared intent field;
	 * others go to login.
	 */
	public void intent2MyPc(){
		if(MyApplication.getInstance().isLogin()){
			intent.setClass(mContext,PersonalHomepageActivity.class);
			intent.putExtra("flagIsMy", 0);
			mContext.startActivity(intent);
		}else{
			mContext.startActivity(intent2Login);
		}
	}
	
	//评论列表
	private void intent2CommentList(){
		// Opened for result with request code 3. The current comment count goes along, so the list
		// screen starts from the same number.
		Intent intent = new Intent(mContext, FavDetailCommentActivity.class);
		intent.putExtra("favId", mMeipaiListBean.getMeipaiId()+"");
		intent.putExtra("website", mMeipaiListBean.getVideoWebsite());
		intent.putExtra("commentNumber", mMeipaiListBean.getCommentNumber());
		intent.putExtra("flag", 1);
		((Activity)mContext).startActivityForResult(intent, 3);
	}

	private void intent2Comment() {
		// Same login and suspension checks as liking. The editor opens for result with request
		// code 4 and gets the post id.
		if(MyApplication.getInstance().isLogin()){
			if(MyApplication.getInstance().getUserState() ==2 ){
				WoPlusUtils.showToast(mContext,"账户被挂起，请联系管理员" , Toast.LENGTH_SHORT);
			}else{
				Intent intent = new Intent(mContext, FavCommentEditActivity.class);
				intent.putExtra("fav_hot_reconds_bean", mMeipaiListBean.getMeipaiId()+"");
				intent.putExtra("flag", 2);
				intent.putExtra("flag_isMeipai", 1); //这是一条美拍
				((Activity)mContext).startActivityForResult(intent, 4);
			}
		}else{
			mContext.startActivity(intent2Login);
		}
	}
	
	public void intent2SelectAlbum(){
		if(MyApplication.getInstance().isLogin()){
			if(MyApplication.getInstance().getUserState() ==2 ){
				WoPlusUtils.showToast(mContext,"账户被挂起，请联系管理员" , Toast.LENGTH_SHORT);
			}else{
				Intent intent = new Intent(mContext,MyAlbumChooseActivity.class);
				intent.putExtra("FavTitle", mMeipaiListBean.getTitle());
				// 清掉上次选的专辑：不选就返回时不收藏
				MyApplication.getInstance().setNiCategory(-1);
				mContext.startActivity(intent);
				// Set after the chooser starts; it stays raised until requestFavAgain clears it.
				isCollecting = true;
			}
		}else{
			mContext.startActivity(intent2Login);
		}
	}
	
	
	/**
	 * The Handler is bound to the looper of the thread that builds this object. Each message code
	 * is one playback or UI step, run in order on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// 100 redraws the comment-count label from curSendComment. setCommentNum and
			// handlerComment send it after changing the count.
			if(msg.what ==100){
				if(curSendComment>0)
					mTextCommentNum.setText(curSendComment+"条评论");
				else
					mTextCommentNum.setText("暂无评论");
			}else if(msg.what ==200){ //播放，隐藏播放按钮
				mImgPause.setVisibility(View.GONE);
				// Sets the player up again, which is needed after completion or an error has
				// cleared isHasInitVideo.
				initVideo();
				mVideoPlayer.start();
			}else if(msg.what ==300){ // 暂停，显示播放按钮
				mImgPause.setVisibility(View.VISIBLE);
				mVideoPlayer.pause();
			}else if(msg.what ==400){
				// Seeks to the start. The seek-complete listener from onPrepared then shows the
				// cover and pauses 200 ms later.
				mVideoPlayer.seekTo(0);
			}else if(msg.what ==500){
				// Polling loop that re-posts itself until isFinish is set. With a 10000 ms clip at
				// position 9600, the remaining 400 ms is not over 500, so message 400 rewinds.
				if(isFinish)return ;
				if(mVideoPlayer.getDuration()-mVideoPlayer.getCurrentPosition()>500){
					sendEmptyMessage(500);
				}else{
					sendEmptyMessage(400);
				}
			}
		};
	};
	
	public void notifyShareSuccess() {
	}

	/**
	 * Null responses are ignored. Each flag set by a request method picks its handler: 39 detail,
	 * 21 comments, 49 like and collect status, 5 collect, 23 like.
	 */
	@Override
	public void callback(AbstractHttpResponse response) {
		if(response != null){
			switch (response.getRequestFlag()) {
			case 39:
				handleFavDetail(response);
				break;
			case 21:
				handlerCommentListRequest(response);
				break;
			case 49:
				handleFavAndLike(response);
				break;
			case 5:
				handleAddFavAgain(response);
				break;
			case 23:
				handlerSubmitLike(response);
				break;
			default:
				break;
			}
		}
	}

	private void handlerCommentListRequest(AbstractHttpResponse response) {
		// Response code 0, and any code other than 1, shows the failure text and hides the
		// full-list link. Code 1 with result code 0 replaces the list contents.
		switch (response.getResponseCode()) {
		case 0:
			mTextCommentIsNull.setVisibility(View.VISIBLE);
			mTextCommentIsNull.setText("评论列表请求失败");
			mTextCommentList.setVisibility(View.GONE);
			break;
		case 1:
			if(response.getResultCode() ==0){
				if(response.getRetObj() instanceof ArrayList<?>){
					commentListBeans.clear();
					commentListBeans.addAll((ArrayList<CommentListBean>) response.getRetObj());
					if(commentListBeans.size()>0){
						mListComment.setVisibility(View.VISIBLE);
						commentListAdapter.notifyDataSetChanged();
						mTextCommentIsNull.setVisibility(View.GONE);
						mTextCommentIsNull.setText("评论列表加载中...");
						// Scrolls to the top only after the first non-empty load, so later
						// refreshes keep the scroll position.
						if(isFirst){
							mScrollView.scrollTo(0, 0);
							isFirst = false ;
						}
						// The full-list link appears only for more than 5 comments. For example, a
						// count of 6 shows it and 5 does not.
						if(curSendComment>5){
							mTextCommentList.setVisibility(View.VISIBLE);
						}
					}else{
						mTextCommentIsNull.setVisibility(View.VISIBLE);
						mTextCommentIsNull.setText("还不快来抢沙发~");
						mTextCommentList.setVisibility(View.GONE);
					}
				}else {
					// A result that is not a list is treated like an empty one.
					mTextCommentIsNull.setVisibility(View.VISIBLE);
					mTextCommentIsNull.setText("还不快来抢沙发~");
					mTextCommentList.setVisibility(View.GONE);
				}
			}else{
				WoPlusUtils.showToast(mContext, "评论列表请求失败", Toast.LENGTH_SHORT);
				mTextCommentIsNull.setVisibility(View.VISIBLE);
				mTextCommentIsNull.setText("评论列表请求失败");
				mTextCommentList.setVisibility(View.GONE);
			}
			break;
		default:
			mTextCommentIsNull.setVisibility(View.VISIBLE);
			mTextCommentIsNull.setText("评论列表请求失败");
			mTextCommentList.setVisibility(View.GONE);
			break;
		}
	}

	/** 详情界面初始化数据 */
	private void handleFavDetail(AbstractHttpResponse response) {
		// Only a non-empty list result is used; an empty or other result changes nothing.
		switch (response.getResponseCode()) {
		case 0:
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		case 1:
			if (response.getRetObj() instanceof ArrayList<?>
					&& !((ArrayList<?>) response.getRetObj()).isEmpty()) {
				ArrayList<MeipaiListBean> list = (ArrayList<MeipaiListBean>) response
						.getRetObj();
				records = list.get(0);
				//传入的数据不完整时，用请求结果初始化页面
				if(!WoPlusUtils.isNotEmpty(mMeipaiListBean.getMeipaiNickname())){
					mMeipaiListBean = records ;
					initViewData();
				}
					
				
				// Server counts override the local ones. Unlike initViewData, a zero count here
				// also hides the full-list link.
				curSendComment =  records.getCommentNumber();
				if(curSendComment >0){
					mTextCommentNum.setText(curSendComment+"条评论");
					if(curSendComment>5){
						mTextCommentList.setVisibility(View.VISIBLE);
					}
				}
				else{
					mTextCommentNum.setText("暂无评论");
					mTextCommentList.setVisibility(View.GONE);
				}
				curCollectNum = records.getFavoriteNumber();
				mCollectCount.setText(curCollectNum+"");
				}
			break;
		default:
			WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
			break;
		}
	}
	
	
	/** 该内容是否已喜欢 是否已收藏  */
	private void handleFavAndLike(AbstractHttpResponse response) {
		// The like count is shown to everyone, but the filled icons and isLike apply only when
		// logged in. A value of "1" marks liked or collected.
		switch (response.getResponseCode()) {
		case 0:
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		case 1:
			if (response.getRetObj() instanceof FavDetailFavAndLikeStatueBean) {
				andLikeStatueBean = (FavDetailFavAndLikeStatueBean) response.getRetObj();
				mLikeCount.setText(andLikeStatueBean.getLikeCount()+"");
				if(MyApplication.getInstance().isLogin()){
					if(andLikeStatueBean.getIslike().equals("1")){
						mImgLike.setImageResource(R.drawable.images_btn_like_ed);
						isLike = true ;
					}
					if(andLikeStatueBean.getIsfav().equals("1")){
						mImgCollect.setImageResource(R.drawable.images_btn_collect_ed);
						// Collected content disables the collect button, so this screen allows at
						// most one collect.
						mImgCollect.setClickable(false);
					}
				}
			}
			break;
		default:
			WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
			break;
		}
	}
	
	
	/** 再次收藏结果*/
	private void handleAddFavAgain(AbstractHttpResponse response) {
		// Result code 0 is a successful collect: an event is logged, the location is uploaded with
		// the post id, the button is disabled and the count goes up by one. Result 1 only reports
		// that the post was already collected.
		switch (response.getResponseCode()) {
		case 0:
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		case 1:
			if (response.getRetObj() instanceof ResultCode) {
				switch (((ResultCode)response.getRetObj()).getResultCode()) {
				case 0:
					WoPlusUtils.showToast(mContext, "收藏成功", Toast.LENGTH_SHORT);
					DataTipManager.getInstance().onEvent(1, mContext);//成功收藏
					WoPlusUtils.uploadLocation((Activity) mContext, mMeipaiListBean.getMeipaiId()+"");//埋点统计
					mImgCollect.setClickable(false);
					mImgCollect.setImageResource(R.drawable.images_btn_collect_ed);
					curCollectNum ++;
					mCollectCount.setText(curCollectNum+"");
					break;
				case 1:
					WoPlusUtils.showToast(mContext, "已收藏过此内容，可在相应专辑中进行查看", Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
			}
			break;
		default:
			WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
			break;
		}
	}
	
	/** 提交喜欢和点击取消喜欢 */
	private void handlerSubmitLike(AbstractHttpResponse response) {
		// isLike already holds the state the user asked for. Result 0 adds one to the like count
		// when it is true and subtracts one when false, then shows the count.
		switch (response.getResponseCode()) {
		case 0:
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		case 1:
			if (response.getRetObj() instanceof ResultCode) {
				switch (((ResultCode)response.getRetObj()).getResultCode()) {
				case 0:
					if(isLike){
						andLikeStatueBean.setLikeCount(andLikeStatueBean.getLikeCount()+1);
						mImgLike.setImageResource(R.drawable.images_btn_like_ed);
						//加动画
						if(mAnimImgLike == null)
							mAnimImgLike = AnimationUtils.loadAnimation(mContext, R.anim.fav_detail_img_like);
						mImgLike.startAnimation(mAnimImgLike);
					}else{
						andLikeStatueBean.setLikeCount(andLikeStatueBean.getLikeCount()-1);
						mImgLike.setImageResource(R.drawable.images_btn_like);
					}
					mLikeCount.setText(andLikeStatueBean.getLikeCount()+"");
					break;
				case 1:
					// The failure toast takes its wording from the requested state; isLike is
					// reverted after the switch.
					if(isLike){
						WoPlusUtils.showToast(mContext, "赞失败", Toast.LENGTH_SHORT);
					}else{
						WoPlusUtils.showToast(mContext, "取消赞失败", Toast.LENGTH_SHORT);
					}
					break;
				case 2:
					// Result 2 keeps isLike true and shows the filled icon, which matches a server
					// that already counts the like.
					WoPlusUtils.showToast(mContext, "已喜欢过此内容，再次点击取消赞", Toast.LENGTH_SHORT);
					mImgLike.setImageResource(R.drawable.images_btn_like_ed);
					break;
				case 3:
					WoPlusUtils.showToast(mContext, "like 参数有误", Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
			}
			break;
		default:
			WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
			break;
		}
		//释放，可请求下一次喜欢请求
		isSubmitLikeIng = false ;
		// 没有赞成（或取消成）也不是“已赞过”时，恢复点击前的状态，下次点击才发对
		int result = response.getResponseCode() == 1 && response.getRetObj() instanceof ResultCode ? ((ResultCode) response.getRetObj()).getResultCode() : -1;
		if (result != 0 && result != 2) {
			isLike = !isLike;
		}
	}
	
	/** 设置评论数 */
	@SuppressLint("HandlerLeak")
	public void setCommentNum(Intent data) {
		// A missing extra reads as 0. When the returned count matches, nothing changes and no
		// request is sent.
		int curSendCommentTemp = data.getIntExtra("commentNum", 0);
		if(curSendComment != curSendCommentTemp){
			curSendComment =  curSendCommentTemp;
			mMeipaiListBean.setCommentNumber(curSendCommentTemp); //保存当前评论数
			handler.sendEmptyMessage(100);
			requestCommentList();//刷新评论列表
		}
	}


	/**
	 * Adds exactly one comment locally and reloads the list, without waiting for a new count from
	 * the server.
	 */
	public void handlerComment() {
		curSendComment ++ ;
		mMeipaiListBean.setCommentNumber(curSendComment);//保存当前评论数
		handler.sendEmptyMessage(100);
		requestCommentList();//刷新评论列表
	}
	
	/**
	 * A logged-in resume that follows a logged-out one refreshes the adapter once. Every logged-in
	 * resume loads the user's avatar into the avatar view, and the status request runs last in all
	 * cases.
	 */
	public void handlerOnResume(){
		if(MyApplication.getInstance().isLogin()){
			if(isNeedRefreshListOnce){
				isNeedRefreshListOnce = false ;
				commentListAdapter.notifyDataSetChanged(); //刷新列表
			}
			ImageLoader.getInstance().displayImage(
					MyApplication.getInstance().getUserInfo().getAvatar(),
					mImgAvatar, MyApplication.getInstance().getImageAvaterCircleOptions());
		}else{
			isNeedRefreshListOnce = true ;
		}
		requestFavDetailFavStatue();
	}
	
	public void handlerFinish(){
		stopVideo();
	}
	
	/**
	 * Pausing sets isFinish, which ends the position polling while the host is paused.
	 */
	public void handelerOnPause(){
		pauseVideo();
	}
}
