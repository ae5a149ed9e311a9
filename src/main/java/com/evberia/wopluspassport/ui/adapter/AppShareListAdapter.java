/*
 * Fills a grid of shared apps from AppShareListBean entries, reusing each cell's views through a
 * Hodler kept in the view tag. The icon is loaded from the bean's icon value by the shared
 * ImageLoader, using display options supplied by MyApplication. Version and size are shown only
 * when the bean carries real values.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.AppShareListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AppShareListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<AppShareListBean> mAppShareList;

	public AppShareListAdapter(Context mContext,
			ArrayList<AppShareListBean> mAppShareList) {
		this.mContext = mContext;
		this.mAppShareList = mAppShareList;
	}

	@Override
	public int getCount() {
		return mAppShareList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppShareList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodler hodler = null;
		if (convertView == null) {
			hodler = new Hodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.app_share_list_grid_item, null);
			hodler.mImgIcon = (ImageView) convertView
					.findViewById(R.id.app_share_list_gird_item_img_icon);
			hodler.mTextAppName = (TextView) convertView
					.findViewById(R.id.app_share_list_gird_item_text_appname);
			hodler.mTextAppVersion = (TextView) convertView
					.findViewById(R.id.app_share_list_gird_item_text_appversion);
			hodler.mTextAppSize = (TextView) convertView
					.findViewById(R.id.app_share_list_gird_item_text_appsize);
			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
		}
		AppShareListBean appShareListBean = mAppShareList.get(position);
		// The icon loads through the ImageLoader singleton with the application's display options,
		// so every cell shares one configuration.
		ImageLoader.getInstance().displayImage(
				appShareListBean.getAppIcon(),
				hodler.mImgIcon,
				MyApplication.getInstance().getImageMainAvaterOptions());

		hodler.mTextAppName.setText(appShareListBean.getAppName());
		// Empty values and the literal text null both count as absent. A single space is then set
		// so a recycled cell does not keep the previous app's version.
		if(WoPlusUtils.isNotEmpty(appShareListBean.getAppVersionName())&&!appShareListBean.getAppVersionName().equals("null")){
			hodler.mTextAppVersion.setText("版本号:"+appShareListBean.getAppVersionName());
		}else{
			hodler.mTextAppVersion.setText(" ");
		}
		
		if(WoPlusUtils.isNotEmpty(appShareListBean.getAppSize())&&!appShareListBean.getAppSize().equals("null")){
			// The size string must be a whole number of kilobytes, since Integer.valueOf throws on
			// other text. It is scaled by 1024L into bytes using long arithmetic before
			// formatting; for example, 512 becomes 524288 bytes.
			hodler.mTextAppSize.setText(WoPlusUtils.formatSize(Integer.valueOf(appShareListBean.getAppSize())*1024L));
		}else{
			hodler.mTextAppSize.setText(" ");
		}
		return convertView;
	}

	class Hodler {
		ImageView mImgIcon;
		TextView mTextAppName;
		TextView mTextAppVersion;
		TextView mTextAppSize;
	}
}
