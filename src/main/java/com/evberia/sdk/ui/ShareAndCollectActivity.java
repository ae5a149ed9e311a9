/*
 * Shows the share and collect screen, copies the intent extras into ShareAndCollectLogic before
 * initView, and leaves back-key and returned-result handling to it. The chosen album is kept in
 * the MyApplication singleton, where -1 means none is chosen. onResume shows that choice on
 * screen, and finish resets it to -1.
 */
package com.evberia.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evberia.sdk.logic.ShareAndCollectLogic;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;

public class ShareAndCollectActivity extends Activity {
	public static final int CONTRACT_REQUST_NUM = 0;
	private ShareAndCollectLogic shareAndCollectLogic;
	private TextView txtCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        View mView = View.inflate(ShareAndCollectActivity.this, R.layout.share_sdk_main, null);
        setContentView(mView);
        txtCategory=(TextView) mView.findViewById(R.id.share_sdk_collect_category);
        shareAndCollectLogic = new ShareAndCollectLogic(
				ShareAndCollectActivity.this, mView);
        // The same user name goes both to the app singleton and to the logic object.
        MyApplication.getInstance().setNameLogin(getIntent().getStringExtra("userName"));
        shareAndCollectLogic.setUserName(getIntent().getStringExtra("userName"));
        shareAndCollectLogic.setmTitle(getIntent().getStringExtra("title"));
        shareAndCollectLogic.setmShareUrl(getIntent().getStringExtra("shareUrl"));
        shareAndCollectLogic.setmShareCommentMessage(getIntent().getStringExtra("commendMessage"));
        shareAndCollectLogic.setPicPath(getIntent().getStringExtra("picPath"));
        // isWeb defaults to true when the extra is absent.
        shareAndCollectLogic.setIsWeb(getIntent().getBooleanExtra("isWeb", true));
        shareAndCollectLogic.initView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			shareAndCollectLogic.handlerBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// -1 means no album is chosen yet, so a prompt to choose one is shown and the logic is not
		// notified.
		if(MyApplication.getInstance().getNiCategory()==-1){
			txtCategory.setText("选择专辑");
		}else{
			txtCategory.setText(MyApplication.getInstance().getStrCategory());
			shareAndCollectLogic.handlerOnResume();
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data);  
        switch (requestCode) {  
        case CONTRACT_REQUST_NUM:  
        	// Null data, as when the started activity returns without a result, is skipped.
        	if(data!=null){
        		shareAndCollectLogic.setSharePhone(data);
        	}
            break;  
        default:  
            break;  
        }  
    }

	@Override
	public void finish() {
		super.finish();
		// The singleton outlives this activity, so clearing the selection here stops the next
		// launch from starting with an old album.
		MyApplication.getInstance().setNiCategory(-1);
	}
	
	
}
