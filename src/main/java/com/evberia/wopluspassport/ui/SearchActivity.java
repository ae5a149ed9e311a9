/*
 * Search screen whose history and results are handled by SearchLogic; the activity only wires the
 * cancel link and routes finish through the logic.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.SearchLogic;

/**
 * 搜索页面：搜索历史与搜索结果
 */
public class SearchActivity extends BaseAppActivity {

	private SearchLogic searchLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.search_main, null);
		setContentView(view);
		searchLogic = new SearchLogic(this, view);
		searchLogic.initView();
		view.findViewById(R.id.search_main_text_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void finish() {
		// Every way out, whether the cancel link, the back key or any other finish call, lets
		// SearchLogic run handlerFinish before the activity closes.
		searchLogic.handlerFinish();
		super.finish();
	}
}
