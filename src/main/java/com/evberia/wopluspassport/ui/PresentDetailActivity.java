/*
 * Shows one gift's details. The name and credit cost come from the Gift parcel passed in the
 * intent, while the picture and description are fetched from the server. onCreate binds the views,
 * reads the Gift, then sends request flag 73. callback routes that flag's response to
 * handleRequestPresentDesc, which fills the screen only on response code 1 carrying a GiftDesc and
 * otherwise shows a toast. An optional score type extra presets an icon for two message gift
 * kinds, and both the confirm text and the back arrow just close the screen.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.Gift;
import com.evberia.wopluspassport.bean.GiftDesc;
import com.evberia.wopluspassport.logic.NetWorkLogic;
import com.nostra13.universalimageloader.core.ImageLoader;

// 礼品详情
public class PresentDetailActivity extends BaseAppActivity implements
		OnClickListener, IAndroidQuery {
	private ImageView topbaImageView;
	private TextView yesbuttonTextView;

	private TextView top_titleTextView;
	private TextView presentname_tv;
	private TextView presentscore_tv;
	private ImageView present_iv;
	private TextView present_desc;
	private Gift mGift;
	/**
	 * Score type read from the intent: 1 and 2 preset a message icon in initview, and any other
	 * value, including the default 0, leaves the image view as the layout defines it until the
	 * fetched picture loads.
	 */
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.present_detail);
		initview();

		// The caller must put a Gift under this key, because requestPresentDesc reads its ID right
		// after this. initview runs first, so the views exist before any response can arrive.
		mGift = this.getIntent().getParcelableExtra(
				"id_gift_order");
		requestPresentDesc();
	}

	@SuppressLint("CutPasteId")
	private void initview() {
		yesbuttonTextView = (TextView) findViewById(R.id.detail_activity_yes);
		yesbuttonTextView.setOnClickListener(this);

		topbaImageView = (ImageView) findViewById(R.id.top_title_white_back);
		top_titleTextView = (TextView) findViewById(R.id.top_title_white_text);
		top_titleTextView.setText("礼品详情");
		presentname_tv = (TextView) findViewById(R.id.present_detail_nama_tv);
		presentscore_tv = (TextView) findViewById(R.id.detail_activity_rl_tv);
		present_iv = (ImageView) findViewById(R.id.detail_activity_rl_iv);
		present_desc = (TextView) findViewById(R.id.detail_activity_rl_detail);

		topbaImageView.setOnClickListener(this);
		
		flag = this.getIntent().getIntExtra("score_type_gift_order",0);
		switch (flag) {
		case 1:
			present_iv.setImageResource(R.drawable.integral_sms);
			present_iv.setBackgroundResource(R.drawable.integral_sms);
			break;

		case 2:
			present_iv.setImageResource(R.drawable.integral_coloursms);
			present_iv.setBackgroundResource(R.drawable.integral_coloursms);
			break;

		default:
			break;
		}
	}

	private void requestPresentDesc() {
		// Flag 73 tags this request so callback can pick out its response. The gift ID is sent as
		// a decimal string.
		NetWorkLogic.requestPresentDesc(73,
				mGift.getGiftID() + "", this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.detail_activity_yes:
			finish();
			break;

		case R.id.top_title_white_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void callback(AbstractHttpResponse response) {
		if (response != null) {
			switch (response.getRequestFlag()) {
			case 73:
				handleRequestPresentDesc(response);
				break;
			}
		}
	}

	private void handleRequestPresentDesc(AbstractHttpResponse response) {
		switch (response.getResponseCode()) {
		case 1:
			// A success code with any other payload type is dropped without a message, and the
			// views keep what initview gave them.
			if (response.getRetObj() instanceof GiftDesc) {
				GiftDesc mGiftDesc = (GiftDesc) response.getRetObj();
				refreshpresentdetail(mGiftDesc);
			}
			break;
		case 0:
			WoPlusUtils.getToast(PresentDetailActivity.this, "网络请求失败",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			WoPlusUtils.getToast(PresentDetailActivity.this, "请求失败",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void refreshpresentdetail(GiftDesc mGiftDesc) {
		presentname_tv.setText(mGift.getGiftName());
		// Credits are joined with the unit text, so a cost of 500 shows as 500积分.
		presentscore_tv.setText(mGift.getGiftCredits() + "积分");
		// The fetched picture goes into the same view, so once loaded it replaces the foreground
		// icon preset from the score type.
		ImageLoader.getInstance().displayImage(
				WoPlusUtils.get1stUrlFromAddr(mGiftDesc.getGiftPic()),
				present_iv, MyApplication.getInstance().getImageOptions());
		present_desc.setText("礼品介绍:" + "\n" + mGiftDesc.getGiftContent());
	}
	
}
