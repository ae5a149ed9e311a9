/*
 * Sends a fav-detail request with request flag 20 and fixed arguments, then reports the outcome in
 * toasts. callback ignores null responses and other flags. The handler acts only on response code
 * 1 carrying a MessageAuthenticationCodeBean: result code 5 shows a fixed message and code 4 shows
 * the bean's verify-code text. Any other code produces no output.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.bean.MessageAuthenticationCodeBean;

public class FavDetailRsplLogic implements IAndroidQuery{
	private Context mContext;
	
	/**
	 * The activity is kept only as the Context for toasts.
	 */
	public FavDetailRsplLogic(Activity context){
		mContext = context;
	}
	
	/**
	 * Sends request flag 20, which the callback handles.
	 */
	public void reSume(){

		NetWorkLogic.requestGetFavDetail(20, "13000000000", 1, this);
	}
	
	@Override
	public void callback(AbstractHttpResponse response) {
		if(response != null){
			switch (response.getRequestFlag()) {
			case 20:
				handleFavDetailRequest(response);
				break;
			default:
				break;
			}
		}
	}

	private void handleFavDetailRequest(AbstractHttpResponse response) {
		switch (response.getResponseCode()) {
		case 1:
			if(response.getRetObj() instanceof MessageAuthenticationCodeBean){
				MessageAuthenticationCodeBean md = (MessageAuthenticationCodeBean) response.getRetObj();
				if(md.getResultCode() == 5){
					WoPlusUtils.showToast(mContext, "密码修改成功", Toast.LENGTH_SHORT);
				}else if(md.getResultCode() == 4){
					// Result code 4 displays whatever text the server put in the verify-code
					// field.
					WoPlusUtils.showToast(mContext, md.getVerifyCode(), Toast.LENGTH_SHORT);
				}
				
			}
			break;
		}
	}
	
	
}
