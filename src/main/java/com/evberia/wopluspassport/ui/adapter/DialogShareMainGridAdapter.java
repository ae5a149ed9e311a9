/*
 * Adapter for a share dialog's grid that pairs each icon in imgArr with the label at the same
 * index in strArr. The cell count comes from imgArr alone, so strArr needs at least as many
 * entries. isShowName, fixed at construction, decides whether labels are shown in gray or hidden.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.R;

/**
 * 主界面分享
 */
public class DialogShareMainGridAdapter extends BaseAdapter {
	private Context mContext;
	private int[] imgArr;
	private String[] strArr;
	private boolean isShowName;

	/**
	 * 构造 DialogShareMainGridAdapter
	 */
	public DialogShareMainGridAdapter(Context mContext, int[] imgArr,
			String[] strArr, boolean isShowName) {
		this.imgArr = imgArr;
		this.mContext = mContext;
		this.strArr = strArr;
		this.isShowName = isShowName;
	}

	@Override
	public int getCount() {
		return imgArr.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource ID of the icon at this position.
		return imgArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches child views only for new cells; recycled cells reuse the holder from
		// their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_share_main_gridview_item, null);
			holder.mImgeView = (ImageView) convertView
					.findViewById(R.id.dialog_share_main_gridview_item_img);
			holder.mTextView = (TextView) convertView
					.findViewById(R.id.dialog_share_main_gridview_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mImgeView.setImageResource(imgArr[position]);
		holder.mTextView.setText(strArr[position]);
		// Visibility is set on both branches so a recycled cell always matches isShowName.
		if (isShowName) {
			holder.mTextView.setVisibility(View.VISIBLE);
			holder.mTextView.setTextColor(mContext.getResources().getColor(
					R.color.grgray));
		} else {
			holder.mTextView.setVisibility(View.GONE);
		}

		// Only positions 0 through 3 get the top offset. Other positions have their padding cleared.
		if (position == 0 || position == 1 || position == 2 || position == 3) {
			convertView
					.setPadding(
							0,
							mContext.getResources().getDimensionPixelOffset(
									R.dimen.my_album_edt_marginleft), 0, 0);
		} else {
			convertView.setPadding(0, 0, 0, 0);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView mImgeView;
		TextView mTextView;
	}

}
