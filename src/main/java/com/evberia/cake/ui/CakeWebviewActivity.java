/*
 * Shows the URI from the intent's data in a WebView with JavaScript, DOM storage and script-opened
 * windows enabled. Links clicked in the page load in the same view and show the progress layout.
 * onPageFinished hides that layout and runs a script that passes the page's html markup, wrapped
 * in head tags, to the object registered as local_obj. The back image and the hardware back key
 * both step back through the WebView history and close the activity only when there is no history
 * left.
 */
package com.evberia.cake.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evberia.wopluspassport.R;

/**
 * 加载内嵌页面
 */
public class CakeWebviewActivity extends Activity {
	private WebView cakeWebView;
	private LinearLayout progressBarLayout;
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" }) @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cake_webview);
		ImageView backImg = (ImageView)findViewById(R.id.top_new_white_img_left);
		cakeWebView = (WebView)findViewById(R.id.cake_web_view);
		cakeWebView.requestFocus();
		
		progressBarLayout = (LinearLayout)findViewById(R.id.main_linear_progress_first);
		WebSettings webSettings = cakeWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //设置js可以直接打开窗口，如window.open()，默认为false
		webSettings.setDomStorageEnabled(true); //设置是否开启DOM存储API权限，默认false，未开启，设置为true，WebView能够使用DOM storage API
		cakeWebView.setWebChromeClient(new WebChromeClient());
		// Registers the object under the name the injected script calls, window.local_obj.
		cakeWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		cakeWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing the URL to another app.
				view.loadUrl(url);
				progressBarLayout.setVisibility(View.VISIBLE);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBarLayout.setVisibility(View.GONE);
				view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}
		});
		
		// Without intent data nothing is loaded.
		if(getIntent().getData()!= null){
			cakeWebView.loadUrl(getIntent().getData().toString());
		}
		
		backImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cakeWebView.canGoBack()){
					cakeWebView.goBack();
				}else{
					finish();
				}
			}
		});
	}

	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode != KeyEvent.KEYCODE_BACK){
			return super.onKeyDown(keyCode, event);
		}
		if(cakeWebView.canGoBack()){
			cakeWebView.goBack();
		}else{
			finish();
		}
		return true;
	}
}
