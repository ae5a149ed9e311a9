/*
 * Lists the user's albums for picking one, each row showing the album's name, category and a
 * thumbnail. A default background image from WoPlusConstants.IMG_BG_ID is set before the thumbnail
 * load, so the row shows an image while the load runs or if it fails. getItem returns the album
 * record itself.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.AlbumRecords;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyAlbumChooseAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<AlbumRecords> data;
	private ImageLoader imageLoader;

	public MyAlbumChooseAdapter(Context mContext,
			ArrayList<AlbumRecords> arrayList) {
		this.mContext = mContext;
		this.data = arrayList;
		imageLoader = ImageLoader.getInstance();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// Any non-null recycled view is assumed to carry a Holder tag, as every row inflated here
		// does.
		if (convertView == null) {

			holder = new Holder();

			convertView = View.inflate(mContext,
					R.layout.album_choose_listview_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.album_img);

			holder.txtAlbumName = (TextView) convertView
					.findViewById(R.id.album_default_name);

			holder.txtCategory = (TextView) convertView
					.findViewById(R.id.album_default_category);
			convertView.setTag(holder);
		} else {

			holder = (Holder) convertView.getTag();

		}

		// 随机默认背景图
		int bgId = WoPlusConstants.IMG_BG_ID[WoPlusUtils.getRandomNi(0, 8)];
		// A fresh index from getRandomNi is drawn on every bind, so a recycled row can change its
		// placeholder each time it scrolls back into view. The same resource is set as both image
		// and background.
		holder.img.setImageResource(bgId);
		holder.img.setBackgroundResource(bgId);

		holder.txtCategory.setText(data.get(position).getClassName());
		holder.txtAlbumName.setText(data.get(position).getAlbumName());
		// The URL loaded is whatever WoPlusUtils.getFirstString returns for the thumb string.
		// Display settings come from the shared application options.
		imageLoader.displayImage(
				WoPlusUtils.getFirstString(data.get(position).getThumb()),
				holder.img, MyApplication.getInstance().getImageOptions());

		return convertView;
	}

	class Holder {
		private ImageView img;
		private TextView txtAlbumName;
		private TextView txtCategory;
	}
}
