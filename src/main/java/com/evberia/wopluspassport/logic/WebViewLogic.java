/*
 * Wraps a WebView held by rootView, with all binding done in the constructor, so the layout must
 * already be inflated. findID binds the view, turns on JavaScript and shows a loading overlay that
 * swallows clicks. setListener keeps the title and current URL in step with the page and hides the
 * overlay when a page finishes. The tracked title and URL feed the popup from showReportPopWindow:
 * share hands them to PopWindowUtils, while collect saves a snapshot of the WebView as a PNG in
 * the cache directory and opens UploadPictureUploadActivity with the path, title and URL. stepLeft
 * and stepRight walk the WebView history.
 */
package com.evberia.wopluspassport.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.PopWindowUtils;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.ui.UploadPictureUploadActivity;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class WebViewLogic implements IAndroidQuery {

	private WebView mWebView;
	public static final String CHOOSEBOX = "带选择的对话框";
	public static final String PROMPT = "提示对话框";
	public static final String BACKURLERROR = "服务器返回URL错误";
	private Context mContext;
	private View rootView;
	private TextView mTextTitle;
	private String webViewUrl;
	private LinearLayout clickLinear;
	private LinearLayout progressBar;
	/**
	 * Default title sent by share and collect until a page reports a non-empty title.
	 */
	private String mainTitle="WO+分享";

	public WebViewLogic(Context context, View rootView) {
		this.mContext = context;
		this.rootView = rootView;
		findID();
		setListener();
	}

	public void setTitle(TextView mTextView) {
		this.mTextTitle = mTextView;
	}

	public String getWebViewUrl() {
		return webViewUrl;
	}

	/**
	 * Stores the URL and loads it at once. webViewUrl is what share and collect send;
	 * onPageFinished moves it to each page shown.
	 */
	public void setWebViewUrl(String webViewUrl) {
		this.webViewUrl = webViewUrl;
		mWebView.loadUrl(webViewUrl);
	}

	private void setListener() {
		WebChromeClient wcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (mTextTitle != null && WoPlusUtils.isNotEmpty(title)) {
					mTextTitle.setText(title);
					mainTitle=title;
				}
			}
		};
		mWebView.setWebChromeClient(wcc);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				if (URLUtil.isNetworkUrl(url)) {
					webview.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Keeps webViewUrl on the page actually shown, including after link clicks and
				// redirects, so share and collect send the current address.
				webViewUrl = url;
				if (clickLinear.isShown()) {
					clickLinear.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * The overlay is shown again after the load starts; onPageFinished hides it once the page is
	 * done.
	 */
	public void resetUrl(String url) {
		setWebViewUrl(url);
		if (!clickLinear.isShown()) {
			clickLinear.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void findID() {
		mWebView = (WebView) rootView.findViewById(R.id.web_view);
		mWebView.getSettings().setJavaScriptEnabled(true);
		clickLinear = (LinearLayout) rootView
				.findViewById(R.id.main_linear_progress);
		progressBar = (LinearLayout) rootView
				.findViewById(R.id.main_linear_progress_first);
		clickLinear.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		// Swallow clicks while the loading overlay is shown
		clickLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		if (response != null) {
			switch (response.getRequestFlag()) {
			default:
				break;
			}
		}
	}

	/**
	 * Hides the overlay directly instead of waiting for onPageFinished.
	 */
	public void loadUrlNull() {
		mWebView.loadUrl("");
		if (clickLinear.isShown()) {
			clickLinear.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}

	private String iconPath;

	/**
	 * The snapshot comes from the drawing cache, so it holds only the visible part of the page.
	 * The file name joins a timestamp with a random number from 0 to 9999 so that quick repeated
	 * saves do not overwrite each other.
	 */
	private void collectWebsite() {
		mWebView.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(mWebView.getDrawingCache());
		mWebView.setDrawingCacheEnabled(false);
		FileOutputStream fileOutputStream = null;
		iconPath = StorageUtils.getCacheDirectory(mContext).getPath() + "/" + WoPlusUtils.getTimeStamp()
				+ (new Random()).nextInt(10000) + ".png";
		try {
			fileOutputStream = new FileOutputStream(iconPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the file cannot be opened, the upload screen is never started.
			return;
		}
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
		try {
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (IOException e) {
			// Flush and close errors are only printed; the upload screen still opens with the
			// path.
			e.printStackTrace();
		}
		intent2UploadPicture();
	}

	/**
	 * Passes the saved image path, the page title and the URL; uploadflag is always true from
	 * here.
	 */
	private void intent2UploadPicture() {
		Intent intent = new Intent(mContext, UploadPictureUploadActivity.class);
		intent.putExtra("picPath", iconPath);
		intent.putExtra("title", mainTitle);
		intent.putExtra("website", webViewUrl);
		intent.putExtra("uploadflag", true);
		mContext.startActivity(intent);
	}

	private PopupWindow popupWindowMain;
	private View view;
	private TranslateAnimation mTransAnimTopMain;

	/**
	 * Builds a new popup on each call. Focusable and outside-touchable with a background drawable,
	 * it closes on a tap outside; tapping its own root view or the cancel item closes it too.
	 */
	public void showReportPopWindow(ImageView mImgRight) {
		view = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				R.layout.capture_share_pop, null);
		popupWindowMain = new PopupWindow(mContext);
		popupWindowMain.setFocusable(true);
		popupWindowMain.setTouchable(true);
		popupWindowMain.setOutsideTouchable(true);
		popupWindowMain.setBackgroundDrawable(mContext.getResources()
				.getDrawable(R.drawable.gray_wubiankuang_1));
		TextView textViewShare = (TextView) view
				.findViewById(R.id.capture_share_pop_text_share);
		textViewShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SubRecords subRecords = new SubRecords();
				subRecords.setTitle(mainTitle);
				subRecords.setContent("");
				subRecords.setNickname("WO+通行证");
				subRecords.setWebsite(webViewUrl);
				PopWindowUtils.getInstance().setShowSharePopWindowParamter(
						mContext, mWebView, subRecords, mWebView);
				PopWindowUtils.getInstance().showSharePopWindow();
				popupWindowMain.dismiss();
			}
		});
		TextView textViewCollect = (TextView) view
				.findViewById(R.id.capture_share_pop_text_collet);
		textViewCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				collectWebsite();
				popupWindowMain.dismiss();
			}
		});
		view.findViewById(R.id.change_sex_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindowMain.dismiss();
					}
				});
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindowMain.dismiss();
			}
		});
		popupWindowMain.setContentView(view);
		popupWindowMain.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindowMain.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// The view is not laid out yet, so getTop() is 0 and the content slides up from 300 pixels
		// below over 300 ms.
		mTransAnimTopMain = new TranslateAnimation(0, 0, view.getTop() + 300,
				view.getTop());
		mTransAnimTopMain.setDuration(300);
		mTransAnimTopMain.setFillBefore(true);
		mTransAnimTopMain.setRepeatCount(0);
		popupWindowMain.setAnimationStyle(R.style.popuStyle);
		popupWindowMain.showAtLocation(mImgRight, Gravity.BOTTOM, 0, 0);
		view.startAnimation(mTransAnimTopMain);
		popupWindowMain.update();
	}

	/**
	 * Does nothing when there is no earlier page in the history; stepRight works the same way for
	 * later pages.
	 */
	public void stepLeft() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		}
	}

	public void stepRight() {
		if (mWebView.canGoForward()) {
			mWebView.goForward();
		}
	}
}
