/*
 * Shows tag details in one of two modes chosen by the launching intent: the fast-growing list, or
 * one category named by sortId and sortName.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.TagDetailAcitityLogic;

public class TagDetailActivity extends BaseAppActivity {

	private TagDetailAcitityLogic tagDetailAcitityLogic;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = View.inflate(this, R.layout.tag_detail, null);
		setContentView(view);
		tagDetailAcitityLogic = new TagDetailAcitityLogic(this);
		// A missing extra counts as true, so sortId and sortName are read only when the caller
		// passes false. In fast-grow mode they are left unset.
		boolean isFastGrow = getIntent().getBooleanExtra("isFastGrow", true);
		if (!isFastGrow) {
			tagDetailAcitityLogic.setSortId(getIntent().getStringExtra("sortId"));
			tagDetailAcitityLogic.setSortName(getIntent().getStringExtra("sortName"));
		}
		tagDetailAcitityLogic.setRise(isFastGrow);
		tagDetailAcitityLogic.initView(view);
	}
}
