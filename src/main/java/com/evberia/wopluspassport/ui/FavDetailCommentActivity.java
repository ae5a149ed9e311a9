/*
 * Comment list screen. It reads the flag, item id, website and comment count from the intent,
 * hands them to FavDetailCommentLogic before that logic's initView, and forwards resume, results
 * and back presses to it.
 */
package com.evberia.wopluspassport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.FavDetailCommentLogic;

public class FavDetailCommentActivity extends BaseAppActivity {

	private FavDetailCommentLogic favDetailCommentLogic;

	private int flag = 0;
	private String mFavId;
	private String mWebsite;
	private int mCommentNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view_comment = getLayoutInflater().inflate(
				R.layout.fav_detail_comment, null);
		setContentView(view_comment);
		// Missing extras give flag 0 and comment count 0, and leave the id and website null.
		flag = getIntent().getIntExtra("flag", 0);
		mFavId = getIntent().getStringExtra("favId");
		mWebsite = getIntent().getStringExtra("website");
		mCommentNumber = getIntent().getIntExtra("commentNumber", 0);

		favDetailCommentLogic = new FavDetailCommentLogic(this, view_comment);
		favDetailCommentLogic.setFlag(flag);
		favDetailCommentLogic.setDate(mFavId, mWebsite, mCommentNumber);
		favDetailCommentLogic.initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		favDetailCommentLogic.handlerOnResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with a non-null Intent is handled, so a result that carries no data
		// changes nothing.
		if (data != null) {
			if (requestCode == 2) {
				favDetailCommentLogic.handlerCommentAdd(data);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The logic decides whether the first back press is consumed; key repeats and other
			// keys go to the superclass.
			return favDetailCommentLogic.handleBackAction();
		}
		return super.onKeyDown(keyCode, event);
	}
}
