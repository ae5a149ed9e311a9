/*
 * Sends the user's message-notification settings to the server and reports the result in a toast.
 * Callers set the flag and limit fields through the setters, then call request(55). NetWorkLogic
 * replies to callback, which passes flag 55 on to handleSendSMSRequest. The user name is read from
 * the login when the object is built.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.bean.ResultCode;

public class MessageLogic implements IAndroidQuery {

	private Context mContext; // 上下文
	private String userName; // 用户名
	private String sysMessageFlag; // 开启系统消息
	private String newMessageFlag; // 开启@消息
	private String smsFlag; // 开启私信
	private String smsMaxCount; // 限制私信数量
	private String emailMessageFlag; // 开启邮件接收消息

	public MessageLogic(Activity mActivity) {
		this.mContext = mActivity;
		// Read once here; setUserName changes what later requests send.
		userName = MyApplication.getInstance().getNameLogin(); // 获取用户名
	}

	/**
	 * 通用请求
	 * 
	 * @param requestFlag
	 */
	public void request(int requestFlag) {
		switch (requestFlag) {
			case 55:
				// All six values go as they stand, so any field not set through a setter is sent
				// as null.
				NetWorkLogic.requestSettingSMS(
						55, userName,
						sysMessageFlag, newMessageFlag, smsFlag, smsMaxCount,
						emailMessageFlag, this);
				break;
		}
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		// Null responses and flags other than 55 are ignored.
		if (response != null) {
			switch (response.getRequestFlag()) {
				case 55:
					handleSendSMSRequest(response);
					break;
			}
		}
	}

	private void handleSendSMSRequest(AbstractHttpResponse response) {
		// A response code other than 1, or a reply that is not a ResultCode, shows nothing;
		// otherwise result code 0 counts as success and any other code as failure.
		if (response.getResponseCode() == 1) {
            if (response.getRetObj() instanceof ResultCode) {
			    ResultCode data = (ResultCode) response.getRetObj();
			    int resultCode = data.getResultCode();
				if (resultCode == 0) {
					WoPlusUtils.showToast(mContext, "请求成功", Toast.LENGTH_SHORT);
				} else {
					WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
				}
			}
		}
	}

	/********************************** get、set 方法 *********************************/

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSysMessageFlag() {
		return sysMessageFlag;
	}

	public void setSysMessageFlag(String sysMessageFlag) {
		this.sysMessageFlag = sysMessageFlag;
	}

	public String getNewMessageFlag() {
		return newMessageFlag;
	}

	public void setNewMessageFlag(String newMessageFlag) {
		this.newMessageFlag = newMessageFlag;
	}

	public String getSmsFlag() {
		return smsFlag;
	}

	public void setSmsFlag(String smsFlag) {
		this.smsFlag = smsFlag;
	}

	public String getSmsMaxCount() {
		return smsMaxCount;
	}

	public void setSmsMaxCount(String smsMaxCount) {
		this.smsMaxCount = smsMaxCount;
	}

	public String getEmailMessageFlag() {
		return emailMessageFlag;
	}

	public void setEmailMessageFlag(String emailMessageFlag) {
		this.emailMessageFlag = emailMessageFlag;
	}

}
