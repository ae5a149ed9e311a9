/*
 * Uploads either the user's avatar or the user's background image. reSume(flag) chooses the
 * request (32 for avatar, 33 for background) and sends the stored user name and iconPath. callback
 * routes the reply by the same tag. On success each handler writes the returned image value into
 * the UserInfoBean cached by MyApplication, shows a toast and closes the activity; failures only
 * show a toast. The loading dialog is not created here: it is handed in through setprogress, and
 * the handlers and callback both dismiss it.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.bean.UserBackgroundInfo;
import com.evberia.wopluspassport.bean.UserInfo;
import com.evberia.wopluspassport.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * 上传头像、背景图
 * 
 */
public class ModifyPhotolLogic implements IAndroidQuery {
	private Context mContext;
	private Activity mActivity;
	private String userName;
	private String iconPath;
	/**
	 * Supplied by the caller through setprogress and never created in this class.
	 */
	private Dialog  progress;

	public ModifyPhotolLogic(Activity context) {
		this.mContext = context;
		this.mActivity = context;
		userName = MyApplication.getInstance().getNameLogin();
	}

	/**
	 * Any flag other than 32 or 33 sends nothing, so no callback follows.
	 */
	public void reSume(int flag) {
		switch (flag) {
		case 32:
			NetWorkLogic.requestModifyPhoto(
					32, userName,
					iconPath, this);
			break;
		case 33:
			NetWorkLogic.requestModifyPcBackground(
					33, userName,
					iconPath, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		// The tag set in reSume comes back as the request flag and picks the handler.
		if (response != null) {
			switch (response.getRequestFlag()) {
			case 32:
				handleModifyPhotoRequest(response);
				break;
			case 33:
				handlePcBackgroundRequest(response);
				break;
			}
		}
		// Runs for every reply, including null ones or unknown tags, so the dialog is closed even
		// when no handler ran.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	/**
	 * 上传背景图返回解析类
	 * 
	 * @param response
	 */
	private void handlePcBackgroundRequest(AbstractHttpResponse response) {
		if (response.getResponseCode() == 1) {
			// A reply with code 1 but a non-list payload gives no toast and leaves the activity
			// open.
			if (response.getRetObj() instanceof ArrayList<?>) {
				@SuppressWarnings("unchecked")
				ArrayList<UserBackgroundInfo> data = (ArrayList<UserBackgroundInfo>) response
						.getRetObj();
				UserInfoBean userInfo = MyApplication.getInstance().getUserInfo();
				if (userInfo != null) {
					// Only the first returned record supplies the new background value.
					userInfo.setUserbackground(data.get(0).getBackground());
					// The edited bean is set back on the application so later getUserInfo calls
					// return the updated image.
					MyApplication.getInstance().setUserInfo(userInfo);
				}
				Toast.makeText(mContext, "背景图片上传成功", Toast.LENGTH_SHORT).show();
				mActivity.finish();
			}
		} else {
			Toast.makeText(mContext, "背景图片上传失败", Toast.LENGTH_SHORT).show();
		}
		progress.dismiss();
	}

	/**
	 * 上传头像返回解析类
	 * 
	 * @param response
	 */
	private void handleModifyPhotoRequest(AbstractHttpResponse response) {
		if (response.getResponseCode() == 1) {
			if (response.getRetObj() instanceof ArrayList<?>) {
				@SuppressWarnings("unchecked")
				ArrayList<UserInfo> data = (ArrayList<UserInfo>) response
						.getRetObj();
				// Success needs a non-empty face value as well as code 1. For example, code 1 with
				// an empty face shows the failure toast and keeps the activity open.
				if (data.get(0).getFace().length() > 0) {
					UserInfoBean userInfo = MyApplication.getInstance().getUserInfo();
					if (userInfo != null) {
						userInfo.setAvatar(data.get(0).getFace());
						MyApplication.getInstance().setUserInfo(userInfo);
					}
					Toast.makeText(mContext, "头像上传成功", Toast.LENGTH_SHORT)
							.show();
					mActivity.finish();
				} else {
					Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else {
			Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
		}
		progress.dismiss();
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * Must be called before a reply arrives, because both handlers call dismiss on this dialog.
	 */
	public void setprogress(Dialog progress) {
		this.progress = progress;
	}
}
