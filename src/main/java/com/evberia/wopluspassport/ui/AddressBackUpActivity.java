/*
 * Hosts the address-book backup screen by inflating its layout, handing the root view to
 * AddressBackUpLogic to build the screen, and routing the back key to that logic.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.AddressBackUpLogic;

public class AddressBackUpActivity extends BaseAppActivity {
	
	private AddressBackUpLogic logic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.address_backup_main, null);
		setContentView(view);
		
		logic = new AddressBackUpLogic(this);
		logic.setView(view);
		logic.initView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press goes to the logic, whose return value decides whether the key
		// is consumed; held-key repeats and other keys get default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return logic.handleBackAction();
		}
		return super.onKeyDown(keyCode, event);
	}
}
