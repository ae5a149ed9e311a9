/*
 * Shows a report screen. The layout is inflated and set as content, then handed to ReportLogic
 * together with the ReportContentBean passed under "intent_report_content_key".
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ReportContentBean;
import com.evberia.wopluspassport.logic.ReportLogic;

public class ReportActivity extends BaseAppActivity {

	private ReportLogic reportLogic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view_main = View.inflate(this, R.layout.report_main, null);
		setContentView(view_main);
		reportLogic = new ReportLogic(this, view_main);
		// setData runs before initView, so the views are filled from the bean read from the
		// intent.
		reportLogic.setData((ReportContentBean) getIntent().getParcelableExtra("intent_report_content_key"));
		reportLogic.initView();
		
	}
}
