/*
 * Shows the detail of one app the user shared before. onCreate reads the request flag and share
 * time from the launching intent and passes them to SharedAppDetailLogic. It then wires the title
 * bar, hiding the title text and making back finish the screen. Only after that does the logic
 * fill its view.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.SharedAppDetailLogic;

/**
 * <p>Description: 用户曾经分享过的应用详情</p>
 */
public class SharedAppHistoryDetailActivity extends BaseAppActivity {
	
	private SharedAppDetailLogic appDetailLogic;
	private TextView titleTxt;
	private ImageView backImg;
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.shared_app_history_detail, null);
		setContentView(view);
		// Defaults to 0 when the caller sent no curRequest extra. The value is fixed once it is
		// passed to the logic's constructor.
		flag = getIntent().getIntExtra("curRequest", 0);
		appDetailLogic = new SharedAppDetailLogic(this,view,flag);
		appDetailLogic.setShareTime(getIntent().getStringExtra("shareTime"));
		// initView and registerListener come after setContentView, because findViewById only finds
		// views in the content that was just set.
		initView();
		registerListener();
		appDetailLogic.initView();
	}
	
	private void initView(){
		backImg = (ImageView) findViewById(R.id.top_title_white_back);
		titleTxt = (TextView) findViewById(R.id.top_title_white_text);
		
		titleTxt.setVisibility(View.INVISIBLE);
	}
	
	private void registerListener(){
		backImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedAppHistoryDetailActivity.this.finish();
            }
        });
	}

}
