/*
 * Updates one profile field on the server and mirrors the change in the cached user info. The
 * caller puts the new value in nickName, which is used for every field and not only the nickname.
 * It then calls reSume with a field code from 1 to 4; the code is kept in flag and sent as a
 * string with request tag 17. A reply with response code 1 and result code 2 shows the sensitive
 * word returned by the server. A non-empty list means success: the field chosen by flag is written
 * to MyApplication's UserInfoBean, and the modify marker is set.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.bean.UserInfo;
import com.evberia.wopluspassport.bean.UserInfoBean;
import com.evberia.wopluspassport.ui.SettingActivity;

import java.util.ArrayList;

/**
 * 修改用户资料接口
 * 
 * 
 */
public class ModifyUserinfoLogic implements IAndroidQuery {
	private Context mContext;
	private Activity mActivity;
	private String userName;
	private String nickName;
	/**
	 * Kept by reSume so the reply handler knows which cached field to update, so reSume must come
	 * before the callback.
	 */
	private int flag ;
	private UserInfoBean userInfo;
	public ModifyUserinfoLogic(Activity context) {
		this.mContext = context;
		this.mActivity = context;
		userName = MyApplication.getInstance().getNameLogin();
	}

	public void reSume(int flag) {
		this.flag = flag;
		// The field code goes to the server as text, so field 3 is sent as "3".
		NetWorkLogic.requestModifyUserInfo(17, userName, nickName, String.valueOf(flag), this);
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		if (response != null) {
			switch (response.getRequestFlag()) {
			case 17:
				handleModifyUserinfoRequest(response);
				break;
			}
		}
	}

	/**
	 * 处理修改用户资料的业务逻辑
	 * 
	 * @param response
	 */
	private void handleModifyUserinfoRequest(AbstractHttpResponse response) {
		if (response.getResponseCode() == 1) {
			// Result code 2 means the value was rejected for a sensitive word, which is added to
			// the toast.
			if(response.getResultCode()==2){
				WoPlusUtils.showToast(mContext, "修改失败，请删改敏感词:"+response.getSensitiveword(), Toast.LENGTH_SHORT);
			}else{
				if (response.getRetObj() instanceof ArrayList<?>) {
					ArrayList<UserInfo> data = (ArrayList<UserInfo>) response.getRetObj();
					// An empty list counts as a failure even though the response code is 1.
					if (data.size()==0) {
						WoPlusUtils.showToast(mContext, "修改失败", Toast.LENGTH_SHORT);
					}else{
						userInfo = MyApplication.getInstance().getUserInfo();
						// A code outside 1 to 4 changes no field but still reports success and
						// sets the modify marker.
						switch (flag) {
						case 1://昵称
							userInfo.setUsername(nickName);
							break;
						case 2://性别
							userInfo.setSex(nickName);
							break;
						case 3://地址
							userInfo.setAddress(nickName);
							break;
						case 4://个人简介
							userInfo.setDescription(nickName);
							break;
						}
						MyApplication.getInstance().setUserInfo(userInfo);
						// Sets the application's modify marker after every successful update.
						MyApplication.getInstance().setModify(true);
						WoPlusUtils.showToast(mContext, "修改成功", Toast.LENGTH_SHORT);
						// A SettingActivity stays open after the update; any other activity is
						// closed.
						if (!(mActivity instanceof SettingActivity)) {
							mActivity.finish();
						}
					}
				}
			}
		}else{
			WoPlusUtils.showToast(mContext, "修改失败", Toast.LENGTH_SHORT);
		}
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
