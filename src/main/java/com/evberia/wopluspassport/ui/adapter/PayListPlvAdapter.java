/*
 * Renders payment records as rows with app name, product name, fee, status and pay time, grouped
 * by month. paytime is read by character position: characters 4–5 are the month and 6–7 the day. A
 * month header appears on a row only when its month differs from the row above, so grouping
 * depends on the list already being in order.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.PayListBean;

import java.util.ArrayList;

public class PayListPlvAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<PayListBean> mPayListArr;

	public PayListPlvAdapter(Context context,
			ArrayList<PayListBean> payListArr) {
		mContext = context;
		mPayListArr = payListArr;
	}

	@Override
	public int getCount() {
		return mPayListArr.size();
	}

	@Override
	public Object getItem(int position) {
		return mPayListArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodler hodler;
		if (convertView == null) {
			hodler = new Hodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.pay_list_plv_item, null);
			hodler.mAppName = (TextView) convertView
					.findViewById(R.id.pay_list_plv_item_text_appname);
			hodler.mProductName = (TextView) convertView
					.findViewById(R.id.pay_list_plv_item_text_productname);
			hodler.mPay = (TextView) convertView
					.findViewById(R.id.pay_list_plv_item_text_pay);
			hodler.mState = (TextView) convertView
					.findViewById(R.id.pay_list_plv_item_text_state);
			hodler.mMouth = (TextView) convertView
					.findViewById(R.id.pay_list_plv_item_text_mouth);
			hodler.mPayTime = (TextView) convertView
					.findViewById(R.id.pay_list_plv_item_text_paytime);
			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
		}
		PayListBean mPayListBean = mPayListArr.get(position);
		// The literal text "null" is treated like a missing value and shown as blank.
		if (!"null".equals(mPayListBean.getAppName())) {
			hodler.mAppName.setText(mPayListBean.getAppName());
		} else {
			hodler.mAppName.setText("");
		}
		if (!"null".equals(mPayListBean.getProductName())) {
			hodler.mProductName.setText(mPayListBean.getProductName());
		} else {
			hodler.mProductName.setText("");
		}
		// 处理月份
		if (position != 0
				&& mPayListArr.get(position - 1).getPaytime().substring(4, 6)
						.equals(mPayListBean.getPaytime().substring(4, 6))) {
			// Only the month digits are compared, not the year, so two adjacent rows with the same
			// month in different years share one header.
			hodler.mMouth.setVisibility(View.GONE);
		} else {
			// A leading zero is dropped: month "07" shows "7月", while "11" shows "11月".
			if (mPayListBean.getPaytime().substring(4, 6).charAt(0) == '0') {
				hodler.mMouth.setText(mPayListBean.getPaytime().substring(4, 6)
						.charAt(1) + "月");
			} else {
				hodler.mMouth.setText(mPayListBean.getPaytime().substring(4, 6)
						+ "月");
			}
			// Visibility is set back to VISIBLE because a recycled row may have been hidden.
			hodler.mMouth.setVisibility(View.VISIBLE);
		}
		// The pay time is shown as month and day, for example "07-15".
		hodler.mPayTime.setText(mPayListBean.getPaytime().substring(4, 6) + "-"
				+ mPayListBean.getPaytime().substring(6, 8));
		// The fee stays blank when it is empty or the text "null".
		String totalFee = "";
		if (WoPlusUtils.isNotEmpty(mPayListBean.getTotalFee())
				&& !"null".equals(mPayListBean.getTotalFee())) {
			totalFee = mPayListBean.getTotalFee();
		}
		hodler.mPay.setText(totalFee);
		// A missing or "null" state defaults to "0", so such a record is shown as paid.
		String status = "0";
		if (WoPlusUtils.isNotEmpty(mPayListBean.getState())
				&& !"null".equals(mPayListBean.getState())) {
			status = mPayListBean.getState();
		}
		// 0 shows "已支付" in green; any other integer shows "支付失败" in red. A state that is not a
		// number throws NumberFormatException.
		switch (Integer.valueOf(status)) {
		case 0:
			hodler.mState.setText("已支付");
			hodler.mState.setTextColor(mContext.getResources().getColor(
					R.color.green_2_color));
			break;
		default:
			hodler.mState.setText("支付失败");
			hodler.mState.setTextColor(mContext.getResources().getColor(
					R.color.red_1_color));
			break;
		}
		return convertView;
	}

	class Hodler {
		TextView mAppName;
		TextView mProductName;
		TextView mPay;
		TextView mState;
		TextView mMouth;
		TextView mPayTime;
	}

}
