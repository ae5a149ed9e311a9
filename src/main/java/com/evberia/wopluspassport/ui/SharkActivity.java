/*
 * Hosts the shake screen. The activity inflates shark_main and builds a SharkLogic over that view,
 * then forwards onCreate, onResume and finish to it.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.SharkLogic;

public class SharkActivity extends BaseAppActivity {
	
	private SharkLogic sharkLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View viewMain = View.inflate(this, R.layout.shark_main, null);
		setContentView(viewMain);
		sharkLogic = new SharkLogic(this, viewMain);
		sharkLogic.initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sharkLogic.handlerOnResume();
	}

	@Override
	public void finish() {
		super.finish();
		// Each finish also tells the logic to stop its listener, after the framework finish call
		// returns.
		sharkLogic.notifySharkListnerStop();
	}
	
	
}
