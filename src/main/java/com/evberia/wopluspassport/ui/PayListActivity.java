/*
 * Hosts the billing order list screen: inflates the layout without a title bar and hands the view
 * to PayListLogic, which fills it in.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.PayListLogic;

/**
 * APP计费订单查询（本月）
 */
public class PayListActivity extends BaseAppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.pay_list_main, null);
		setContentView(view);
		new PayListLogic(this, view).initView();
	}
}
