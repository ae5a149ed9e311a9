/*
 * Binds SubRecords to cards in a two-column layout: title, comment, like and favourite counts,
 * author avatar and nickname, and a main picture. The picture's height is computed once per image
 * URL and kept in itemHeight, so rebinding the same URL keeps the same size. The height comes from
 * the record's own width and height scaled to the column width, or from a random fraction of the
 * screen height, capped at two thirds of the screen. Capped pictures are tagged "MATRIX", and the
 * loading listener then scales them by width, deferring to a pre-draw callback when the view has
 * no width yet. flag switches mode-specific views and picks where a click on one's own avatar
 * goes.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.RoundCornerImageView;
import com.evberia.wopluspassport.ui.LaunchActivity;
import com.evberia.wopluspassport.ui.PersonalHomepageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class MainPlaAdapter extends MyBaseAdapter {

	private ArrayList<SubRecords> hotRecordsBeans;
	/**
	 * Four fallback heights, e.g. a 1920-pixel screen gives 640, 480, 384 and 320.
	 */
	private int[] bitmapHeight;
	private Random mRand;
	/**
	 * Index last returned by gerRamdomHeight; it starts at 0.
	 */
	private int savHeight;
	/**
	 * Half of the screen width after removing the padding on both sides, e.g. (1080 - 2 * 20) / 2
	 * = 520.
	 */
	private int columnWidth;
	private Context mContext;
	/**
	 * 2 shows the special and sort names and uses the original picture; 0, 1 and 2 also select the
	 * own-avatar click target.
	 */
	private int flag;
	/**
	 * Keyed by image URL, so records sharing a URL also share one height entry.
	 */
	private HashMap<String, Integer> itemHeight = new HashMap<String, Integer>();

	public MainPlaAdapter(Context mContext,
			ArrayList<SubRecords> hotRecordsBeans, int flag) {
		super();
		this.mContext = mContext;
		this.hotRecordsBeans = hotRecordsBeans;
		bitmapHeight = new int[] { WoPlusUtils.getScreenHeight(mContext) / 3,
				WoPlusUtils.getScreenHeight(mContext) / 4,
				WoPlusUtils.getScreenHeight(mContext) / 5,
				WoPlusUtils.getScreenHeight(mContext) / 6

		};
		mRand = new Random();
		columnWidth = (WoPlusUtils.getScreenWidth() - mContext.getResources()
				.getDimensionPixelSize(R.dimen.top_title_style_padding) * 2) / 2;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return hotRecordsBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return hotRecordsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (null == convertView) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.main_pull_item, null);
			hodler.mImageAddr = (ImageView) convertView
					.findViewById(R.id.main_pull_item_img);
			hodler.mImgeType = (ImageView) convertView
					.findViewById(R.id.main_pull_item_img_type);
			hodler.mTextContent = (TextView) convertView
					.findViewById(R.id.main_pull_item_text);
			hodler.mTextShareNum = (TextView) convertView
					.findViewById(R.id.main_pull_item_sharenum);
			hodler.mTextCollectNum = (TextView) convertView
					.findViewById(R.id.main_pull_item_collectnum);
			hodler.mTextLikeNum = (TextView) convertView
					.findViewById(R.id.main_pull_item_likenum);
			hodler.mImgAveter = (RoundCornerImageView) convertView
					.findViewById(R.id.main_pull_item_img_aveter);
			hodler.mTextName = (TextView) convertView
					.findViewById(R.id.main_pull_item_text_name);
			// These two views are only looked up in mode 2; in other modes they stay null and only
			// the mode-2 branch below touches them.
			if (flag == 2) {
				hodler.mTextSpecialName = (TextView) convertView
						.findViewById(R.id.main_pull_item_text_specialName);
				hodler.mTextSortName = (TextView) convertView
						.findViewById(R.id.main_pull_item_text_sortName);
			}
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		hodler.mTextContent.setText(hotRecordsBeans.get(position).getTitle());
		hodler.mTextShareNum.setText(hotRecordsBeans.get(position)
				.getCommentNumber() + "");
		hodler.mTextLikeNum.setText(hotRecordsBeans.get(position)
				.getLikeNumber() + "");
		hodler.mTextCollectNum.setText(hotRecordsBeans.get(position)
				.getFavoriteNumber() + "");
		hodler.mTextName.setText(hotRecordsBeans.get(position).getNickname()
				+ "");
		hodler.mImgAveter.setRatio(2);
		ImageLoader.getInstance().displayImage(
				hotRecordsBeans.get(position).getAvatar(), hodler.mImgAveter,
				MyApplication.getInstance().getImageAvaterCircleOptions());
		// The user id tag is what clickListener compares with the logged-in user's id.
		hodler.mTextName.setTag(Integer.valueOf(hotRecordsBeans.get(position).getUserId()));
		hodler.mImgAveter.setTag(Integer.valueOf(hotRecordsBeans.get(position).getUserId()));
		hodler.mTextName.setOnClickListener(clickListener);
		hodler.mImgAveter.setOnClickListener(clickListener);
		String imgUrl;
		// INVISIBLE keeps the marker's space in the layout, so the card does not shift between
		// records.
		if (hotRecordsBeans.get(position).getFavType() == 3) {
			hodler.mImgeType.setVisibility(View.VISIBLE);
		} else {
			hodler.mImgeType.setVisibility(View.INVISIBLE);
		}
		// A random placeholder is picked on every bind and shown as both image and background
		// until the real picture arrives.
		int mBgId = mRand.nextInt(WoPlusConstants.IMG_BG_ID.length);
		hodler.mImageAddr.setImageResource(WoPlusConstants.IMG_BG_ID[mBgId]);
		hodler.mImageAddr
				.setBackgroundResource(WoPlusConstants.IMG_BG_ID[mBgId]);
		if (flag == 2) {
			hodler.mTextSpecialName.setVisibility(View.VISIBLE);
			hodler.mTextSortName.setVisibility(View.VISIBLE);
			hodler.mTextSpecialName.setText(hotRecordsBeans.get(position)
					.getSpecialName());
			// The server may send the literal text "null", which is treated the same as a missing
			// sort name.
			if (hotRecordsBeans.get(position).getSortName() != null
					&& !"null".equals(hotRecordsBeans.get(position)
							.getSortName())) {
				hodler.mTextSortName.setVisibility(View.VISIBLE);
				hodler.mTextSortName.setText("标签："
						+ hotRecordsBeans.get(position).getSortName());
			} else {
				hodler.mTextSortName.setVisibility(View.GONE);
			}
			imgUrl = WoPlusUtils.get1stUrlFromAddr(hotRecordsBeans
					.get(position).getOriginalPictureAddr());
		} else {
			imgUrl = WoPlusUtils.get1stUrlFromAddr(hotRecordsBeans
					.get(position).getPictureAddr());
		}
		// Only the part before the first '|' is loaded, e.g. "a.jpg|b.jpg" becomes "a.jpg".
		if (WoPlusUtils.isNotEmpty(imgUrl) && imgUrl.contains("|")) {
			imgUrl = imgUrl.substring(0, imgUrl.indexOf('|'));
		}
		
		
		// CENTER_CROP is the default, and the tag records it; the tag becomes "MATRIX" only for
		// capped heights and is read in imageLoadingListener.
		hodler.mImageAddr.setScaleType(ImageView.ScaleType.CENTER_CROP);
		hodler.mImageAddr.setTag("CENTER_CROP");
		int imageHeight;
		// A cached height equal to the cap means the picture was capped, so the MATRIX tag is
		// restored on this possibly recycled view.
		if(itemHeight.get(imgUrl)!=null){
			imageHeight = itemHeight.get(imgUrl);
			if (imageHeight == WoPlusUtils.getScreenHeight(mContext) * 2 / 3) {
				hodler.mImageAddr.setTag("MATRIX");
			}
		}else{
			if (WoPlusUtils.isNotEmpty(hotRecordsBeans.get(position).getHeight())) {
				// Height scales with the column, e.g. 520 * 800 / 400 = 1040. Height and width
				// must be numeric text, and width must be non-zero, or parsing or the division
				// throws.
				int originalHeight = Integer.valueOf(hotRecordsBeans.get(position).getHeight());
				int originalWidth = Integer.valueOf(hotRecordsBeans.get(position).getWidth());
				imageHeight = columnWidth * originalHeight / originalWidth;
			} else {
				// Without stored dimensions, a random fallback height is used; it is cached below,
				// so it only varies on the first bind of a URL.
				imageHeight = bitmapHeight[gerRamdomHeight()];
			}
			// Cap tall images at two thirds of the screen; they are scaled by width later
			if(imageHeight > WoPlusUtils.getScreenHeight(mContext) * 2 / 3 ){
				imageHeight  = WoPlusUtils.getScreenHeight(mContext) * 2 / 3 ;
				hodler.mImageAddr.setTag("MATRIX");
			}
			// The height is cached after any capping, so later binds take the cached branch above.
			itemHeight.put(imgUrl, imageHeight);
		}
		// New layout params are set on every bind because recycled views still carry the previous
		// record's height; the RelativeLayout type assumes that parent type in main_pull_item.
		hodler.mImageAddr.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight));
		
		ImageLoader.getInstance().displayImage(imgUrl, hodler.mImageAddr,
				MyApplication.getInstance().getImageOptions(),
				imageLoadingListener);
		// The placeholder index is kept on the row under R.string.bg_id.
		convertView.setTag(R.string.bg_id, mBgId);
		// addViewTreeObserver reads the URL back from this tag when it has to reload later.
		hodler.mImageAddr.setTag(R.string.image_url, imgUrl);
		int padding = mContext.getResources().getDimensionPixelOffset( R.dimen.fav_detail_main_linear_margin);
		// Positions 0 and 1 form the top row of the two columns, so they get double top padding.
		if (0 == position || 1 == position) {
			convertView.setPadding(padding, padding * 2,padding, padding);
		} else {
			convertView.setPadding(padding, padding, padding, padding);
		}
		return convertView;

	}

	/**
	 * Used when a MATRIX picture finishes loading before layout has given the view a width. On the
	 * next pre-draw the listener removes itself so it runs once, then reloads the tagged URL and
	 * scales the bitmap to the view's now-known width. Returning true lets that frame draw.
	 */
	private void addViewTreeObserver(final ImageView imageView) {
		ViewTreeObserver vto = imageView.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			public boolean onPreDraw() {
				imageView.getViewTreeObserver().removeOnPreDrawListener(this);
				ImageLoader.getInstance().displayImage(
						String.valueOf(imageView
								.getTag(R.string.image_url)), imageView, new ImageLoadingListener() {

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
						WoPlusUtils.getZoomBitmapByWidth(loadedImage,
								(ImageView) view);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

				});
				return true;
			}
		});
	}

	// Picks a random height index that differs from the previous one
	private int gerRamdomHeight() {
		Random random = new Random();
		// nextInt(length - 1) draws from 0 to length - 2, i.e. 0 to 2 with four heights.
		int randHeight = random.nextInt(bitmapHeight.length - 1);
		// A repeat of the last index draws again recursively. Because savHeight starts at 0, the
		// first call returns 1 or 2.
		if (savHeight != randHeight) {
			savHeight = randHeight;
		} else {
			randHeight = gerRamdomHeight();
		}

		return randHeight;
	}

	public class ViewHodler {
		ImageView mImageAddr;
		TextView mTextContent;
		TextView mTextShareNum;
		TextView mTextLikeNum;
		TextView mTextCollectNum;
		RoundCornerImageView mImgAveter;
		TextView mTextName;
		TextView mTextSpecialName;
		TextView mTextSortName;
		ImageView mImgeType;
	}

	/**
	 * If the user is logged in and the tagged id is their own: mode 0 switches LaunchActivity to
	 * tab 2, and modes 1 and 2 open their own homepage with flagIsMy 0. Other modes do nothing for
	 * one's own id. Any other id opens that user's homepage with flagIsMy 1 and the id as
	 * friendId.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (MyApplication.getInstance().isLogin()
					&& (v.getTag() + "").equals(String.valueOf(MyApplication
							.getInstance().getUserInfo().getUserId()))) {
				switch (flag) {
				case 0:
					LaunchActivity.launchActivity.setChecked(2);
					break;
				case 1:
				case 2:
					Intent userInfo = new Intent(mContext,
							PersonalHomepageActivity.class);
					userInfo.putExtra("flagIsMy", 0);
					mContext.startActivity(userInfo);
					break;
				default:
					break;
				}
			} else {
				Intent friendInfo = new Intent(mContext,
						PersonalHomepageActivity.class);
				friendInfo.putExtra("flagIsMy", 1);
				friendInfo.putExtra("friendId", v.getTag() + "");
				mContext.startActivity(friendInfo);
			}
		}
	};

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

			ImageView imageView = (ImageView) view;
			// Capped pictures are scaled by width right away if the view is laid out, or else
			// after layout. The scale type is switched to MATRIX in both cases, and every loaded
			// picture then fades in over 1000 ms.
			if (String.valueOf(imageView.getTag()).equals("MATRIX")) {
				if (imageView.getWidth() != 0) {
					WoPlusUtils.getZoomBitmapByWidth(loadedImage, imageView);
					
				}else{
					addViewTreeObserver(imageView);
				}
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				
			}
			FadeInBitmapDisplayer.animate(imageView, 1000);

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};
}
