/*
 * Wraps a UMSocialService controller for third-party login and content sharing, reached through a
 * lazily created singleton. initLoginSocial or initShare2Social must run first, because each
 * stores the context and replaces mController, which every other method uses. Both cast the
 * context to Activity, so an Activity must be passed. doOauthVerfy chains OAuth verification into
 * a profile fetch and reports through NotifyDoOauthVerfyCompleted, postShare and postWxShare
 * publish what initShare2Social configured, and authorzeCallback routes activity results to the
 * registered SSO handler.
 */
package com.evberia.wopluspassport.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

import java.util.Map;

public class ShareManager {
	private static ShareManager instance;

	private ShareManager() {
	}

	public static ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	/**
	 * Shared by every later call; whichever init method ran last decides which controller (login
	 * or share descriptor) posts shares and performs verification.
	 */
	private Context mContext;
	private UMSocialService mController;

	/**
	 * Login setup registers QQ with the QZone app id and adds SSO handlers for Sina Weibo, Tencent
	 * Weibo and QZone; it does not set isHasInit.
	 */
	public void initLoginSocial(Context context) {
		mContext = context;
		mController = UMServiceFactory.getUMSocialService(
				"com.umeng.login", RequestType.SOCIAL);

		String appId = WoPlusConstants.QZONE_APP_ID;
		mController.getConfig().supportQQPlatform((Activity) context, appId);// QQ
		mController.getConfig().setSsoHandler(new SinaSsoHandler());// 新浪
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());// 腾讯
		mController.getConfig().setSsoHandler(
				new QZoneSsoHandler((Activity) context, appId));
	}

	/**
	 * Used only by the RenRen branch of postShare and supplied through setShareBitmap.
	 */
	private Bitmap shareBitmap;

	/**
	 * Set to true by initShare2Social; otherwise it changes only through setIsHasInit.
	 */
	private boolean isHasInit = false;

	/**
	 * For a single verification attempt, each outcome path in doOauthVerfy ends in exactly one of
	 * these two calls.
	 */
	public interface NotifyDoOauthVerfyCompleted {
		public void notifyDoOauthVerfyCompletedData(Map<String, Object> map,
				SHARE_MEDIA platform);

		public void notifyDoOauthVerfyDefeteData();
	}

	/**
	 * Success needs two steps: doOauthVerify must complete with a Bundle holding a non-empty
	 * "uid", and then getPlatformInfo must answer status 200 with a non-null map. Error, cancel or
	 * any other outcome goes to the failure callback.
	 */
	public void doOauthVerfy(final SHARE_MEDIA platform,
			final NotifyDoOauthVerfyCompleted doOauthVerfyCompleted) {

		mController.doOauthVerify(mContext, platform,
				new SocializeListeners.UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {

					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						doOauthVerfyCompleted.notifyDoOauthVerfyDefeteData();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// A null Bundle or an empty uid counts as a failed authorization and also
						// shows a toast.
						if (null != value
								&& !TextUtils.isEmpty(value.getString("uid"))) {
							mController.getPlatformInfo(mContext, platform,
									new SocializeListeners.UMDataListener() {
										@Override
										public void onStart() {
										}

										@Override
										public void onComplete(int status,
												Map<String, Object> map) {
											// For example, status 200 with a null map is still
											// reported as a failure, and the status is logged.
											if (status == 200 && map != null) {
												doOauthVerfyCompleted
														.notifyDoOauthVerfyCompletedData(
																map, platform);
											} else {
												Log.d("sysout", "发生错误："
														+ status);
												doOauthVerfyCompleted
														.notifyDoOauthVerfyDefeteData();
											}
										}
									});
						} else {
							doOauthVerfyCompleted
									.notifyDoOauthVerfyDefeteData();
							Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						doOauthVerfyCompleted.notifyDoOauthVerfyDefeteData();
					}
				});
	}

	public boolean isHasInit() {
		return this.isHasInit;
	}

	public void setIsHasInit(boolean isHasInit) {
		this.isHasInit = isHasInit;
	}

	/**
	 * Kept so postShare can build the RenRen content later from the same text and address.
	 */
	private String title;
	private String webSite;

	/**
	 * Configures the share controller once per share screen: default text, one image, per-platform
	 * content for WeChat, Moments, QQ and QZone, and the SSO handlers that authorzeCallback looks
	 * up.
	 */
	public void initShare2Social(Context context, String content,
			String imgPath, String appWebSite, Bitmap shared) {
		mContext = context;
		title = content;
		webSite = appWebSite;

		isHasInit = true;
		mController = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);
		// The text and address are joined with no separator, unlike the RenRen text in postShare,
		// which puts a space between them.
		mController.setShareContent(content + appWebSite);

		UMImage umImage;
		// Image priority is a non-empty imgPath first, then the supplied bitmap, then the app icon
		// resource, so some image is always set.
		if (WoPlusUtils.isNotEmpty(imgPath)) {
			umImage = new UMImage(context, imgPath);// 网络、本地
		} else if (shared != null) {
			umImage = new UMImage(context, shared);
		} else {
			umImage = new UMImage(context, BitmapFactory.decodeResource(
					context.getResources(), R.drawable.icon));// 本地
		}
		mController.setShareMedia(umImage);
		mController.setAppWebSite(appWebSite);

		// 微信平台
		String wx_appId = WoPlusConstants.WX_APP_ID;
		// WeChat and Moments each get their own content object with the same image, using the text
		// as both body and title and the address as target.
		WeiXinShareContent weixinContent = new WeiXinShareContent(umImage);
		weixinContent.setShareContent(content);
		weixinContent.setTargetUrl(appWebSite);
		weixinContent.setAppWebSite(appWebSite);
		weixinContent.setTitle(content);
		mController.setShareMedia(weixinContent);

		// 朋友圈
		CircleShareContent circleMedia = new CircleShareContent(umImage);
		circleMedia.setShareContent(content);
		circleMedia.setTargetUrl(appWebSite);
		circleMedia.setAppWebSite(appWebSite);
		circleMedia.setTitle(content);
		mController.setShareMedia(circleMedia);

		// The WeChat handlers also receive the title, so it is set both on the content objects and
		// on the handlers.
		UMWXHandler wxHandler = mController.getConfig().supportWXPlatform(
				context, wx_appId, appWebSite);
		wxHandler.setWXTitle(content);

		UMWXHandler wxCircleHandler = mController.getConfig()
				.supportWXCirclePlatform(context, wx_appId, appWebSite);
		wxCircleHandler.setCircleTitle(content);

		// QQ参数设置
		String appId = WoPlusConstants.QZONE_APP_ID;
		// Unlike initLoginSocial, QQ is registered here with the app web site as well.
		mController.getConfig().supportQQPlatform((Activity) context, appId,
				appWebSite);
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareImage(umImage);
		qqShareContent.setShareContent(content);
		qqShareContent.setTargetUrl(appWebSite);
		qqShareContent.setAppWebSite(appWebSite);
		qqShareContent.setTitle(content);
		mController.setShareMedia(qqShareContent);

		// QQ空间参数设置
		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setShareImage(umImage);
		qZoneShareContent.setShareContent(content);
		qZoneShareContent.setTargetUrl(appWebSite);
		qZoneShareContent.setAppWebSite(appWebSite);
		qZoneShareContent.setTitle(content);
		mController.setShareMedia(qZoneShareContent);

		// 初始化各平台登录、分享平台信息
		mController.getConfig().setSsoHandler(new SinaSsoHandler());// 新浪微博
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());// 腾讯微博
		mController.getConfig().setSsoHandler(
				new QZoneSsoHandler((Activity) context,
						WoPlusConstants.QZONE_APP_ID));
	}

	public void setShareBitmap(Bitmap shareBitmap) {
		this.shareBitmap = shareBitmap;
	}

	/** 分享到社交平台 */
	public void postShare(SHARE_MEDIA platform) {
		// compareTo returning 0 means the enum constant is RENREN; that content is built at post
		// time from shareBitmap, with title and address joined by a space.
		if (platform.compareTo(SHARE_MEDIA.RENREN) == 0) {
			RenrenShareContent renrenShareContent = new RenrenShareContent();
			renrenShareContent.setShareImage(new UMImage(mContext, shareBitmap));
			renrenShareContent.setShareContent(title + " " + webSite);
			renrenShareContent.setTargetUrl(webSite);
			renrenShareContent.setAppWebSite(webSite);
			renrenShareContent.setTitle(title + " " + webSite);
			mController.setShareMedia(renrenShareContent);
		}

		mController.postShare(mContext, platform,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						// Only codes 510 and 200 show a toast; any other result code is silent.
						if (eCode == 510) {
							WoPlusUtils.showToast(mContext, "分享失败", 0);
						} else if (eCode == 200) {
							WoPlusUtils.showToast(mContext, "分享成功", 0);
						}
					}
				});
	}

	/**
	 * Posts the configured content with a listener that reports nothing back to the user.
	 */
	public void postWxShare(SHARE_MEDIA platform) {
		mController.postShare(mContext, platform,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
					}
				});
	}

	/**
	 * Takes an activity result's three values; requestCode selects the registered SSO handler, and
	 * a code with no handler is ignored.
	 */
	public void authorzeCallback(int requestCode, int resultCode, Intent data) {
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
