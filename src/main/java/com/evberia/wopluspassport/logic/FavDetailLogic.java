/*
 * Runs a favorite's detail screen. It binds the views of an inflated layout, fills them from the
 * favorite bean it was given, and keeps like, favorite and comment state in step with the server.
 * Each server call goes out through NetWorkLogic with this object as listener, and callback routes
 * each reply by its request flag (5, 21, 23, 39 or 49) to one handler that updates the views.
 * Clicks all arrive through onClick, which sends a request, opens another activity, or shows the
 * full-screen picture gallery. initView must run before any other method, since it binds the views
 * the rest use; handlerOnResume, setCommentNum, handlerComment and handlerFinish are public hooks
 * for the activity's resume, results and finish.
 */
package com.evberia.wopluspassport.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.PopWindowUtils;
import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.CommentListBean;
import com.evberia.wopluspassport.bean.FavDetailFavAndLikeStatueBean;
import com.evberia.wopluspassport.bean.ResultCode;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.RoundAngleImageView;
import com.evberia.wopluspassport.component.RoundCornerImageView;
import com.evberia.wopluspassport.component.touchgallery.GalleryWidget.BasePagerAdapter;
import com.evberia.wopluspassport.component.touchgallery.GalleryWidget.BasePagerAdapter.OnItemChangeListener;
import com.evberia.wopluspassport.component.touchgallery.GalleryWidget.GalleryViewPager;
import com.evberia.wopluspassport.component.touchgallery.GalleryWidget.UrlPagerAdapter;
import com.evberia.wopluspassport.manager.DataTipManager;
import com.evberia.wopluspassport.ui.FavCommentEditActivity;
import com.evberia.wopluspassport.ui.FavDetailActivity;
import com.evberia.wopluspassport.ui.FavDetailCommentActivity;
import com.evberia.wopluspassport.ui.LoginActivity;
import com.evberia.wopluspassport.ui.MyAlbumChooseActivity;
import com.evberia.wopluspassport.ui.PersonalHomepageActivity;
import com.evberia.wopluspassport.ui.WebviewActivity;
import com.evberia.wopluspassport.ui.adapter.FavInDetailCommentListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives network replies as an IAndroidQuery and acts as click and touch listener for its own
 * views; mContext is cast to Activity and to FavDetailActivity, so it has to be that activity.
 */
@SuppressLint("InflateParams")
public class FavDetailLogic implements IAndroidQuery,OnClickListener,OnTouchListener {

	private ImageView mImgBack;
	private TextView mTextCommentNum,mCollectCount,mLikeCount,mTextWebsite,mImgFavType,mTextContent,mTextCommentEdit;
	private ImageView mImgCollect,mImgLike,mImgComment,mImgShare;
	private TextView mTextCommentList,mTextNickName,mTextTitle,mTextCommentIsNull;
	private RoundCornerImageView mImgAvatar;
	private RoundAngleImageView mImgPic;
	private ListView mListComment;
	private ScrollView mScrollView;
	private RelativeLayout mLinearLayoutTop;
	
	private Context mContext= null;
	/**
	 * One Intent shared by several navigation paths; each sets its target class before starting,
	 * and extras put on it stay on it for later launches.
	 */
	private Intent intent;
	private View viewDetail;
	/**
	 * Built once in initViewData and started whenever an action needs a logged-in user.
	 */
	private Intent intent2Login;
	/**
	 * Holds the like count and the like and favorite flags; seeded locally in initViewData, then
	 * replaced by the status reply in handleFavAndLike.
	 */
	private FavDetailFavAndLikeStatueBean andLikeStatueBean;
	/**
	 * favHotRecordsBean is the favorite on screen and can be swapped for the server copy in
	 * handleFavDetail; records holds the latest detail reply.
	 */
	private SubRecords favHotRecordsBean,records;
	private FavInDetailCommentListAdapter commentListAdapter;
	/**
	 * isSubmitLikeIng drops like taps while a request is pending; isLike is the state the user
	 * asked for, flipped before the request and flipped back if it fails; isNeedRefreshListOnce
	 * asks for one adapter redraw after a logged-out resume.
	 */
	private boolean isSubmitLikeIng=false,isLike=false,isNeedRefreshListOnce=false;
	private Animation mAnimImgLike;
	/**
	 * isFirst lets only the first filled comment list scroll the page to the top; hasMeasured lets
	 * the pre-draw listener start the image load only once.
	 */
	private boolean isFirst=true,hasMeasured;
	/**
	 * curSendComment is the known comment count, curPosition the gallery page on screen (0-based),
	 * curCollectNum the favorite count shown.
	 */
	private int curSendComment,curPosition,curCollectNum;
	/**
	 * Backing list shared with commentListAdapter; handlers change it in place and then notify the
	 * adapter, so it must not be swapped for another list.
	 */
	private ArrayList<CommentListBean> commentListBeans = new ArrayList<CommentListBean>();
	private PopupWindow popupWindow;
	private View view;
	private TranslateAnimation mTransAnimTop;
	/**
	 * Picture URLs for the gallery, filled when the gallery opens and read later by its download
	 * button.
	 */
	private String[] imgOrgUrl;
	/**
	 * Raised when the album chooser is launched and cleared by requestFavAgain.
	 */
	private boolean isCollecting=false;

