/*
 * Supplies grid cells that each show one drawable from imgArr, plus a badge icon on the fifth cell
 * only while ShareProferencesUtil.isFirstWoWoPointClick() returns true.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evberia.tools.ShareProferencesUtil;
import com.evberia.wopluspassport.R;

public class MainGridAdapter extends BaseAdapter {

	private Context mContext;
	private String[] strArr;
	private int[] imgArr;
	private boolean isShowName;

	public MainGridAdapter(Context mContext, int[] imgArr, String[] strArr,
			boolean isShowName) {
		super();
		this.imgArr = imgArr;
		this.mContext = mContext;
		this.strArr = strArr;
		this.isShowName = isShowName;
	}

	@Override
	public int getCount() {
		// The cell count comes from imgArr alone; an empty array gives an empty grid.
		return imgArr.length;
	}

	@Override
	public Object getItem(int position) {
		return imgArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled view is assumed to carry the ViewHolder set when it was inflated.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.main_gridview_item, null);
			viewHolder.mImgeView = (ImageView) convertView
					.findViewById(R.id.dialog_share_main_gridview_item_img);
			viewHolder.mImgeViewIcon = (ImageView) convertView
					.findViewById(R.id.dialog_share_main_gridview_item_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mImgeView.setImageResource(imgArr[position]);
		// Position 4 is the fifth cell. Every other position, and the fifth once the flag turns
		// false, sets the badge to GONE, which also clears it on recycled cells.
		if(4==position&&ShareProferencesUtil.isFirstWoWoPointClick()){
			viewHolder.mImgeViewIcon.setVisibility(View.VISIBLE);
		}else{
			viewHolder.mImgeViewIcon.setVisibility(View.GONE);
		}
		// The top padding is applied on every bind, so recycled cells keep the same offset.
		convertView.setPadding(0,
				mContext.getResources().getDimensionPixelOffset(R.dimen.my_album_edt_marginleft), 0,
				0);
		return convertView;
	}

	class ViewHolder {
		ImageView mImgeView;
		ImageView mImgeViewIcon;
	}
}
