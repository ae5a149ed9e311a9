/*
 * Shows a list of gift-exchange records, one row each, built from record_listview_item. For each
 * row it loads the gift icon through ImageLoader and turns the exchange time into a dashed date.
 * It also fills in the name, description, count and credits, and styles a status tag by the tag's
 * text. A Holder caches a row's child views and is stored as the row's tag, so recycled rows skip
 * the findViewById lookups.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.GiftRecord;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class IntegralRecordAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Every count and bind reads this list by position, so it must not be null; getCount would
	 * throw on a null list.
	 */
	private ArrayList<GiftRecord> recorddata;

	public IntegralRecordAdapter(Context context, ArrayList<GiftRecord> recorddata) {
		this.context = context;
		this.recorddata = recorddata;
	}

	@Override
	public int getCount() {

		return recorddata.size();
	}

	@Override
	public Object getItem(int position) {

		return recorddata.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled view is reused only when its tag is a Holder; any other view is replaced by a
		// freshly inflated row.
		if (convertView != null && convertView.getTag() instanceof Holder) {
			holder = (Holder) convertView.getTag();
		} else {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.record_listview_item, null);
			holder.giftIcon = (ImageView) convertView.findViewById(R.id.integralrecord_iv);
			holder.giftExchangeTime = (TextView) convertView.findViewById(R.id.integralrecord_rl_data);
			holder.giftDesc = (TextView) convertView.findViewById(R.id.integralrecord_rl_detail);
			holder.giftName = (TextView) convertView.findViewById(R.id.integralrecord_rl_name);
			holder.giftExchangeCount = (TextView) convertView.findViewById(R.id.integralrecord_rl_num);
			holder.giftExchangeCredits = (TextView) convertView.findViewById(R.id.integralrecord_rl_score);
			holder.gfitStatusDesc = (TextView) convertView.findViewById(R.id.integralrecord_rl_tag);
			convertView.setTag(holder);
		}
		ImageLoader.getInstance().displayImage(recorddata.get(position).getGiftIcon(), holder.giftIcon,
				MyApplication.getInstance().getImageMainAvaterOptions());
		// The time must start with eight yyyyMMdd digits, e.g. "20150312..." becomes "2015-03-12";
		// a string shorter than eight characters makes substring throw.
		holder.giftExchangeTime.setText(recorddata.get(position).getGiftExchangeTime().substring(0, 4) + "-"
				+ recorddata.get(position).getGiftExchangeTime().substring(4, 6) + "-"
				+ recorddata.get(position).getGiftExchangeTime().substring(6, 8));
		holder.giftDesc.setText(recorddata.get(position).getGiftDesc());
		holder.giftName.setText(recorddata.get(position).getGiftName());
		holder.giftExchangeCount.setText("兑换数:" + recorddata.get(position).getGiftExchangeCount());
		holder.giftExchangeCredits.setText("花费:" + recorddata.get(position).getGiftExchangeCredits() + "积分");

		// The status is matched by exact text and must not be null. "审核中" (under review) gets a
		// red badge with white text and "审核失败" (review failed) gets a gray badge with white text.
		// Any other status gets the plain bordered badge with gray text. Each branch sets both
		// background and colour, so a recycled row never keeps the previous row's style.
		String giftStatusDesc = recorddata.get(position).getGfitStatusDesc();
		if (giftStatusDesc.equals("审核中")) {
			holder.gfitStatusDesc.setBackgroundResource(R.drawable.biankuang_yuanjiao_red);
			holder.gfitStatusDesc.setTextColor(context.getResources().getColor(R.color.white));
		} else if (giftStatusDesc.equals("审核失败")) {
			holder.gfitStatusDesc.setBackgroundResource(R.drawable.biankuang_yuanjiao_gray);
			holder.gfitStatusDesc.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.gfitStatusDesc.setBackgroundResource(R.drawable.biankuang_yuanjiao);
			holder.gfitStatusDesc.setTextColor(context.getResources().getColor(R.color.gray));
		}
		holder.gfitStatusDesc.setText(giftStatusDesc);

		return convertView;
	}

	/**
	 * Caches the seven child views of one row so each bind only sets content.
	 */
	class Holder {
		ImageView giftIcon;
		TextView giftExchangeTime;
		TextView giftDesc;
		TextView giftName;
		TextView giftExchangeCount;
		TextView giftExchangeCredits;
		TextView gfitStatusDesc;
	}
}
