/*
 * Sends one authentication-email request with request flag 20 when reSume is called, then shows a
 * toast from the answer. callback routes responses by that flag and reads only a response code of
 * 1 that carries a MessageAuthenticationCodeBean. Result code 5 shows a fixed message and 4 shows
 * the bean's verify code; any other result, or a null response, is ignored.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.bean.MessageAuthenticationCodeBean;

public class AuthEmailLogic implements IAndroidQuery
{
	private Context mContext;

	public AuthEmailLogic(Activity context)
	{
		this.mContext = context;
	}

	public void reSume()
	{
		NetWorkLogic.requestAuthEmail(20, "user@mail.example", this);
	}

	@Override
	public void callback(AbstractHttpResponse httpResponse)
	{
		if (httpResponse == null)
			return;

		switch (httpResponse.getRequestFlag())
		{
		case 20:
			handleAuthEmailRequest(httpResponse);
			break;

		}
	}

	private void handleAuthEmailRequest(AbstractHttpResponse httpResponse)
	{
		if (httpResponse.getResponseCode() == 1)
		{
			if (httpResponse.getRetObj() instanceof MessageAuthenticationCodeBean)
			{
				MessageAuthenticationCodeBean bean = (MessageAuthenticationCodeBean) httpResponse
						.getRetObj();
				if (bean.getResultCode() == 5)
					WoPlusUtils.showToast(mContext, "密码修改成功",
							Toast.LENGTH_SHORT);
				else if (bean.getResultCode() == 4)
					WoPlusUtils.showToast(mContext, bean.getVerifyCode(),
							Toast.LENGTH_SHORT);
			}
		}
	}
}