	/**
	 * Only stores its arguments; views are not bound until initView.
	 */
	public FavDetailLogic(Context context,SubRecords favHotRecordsBean,View view){
		this.mContext=context;
		this.favHotRecordsBean=favHotRecordsBean;
		this.viewDetail=view;
		this.intent = new Intent();
	}
	
	/**
	 * Binding has to come first, because initData and the request handlers write to the fields
	 * that initDetailView sets.
	 */
	public void initView(){
		initDetailView();
		initData();
	}
	
	/**
	 * Looks up each view in the layout given to the constructor; an ID absent from that layout
	 * leaves its field null.
	 */
	private void initDetailView(){
		mTextCommentNum = (TextView) viewDetail.findViewById(R.id.fav_detail_main_text_commentnum);
		mImgAvatar = (RoundCornerImageView) viewDetail.findViewById(R.id.fav_detail_main_img_avatar);
		mTextNickName = (TextView) viewDetail.findViewById(R.id.fav_detail_main_text_nickname);
		mLikeCount = (TextView) viewDetail.findViewById(R.id.fav_detail_main_text_like_count);
		mCollectCount = (TextView) viewDetail.findViewById(R.id.fav_detail_main_text_collect_count);
		mTextTitle = (TextView) viewDetail.findViewById(R.id.fav_detail_main_text_title);
		mTextWebsite = (TextView) viewDetail.findViewById(R.id.fav_detail_main_text_website);
		mImgPic = (RoundAngleImageView) viewDetail.findViewById(R.id.fav_detail_main_img_pic);
		mImgFavType = (TextView) viewDetail.findViewById(R.id.fav_detail_main_img_favtype);
		mTextContent = (TextView) viewDetail.findViewById(R.id.fav_detail_main_text_content);
		mImgLike = (ImageView) viewDetail.findViewById(R.id.fav_detail_main_img_like);
		mImgShare = (ImageView) viewDetail.findViewById(R.id.fav_detail_main_img_share);
		mImgComment = (ImageView) viewDetail.findViewById(R.id.fav_detail_main_img_edit_content);
		mImgCollect = (ImageView) viewDetail.findViewById(R.id.fav_detail_main_img_collect);
		mTextCommentList = (TextView) viewDetail.findViewById(R.id.fav_detail_main_text_to_comment_list);
		mTextCommentEdit = (TextView) viewDetail.findViewById(R.id.fav_detail_main_edit_bottom_comment);
		mListComment = (ListView) viewDetail.findViewById(R.id.fav_detail_main_list_comment);
		mTextCommentIsNull = (TextView) viewDetail.findViewById(R.id.fav_detail_main_text_comment_isnull);
		mScrollView = (ScrollView) viewDetail.findViewById(R.id.fav_detail_main_scrollview);
		mImgBack = (ImageView) viewDetail.findViewById(R.id.fav_detail_main_img_back);
		mLinearLayoutTop=(RelativeLayout) viewDetail.findViewById(R.id.top_title_style);
	}
	
