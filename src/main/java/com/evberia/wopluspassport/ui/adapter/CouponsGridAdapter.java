/*
 * Adapter for a grid of coupon categories, each cell showing the category picture over a random
 * background drawable and the category name below it. getView reuses cells through ViewHodler. On
 * the first pre-draw it shrinks the picture's height so that the picture and the title together
 * are as tall as the cell is wide.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.CouponsCartBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CouponsGridAdapter extends BaseAdapter {

	/**
	 * Held by reference; getCount reads its size directly, so it must not be null.
	 */
	private ArrayList<CouponsCartBean> mCouponsCartBeans;
	private Context mContext;

	public CouponsGridAdapter(Context context,
			ArrayList<CouponsCartBean> mcCartBeans) {
		mCouponsCartBeans = mcCartBeans;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mCouponsCartBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mCouponsCartBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.coupons_main_grid_item, null);
			hodler.mPicImg = (ImageView) convertView
					.findViewById(R.id.coupons_main_grid_item_img);
			hodler.mTitleText = (TextView) convertView
					.findViewById(R.id.coupons_main_grid_item_text);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		// 随机取出一张背景图
		int randomNi = WoPlusUtils.getRandomNi(0,
				WoPlusConstants.IMG_BG_ID.length);
		// getRandomNi(0, length) picks an index into IMG_BG_ID; the drawable is set before
		// displayImage so the cell has content while the picture loads.
		int bgid = WoPlusConstants.IMG_BG_ID[randomNi];
		hodler.mPicImg.setImageResource(bgid);

		ImageLoader.getInstance().displayImage(
				mCouponsCartBeans.get(position).getCatePic(), hodler.mPicImg,
				MyApplication.getInstance().getImageOptions());
		hodler.mTitleText.setText(mCouponsCartBeans.get(position).getCateName());

		// A null tag means this ImageView's height has not been fixed yet; once it is set to
		// "hasMeasured", no further listeners are added for it.
		if (hodler.mPicImg.getTag() == null) {
			ViewTreeObserver vto = hodler.mPicImg.getViewTreeObserver();
			final ViewHodler hodler1 = hodler;
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				public boolean onPreDraw() {
					if (hodler1.mPicImg.getTag() == null) {
						ViewGroup.LayoutParams lp = hodler1.mPicImg
								.getLayoutParams();
						// The widths are known by pre-draw time. Height is the width minus the
						// title height, e.g. 300 px wide with a 40 px title gives 260 px, so
						// picture plus title form a square.
						lp.height = hodler1.mPicImg.getWidth()
								- hodler1.mTitleText.getHeight();
						hodler1.mPicImg.setLayoutParams(lp);
						hodler1.mPicImg.setTag("hasMeasured");

					}
					// Returning true lets the draw proceed; the listener stays registered but does
					// nothing once the tag is set.
					return true;
				}
			});

		}

		return convertView;
	}

	class ViewHodler {
		ImageView mPicImg;
		TextView mTitleText;
	}

}
