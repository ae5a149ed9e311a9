/*
 * Sends a registration request built from fields set by the caller, then turns the reply into
 * navigation or an error display. The caller sets the user name, password, code, isPhone flag and
 * the view, then calls registerRequest, which shows a loading dialog and sends flag 21. callback
 * dismisses the dialog and hands flag 21 to handleRegisterRequest. On success the next screen is
 * started and the activity finished; on failure the commit button is hidden and the failure layout
 * shown inside the view.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.MessageAuthenticationCodeBean;
import com.evberia.wopluspassport.manager.DataTipManager;
import com.evberia.wopluspassport.ui.LaunchActivity;
import com.evberia.wopluspassport.ui.RegisterSuccessActivity;

/**
 * 注册请求
 * @ClassName: RegisterLogic
 */
public class RegisterLogic implements IAndroidQuery {

	/** UI中的Context */
	private Context mContext;

	/** UI中的Activity */
	private Activity mActivity;
	private String userName = "user@mail.example";
	private String password = "PASSWORD_PLACEHOLDER";
	private String code;
	/**
	 * Must be set before registerRequest or a successful reply, because both unbox it and a null
	 * value throws NullPointerException.
	 */
	private Boolean isPhone;
	/**
	 * Holds the register_3 widgets that every failure path changes, so it must be set before a
	 * reply can fail.
	 */
	private View view;
	private Dialog progress;

	public RegisterLogic(Activity activity) {
		this.mContext = activity;
		this.mActivity = activity;// 获取当前Activity的上下文
		progress = WoPlusUtils.getLoadingDialog(activity);

	}

	/**
	 * 返回本次请求的数据
	 */
	@Override
	public void callback(AbstractHttpResponse response) {
		// The dialog is dismissed for every reply, including a null one, which otherwise does
		// nothing.
		progress.dismiss();
		if (null != response) {
			switch (response.getRequestFlag()) {
			case 21://注册
				handleRegisterRequest(response);
				break;
			}
		}
	}
	
	
	/** 处理注册请求的返回信息 */
	private void handleRegisterRequest(AbstractHttpResponse response) {
		switch (response.getResponseCode()) {
		case 0:// 请求失败

			WoPlusUtils.showToast(mContext, "注册失败", Toast.LENGTH_LONG);
			view.findViewById(R.id.register_3_commit).setVisibility(View.GONE);
			view.findViewById(R.id.register_3_ly_defeat).setVisibility(
					View.VISIBLE);

			break;
		case 1:// 请求成功
			if (response.getRetObj() instanceof MessageAuthenticationCodeBean) {
				MessageAuthenticationCodeBean data = (MessageAuthenticationCodeBean) response
						.getRetObj();
				if (data.getResultCode() == 0) {
					// 注册成功后的跳转
					if (isPhone) {
						WoPlusUtils.showToast(mContext, "注册成功", Toast.LENGTH_LONG);
						DataTipManager.getInstance().onEvent(0, mContext);
						mContext.startActivity(new Intent(mContext,
								LaunchActivity.class));
					} else {
						mContext.startActivity(new Intent(mContext,
								RegisterSuccessActivity.class));
					}
					mActivity.finish();
				} else {
					WoPlusUtils.showToast(mContext, "注册失败",
							Toast.LENGTH_LONG);
					view.findViewById(R.id.register_3_commit)
							.setVisibility(View.GONE);
					view.findViewById(R.id.register_3_ly_defeat)
							.setVisibility(View.VISIBLE);
				}
			}
			break;

		default:
			WoPlusUtils.showToast(mContext, "注册失败", Toast.LENGTH_LONG);
			view.findViewById(R.id.register_3_commit).setVisibility(View.GONE);
			view.findViewById(R.id.register_3_ly_defeat).setVisibility(
					View.VISIBLE);
			break;
		}
	}

	/** 注册请求 **/
	public void registerRequest() {
		if (!progress.isShowing()) {
			progress.show();
		}
		// Only phone registrations send a code. Otherwise the code is cleared, so no leftover
		// value from setCode is sent.
		if (!isPhone) {
			code = null;
		}
		NetWorkLogic.requestRegister(
				21, userName, password,
				code, "", 0, this);
	}
	

	public void setIsPhone(Boolean isPhone) {
		this.isPhone = isPhone;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Boolean getIsPhone() {
		return isPhone;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

}
