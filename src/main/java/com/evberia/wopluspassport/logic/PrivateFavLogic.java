/*
 * Sends a request, tagged with flag 36, that changes the private setting of one favorite for the
 * logged-in user, then shows a toast with the outcome when the reply arrives through callback.
 */
package com.evberia.wopluspassport.logic;

import android.content.Context;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.bean.MessageAuthenticationCodeBean;

/**
 * 隐藏收藏
 * @ClassName: PrivateFavLogic
 */
public class PrivateFavLogic implements IAndroidQuery{
	/** UI中的Context */
	private Context mContext;
	
	public PrivateFavLogic(Context context){
		mContext = context;
	}
	
	/**
	 * 隐藏收藏
	 * @方法名: reSume
	 * @参数: favID 收藏ID
	 * @返回值类型: void
	 * @返回值: 无
	 */
	public void	reSume(String isPriv , String favID){
		// Flag 36 routes the reply to handlePrivateFavRequest. isPriv is passed through unchanged.
		NetWorkLogic.requestPrivateFav(36, 
				MyApplication.getInstance().getNameLogin(), isPriv , this , favID);
	}
	
	@Override
	public void callback(AbstractHttpResponse response) {
		if (null != response) {
			switch (response.getRequestFlag()) {
				case 36:
					handlePrivateFavRequest(response);
					break;

				default:
					break;
			}
		}
	}
	
	/**
	 * Toasts only when the reply succeeded and carries a MessageAuthenticationCodeBean whose
	 * result code is 0 or 1. A failed request, any other result code or any other payload shows
	 * nothing.
	 */
	private void handlePrivateFavRequest(AbstractHttpResponse response){
		switch (response.getResponseCode()) {
		case 0:// fail
			break;

		case 1:// success
			if (response.getRetObj() instanceof MessageAuthenticationCodeBean) {
				MessageAuthenticationCodeBean data = (MessageAuthenticationCodeBean) response.getRetObj();
				if (data.getResultCode() == 0) {//成功
					WoPlusUtils.showToast(mContext,"修改成功", Toast.LENGTH_SHORT);
				} else if (data.getResultCode() == 1){//失败
					WoPlusUtils.showToast(mContext,"修改失败", Toast.LENGTH_SHORT);
				}
			}
			break;
		default:
			break;
		}
	}

}
