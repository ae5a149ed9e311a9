/*
 * Changes the logged-in user's password. The constructor takes the user name from the
 * MyApplication singleton, and callers fill in the old and new passwords through the setters.
 * reSume then opens a loading dialog and sends request 24 with this object as the listener. The
 * network layer answers through callback, which passes flag-24 replies to handlePWDChangeRequest.
 * On server result 0 that handler saves the new password, shows a toast and closes the activity;
 * every other outcome only shows a toast. The setters must run before reSume, because the request
 * reads the fields at that moment.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.bean.ResultCode;

public class ModifyPasswordLogic implements IAndroidQuery {
	private Context mContext;
	private Activity mActivity;
	private String userName;
	private String oldPassword;
	private String newPassword;
	private String verfyPassword;
	/**
	 * Created and shown in reSume, then dismissed when the reply is handled.
	 */
	private Dialog progress;

	public ModifyPasswordLogic(Activity context) {
		this.mContext = context;
		this.mActivity = context;
		userName = MyApplication.getInstance().getNameLogin();
	}

	public void reSume() {
		progress = WoPlusUtils.getLoadingDialog(mContext);
		progress.show();
		// Tag 24 must match the case in callback, or the reply is dropped.
		NetWorkLogic.requestModifyPwd(24,
				userName, oldPassword, newPassword, this);
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		// A null reply is ignored, so nothing is dismissed or shown.
		if (response != null) {
			switch (response.getRequestFlag()) {
			case 24:
				handlePWDChangeRequest(response);
				break;
			}
		}
	}

	/**
	 * 处理修改密码的业务逻辑
	 * 
	 * @param response
	 */
	private void handlePWDChangeRequest(AbstractHttpResponse response) {
		// Dismissed first so that every branch below leaves the dialog closed.
		progress.dismiss();
		if (response.getResponseCode() == 1) {
			// If the payload is not a ResultCode, nothing is shown even though the response code
			// is 1.
			if (response.getRetObj() instanceof ResultCode) {
				ResultCode data = (ResultCode) response.getRetObj();
				if (data.getResultCode() == 0) {
					// The new password is stored locally only after the server reports result 0.
					ShareProferencesUtil.setUserPwd(newPassword);
					WoPlusUtils.showToast(mContext, "密码修改成功", Toast.LENGTH_SHORT);
					mActivity.finish();
				} else if (data.getResultCode() == 1) {
					WoPlusUtils.showToast(mContext, "用户旧密码错误", Toast.LENGTH_SHORT);
				} else {
					WoPlusUtils.showToast(mContext, "其他错误", Toast.LENGTH_SHORT);
				}
			}
		} else {
			// When the response code is not 1, the bare number is the toast text, so a code of 0
			// shows "0".
			WoPlusUtils.showToast(mContext,
					String.valueOf(response.getResponseCode()),
					Toast.LENGTH_SHORT);
		}

	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getVerfyPassword() {
		return verfyPassword;
	}

	public void setVerfyPassword(String verfyPassword) {
		this.verfyPassword = verfyPassword;
	}  
}
