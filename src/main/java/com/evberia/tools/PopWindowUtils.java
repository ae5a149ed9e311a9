/*
 * Builds and shows two popup windows from one shared instance. The first is a full-screen tools
 * menu whose buttons open login-gated features such as photo picking and QR scanning, plus coupon,
 * download and cake screens. The second is a bottom share sheet whose grid items post a record
 * through ShareManager, copy its link, or open the share or report screens. The share sheet reads
 * the record, parent view and capture view stored by setShowSharePopWindowParamter, so that call
 * must come before showSharePopWindow. The tools popup is built once and reused until its dismiss
 * listener clears it, and its cancel button and Back key both close it through an animation.
 */
package com.evberia.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evberia.cake.ui.CakeListActivity;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ReportContentBean;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.zxing.activity.CaptureActivity;
import com.evberia.wopluspassport.manager.ShareManager;
import com.evberia.wopluspassport.ui.CouponsActivity;
import com.evberia.wopluspassport.ui.LaunchActivity;
import com.evberia.wopluspassport.ui.LoginActivity;
import com.evberia.wopluspassport.ui.PhoneBindActivity;
import com.evberia.wopluspassport.ui.ReportActivity;
import com.evberia.wopluspassport.ui.ShareActivity;
import com.evberia.wopluspassport.ui.WoWoDownloadActivity;
import com.evberia.wopluspassport.ui.adapter.DialogShareMainGridAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class PopWindowUtils {
	
	/**
	 * Created on the first getInstance call and shared afterward, so the share fields below keep
	 * whatever the most recent caller stored.
	 */
	private static PopWindowUtils instance;
	private View mParent;
	private PopupWindow mPopupWindow;
	private PopupWindow mPopupWindowMainTools;
	/**
	 * The record to share. setShowSharePopWindowParamter sets it along with mContext, mParent and
	 * mViewPic, and the share-grid items read it.
	 */
	private SubRecords mFavHotRecordsBean;
	/**
	 * The view rendered to a bitmap when the Renren item is tapped.
	 */
	private View mViewPic;
	private View mView;
	private Context mContext;
	/**
	 * Slide-in animation for the share sheet, rebuilt on each showSharePopWindow call.
	 */
	private TranslateAnimation mTransAnimTop;
	/**
	 * Menu container inside the tools popup; dismissPopWindow animates it, so
	 * showMainToolsPopWindow must have set it before any close.
	 */
	private RelativeLayout menuRelayout;
	
	private PopWindowUtils(){
	}
	
	public static PopWindowUtils getInstance()
	{
		if(instance == null)
			{
				instance = new PopWindowUtils();
			}
		return instance;
	}
	
	/**
	 * @Description: 显示主工具菜单(相册、拍照、扫码登录、扫码支付、优惠、沃沃、蛋糕)
	 */
	public void showMainToolsPopWindow(final Context mContext,View mViewParent) {
		//获取LayoutInflater实例
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		//把select_tool_pop.xml布局转换为View对象
		RelativeLayout contactMainToolsPopView = (RelativeLayout) layoutInflater.inflate(R.layout.select_tool_pop, null);
		
		// The popup and its listeners are built only while the field is null; a later call while
		// it exists reuses it as built, with listeners still bound to the context passed when it
		// was created.
		if(mPopupWindowMainTools == null){
			mPopupWindowMainTools = new PopupWindow(contactMainToolsPopView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			mPopupWindowMainTools.setFocusable(true);
			mPopupWindowMainTools.setTouchable(true);
			
			mPopupWindowMainTools.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					// Clearing the field on dismiss makes the next call rebuild the popup, so the
					// new listeners capture that caller's context.
					mPopupWindowMainTools = null;
				}
			});
			
			menuRelayout = (RelativeLayout) contactMainToolsPopView.findViewById(R.id.id_woplus_add_menu_rlayout);

			OnClickListener mContactMainToolsClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch(v.getId())
					{
						case R.id.id_menu_photoalbum_btn://相册
							// The gallery, camera and scan items need a logged-in user; otherwise
							// the login screen opens instead.
							if(MyApplication.getInstance().isLogin())
							{
								WoPlusUtils.pickPhoto(mContext);
							} else{
								mContext.startActivity(new Intent(mContext,LoginActivity.class));
							}
							break;
						case R.id.id_menu_photo_btn:
							if(MyApplication.getInstance().isLogin())
							{
								// Relies on LaunchActivity's static launchActivity reference being
								// set when this runs.
								LaunchActivity.launchActivity.takePhoto();
							} else{
								mContext.startActivity(new Intent(mContext,LoginActivity.class));
							}
							break;
						case R.id.id_menu_capture_pay_btn://扫码支付
						// Pay and login scanning share one branch: both open the scanner for a
						// result with request code 3, which needs mContext to be an Activity.
						case R.id.id_menu_capture_login_btn:
							//扫码登录
							if(MyApplication.getInstance().isLogin())
							{
								((Activity) mContext).startActivityForResult(new Intent(mContext,CaptureActivity.class), 3);
							} else{
								mContext.startActivity(new Intent(mContext,LoginActivity.class));
							}
							break;
						case R.id.id_menu_favorable_btn:
							mContext.startActivity(new Intent(mContext,CouponsActivity.class));
							break;
						case R.id.id_menu_wowo_btn:
							mContext.startActivity(new Intent(mContext,WoWoDownloadActivity.class));
							// Clears the first-click flag once the user has opened this page.
							ShareProferencesUtil.setFirstWoWoPointClick(false);
							break;
						case R.id.id_menu_cake_btn:
							mContext.startActivity(new Intent(mContext,CakeListActivity.class));
							break;
							
					}
					
				}
			};
			
			Button idMenuTvPhotoBtn = (Button)menuRelayout.findViewById(R.id.id_menu_photoalbum_btn);
			idMenuTvPhotoBtn.setOnClickListener(mContactMainToolsClickListener);
			
			Button idMenuTvPhotographBtn = (Button)menuRelayout.findViewById(R.id.id_menu_photo_btn);
			idMenuTvPhotographBtn.setOnClickListener(mContactMainToolsClickListener);
			
			Button idMenuTvCaptureLoginBtn = (Button)menuRelayout.findViewById(R.id.id_menu_capture_login_btn);
			idMenuTvCaptureLoginBtn.setOnClickListener(mContactMainToolsClickListener);
			
			Button idMenuTvCapturePayBtn = (Button)menuRelayout.findViewById(R.id.id_menu_capture_pay_btn);
			idMenuTvCapturePayBtn.setOnClickListener(mContactMainToolsClickListener);
			
			Button idMenuTvFavorableBtn = (Button)menuRelayout.findViewById(R.id.id_menu_favorable_btn);
			idMenuTvFavorableBtn.setOnClickListener(mContactMainToolsClickListener);
			
			Button idMenuwowoBtn = (Button)menuRelayout.findViewById(R.id.id_menu_wowo_btn);
			idMenuwowoBtn.setOnClickListener(mContactMainToolsClickListener);
			
			Button idMenuCakeBtn = (Button)menuRelayout.findViewById(R.id.id_menu_cake_btn);
			idMenuCakeBtn.setOnClickListener(mContactMainToolsClickListener);
			
			View idSelectToolPopCancel = contactMainToolsPopView.findViewById(R.id.select_tool_pop_cancel);
			idSelectToolPopCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Closing goes through the animation, so the menu slides out before the window
					// is dismissed.
					dismissPopWindow(mContext);
				}
			});
			
			contactMainToolsPopView.setFocusable(true);
			contactMainToolsPopView.setFocusableInTouchMode(true);
			// The content view must be focusable to receive key events. Back consumes the event
			// and closes with the animation; any other key returns false and passes through.
			contactMainToolsPopView.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean isDismiss = false;
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						dismissPopWindow(mContext);
						isDismiss = true;
						break;
					default:
						break;
					}
					return isDismiss;
				}
			});
			
			
			
		}
		// Anchored to the bottom of the parent view with zero offset; update then applies any
		// changed window properties.
		mPopupWindowMainTools.showAtLocation(mViewParent,Gravity.BOTTOM, 0, 0);
		mPopupWindowMainTools.update();
	}
	
	private void dismissPopWindow(Context mContext)
	{

		// Slides the menu down by half the screen height; on a 1920-pixel-tall screen it travels
		// 960 pixels over the 300 ms set below.
		TranslateAnimation mTransAnimTop = new TranslateAnimation(0, 0, menuRelayout.getLeft(), menuRelayout.getLeft()+WoPlusUtils.getScreenHeight()/2);
		mTransAnimTop.setDuration(300);
		// Fill-after holds the menu at its end position, so it does not snap back before the
		// window is removed.
		mTransAnimTop.setFillAfter(true);
		mTransAnimTop.setRepeatCount(0);
		mTransAnimTop.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Dismissal waits for the animation to end, so the window stays up for the full
				// 300 ms.
				if(mPopupWindowMainTools.isShowing())
					{
						mPopupWindowMainTools.dismiss();
					}
				
			}
		});
		// The anticipate interpolator pulls the menu back slightly before it moves down.
		mTransAnimTop.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.anim.anticipate_interpolator));
		menuRelayout.startAnimation(mTransAnimTop);
	
	}
	
	
	/**
	 * @param context
	 * @param view 弹出窗口的父view
	 * @param subRecords 分享的数据源(用于单条数据显示)
	 * @param viewQRcode 分享时截取成bitmap的view
	 */
	public void setShowSharePopWindowParamter(Context context,View view,SubRecords subRecords,View viewQRcode)
	{
		// Only stores references; nothing is shown until showSharePopWindow reads these fields.
		mContext = context;
		this.mFavHotRecordsBean = subRecords;
		this.mViewPic = viewQRcode;
		this.mParent = view;
	}
	
	
	
	/**
	 * @Description: 显示qr_share_top_linear.xml分享界面
	 */
	public void showSharePopWindow() {
		
		// Unlike the tools menu, a fresh view and popup are built on every call. Setting a
		// background drawable is what lets the outside-touch setting dismiss the popup.
		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qr_share_top_linear, null);
		mPopupWindow = new PopupWindow(mContext);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gray_wubiankuang_1));
		
		GridView mGridShare = (GridView) mView.findViewById(R.id.qr_share_top_linear_gridview_share);
		mGridShare.setSelector(new ColorDrawable(0)); // 去除GridView边框
		
		String tName[] = mContext.getResources().getStringArray(R.array.share_main_name);
		
		// One icon per name. The loop fills positions 0 to 9 in grid order, so the name array
		// needs at least ten entries or the indexing throws.
		int[] tIcon = new int[tName.length];
		
		for (int numIcon : tIcon) {
			tIcon[0] = R.drawable.wo_share_icon;
			tIcon[1] = R.drawable.wx_share_icon;
			tIcon[2] = R.drawable.wx_circle_share_icon;
			tIcon[3] = R.drawable.sina_share_icon;
			tIcon[4] = R.drawable.txwb_share_icon;
			tIcon[5] = R.drawable.qq_share_icon;
			tIcon[6] = R.drawable.qzone_share_icon;
			tIcon[7] = R.drawable.renren_share_icon;
			tIcon[8] = R.drawable.copy_link_share_icon;
			tIcon[9] = R.drawable.report_m;
		}
		
		// Taps on the root view around the grid close the sheet.
		mView.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});
		
		mGridShare.setAdapter(new DialogShareMainGridAdapter(mContext, tIcon, tName,false));
		// Resetting the flag here makes the first social item tapped initialize ShareManager with
		// this record's title, first picture URL and website; later taps in the same sheet skip
		// the initialization.
		ShareManager.getInstance().setIsHasInit(false);
		mGridShare.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
				// Only the share grid registers this listener, so the outer switch has a single
				// case.
				switch (parent.getId()) {
				// dialog底部item
				case R.id.qr_share_top_linear_gridview_share: {
					switch (position) {
					case 0: // 沃外分享
					{
						intent2Share(mContext,mFavHotRecordsBean);
						// The sheet closes only for a logged-in user; otherwise intent2Share has
						// opened the login screen and the sheet stays up behind it.
						if(MyApplication.getInstance().isLogin())
						{
							mPopupWindow.dismiss();
						}
						
					}
					break;
					case 1: // 微信分享
					{
						
						if(!ShareManager.getInstance().isHasInit())
						{
							ShareManager.getInstance().initShare2Social(mContext, mFavHotRecordsBean.getTitle(), WoPlusUtils.get1stUrlFromAddr(mFavHotRecordsBean.getOriginalPictureAddr()), mFavHotRecordsBean.getWebsite(), null);
							
						}
						ShareManager.getInstance().postWxShare(SHARE_MEDIA.WEIXIN);
						
					}
					break;
					
					case 2: // 微信朋友圈分享
					{
						if(!ShareManager.getInstance().isHasInit())
						{
							ShareManager.getInstance().initShare2Social(mContext, mFavHotRecordsBean.getTitle(), WoPlusUtils.get1stUrlFromAddr(mFavHotRecordsBean.getOriginalPictureAddr()), mFavHotRecordsBean.getWebsite(), null);
						}
						ShareManager.getInstance().postWxShare(SHARE_MEDIA.WEIXIN_CIRCLE);
						mPopupWindow.dismiss();
					}
					break;
					case 3: // 新浪分享
					{
						if(!ShareManager.getInstance().isHasInit())
						{
							ShareManager.getInstance().initShare2Social(mContext, mFavHotRecordsBean.getTitle(), WoPlusUtils.get1stUrlFromAddr(mFavHotRecordsBean.getOriginalPictureAddr()), mFavHotRecordsBean.getWebsite(), null);
						}
						ShareManager.getInstance().postShare(SHARE_MEDIA.SINA);
						mPopupWindow.dismiss();
					}	
					break;
					case 4: // 腾讯微博分享
					{
						if(!ShareManager.getInstance().isHasInit())
						{
							ShareManager.getInstance().initShare2Social(mContext, mFavHotRecordsBean.getTitle(), WoPlusUtils.get1stUrlFromAddr(mFavHotRecordsBean.getOriginalPictureAddr()), mFavHotRecordsBean.getWebsite(), null);
						}
						ShareManager.getInstance().postShare(SHARE_MEDIA.TENCENT);
						mPopupWindow.dismiss();
					}
					break;
					case 5: // Qq分享
					{
						if(!ShareManager.getInstance().isHasInit())
						{
							ShareManager.getInstance().initShare2Social(mContext, mFavHotRecordsBean.getTitle(), WoPlusUtils.get1stUrlFromAddr(mFavHotRecordsBean.getOriginalPictureAddr()), mFavHotRecordsBean.getWebsite(), null);
						}
						ShareManager.getInstance().postShare(SHARE_MEDIA.QQ);
						mPopupWindow.dismiss();
					}
					break;
					case 6: // Q+空间分享
					{
						if(!ShareManager.getInstance().isHasInit())
						{
							ShareManager.getInstance().initShare2Social(mContext, mFavHotRecordsBean.getTitle(), WoPlusUtils.get1stUrlFromAddr(mFavHotRecordsBean.getOriginalPictureAddr()), mFavHotRecordsBean.getWebsite(), null);
						}
						ShareManager.getInstance().postShare(SHARE_MEDIA.QZONE);
						mPopupWindow.dismiss();
					}
					break;
					case 7: // 人人分享
					{
						if(!ShareManager.getInstance().isHasInit())
						{
							ShareManager.getInstance().initShare2Social(mContext, mFavHotRecordsBean.getTitle(), WoPlusUtils.get1stUrlFromAddr(mFavHotRecordsBean.getOriginalPictureAddr()), mFavHotRecordsBean.getWebsite(), null);
						}
						// The drawing cache is turned on only to read a render of the capture
						// view. createBitmap copies it because disabling the cache afterward
						// releases the original. If no cache is produced, the app icon resource is
						// shared instead.
						mViewPic.setDrawingCacheEnabled(true); 
						Bitmap drawingCache = mViewPic.getDrawingCache();
						Bitmap bitmap = drawingCache != null ? Bitmap.createBitmap(drawingCache) : null;
						mViewPic.setDrawingCacheEnabled(false);
						if (bitmap == null) {
							bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
						}
						ShareManager.getInstance().setShareBitmap(bitmap);
						ShareManager.getInstance().postShare(SHARE_MEDIA.RENREN);
						mPopupWindow.dismiss();
					}
					break;
					case 8: // 复制链接
					{
						if(!ShareManager.getInstance().isHasInit())
						{
							ShareManager.getInstance().initShare2Social(mContext, mFavHotRecordsBean.getTitle(), WoPlusUtils.get1stUrlFromAddr(mFavHotRecordsBean.getOriginalPictureAddr()), mFavHotRecordsBean.getWebsite(), null);
						}
						// Copies the record's website URL and confirms with a short toast.
						WoPlusUtils.copy(mFavHotRecordsBean.getWebsite(), mContext);
						WoPlusUtils.showToast(mContext, "复制成功", Toast.LENGTH_SHORT);
						mPopupWindow.dismiss();
					}
					break;
					case 9: // 举报
					{
						if(!ShareManager.getInstance().isHasInit())
						{
							ShareManager.getInstance().initShare2Social(mContext, mFavHotRecordsBean.getTitle(), WoPlusUtils.get1stUrlFromAddr(mFavHotRecordsBean.getOriginalPictureAddr()), mFavHotRecordsBean.getWebsite(), null);
						}
						// The initialization above still runs first; then the report screen opens
						// for this record.
						intent2Report(mContext,mFavHotRecordsBean);
						mPopupWindow.dismiss();
					}
					break;
					} 
				}
					break;
				}
			}
		});
	
		
		mPopupWindow.setContentView(mView);
		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		
		
		// Starts the sheet one screen height below its top and slides it into place. The view is
		// freshly inflated and not yet laid out, so getTop is 0; on a 1920-pixel screen it starts
		// at y 1920. Fill-before applies that start offset before the animation begins.
		mTransAnimTop = new TranslateAnimation(0, 0, mView.getTop()+WoPlusUtils.getScreenHeight(), mView.getTop());
		mTransAnimTop.setDuration(300);
		mTransAnimTop.setFillBefore(true);
		mTransAnimTop.setRepeatCount(0);
		
		
		//设置弹出窗体动画效果
		mPopupWindow.setAnimationStyle(R.style.popuStyle);
		// The window is shown before the view animation starts, so the view is attached when it
		// runs; the animation style adds the window's own transition on top.
		mPopupWindow.showAtLocation(mParent,Gravity.BOTTOM, 0, 0);
		mView.startAnimation(mTransAnimTop);
		//如果窗口存在，则更新
		mPopupWindow.update();
	}
	
	/**
	 * @Description: 跳转到举报页面
	 * @param context
	 * @param favHotRecordsBean
	 */
	public void intent2Report(Context context,SubRecords favHotRecordsBean) 
	{
		Intent intent = new Intent(context,ReportActivity.class);
		ReportContentBean mReportContentBean = new ReportContentBean();
		//被投诉人账号
		mReportContentBean.setToUseId(new StringBuilder(String.valueOf(favHotRecordsBean.getUserId())).toString());
		// 被投诉对象ID
		mReportContentBean.setObjectId(favHotRecordsBean.getFavID());
		// 商家URL
		mReportContentBean.setReportURL(favHotRecordsBean.getWebsite());
		// 分享类型
		mReportContentBean.setType(2);
		// The bean travels as an intent extra, so ReportContentBean must be Serializable or
		// Parcelable for putExtra to accept it.
		intent.putExtra("intent_report_content_key", mReportContentBean);
		
		context.startActivity(intent);
	}

	/**
	 * @Description: 去分享流程
	 * @param context
	 * @param favHotRecordsBean
	 */
	public void intent2Share(Context context,SubRecords favHotRecordsBean) 
	{
		if(MyApplication.getInstance().isLogin())
		{
			// A user state of 2 blocks sharing: a toast is shown and nothing opens.
			if(MyApplication.getInstance().getUserState()==2)
			{
				WoPlusUtils.showToast(context, "账户被挂起，请联系管理员", Toast.LENGTH_SHORT);
			}else {
				// If the login name passes isNameAdressFormat and the profile has no phone, the
				// user is sent to phone binding (request code 2). Otherwise ShareActivity opens
				// with request code 1 and share flag 1. Both branches cast context to Activity, so
				// callers must pass one.
				if(WoPlusUtils.isNameAdressFormat(MyApplication.getInstance().getNameLogin()) && !WoPlusUtils.isNotEmpty(MyApplication.getInstance().getUserInfo().getPhone()))
				{
					Intent intent = new Intent(context,PhoneBindActivity.class);
					((Activity) context).startActivityForResult(intent, 2);
				} else{
					Intent intent = new Intent(context, ShareActivity.class);
					intent.putExtra("fav_hot_reconds_bean", favHotRecordsBean);
					intent.putExtra("shareFlag", 1);
					((Activity) context).startActivityForResult(intent, 1);
				}
			}
		}
		else
		{
			Intent intent = new Intent(context,LoginActivity.class);
			// Tags the login request with the caller name FavDetailActivity.
			intent.putExtra("intent_login_flag","FavDetailActivity");
			context.startActivity(intent);
		}
	}
}
