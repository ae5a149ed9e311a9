/*
 * Adapter serving one of two lists, chosen once at construction: coupon items when
 * couponsListBeans is non-null, otherwise Meipai posts. getCount, getItem and getView all branch
 * on that same null check, inflating a different layout and filling different ViewHodler fields.
 * Each picture view gets a random background from IMG_BG_ID and view tags holding the background
 * index, the image URL and a mode value, 1 for Meipai and 2 for coupons. For mode 1 the picture is
 * made square once its width is known, and bitmaps reaching the load-complete callbacks are scaled
 * to the view width by WoPlusUtils.getZoomBitmapByWidth.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
import com.evberia.wopluspassport.bean.CouponsListBean;
import com.evberia.wopluspassport.bean.MeipaiListBean;
import com.evberia.wopluspassport.component.RoundAngleImageView;
import com.evberia.wopluspassport.component.RoundCornerImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CouponsListAdapter extends BaseAdapter {

	private List<CouponsListBean> couponsListBeans;
	private ArrayList<MeipaiListBean> mMeipaiListBeans;
	private Context mContext;
	/**
	 * One Random instance, shared by both bind methods, picks the background indices.
	 */
	private Random random;

	/**
	 * Pass null for couponsListBeans to get Meipai mode; mMeipaiListBeans is then required, since
	 * getCount falls back to it.
	 */
	public CouponsListAdapter(Context context,
			List<CouponsListBean> couponsListBeans,
			ArrayList<MeipaiListBean> mMeipaiListBeans) {
		mContext = context;
		this.couponsListBeans = couponsListBeans;
		this.mMeipaiListBeans = mMeipaiListBeans;
		random = new Random();
	}

	@Override
	public int getCount() {
		return couponsListBeans != null ? couponsListBeans.size()
				: mMeipaiListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return couponsListBeans != null ? couponsListBeans.get(position)
				: mMeipaiListBeans.get(position);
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
			// The layout follows the mode, which never changes, so a recycled view always carries
			// the holder fields that the bind method uses.
			if (couponsListBeans != null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.coupons_list_mian_grid_item, null);
				hodler.mImgPic = (ImageView) convertView
						.findViewById(R.id.coupons_grid_item_img);
				hodler.mPriceNowText = (TextView) convertView
						.findViewById(R.id.coupons_grid_item_text_price_now);
				hodler.mPriceOrigText = (TextView) convertView
						.findViewById(R.id.coupons_grid_item_text_price_orignal);
				hodler.mDiscountText = (TextView) convertView
						.findViewById(R.id.coupons_grid_item_text_discount);
				hodler.mTitleText = (TextView) convertView
						.findViewById(R.id.coupons_grid_item_text_price_title);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.meipai_main_pull_item, null);
				hodler.mImageAddr = (RoundAngleImageView) convertView
						.findViewById(R.id.main_pull_item_img);
				hodler.mImgeType = (ImageView) convertView
						.findViewById(R.id.main_pull_item_img_type);
				hodler.mTextContent = (TextView) convertView
						.findViewById(R.id.main_pull_item_text);
				hodler.mTextShareNum = (TextView) convertView
						.findViewById(R.id.main_pull_item_sharenum);
				hodler.mTextCommentNum = (TextView) convertView
						.findViewById(R.id.main_pull_item_commentnum);
				hodler.mTextCollectNum = (TextView) convertView
						.findViewById(R.id.main_pull_item_collectnum);
				hodler.mTextLikeNum = (TextView) convertView
						.findViewById(R.id.main_pull_item_likenum);

				hodler.mImgAveter = (RoundCornerImageView) convertView
						.findViewById(R.id.main_pull_item_img_aveter);
				hodler.mTextName = (TextView) convertView
						.findViewById(R.id.main_pull_item_text_name);
			}
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		if (couponsListBeans != null) {
			initCouponsView(hodler, position, convertView, parent);
		} else {
			initMeipaiView(hodler, position, convertView, parent);
		}

		// Positions 0 and 1 get top padding; every other position is reset to zero so a view
		// recycled from those positions loses it.
		if (position == 0 || position == 1) {
			convertView.setPadding(
					0,
					mContext.getResources().getDimensionPixelOffset(
							R.dimen.top_title_style_padding), 0, 0);
		} else {
			convertView.setPadding(0, 0, 0, 0);
		}
		return convertView;
	}

	private void initMeipaiView(ViewHodler hodler, int position,
			View convertView, ViewGroup parent) {
		MeipaiListBean mMeipaiListBean = mMeipaiListBeans.get(position);
		hodler.mTextContent.setText(mMeipaiListBean.getTitle());
		hodler.mTextShareNum.setText(mMeipaiListBean.getShareNumber() + "");
		hodler.mTextCommentNum.setText(mMeipaiListBean.getCommentNumber() + "");
		hodler.mTextLikeNum.setText(mMeipaiListBean.getLikeNumber() + "");
		hodler.mTextCollectNum.setText(mMeipaiListBean.getFavoriteNumber() + "");
		hodler.mTextName
				.setText(mMeipaiListBean.getMeipaiNickname() + "");

		// 防止宽高产生错误
		hodler.mImgAveter.setRatio(2.0f);
		ImageLoader.getInstance().displayImage("", hodler.mImgAveter,
				MyApplication.getInstance().getImageAvaterCircleOptions());

		// 随机取出一张背景图
		int mBgId = random.nextInt(WoPlusConstants.IMG_BG_ID.length);
		// The background index is drawn from Random and also stored on the view under
		// R.string.bg_id.
		hodler.mImageAddr
				.setBackgroundResource(WoPlusConstants.IMG_BG_ID[mBgId]);
		hodler.mImageAddr.setTag(R.string.bg_id, mBgId);
		// Clearing the drawable and setting FIT_XY keeps a recycled view from showing the previous
		// post's picture over the new background.
		hodler.mImageAddr.setImageDrawable(null);
		hodler.mImageAddr.setScaleType(ImageView.ScaleType.FIT_XY);

		// The URL and mode value 1 are stored as tags so addViewTreeObserver can reload this
		// picture later without the bean.
		hodler.mImageAddr.setTag(R.string.image_url, mMeipaiListBean
				.getPrimaryPic());
		hodler.mImageAddr.setTag(R.string.isBeforeVisiable, 1);
		ImageLoader.getInstance().displayImage(
				mMeipaiListBean.getPrimaryPic(), hodler.mImageAddr,
				MyApplication.getInstance().getImageOptions());
		// 处理首次，由于宽高没有计算出，不能准确设置宽高
		addViewTreeObserver(hodler.mImageAddr);

	}

	private void initCouponsView(ViewHodler hodler, int position,
			View convertView, ViewGroup parent) {
		CouponsListBean couponsListBean = couponsListBeans.get(position);
		// Same background scheme as the Meipai branch but with mode value 2, so the square-height
		// step in the listeners is skipped for coupons and only the bitmap zoom runs once the view
		// has a width.
		int id = random.nextInt(WoPlusConstants.IMG_BG_ID.length);
		// 随机取出一张背景图
		hodler.mImgPic.setBackgroundResource(WoPlusConstants.IMG_BG_ID[id]);
		hodler.mImgPic.setTag(R.string.bg_id, id);
		hodler.mImgPic.setImageDrawable(null);
		hodler.mImgPic.setScaleType(ImageView.ScaleType.FIT_XY);
		hodler.mImgPic.setTag(R.string.image_url, couponsListBean.getImg());
		hodler.mImgPic.setTag(R.string.isBeforeVisiable, 2);
		// imageLoadingListener handles sizing when the bitmap arrives.
		ImageLoader.getInstance().displayImage(couponsListBean.getImg(),
				hodler.mImgPic,
				MyApplication.getInstance().getImageOptionsCoupons(),
				imageLoadingListener);

		// Each price field is shown only when its string is neither null nor the literal text
		// "null"; otherwise it is blanked so a recycled row drops old text. For example, price
		// "99" shows as "￥99" and discount "8.5" shows as "8.5折".
		if (couponsListBean.getPrice_orignal() != null
				&& !("null").equals(couponsListBean.getPrice_orignal())) {
			hodler.mPriceOrigText.setText("￥"
					+ couponsListBean.getPrice_orignal());
		} else {
			hodler.mPriceOrigText.setText("");
		}
		if (couponsListBean.getDiscount() != null
				&& !("null").equals(couponsListBean.getDiscount())) {
			hodler.mDiscountText.setText(couponsListBean.getDiscount() + "折");
		} else {
			hodler.mDiscountText.setText("");
		}
		if (couponsListBean.getPrice_now() != null
				&& !("null").equals(couponsListBean.getPrice_now())) {
			hodler.mPriceNowText.setText("￥" + couponsListBean.getPrice_now());
		} else {
			hodler.mPriceNowText.setText("");
		}
		// Strike-through marks the original price; setFlags replaces the paint's other flags and
		// runs on every bind.
		hodler.mPriceOrigText.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		hodler.mTitleText.setText(couponsListBean.getTitle());
	}

	/**
	 * 防止宽高一开始计算不出的情况下
	 * 
	 * @param imageView
	 */
	private void addViewTreeObserver(final ImageView imageView) {
		// Registers a one-shot pre-draw listener that removes itself first, so it acts at most
		// once per call even though it returns true.
		ViewTreeObserver vto = imageView.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				imageView.getViewTreeObserver().removeOnPreDrawListener(this);
				// Acts only on mode-1 views whose plain tag is still null; setting "HasMeasure"
				// first makes later callbacks skip the resize.
				if ((Integer) imageView.getTag(R.string.isBeforeVisiable) == 1
						&& imageView.getTag() == null) {
					imageView.setTag("HasMeasure");
					ViewGroup.LayoutParams lp = imageView.getLayoutParams();
					// Height is set to the measured width, e.g. 320 px wide gives a 320 px square.
					lp.height = imageView.getWidth();
					imageView.setLayoutParams(lp);
					// Reloads the URL kept in the tag now that the view has a size, and scales the
					// bitmap to the view width on completion.
					ImageLoader.getInstance().displayImage(
							imageView.getTag(R.string.image_url) + "",
							imageView, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									WoPlusUtils.getZoomBitmapByWidth(
											loadedImage, (ImageView) view);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});
				}
				return true;
			}
		});

	}

	/**
	 * Shared listener for coupon picture loads. Resizing and zooming need a nonzero view width, so
	 * a view not yet laid out is handed to addViewTreeObserver instead.
	 */
	ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap is ignored.
			if (loadedImage != null) {
				final ImageView imageView = (ImageView) view;
				if (imageView.getWidth() != 0) {
					// Applies the same one-time square sizing as addViewTreeObserver, here when
					// the width is already known.
					if ((Integer) imageView.getTag(R.string.isBeforeVisiable) == 1
							&& imageView.getTag() == null) {
						imageView.setTag("HasMeasure");
						ViewGroup.LayoutParams lp = imageView.getLayoutParams();
						lp.height = imageView.getWidth();
						imageView.setLayoutParams(lp);
					}
					WoPlusUtils.getZoomBitmapByWidth(loadedImage,
							(ImageView) view);
				} else {
					addViewTreeObserver(imageView);
				}
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	/**
	 * One holder class for both modes; only the fields for the current mode are filled and used.
	 */
	class ViewHodler {
		ImageView mImgPic;
		TextView mTitleText;
		TextView mPriceNowText;
		TextView mPriceOrigText;
		TextView mDiscountText;

		// 美拍
		RoundAngleImageView mImageAddr;
		ImageView mImgeType;
		TextView mTextContent;
		TextView mTextShareNum;
		TextView mTextCommentNum;
		TextView mTextCollectNum;

		TextView mTextLikeNum;
		TextView mTextName;
		RoundCornerImageView mImgAveter;

	}
}
