/*
 * Runs a username/password login and a third-party account bind through NetWorkLogic, and receives
 * every reply in callback, which routes on the request flag given when the call was made. reSume
 * logs in directly when the application already holds a session ID. Otherwise it first requests a
 * session ID (flag 48) and chains the login (flag 19) once that ID arrives. requestUidBinder sends
 * a bind request (flag 67) and keeps the third-party info for the reply handler. On success, the
 * login state is written to MyApplication and shared preferences, and the caller either finishes
 * or opens LaunchActivity.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ProgressBar;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.bean.ResponseSessidBean;
import com.evberia.wopluspassport.bean.ResultCode;
import com.evberia.wopluspassport.bean.ThridPartyInfo;
import com.evberia.wopluspassport.bean.UserInfoBean;
import com.evberia.wopluspassport.manager.DataTipManager;
import com.evberia.wopluspassport.ui.LaunchActivity;
import com.evberia.wopluspassport.ui.ThridPartyRegisterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoginLogic implements IAndroidQuery {

	/**
	 * Both start empty rather than null, so a login sent before the setters run passes empty
	 * strings.
	 */
	private String userName = "";
	private String password = "";
	private Context mContext;
	/**
	 * When true, a successful password login finishes the hosting activity instead of starting
	 * LaunchActivity.
	 */
	private boolean isFromLaunch;
	private ProgressBar progress;
	/**
	 * Set by requestUidBinder and read by the bind reply handler, either to forward to the
	 * register screen or to supply the avatar.
	 */
	private ThridPartyInfo info;
	private UserInfoBean userInfo;
	private Activity activity;

	/**
	 * The same activity is held as a Context for toasts and intents, and as an Activity for finish
	 * and the location upload.
	 */
	public LoginLogic(Activity ctx) {
		this.mContext = ctx;
		activity = ctx;
	}

	/**
	 * Call after setting the credentials, the progress bar and the launch flag, because the
	 * requests read those fields.
	 */
	public void reSume() {
		if (progress != null) {
			progress.setVisibility(ProgressBar.VISIBLE);
		}
		// An existing session ID saves a round trip; without one, the login is sent from callback
		// after flag 48 returns.
		if (WoPlusUtils.isNotEmpty(MyApplication.getInstance().getSessionID())) {
			NetWorkLogic
					.requestLogin(19,
							this.userName, this.password,this);
		} else {
			NetWorkLogic.requestSessionId(
					48, this);
		}
	}

	public void requestUidBinder(ThridPartyInfo info) {
		// Stored before sending, since the reply arrives later in callback and
		// handleUidBindRequest needs it.
		this.info = info;
		NetWorkLogic.requestUidBind(67,
				info.getUid(), info.getFlag(), this);
	}

	@Override
	public void callback(AbstractHttpResponse response) {

		// The progress bar is hidden before dispatch, so every reply, including a null one, clears
		// it.
		if (progress.getVisibility() == ProgressBar.VISIBLE) {
			progress.setVisibility(ProgressBar.GONE);
		}

		if (null != response) {
			switch (response.getRequestFlag()) {
			case 19:
				handleLoginRequest(response);
				break;
			case 48:
				// Only response code 1 carrying a ResponseSessidBean stores the ID and fires the
				// login. Code 1 with any other object does nothing.
				if (response.getResponseCode() == 1) {
					if (response.getRetObj() instanceof ResponseSessidBean) {
						MyApplication.getInstance().setSessionID(
								((ResponseSessidBean) response.getRetObj())
										.getSessionID());
						NetWorkLogic.requestLogin(
								19,
								this.userName, this.password,this);
					}
				} else {
					WoPlusUtils.showToast(mContext, "登录失败,请检查网络", 0);
				}
				break;
			case 67:
				handleUidBindRequest(response);
				break;

			}
		} else {
			WoPlusUtils.showToast(mContext, "服务器异常", 0);
		}

	}

	/**
	 * The outer switch checks the transport response code and the inner one the server result
	 * code. Result 0 means the account is not bound and opens the register screen with the
	 * third-party info. Result 1 means it is bound and applies the same state writes as a password
	 * login, with the user state fixed at 1 and the avatar taken from the third-party profile.
	 */
	private void handleUidBindRequest(AbstractHttpResponse response) {
		switch (response.getResponseCode()) {
		case 1:
			if (response.getRetObj() instanceof ResultCode) {
				ResultCode resultCode = (ResultCode) response.getRetObj();
				switch (resultCode.getResultCode()) {
				// 未绑定，进入第三方注册界面
				case 0:

					Intent intent = new Intent(mContext,
							ThridPartyRegisterActivity.class);
					intent.putExtra(
							"thrid_party_intent_userinfo", info);
					mContext.startActivity(intent);
					break;
				// 绑定成功
				case 1:
					userInfo = new UserInfoBean();
					userName = resultCode.getUserName();
					userInfo.setUsername(userName);
					userInfo.setUserId(resultCode.getUserid());
					userInfo.setAvatar(info.getProfile_image_url());
					MyApplication.getInstance().setNameLogin(userName);
					MyApplication.getInstance().setUserState(
							1);
					MyApplication.getInstance().setUserInfo(userInfo);
					ShareProferencesUtil.setUserName(userName);
					// The stored password is whatever the field holds, which stays empty unless
					// setPassword was called.
					ShareProferencesUtil.setUserPwd(password);

					WoPlusUtils.showToast(mContext, "登录成功", 0);
					DataTipManager.getInstance().onEvent(3, mContext);
					mContext.startActivity(new Intent(mContext,
							LaunchActivity.class));
					break;

				default:
					break;
				}
			}
			break;
		default:
			WoPlusUtils.showToast(mContext, "网络请求失败，请重试...", 0);
			break;
		}
		if (progress.isShown()) {
			progress.setVisibility(8);
		}
	}

	/**
	 * Success needs response code 1 and an ArrayList result. Otherwise result code 2 means the
	 * account is not activated, and the user state picks the message: 0 means no such account, 1 a
	 * wrong password, 3 a cancelled account, and any other value a generic failure.
	 */
	private void handleLoginRequest(AbstractHttpResponse response) {
		if (response.getResponseCode() == 1) {
			if (response.getRetObj() instanceof ArrayList<?>) {
				ArrayList<UserInfoBean> data = (ArrayList<UserInfoBean>) response
						.getRetObj();
				// Only the first user in the returned list is used.
				userInfo = data.get(0);
				MyApplication.getInstance().setNameLogin(userName);
				MyApplication.getInstance().setUserState(
						response.getUserState());
				MyApplication.getInstance().setUserInfo(userInfo);
				ShareProferencesUtil.setUserName(userName);
				ShareProferencesUtil.setUserPwd(password);
				WoPlusUtils.showToast(mContext, "登录成功", 0);
				WoPlusUtils.uploadLocation(activity, "");
				DataTipManager.getInstance().onEvent(3, mContext);
				if (isFromLaunch) {
					activity.finish();
					// Returning here skips the progress hide at the end of the method, because the
					// activity is being finished.
					return;
				} else {
					mContext.startActivity(new Intent(mContext,
							LaunchActivity.class));

				}
			} else {
				if (response.getResultCode() == 2) {
					WoPlusUtils.showToast(mContext, "账户未激活，请激活后登录", 0);
				} else {
					switch (response.getUserState()) {
					case 0:
						WoPlusUtils.showToast(mContext, "您输入的帐号不存在", 0);
						break;
					case 1:
						WoPlusUtils.showToast(mContext, "您输入的密码有错误", 0);
						break;
					case 3:
						WoPlusUtils.showToast(mContext, "您输入的帐号已被注销", 0);
						break;
					default:
						WoPlusUtils.showToast(mContext, "登录失败", 0);
						break;
					}
				}
			}
		} else {
			WoPlusUtils.showToast(mContext, "登录失败,请检查网络", 0);
		}
		if (progress != null) {
			// 8 is View.GONE.
			progress.setVisibility(8);
		}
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

	public void setProgressBar(ProgressBar progress) {
		this.progress = progress;
	}

	public boolean isFrom() {
		return isFromLaunch;
	}

	public void setFrom(boolean isFrom) {
		this.isFromLaunch = isFrom;
	}

	/**
	 * Fetches the URL on a new thread and, on HTTP 200, streams the body in 1024-byte chunks into
	 * the file at MyApplication's icon path. A non-200 status returns without touching the file.
	 */
	void downFile(final String url) {
		new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						return;
					}
					HttpEntity entity = response.getEntity();
					entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					try {
					if (is != null) {

						File file = new File(MyApplication.getInstance()
								.getIconPath());

						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];

						int ch = -1;

						while ((ch = is.read(buf)) != -1) {

							fileOutputStream.write(buf, 0, ch);

						}
					}
					if (fileOutputStream != null) {
						fileOutputStream.flush();
					}
					} finally {
						// The nested finally closes the input stream even if closing the output
						// stream throws.
						try {
							if (fileOutputStream != null) {
								fileOutputStream.close();
							}
						} finally {
							if (is != null) {
								is.close();
							}
						}
					}

				} catch (ClientProtocolException e) {
					// Protocol and I/O errors are only logged, so a failed download leaves the
					// caller with no signal.
					Log.e("Verssion", e.toString());
					e.printStackTrace();
				} catch (IOException e) {
					Log.e("Verssion", e.toString());
					e.printStackTrace();
				}
			}

		}.start();
	}

}
