/*
 * Hosts the tag screen and delegates all work to TagActivityLogic. The view has to be given with
 * setCurView before initView runs, and each resume is forwarded to the logic.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.TagActivityLogic;

public class TagActivity extends BaseAppActivity {
	
	private TagActivityLogic tagActivityLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.tag_main, null);
		setContentView(view);
		tagActivityLogic = new TagActivityLogic(this);
		tagActivityLogic.setCurView(view);
		tagActivityLogic.initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		tagActivityLogic.handlerOnResume();
	}
}
