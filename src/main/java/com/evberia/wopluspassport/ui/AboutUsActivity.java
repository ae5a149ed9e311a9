/*
 * Shows the about screen: a title bar whose back image closes the activity, and a label with the
 * app's version name read through WoPlusUtils.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;

/**
 * 关于页面
 */
public class AboutUsActivity extends BaseAppActivity {
	private View titleView;
	private TextView titleTxt;
	private ImageView backImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView adds content, otherwise
		// Android throws when the request is made.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us);
		titleView = findViewById(R.id.about_us_title);
		// The back image and title text are looked up inside the included title view, so their ids
		// resolve within that header only.
		backImg = (ImageView) titleView.findViewById(R.id.top_title_white_back);
		titleTxt = (TextView) titleView.findViewById(R.id.top_title_white_text);
		titleTxt.setText("关于");
		
		TextView mVersionId = (TextView) findViewById(R.id.about_us_versionid);
		mVersionId.setText("版本号："+WoPlusUtils.getVersionName(this));
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
