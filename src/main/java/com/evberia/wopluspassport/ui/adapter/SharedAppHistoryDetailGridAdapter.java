/*
 * Grid adapter showing each shared app's icon and name from a list of RecordsAppShareF, recycling
 * cell views through a holder stored as the view's tag.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.RecordsAppShareF;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的分享详情：应用图标和名称
 */
public class SharedAppHistoryDetailGridAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, not copied, so changes to the list show after notifyDataSetChanged.
	 */
	private ArrayList<RecordsAppShareF> mData;

	public SharedAppHistoryDetailGridAdapter(Context mContext, ArrayList<RecordsAppShareF> mData) {
		this.mContext = mContext;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodler hodler = null;
		if (convertView == null) {
			hodler = new Hodler();
			// Inflated without a parent, so the layout parameters on the item layout's root are
			// not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shared_app_history_detail_grid_item, null);
			hodler.mImgIcon = (ImageView) convertView.findViewById(R.id.shared_app_history_grid_item_img);
			hodler.mTextAppName = (TextView) convertView.findViewById(R.id.shared_app_history_grid_item_txt);
			convertView.setTag(hodler);
		} else {
			// Recycled views already carry a holder, so the child lookups are skipped.
			hodler = (Hodler) convertView.getTag();
		}
		RecordsAppShareF record = mData.get(position);
		// Icons load through the shared ImageLoader with the app's avatar display options.
		ImageLoader.getInstance().displayImage(record.getAppIcon(), hodler.mImgIcon,
				MyApplication.getInstance().getImageMainAvaterOptions());
		hodler.mTextAppName.setText(record.getAppName());
		return convertView;
	}

	/**
	 * Holds the two child views of one cell, so findViewById runs once per inflated cell.
	 */
	class Hodler {
		ImageView mImgIcon;
		TextView mTextAppName;
	}
}
