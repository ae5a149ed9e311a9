/*
 * Shows the service terms in a WebView under a title bar whose right icon is hidden. The page is a
 * bundled asset, and the back arrow closes the screen.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.R;

/**
 * 服务条款
 */
public class ServiceTermsActivity extends BaseAppActivity {

	private View titleView;
	private ImageView backImg;
	private ImageView addImg;
	private TextView mTextTop;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.service_terms);
		initView();
		registerListener();
	}

	private void initView() {
		titleView = (View) findViewById(R.id.service_terms_title);
		backImg = (ImageView) titleView.findViewById(R.id.top_title_white_back);
		addImg = (ImageView) titleView.findViewById(R.id.top_title_white_right);
		mTextTop = (TextView) findViewById(R.id.top_title_white_text);
		addImg.setVisibility(View.GONE);
		mTextTop.setText("中国联通通行证服务条款");
		webView = (WebView)findViewById(R.id.service_terms_webview);
		// Sets UTF-8 as the fallback encoding for the page, which the WebView uses when the page
		// does not declare one.
		webView.getSettings().setDefaultTextEncodingName("UTF-8"); 
		// Loads the terms from the app's assets folder, not from the network.
		webView.loadUrl("file:///android_asset/service_terms.htm");
	}
	
	
	private void registerListener() {
		// Back only finishes this activity and returns to the screen that opened it.
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
