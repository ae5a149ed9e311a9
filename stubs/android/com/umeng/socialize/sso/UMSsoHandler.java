// Stand-in for the social service's sign-in handler of one platform, found by its activity request code.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	private final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
