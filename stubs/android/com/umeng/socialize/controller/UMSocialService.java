// Stand-in for the social sign-in and share service. Authorising completes for a local identity made from
// the platform and the device; posting a share is kept in `posted` and completes with code 200.
package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {
	/** 已发出的分享 */
	public static final List<SocializeEntity> posted = new ArrayList<SocializeEntity>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SocializeConfig config = new SocializeConfig();
	private final String descriptor;
	private String shareContent;
	private Object shareMedia;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(Object media) {
		shareMedia = media;
	}

	/**
	 * The address is ignored here, unlike the real service, which keeps it.
	 */
	public void setAppWebSite(String url) {
	}

	private static String uid(Context context, SHARE_MEDIA platform) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return platform.name().toLowerCase() + "_" + (device == null ? "device" : device);
	}

	/**
	 * Never calls onError or onCancel, which the real service can call.
	 */
	public void doOauthVerify(final Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		handler.post(new Runnable() {
			public void run() {
				Bundle value = new Bundle();
				value.putString("uid", uid(context, platform));
				value.putString("access_token", "token_" + uid(context, platform));
				listener.onComplete(value, platform);
			}
		});
	}

	public void getPlatformInfo(final Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		handler.post(new Runnable() {
			public void run() {
				String uid = uid(context, platform);
				Map<String, Object> info = new HashMap<String, Object>();
				info.put("uid", uid);
				info.put("access_token", "token_" + uid);
				info.put("screen_name", uid);
				info.put("profile_image_url", "drawable://" + android.R.drawable.sym_def_app_icon);
				listener.onComplete(200, info);
			}
		});
	}

	public void postShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		final SocializeEntity entity = new SocializeEntity(platform, shareContent, shareMedia);
		handler.post(new Runnable() {
			public void run() {
				posted.add(entity);
				listener.onComplete(platform, 200, entity);
			}
		});
	}
}
