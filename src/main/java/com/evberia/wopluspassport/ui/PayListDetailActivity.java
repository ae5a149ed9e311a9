/*
 * Shows one billing order passed in the intent as a PayListBean parcelable, with a back title item
 * and a state line derived from the order's state code.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.PayListBean;

/**
 * 计费订单详情
 */
public class PayListDetailActivity extends BaseAppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_list_detail);
		// The bean is a precondition: every field read below goes through it.
		PayListBean bean = getIntent().getParcelableExtra(WoPlusConstants.INTENT_PAY_LIST_DETAIL_CONTENT_KEY);
		TextView mTextLeft = (TextView) findViewById(R.id.top_new_white_left);
		mTextLeft.setText("订单详情");
		mTextLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.top_new_white_right).setVisibility(View.GONE);
		// 空状态视为已支付，与列表一致
		String state = "0";
		// A blank value or the literal text "null" keeps the default "0"; any other text replaces
		// it.
		if (WoPlusUtils.isNotEmpty(bean.getState()) && !"null".equals(bean.getState())) {
			state = bean.getState();
		}
		// Only "0" reads as paid; for example state "2" shows "支付失败".
		setText(R.id.pay_list_detail_text_state, "0".equals(state) ? "已支付" : "支付失败");
		setText(R.id.pay_list_detail_text_paytime, bean.getPaytime());
		setText(R.id.pay_list_detail_text_tradeid, bean.getTradeid());
		setText(R.id.pay_list_detail_text_productName, bean.getProductName());
		setText(R.id.pay_list_detail_text_developer, bean.getDeveloper());
		setText(R.id.pay_list_detail_text_appDesc, bean.getAppDesc());
		setText(R.id.pay_list_detail_text_price, bean.getPrice());
		setText(R.id.pay_list_detail_text_quantity, bean.getQuantity());
		setText(R.id.pay_list_detail_text_website, bean.getWebsite());
		setText(R.id.pay_list_detail_text_customerServiceNum, bean.getCustomerServiceNum());
	}

	/**
	 * 文字"null"不显示
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText("null".equals(text) ? "" : text);
	}
}
