/*
 * Detail screen for a fav item, passed in as the Parcelable "fav_hot_reconds_bean". FavDetailLogic
 * owns the view and its state, and this activity forwards lifecycle events, activity results, back
 * presses and finish to it.
 */
package com.evberia.wopluspassport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.logic.FavDetailLogic;
import com.evberia.wopluspassport.manager.ShareManager;

public class FavDetailActivity extends BaseAppActivity {

	 private FavDetailLogic favDetailLogic;

	 private SubRecords favHotRecordsBean;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view_detail = getLayoutInflater().inflate(
				R.layout.fav_detail_main, null);
		setContentView(view_detail);
		favHotRecordsBean = (SubRecords) getIntent().getParcelableExtra(
				"fav_hot_reconds_bean");
		
		favDetailLogic = new FavDetailLogic(this, favHotRecordsBean,
				view_detail);
		favDetailLogic.initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1, 3 and 4 go to notifyShareSuccess, setCommentNum and handlerComment. For
		// these codes, a null data Intent returns early, which also skips the ShareManager
		// callback below.
		if(requestCode == 1){
			if(data == null){
				return;
			}
			favDetailLogic.notifyShareSuccess();
		}else if(requestCode == 3){
			if(data == null){
				return;
			}else{
				favDetailLogic.setCommentNum(data);
			}
		} else if (requestCode == 4) {
			if (data == null) {
				return;
			} else {
				favDetailLogic.handlerComment();
			}
		}
		if (ShareManager.getInstance().isHasInit()) {
			ShareManager.getInstance().authorzeCallback(requestCode, resultCode,
					data);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// When a collect is pending and a category has been set, the fav request is repeated and
		// the category is reset to -1 so this fires only once. Otherwise the collecting flag is
		// cleared.
		if(favDetailLogic.isCollecting()
				&& MyApplication.getInstance().getNiCategory() != -1){ // 收藏成功
			favDetailLogic.requestFavAgain();
			MyApplication.getInstance().setNiCategory(-1);
		}else {
			favDetailLogic.setCollecting(false);
		}
		// The favourite status is requested again on every resume.
		favDetailLogic.requestFavDetailFavStatue();
		favDetailLogic.handlerOnResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return favDetailLogic.handleBackAction();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish(){
		super.finish();
		// Every call to finish, from this class or elsewhere, reaches handlerFinish after the
		// superclass finish has run.
		favDetailLogic.handlerFinish();
	};
}
