/*
 * Turns a list of RecordsAppShareF records into list rows. Each row shows an app icon, the app's
 * name, its description and the friends it was shared with. getView inflates the row layout only
 * when no recycled row is passed in, keeps the four child views in a Hodler stored as the row's
 * tag, and on every call binds the record at that position.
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
 * 好友分享详情：应用图标、名称、简介和分享的好友
 */
public class SharedAppHistoryDetailListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * This is the caller's own list, not a copy; getCount, getItem and getView all read it at call
	 * time.
	 */
	private ArrayList<RecordsAppShareF> mData;

	public SharedAppHistoryDetailListAdapter(Context mContext, ArrayList<RecordsAppShareF> mData) {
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
		// The position doubles as the id, so an item's id changes when the list above it changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodler hodler = null;
		// A null convertView means no row can be reused, so the layout is inflated and its views
		// looked up once; a recycled row gets them from its tag without any findViewById.
		if (convertView == null) {
			hodler = new Hodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shared_app_history_detail_list_item, null);
			hodler.mImgIcon = (ImageView) convertView.findViewById(R.id.shared_app_history_deatil_list_item_img);
			hodler.mTextAppName = (TextView) convertView.findViewById(R.id.shared_app_history_deatil_list_item_app_name);
			hodler.mTextAppDesc = (TextView) convertView.findViewById(R.id.shared_app_history_deatil_list_item_app_desc);
			hodler.mTextFriend = (TextView) convertView.findViewById(R.id.shared_app_history_deatil_list_item_app_fiend);
			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
		}
		RecordsAppShareF record = mData.get(position);
		// Universal Image Loader fills the icon from its URL asynchronously into the reused
		// ImageView, using the application's shared display options.
		ImageLoader.getInstance().displayImage(record.getAppIcon(), hodler.mImgIcon,
				MyApplication.getInstance().getImageMainAvaterOptions());
		hodler.mTextAppName.setText(record.getAppName());
		hodler.mTextAppDesc.setText(record.getAppDesc());
		hodler.mTextFriend.setText(record.getAllAppSharedUser());
		return convertView;
	}

	/**
	 * Caches one row's child views; getView sets it as the row's tag.
	 */
	class Hodler {
		ImageView mImgIcon;
		TextView mTextAppName;
		TextView mTextAppDesc;
		TextView mTextFriend;
	}
}
