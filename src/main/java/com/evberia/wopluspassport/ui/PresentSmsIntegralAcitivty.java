/*
 * Shows the SMS credit exchange screen. The detail entry forwards this screen's incoming extras to
 * PresentOrderActivity with score_type_gift_order set to 1, so the order screen hides the contact
 * fields and skips their checks. The confirm text only shows a success toast and sends no request.
 */
package com.evberia.wopluspassport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;

/**
 * 短信积分兑换
 */
public class PresentSmsIntegralAcitivty extends BaseAppActivity implements
		View.OnClickListener {

	private ImageView top_title_backImageView;
	private TextView top_title_midleTextView;
	private TextView detailTextView, yesintegralTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smsintegral);
		initview();
		initdata();
	}

	private void initdata() {
		top_title_midleTextView.setText("兑换");

	}

	private void initview() {
		top_title_backImageView = (ImageView) findViewById(R.id.top_title_white_back);
		top_title_midleTextView = (TextView) findViewById(R.id.top_title_white_text);

		detailTextView = (TextView) findViewById(R.id.smsintegral_rl_detail);
		yesintegralTextView = (TextView) findViewById(R.id.smsintegral_tv);
		detailTextView.setOnClickListener(this);
		top_title_backImageView.setOnClickListener(this);
		yesintegralTextView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_title_white_back:
			finish();
			break;
		case R.id.smsintegral_rl_detail:
			Intent i = new Intent(PresentSmsIntegralAcitivty.this,
					PresentOrderActivity.class);
			// All incoming extras are copied first, so the putExtra below overrides any type value
			// they carried.
			i.putExtras(getIntent());
			i.putExtra("score_type_gift_order", 1);

			startActivity(i);
			break;
		case R.id.smsintegral_tv:

			WoPlusUtils.getToast(PresentSmsIntegralAcitivty.this, "兑换成功", Toast.LENGTH_SHORT)
					.show();
			break;

		default:
			break;
		}

	}
}
