/*
 * Shows the detail screen for a favourite item passed in the launching intent and hands nearly all
 * work to a FavDetailMeipaiLogic built over the inflated layout. The activity only forwards
 * lifecycle events, activity results and back presses to that logic. Every later callback
 * dereferences the logic field, so onCreate must have run first.
 */
package com.evberia.wopluspassport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.MeipaiListBean;
import com.evberia.wopluspassport.logic.FavDetailMeipaiLogic;
import com.evberia.wopluspassport.manager.ShareManager;

public class FavDetailMeipaiActivity extends BaseAppActivity {
	private FavDetailMeipaiLogic mFavDetailMeipaiLogic;
	private MeipaiListBean mMeipaiListBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated by hand so the same root view can be given to the logic below.
		View view_detail = getLayoutInflater().inflate(R.layout.fav_detail_meipai_main, null);
		setContentView(view_detail);
		mMeipaiListBean = getIntent().getParcelableExtra("fav_hot_reconds_bean");
		mFavDetailMeipaiLogic = new FavDetailMeipaiLogic(this, mMeipaiListBean, view_detail);
		mFavDetailMeipaiLogic.initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1, 3 and 4 all need returned data. A null intent returns early, which also
		// skips the ShareManager callback below for those codes.
		if (requestCode == 1) {// 分享
			if (data == null) {
				return;
			}
			mFavDetailMeipaiLogic.notifyShareSuccess();
		} else if (requestCode == 3) {
			if (data == null) {
				return;
			}
			mFavDetailMeipaiLogic.setCommentNum(data);
		} else if (requestCode == 4) {
			if (data == null) {
				return;
			}
			mFavDetailMeipaiLogic.handlerComment();
		}
		// Reached for every other request code, and for 1, 3 and 4 when data is present.
		if (ShareManager.getInstance().isHasInit()) {
			ShareManager.getInstance().authorzeCallback(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-requests only when a collect was in progress and the application-wide category is not
		// -1. Resetting it to -1 keeps the next resume from requesting again.
		if (mFavDetailMeipaiLogic.isCollecting() && MyApplication.getInstance().getNiCategory() != -1) {
			mFavDetailMeipaiLogic.requestFavAgain();
			MyApplication.getInstance().setNiCategory(-1);
		} else {
			mFavDetailMeipaiLogic.setCollecting(false);
		}
		mFavDetailMeipaiLogic.requestFavDetailFavStatue();
		mFavDetailMeipaiLogic.handlerOnResume();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event goes to the logic, whose return value decides whether the
		// event is consumed. Held repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return mFavDetailMeipaiLogic.handleBackAction();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mFavDetailMeipaiLogic.handelerOnPause();
	}

	@Override
	public void finish() {
		super.finish();
		mFavDetailMeipaiLogic.handlerFinish();
	}

	
}