	/**
	 * Fills the views from favHotRecordsBean, wires the listeners and starts the comment request.
	 * It runs from initData when the bean has a title, and again from handleFavDetail when the
	 * opening bean lacked a nickname or title.
	 */
	private void initViewData(){
		curSendComment = favHotRecordsBean.getCommentNumber();
		// A count of zero or below shows the no-comments text instead of a number.
		if (curSendComment>0) {
			mTextCommentNum.setText(curSendComment+"条评论");
		}else {
			mTextCommentNum.setText("暂无评论");
		}
		mTextNickName.setText(favHotRecordsBean.getNickname());
		mLikeCount.setText(""+favHotRecordsBean.getLikeNumber());
		curCollectNum=favHotRecordsBean.getFavoriteNumber();
		mCollectCount.setText(curCollectNum+"");
		mTextTitle.setText(favHotRecordsBean.getTitle()+"");
		// Empty content hides the text view rather than leaving a blank line.
		if (!TextUtils.isEmpty(favHotRecordsBean.getContent())) {
			mTextContent.setText(favHotRecordsBean.getContent()+"");
		}else {
			mTextContent.setVisibility(View.GONE);
		}
		String imgAddrUrl;
		// Picks the type label by picture kind: 1 and 4 share the gallery label, 3 also hides the
		// content text, and any other value leaves the label unchanged.
		switch (favHotRecordsBean.getIsPicture()) {
		case 0:
			mImgFavType.setText("更多网页");
			break;
		case 1:
			mImgFavType.setText("图集");
			break;
		case 2:
			mImgFavType.setText("更多书签");
			break;
		case 3:
			mImgFavType.setText("更多视频");
			mTextContent.setVisibility(View.GONE);
			break;
		case 4:
			mImgFavType.setText("图集");
			break;
		}
		// Only the first address of the stored picture list goes into the header image; the
		// gallery later uses all of them.
		imgAddrUrl=WoPlusUtils.get1stUrlFromAddr(favHotRecordsBean.getOriginalPictureAddr());
		mImgPic.setScaleType(ScaleType.FIT_XY);
		// The keyed tag carries the chosen scale mode to the load callback below, which reads it
		// back from the view.
		mImgPic.setTag(R.string.album_name, "FIT_XY");
		// With a known width the height is scaled to the screen width less the padding on both
		// sides; without one, a helper loads and sizes the image itself.
		if (WoPlusUtils.isNotEmpty(favHotRecordsBean.getWidth())) {
			// The math runs in float, since getDimension returns float, and is truncated at the
			// end; e.g. a 600 by 800 picture on a 1080 px screen with 20 px padding gives 800 *
			// 1040 / 600 = 1386 px.
			int imagHeight = (int) (Integer.valueOf(favHotRecordsBean.getHeight())*(WoPlusUtils.getScreenWidth()-2*mContext.getResources().getDimension(R.dimen.top_title_style_padding))/Integer.valueOf(favHotRecordsBean.getWidth()));
			// A picture at least a screen tall is clamped to the screen height and marked MATRIX,
			// so the load callback zooms it by width instead of squashing it with FIT_XY.
			if (imagHeight>=WoPlusUtils.getScreenHeight()) {
				imagHeight=WoPlusUtils.getScreenHeight();
				mImgPic.setTag(R.string.album_name, "MATRIX");
			}
			// -1 is MATCH_PARENT, so the picture keeps the full parent width at the computed
			// height.
			mImgPic.setLayoutParams(new RelativeLayout.LayoutParams(-1, imagHeight));
			ViewTreeObserver vto = mImgPic.getViewTreeObserver();
			// The load starts in a pre-draw pass so the new layout params are in place first; the
			// listener stays attached and returns true on each pass so drawing goes on.
			vto.addOnPreDrawListener(new OnPreDrawListener() {
				
				@Override
				public boolean onPreDraw() {
					// Without this guard each frame would start the image load again.
					if(!hasMeasured){
						ImageLoader.getInstance().displayImage(imgAddrUrl, mImgPic, MyApplication.getInstance().getImageOptions(), new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								ImageView imageView= (ImageView) view;
								FadeInBitmapDisplayer.animate(imageView, 250);
								// The bitmap goes into the view's plain tag, apart from the keyed
								// scale-mode tag.
								view.setTag(loadedImage);
								// Only clamped pictures switch to MATRIX and are zoomed by width;
								// the rest stay FIT_XY.
								if (String.valueOf(imageView.getTag(R.string.album_name)).equals("MATRIX")) {
									mImgPic.setScaleType(ScaleType.MATRIX);
									WoPlusUtils.getZoomBitmapByWidth(loadedImage, (ImageView) view);
								}
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
						hasMeasured = true;
					}
					return true;
				}
			});
		}else {
			WoPlusUtils.setImageBitmapFormCacheOrUrlAndZoom(mImgPic, imgAddrUrl);
		}

		// The background is picked from the IMG_BG_ID table by an int extra on the activity's
		// intent, 0 when the extra is absent.
		mImgPic.setBackgroundResource(WoPlusConstants.IMG_BG_ID[((Activity) mContext).getIntent().getIntExtra("album_reconds_bean", 0)]);
		mImgAvatar.setRatio(2.0f);
		// 赞数从这条收藏起算，状态请求的应答到来前赞也有处可记
		andLikeStatueBean = new FavDetailFavAndLikeStatueBean();
		andLikeStatueBean.setLikeCount(favHotRecordsBean.getLikeNumber());
		mImgPic.setOnClickListener(this);
		mTextCommentNum.setOnClickListener(this);
		mTextWebsite.setOnClickListener(this);
		mImgLike.setOnClickListener(this);
		mImgComment.setOnClickListener(this);
		mImgShare.setOnClickListener(this);
		mImgCollect.setOnClickListener(this);
		mImgAvatar.setOnClickListener(this);
		mTextCommentList.setOnClickListener(this);
		mTextCommentEdit.setOnClickListener(this);
		mTextNickName.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
		
		// The adapter shares commentListBeans, so list replies only refill that list and notify.
		commentListAdapter=new FavInDetailCommentListAdapter(mContext, commentListBeans);
		mListComment.setAdapter(commentListAdapter);
		commentListAdapter.setWebsite(favHotRecordsBean.getWebsite());
		// The extra tells the login screen which screen sent the user there.
		intent2Login = new Intent(mContext, LoginActivity.class);
		intent2Login.putExtra("intent_login_flag", "FavDetailActivity");
		// Comments load from here, so they wait until the view has been filled from a bean that
		// has a title.
		requestCommentList();
	}
	
	/**
	 * A bean without a title is not drawn yet; the detail reply fills the view later. The detail
	 * request is sent in every case, so counts are refreshed from the server even for a complete
	 * bean.
	 */
	private void initData(){
		if (WoPlusUtils.isNotEmpty(favHotRecordsBean.getTitle())) {
			initViewData();
		}
		requestFavDetial();
	}
	/**
	 * Reports whether the album chooser was opened from here and not yet followed by
	 * requestFavAgain.
	 */
	public boolean isCollecting(){
		return isCollecting;
	}
	
	public void setCollecting(boolean isCollecting){
		this.isCollecting=isCollecting;
	}
	/**
	 * Returning true consumes every touch event on any view this listener is attached to.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fav_detail_top_title_left:
		case R.id.fav_detail_main_img_back:
			((FavDetailActivity) mContext).finish();
			break;
			
		case R.id.fav_detail_main_img_share:
			// The share popup is set up with the top bar as anchor and the header image, then
			// shown.
			PopWindowUtils.getInstance().setShowSharePopWindowParamter(mContext, mLinearLayoutTop,favHotRecordsBean,mImgPic);
			PopWindowUtils.getInstance().showSharePopWindow();
			break;
			
		case R.id.fav_detail_main_edit_bottom_comment:
		case R.id.fav_detail_main_img_edit_content:
			intent2Comment();
			break;
			
		// requestLikeSubmit toggles, so the same button both likes and unlikes.
		case R.id.fav_detail_main_img_like:
			requestLikeSubmit();
			break;
		case R.id.fav_detail_main_img_collect:
			intent2SelectAlbum();
			break;
		case R.id.fav_detail_main_img_pic:
			// Galleries (1 and 4) open the picture viewer in a dialog; web pages, bookmarks and
			// videos (0, 2, 3) open the website in WebviewActivity when one is set.
			switch (favHotRecordsBean.getIsPicture()) {
			case 1:
				showCutImageDialog();
				break;
			case 2://书签
				if (favHotRecordsBean.getWebsite()!=null) {
					intent.setClass(mContext, WebviewActivity.class);
					intent.setData(Uri.parse(favHotRecordsBean.getWebsite()));
					mContext.startActivity(intent);
				}
				break;
			case 0://网页
				if (favHotRecordsBean.getWebsite()!=null) {
					intent.setClass(mContext, WebviewActivity.class);
					intent.setData(Uri.parse(favHotRecordsBean.getWebsite()));
					mContext.startActivity(intent);
				}
				break;
			case 3://视频
				if (favHotRecordsBean.getWebsite()!=null) {
					intent.setClass(mContext, WebviewActivity.class);
					intent.setData(Uri.parse(favHotRecordsBean.getWebsite()));
					mContext.startActivity(intent);
				}
				break;
			case 4://图集
				showCutImageDialog();
				break;
			}
			break;
		case R.id.fav_detail_main_text_nickname:
			intent2OtherMsg();
			break;
		case R.id.fav_detail_main_text_website:
			if (favHotRecordsBean.getWebsite()!=null) {
				intent.setClass(mContext, WebviewActivity.class);
				intent.setData(Uri.parse(favHotRecordsBean.getWebsite()));
				mContext.startActivity(intent);
			}
			break;
		case R.id.fav_detail_main_text_to_comment_list:
			intent2CommentList();
			break;
		case R.id.fav_detail_main_img_avatar:
			intent2MyPc();
			break;
		}
	}
	
	/**
	 * Needs a logged-in user whose state is not 2; otherwise it opens login or shows a toast. The
	 * like flag flips before the reply comes, and isSubmitLikeIng drops taps until
	 * handlerSubmitLike clears it.
	 */
	public void requestLikeSubmit() {
		if (MyApplication.getInstance().isLogin()) {
			if (MyApplication.getInstance().getUserState()==2) {
				WoPlusUtils.showToast(mContext, "账户被挂起，请联系管理员", Toast.LENGTH_SHORT);
			}else {
				if (!isSubmitLikeIng) {
					// preLike sends the state before this tap: an unliked post sends 0 and isLike
					// becomes true, a liked one sends 1 and isLike becomes false.
					int preLike=isLike ? 1:0;
					isLike=isLike ? false:true;
					isSubmitLikeIng=true;
					NetWorkLogic.requestLike(23, MyApplication.getInstance().getNameLogin(), favHotRecordsBean.getFavID(), preLike, this);
				}
			}
		} else {
			mContext.startActivity(intent2Login);
		}
	}
	
	/**
	 * Finishes the activity and reports the back press as handled.
	 */
	public boolean handleBackAction() {
		((Activity) mContext).finish();
		return true;
	}
	
	/**
	 * Asks for like and favorite status only for a logged-in user and only while the stored status
	 * has no favorite flag, so once a reply carrying one is kept, later resumes skip the request.
	 */
	public void requestFavDetailFavStatue() {
		if (andLikeStatueBean==null||andLikeStatueBean.getIsfav()==null) {
			if (MyApplication.getInstance().isLogin()) {
				String userName=MyApplication.getInstance().getNameLogin();
				NetWorkLogic.requestFavDetailFavStatue(49, userName, favHotRecordsBean.getFavID(), this);
			}
		}
	}
	
	/**
	 * Sent with the login name; the reply is handled in handleFavDetail.
	 */
	public void requestFavDetial() {
		NetWorkLogic.requestFavDetail(39, MyApplication.getInstance().getNameLogin(),favHotRecordsBean.getFavID(),this);
	}
	/**
	 * Shows the loading text only when the empty-state label is on screen. The 5 passed here
	 * matches the count above which the all-comments link is shown.
	 */
	public void requestCommentList() {
		if (mTextCommentIsNull.getVisibility()==View.VISIBLE) {
			mTextCommentIsNull.setText("评论列表加载中...");
		}
		NetWorkLogic.requestGetCommentList(21,favHotRecordsBean.getFavID() ,1,5, this);
	}
	/**
	 * Submits the favorite with the category number held by MyApplication, which
	 * intent2SelectAlbum resets to -1 before the chooser opens; isCollecting is cleared first.
	 */
	public void requestFavAgain() {
		isCollecting=false;
		NetWorkLogic.requestFavAgain(5, MyApplication.getInstance().getNameLogin(), favHotRecordsBean.getFavID(),MyApplication.getInstance().getNiCategory()+"", this);
	}
	
/**
 * Opens the poster's home page; flagIsMy is 0 when the logged-in user posted this favorite,
 * otherwise 1 with the poster's ID sent as a string.
 */
public void intent2OtherMsg() {
		intent.setClass(mContext, PersonalHomepageActivity.class);
		if (MyApplication.getInstance().isLogin()&&favHotRecordsBean.getUserId()==MyApplication.getInstance().getUserInfo().getUserId()) {
			intent.putExtra("flagIsMy", 0);
		}else {
			intent.putExtra("flagIsMy", 1);
			intent.putExtra("friendId", favHotRecordsBean.getUserId()+"");
		}
		mContext.startActivity(intent);
		
	}
	
	/**
	 * Opens the logged-in user's own home page, or the login screen.
	 */
	public void intent2MyPc() {
		if (MyApplication.getInstance().isLogin()) {
			intent.setClass(mContext, PersonalHomepageActivity.class);
			intent.putExtra("flagIsMy", 0);
			mContext.startActivity(intent);
		}else {
			mContext.startActivity(intent2Login);
		}
	}
	
	
	/**
	 * Sends the whole bean plus its ID, website and comment count to the comment list screen; the
	 * result comes back to the activity's onActivityResult with request code 3.
	 */
	private void intent2CommentList() {
		Intent intent = new Intent(mContext, FavDetailCommentActivity.class);
		intent.putExtra("fav_hot_reconds_bean", favHotRecordsBean);
		intent.putExtra("favId",favHotRecordsBean.getFavID());
		intent.putExtra("website", favHotRecordsBean.getWebsite());
		intent.putExtra("commentNumber", favHotRecordsBean.getCommentNumber());
		intent.putExtra("flag", 0);
		((Activity) mContext).startActivityForResult(intent, 3);
	}
	
	/**
	 * Empty body: a share success changes nothing on this screen.
	 */
	public void notifyShareSuccess() {
		
	}
	
	/**
	 * Same login and state-2 gate as liking. Unlike intent2CommentList, the fav_hot_reconds_bean
	 * extra here holds only the favorite ID; the result returns with request code 4.
	 */
	private void intent2Comment() {
			if (MyApplication.getInstance().isLogin()) {
				if (MyApplication.getInstance().getUserState()==2) {
					WoPlusUtils.showToast(mContext, "账户被挂起，请联系管理员", Toast.LENGTH_SHORT);
				}else {
					Intent intent =new Intent(mContext, FavCommentEditActivity.class);
					intent.putExtra("fav_hot_reconds_bean", favHotRecordsBean.getFavID());
					intent.putExtra("flag", 0);
					intent.putExtra("flag_isMeipai", 0);
					((Activity)mContext).startActivityForResult(intent, 4);
				}
			}else {
				mContext.startActivity(intent2Login);
			}
	}
	
	/**
	 * Same gate as liking; it resets the album category to -1 and raises isCollecting, so a later
	 * requestFavAgain uses whatever category is set after the chooser.
	 */
	public void intent2SelectAlbum() {
		if (MyApplication.getInstance().isLogin()) {
			if (MyApplication.getInstance().getUserState()==2) {
				WoPlusUtils.showToast(mContext, "账户被挂起，请联系管理员", Toast.LENGTH_SHORT);
			}else {
				Intent i=new Intent(mContext, MyAlbumChooseActivity.class);
				i.putExtra("FavTitle", favHotRecordsBean.getTitle());
				// 清掉上次选的专辑：不选就返回时不收藏
				MyApplication.getInstance().setNiCategory(-1);
				mContext.startActivity(i);
				isCollecting=true;
			}

		}else {
			mContext.startActivity(intent2Login);
		}
		
	}
	
	@Override
	public void callback(AbstractHttpResponse response) {
		if (response!=null) {
			switch (response.getRequestFlag()) {
			case 5:
				handleAddFavAgain(response);
				break;
			case 21:
				handlerCommentListRequest(response);
				break;
			case 23:
				handlerSubmitLike(response);
				break;
			case 39:
				handleFavDetail(response);
				break;
			case 49:
				handleFavAndLike(response);
				break;
			}
		}
	}
	
	/**
	 * Response code 1 with result code 0 is success; response code 0, any other response code, or
	 * another result code all show the failed text and hide the all-comments link, and only a bad
	 * result code also toasts.
	 */
	private void handlerCommentListRequest(AbstractHttpResponse response) {
		int code = response.getResponseCode();
		switch (code) {
		case 0:
			mTextCommentIsNull.setVisibility(View.VISIBLE);
			mTextCommentIsNull.setText("评论列表请求失败");
			mTextCommentList.setVisibility(View.GONE);
			break;
		case 1:
			switch (response.getResultCode()) {
			case 0:
				// A success whose payload is not a list is treated as an empty comment list.
				if (response.getRetObj() instanceof ArrayList) {
					// Cleared and refilled in place, since the adapter holds this same list.
					commentListBeans.clear();
					commentListBeans.addAll((ArrayList<CommentListBean>) response.getRetObj());
					if (commentListBeans.size()>0) {
						mListComment.setVisibility(View.VISIBLE);
						commentListAdapter.notifyDataSetChanged();
						mTextCommentIsNull.setVisibility(View.GONE);
						mTextCommentIsNull.setText("评论列表加载中...");
						// Only the first filled list resets the scroll to the top; later refreshes
						// keep the position.
						if (isFirst) {
							mScrollView.scrollTo(0, 0);
							isFirst=false;
						}
						// The full-list link appears only when the known count exceeds 5, e.g. 7
						// shows it and 5 does not; it is not hidden here otherwise.
						if (curSendComment>5) {
							mTextCommentList.setVisibility(View.VISIBLE);
						}
					}else {
						mTextCommentIsNull.setVisibility(View.VISIBLE);
						mTextCommentIsNull.setText("还不快来抢沙发~");
						mTextCommentList.setVisibility(View.GONE);
					}
				}else {
					mTextCommentIsNull.setVisibility(View.VISIBLE);
					mTextCommentIsNull.setText("还不快来抢沙发~");
					mTextCommentList.setVisibility(View.GONE);
				}
				break;
			default:
				WoPlusUtils.showToast(mContext, "评论列表请求失败", Toast.LENGTH_SHORT);
				mTextCommentIsNull.setVisibility(View.VISIBLE);
				mTextCommentIsNull.setText("评论列表请求失败");
				mTextCommentList.setVisibility(View.GONE);
				break;
			}
			break;
		default:
			mTextCommentIsNull.setVisibility(View.VISIBLE);
			mTextCommentIsNull.setText("评论列表请求失败");
			mTextCommentList.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Response code 1 with a list payload takes its first record; other payloads change nothing,
	 * and failures only toast.
	 */
	private void handleFavDetail(AbstractHttpResponse response) {
		int code = response.getResponseCode();
		switch (code) {
		case 0:
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		case 1:
			if (response.getRetObj() instanceof ArrayList) {
				records = ((ArrayList<SubRecords>) response.getRetObj()).get(0);
				// When the bean that opened the screen lacks a nickname or a title, the server
				// record replaces it and the whole view is filled again.
				if (!WoPlusUtils.isNotEmpty(favHotRecordsBean.getNickname()) || !WoPlusUtils.isNotEmpty(favHotRecordsBean.getTitle())) {
					favHotRecordsBean=records;
					initViewData();
				}
				// Counts come from the server record even when the opening bean was kept; e.g. 6
				// comments shows the count and the all-comments link, 0 shows the no-comments text
				// and hides the link.
				curSendComment = records.getCommentNumber();
				if (curSendComment>0) {
					mTextCommentNum.setText(curSendComment+"条评论");
					if (curSendComment>5) {
						mTextCommentList.setVisibility(View.VISIBLE);
					}
				}else {
					mTextCommentNum.setText("暂无评论");
					mTextCommentList.setVisibility(View.GONE);
				}
				curCollectNum=records.getFavoriteNumber();
				mCollectCount.setText(curCollectNum+"");
			}
			break;
		default:
			WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
			break;
		}
	}
	
	/**
	 * On each resume a logged-in user gets the one pending adapter redraw and their own avatar
	 * drawn into mImgAvatar, while a logged-out one marks that redraw as pending. The status
	 * request follows in both cases but is only sent when logged in.
	 */
	public void handlerOnResume() {
		if (MyApplication.getInstance().isLogin()) {
			if (isNeedRefreshListOnce) {
				isNeedRefreshListOnce=false;
				commentListAdapter.notifyDataSetChanged();
			}
			ImageLoader.getInstance().displayImage(MyApplication.getInstance().getUserInfo().getAvatar(), mImgAvatar,
					MyApplication.getInstance().getImageAvaterCircleOptions());
		}else {
			isNeedRefreshListOnce=true;
		}
		requestFavDetailFavStatue();
	}
	
	/**
	 * The reply replaces the local status bean, so its like count becomes the base for later like
	 * and unlike updates.
	 */
	private void handleFavAndLike(AbstractHttpResponse response) {
		int code = response.getResponseCode();
		switch (code) {
		case 0:
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		case 1:
			if (response.getRetObj() instanceof FavDetailFavAndLikeStatueBean) {
				andLikeStatueBean = (FavDetailFavAndLikeStatueBean) response.getRetObj();
				mLikeCount.setText(""+andLikeStatueBean.getLikeCount());
				// Icons change only for a logged-in user and only toward the marked state: a flag
				// of 1 sets the liked or collected icon, and a collected post's button stops
				// taking clicks.
				if (MyApplication.getInstance().isLogin()) {
					if (andLikeStatueBean.getIslike().equals("1")) {
						mImgLike.setImageResource(R.drawable.images_btn_like_ed);
						isLike = true;
					}
					if (andLikeStatueBean.getIsfav().equals("1")) {
						mImgCollect.setImageResource(R.drawable.images_btn_collect_ed);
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

	/**
	 * Frees the header image through notifyRecycle and clears the field, so a repeated call does
	 * nothing.
	 */
	public void handlerFinish() {
		if (mImgPic!=null) {
			mImgPic.notifyRecycle();
			mImgPic=null;
		}
	}
	
	/**
	 * Result 0 means added: the event is logged, the location uploaded, the button locked and the
	 * count raised by one, e.g. 12 becomes 13. Result 1 means it is already in an album; other
	 * results are ignored.
	 */
	private void handleAddFavAgain(AbstractHttpResponse response) {
		int code = response.getResponseCode();
		switch (code) {
		case 0:
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		case 1:
			if (response.getRetObj() instanceof ResultCode) {
				switch (((ResultCode) response.getRetObj()).getResultCode()) {
				case 0:
					WoPlusUtils.showToast(mContext, "收藏成功", Toast.LENGTH_SHORT);
					DataTipManager.getInstance().onEvent(1, mContext);
					WoPlusUtils.uploadLocation((Activity)mContext, favHotRecordsBean.getFavID());
					mImgCollect.setClickable(false);
					mImgCollect.setImageResource(R.drawable.images_btn_collect_ed);
					curCollectNum += 1;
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
	
	/**
	 * Result 0 applies what the user asked for: a like adds one and plays the like animation, an
	 * unlike subtracts one. Result 2 keeps the liked icon. Other results and failures only toast.
	 */
	private void handlerSubmitLike(AbstractHttpResponse response) {
		int code = response.getResponseCode();
		switch (code) {
		case 0:
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		case 1:
			if (response.getRetObj() instanceof ResultCode) {
				switch (((ResultCode) response.getRetObj()).getResultCode()) {
				case 0:
					if(isLike){
						andLikeStatueBean.setLikeCount(andLikeStatueBean.getLikeCount()+1);
						mImgLike.setImageResource(R.drawable.images_btn_like_ed);
						// Loaded once and reused on later likes.
						if (mAnimImgLike==null) {
							mAnimImgLike = AnimationUtils.loadAnimation(mContext, R.anim.fav_detail_img_like);
						}
						mImgLike.startAnimation(mAnimImgLike);
					}else{
						andLikeStatueBean.setLikeCount(andLikeStatueBean.getLikeCount()-1);
						mImgLike.setImageResource(R.drawable.images_btn_like);
					}
					mLikeCount.setText(""+andLikeStatueBean.getLikeCount());
					break;
				case 1:
					if (isLike) {
						WoPlusUtils.showToast(mContext, "赞失败", Toast.LENGTH_SHORT);
					}else {
						WoPlusUtils.showToast(mContext, "取消赞失败", Toast.LENGTH_SHORT);
					}
					break;
				case 2:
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
		// Cleared for every reply, success or failure, so the button takes taps again.
		isSubmitLikeIng = false;
		// 没有赞成（或取消成）也不是“已赞过”时，恢复点击前的状态，下次点击才发对
		int result = response.getResponseCode() == 1 && response.getRetObj() instanceof ResultCode ? ((ResultCode) response.getRetObj()).getResultCode() : -1;
		// E.g. a tap on an unliked post sets isLike true; result 1 or a network failure (-1) flips
		// it back to false, while 2 leaves it true to match the liked icon.
		if (result != 0 && result != 2) {
			isLike = !isLike;
		}
	}
	
	/**
	 * Builds a full-screen dialog with a swipeable pager over every picture URL of the favorite, a
	 * page counter, a back button and a download button.
	 */
	private void showCutImageDialog(){
		final Dialog dialog= new Dialog(mContext, R.style.MyDialogActivity);
		dialog.getWindow().setWindowAnimations(R.style.MyDialogAnimation);
		final View view=LayoutInflater.from(mContext).inflate(R.layout.appdetail_cut_image, null);
		// The dialog is sized to the full screen width and height.
		dialog.setContentView(view, new ViewGroup.LayoutParams(WoPlusUtils.getScreenWidth(), WoPlusUtils.getScreenHeight()));
		final ImageView imageView = (ImageView) dialog.findViewById(R.id.fav_detail_top_title_left);
		final GalleryViewPager curImagePager = (GalleryViewPager) dialog.findViewById(R.id.appdetail_cut_image_viewpager);
		final TextView textLayout = (TextView) dialog.findViewById(R.id.appdetail_cut_image_text);
		final RelativeLayout ralateCenter = (RelativeLayout) dialog.findViewById(R.id.appdetail_cut_image_relate);
		// Reset so a reopened gallery starts on the first page, as the pager does.
		curPosition = 0;
		final ImageView imgDownload = (ImageView) dialog.findViewById(R.id.appdetail_cut_image_img_download);
		imgDownload.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Downloads the page on screen, which onItemChange tracks.
				showPopupWindow(textLayout,imgOrgUrl[curPosition]);
			}
		});
		// Has to be set before the counter text and adapter below, which read its length and
		// items.
		imgOrgUrl=WoPlusUtils.getUrlFromAddr(favHotRecordsBean.getOriginalPictureAddr());
		imageView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		dialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// ImageLoader.stop halts the shared loader's tasks, not only this dialog's.
				ImageLoader.getInstance().stop();
			}
		});
		// The counter is 1-based while pager positions are 0-based; onItemChange turns index 2 of
		// 3 into 3/3.
		textLayout.setText("1/" + imgOrgUrl.length);
		curImagePager.setOffscreenPageLimit(1);
		final List<String> items = new ArrayList<String>();
		Collections.addAll(items, imgOrgUrl);
		UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(mContext, items, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap on a picture shows or hides the counter bar and the download button
				// together.
				if (ralateCenter.isShown()) {
					ralateCenter.setVisibility(View.GONE);
					imgDownload.setVisibility(View.GONE);
				}else {
					ralateCenter.setVisibility(View.VISIBLE);
					imgDownload.setVisibility(View.VISIBLE);
				}
			}
		});
		pagerAdapter.setOnItemChangeListener(new OnItemChangeListener() {

			@Override
			public void onItemChange(int currentPosition) {
				curPosition=currentPosition;
				textLayout.setText(currentPosition + 1 + "/" + imgOrgUrl.length);
			}

		});

		// This later call overrides the limit of 1 set above, so three pages on each side stay
		// loaded.
		curImagePager.setOffscreenPageLimit(3);
		curImagePager.setAdapter(pagerAdapter);
		dialog.show();
		

	}
	
	/**
	 * Shows a bottom sheet built from the album-delete layout with its first option relabelled to
	 * save the picture at imgAddrUrl; it fills the window, so a tap on the backdrop or cancel
	 * closes it.
	 */
	private void showPopupWindow(View view,String imgAddrUrl) {
		
		// Kept in the view field, so each call replaces the sheet made by the last one.
		this.view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.delete_album_dialog, null);
		popupWindow = new PopupWindow(mContext);

		popupWindow.setFocusable(true);
	    popupWindow.setTouchable(true);
	    popupWindow.setOutsideTouchable(true);
	    popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gray_wubiankuang_1));

		TextView mTextMan = (TextView)this.view.findViewById(R.id.change_sex_man);
		popupWindow.setContentView(this.view);
		mTextMan.setText("保存图片");
		mTextMan.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saving needs external storage; without it only a toast appears. The sheet closes
				// either way.
				if (WoPlusUtils.hasSDCard()) {
					WoPlusUtils.showToast(mContext, "开始保存...", Toast.LENGTH_SHORT);
					WoPlusUtils.downloadPic(mContext, imgAddrUrl);
				}else {
					WoPlusUtils.showToast(mContext, "请插入SD卡", Toast.LENGTH_SHORT);
				}
				popupWindow.dismiss();
			}
		});

		this.view.findViewById(R.id.change_sex_cancel).setOnClickListener(new android.view.View.OnClickListener() {
			@Override public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		this.view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// -1 is MATCH_PARENT for both sizes.
		popupWindow.setWidth(-1);
		popupWindow.setHeight(-1);
		popupWindow.setAnimationStyle(R.style.popuStyle);
		// The content slides up 300 px into place over 300 ms, started after showAtLocation.
		mTransAnimTop = new TranslateAnimation(0, 0, this.view.getTop()+300, this.view.getTop());
		mTransAnimTop.setDuration(300);
		mTransAnimTop.setFillBefore(true);
		mTransAnimTop.setRepeatCount(0);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		this.view.startAnimation(mTransAnimTop);
		popupWindow.update();
		
	}

	/**
	 * Message 100 redraws the comment count text from curSendComment on the thread that built this
	 * object; other message codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				if (curSendComment>0) {
					mTextCommentNum.setText(curSendComment+"条评论");
				}else {
					mTextCommentNum.setText("暂无评论");
				}
			}
		}

	};
	
	@SuppressLint("HandlerLeak")
	public void setCommentNum(Intent data) {
		int curSendCommentTemp = data.getIntExtra("commentNum", 0);
		if (curSendComment!=curSendCommentTemp) {
			curSendComment = curSendCommentTemp;
			favHotRecordsBean.setCommentNumber(curSendCommentTemp);
			handler.sendEmptyMessage(100);
			requestCommentList();
		}
	}
	
	/**
	 * Counts one new comment locally without waiting for the server, e.g. 4 becomes 5, then
	 * redraws the label and reloads the list.
	 */
	public void handlerComment() {
		curSendComment += 1;
		favHotRecordsBean.setCommentNumber(curSendComment);
		handler.sendEmptyMessage(100);
		requestCommentList();
	}
}
