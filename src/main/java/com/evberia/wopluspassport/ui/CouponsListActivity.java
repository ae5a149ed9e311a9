/*
 * Coupon list screen driven by the "flag" intent extra. The flag picks the title and is passed to
 * CouponsListLogic, together with the inflated root view, before that logic's initView runs.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.CouponsListLogic;

public class CouponsListActivity extends BaseAppActivity {
	
	private ImageView mBackImg;
	private TextView mTitleText;
	
	private int mFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mView = View.inflate(this, R.layout.coupons_list_main, null);
		setContentView(mView);
		
		// The flag is read before initView, which switches on it. A missing extra gives 0, which
		// leaves the layout's title unchanged.
		mFlag = getIntent().getIntExtra("flag", 0);
		
		initView();
		CouponsListLogic couponsListLogic = new CouponsListLogic(this, mView);
		couponsListLogic.setFlag(mFlag);
		
		// Only flag 102 also uses a "cid" extra, along with the "title" extra shown in the title
		// bar.
		if (mFlag == 102) {
			couponsListLogic.setCid(getIntent().getStringExtra("cid"));
		}
		
		couponsListLogic.initView();
	}
	
	private void initView() {
		mBackImg = (ImageView) findViewById(R.id.top_title_white_back);
		mTitleText = (TextView) findViewById(R.id.top_title_white_text);
		switch (mFlag) {
		case 102:
			mTitleText.setText(getIntent().getStringExtra("title"));
			break;
		case 104:
			mTitleText.setText("美拍");
			break;
		default:
			break;
		}
		mBackImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
