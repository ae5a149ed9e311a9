/*
 * Deletes one favourite for the logged-in user: reSume sends request 34 with the favourite id, and
 * callback routes the reply to a handler that shows a toast.
 */
package com.evberia.wopluspassport.logic;

import android.content.Context;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.bean.MessageAuthenticationCodeBean;

/**
 * 删除收藏主逻辑
 */
public class DeleteFavLogic implements IAndroidQuery {

	/** 上下文对象 */
	private Context mContext;

	public DeleteFavLogic(Context mContext){
		this.mContext = mContext;
	}

	public void reSume(String favID) {
		// Each call sends one request; nothing is kept here between calls.
		NetWorkLogic.requestDeleteFav(34, MyApplication.getInstance().getNameLogin(), favID, this);
	}

	@Override
	public void callback(AbstractHttpResponse  response){
		if(response!=null){
			switch (response.getRequestFlag()) {
			case 34:// 删除收藏
				handleDeleteFavRequest(response);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 处理收藏删除请求
	 * @param response
	 */
	private void handleDeleteFavRequest(AbstractHttpResponse  response){
		// Only response code 1 with a MessageAuthenticationCodeBean is read: result code 0 shows
		// success and 1 shows failure. Any other code, and a null response, show nothing.
		if(response.getResponseCode() == 1){
			if(response.getRetObj() instanceof MessageAuthenticationCodeBean){
				MessageAuthenticationCodeBean  data = (MessageAuthenticationCodeBean)response.getRetObj();
				if(data.getResultCode()==0){
					WoPlusUtils.showToast(mContext, "删除成功", 0);
				}else if(data.getResultCode()==1){
					WoPlusUtils.showToast(mContext, "删除失败", 0);
				}
			}
		}
	}


}
