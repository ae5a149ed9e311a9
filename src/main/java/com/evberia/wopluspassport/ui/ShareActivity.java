/*
 * Hosts the share-to-contacts screen: ShareLogic builds its data and views from the inflated
 * layout and also receives this window's focus changes.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.ShareLogic;

/**
 * 分享给手机联系人（短信）：沃分享（shareFlag 1）或应用分享（shareFlag 2）
 */
public class ShareActivity extends BaseAppActivity {

	private ShareLogic shareLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.fav_detial_share_detail_main, null);
		setContentView(view);
		shareLogic = new ShareLogic(this, view);
		shareLogic.initDataAndView();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Forwarded after the superclass call, so ShareLogic sees each gain or loss of focus of
		// this window.
		shareLogic.onWindowFocusChanged(hasFocus);
	}
}
