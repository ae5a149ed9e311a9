/*
 * Coupon home screen titled "聚优惠". It inflates coupons_main once, sets the title and back button,
 * then hands the same root view to CouponsLogic, whose initView fills the rest of the page.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.CouponsLogic;

public class CouponsActivity extends BaseAppActivity {
	
	private ImageView mBackImg;
	private TextView mTitleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated by hand so the same root view can be given to CouponsLogic below.
		View view = View.inflate(this, R.layout.coupons_main, null);
		setContentView(view);
		
		initView();
		CouponsLogic couponsLogic = new CouponsLogic(this, view); 
		couponsLogic.initView();
	}
	
	private void initView() {
		mBackImg = (ImageView) findViewById(R.id.top_title_white_back);
		mTitleText = (TextView) findViewById(R.id.top_title_white_text);
		
		mTitleText.setText("聚优惠");
		mBackImg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
	
}
