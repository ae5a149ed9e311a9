/*
 * Sends request 20 for the logged-in user with two fixed "1" arguments and shows a toast for the
 * reply; callback routes by request flag and ignores a null response.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.content.Context;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.bean.MessageAuthenticationCodeBean;

/**
 * 再次收藏
 */
public class FavAgainLogic implements IAndroidQuery {

	/** 上下文对象 */
	private Context mContext;

	public FavAgainLogic(Activity activity) {
		this.mContext = activity;
	}

	public void reSume() {
		NetWorkLogic.requestFavAgain(20,
				MyApplication.getInstance().getNameLogin(),
				"1", 
				"1", 
				this);
	}

	@Override
	public void callback(AbstractHttpResponse  response) {
		if (null != response) {
			switch (response.getRequestFlag()) {
			case 20:
				handleFavAgainRequest(response);
				break;
			default:
				break;
			}
		}
	}


	private void handleFavAgainRequest(AbstractHttpResponse  response) {
		// Only response code 1 with a MessageAuthenticationCodeBean is read. Result code 5 shows a
		// fixed message, and 4 shows the bean's verify code text itself; other codes show nothing.
		if (response.getResponseCode() == 1 && response.getRetObj() instanceof MessageAuthenticationCodeBean) {
				MessageAuthenticationCodeBean data = (MessageAuthenticationCodeBean)response.getRetObj();
				if(data.getResultCode()== 5){
					WoPlusUtils.showToast(mContext, "密码修改成功", 0);
				}else if(data.getResultCode()==4){
					WoPlusUtils.showToast(mContext, data.getVerifyCode(), 0);
				}
		}
	}

}
