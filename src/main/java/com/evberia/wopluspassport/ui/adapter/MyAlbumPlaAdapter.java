/*
 * Binds SubRecords into two-column picture cards showing a title, comment, like and favorite
 * counts, a nickname, a round avatar that opens PersonalHomepageActivity, and a cover picture.
 * Each cover height is worked out once per image URL and kept in itemHeight, so a recycled row
 * bound again to the same picture keeps its size. The height comes from the record's own width and
 * height scaled to columnWidth, or else from a random entry of bitmapHeight, and is capped at
 * two-thirds of the screen height. A random placeholder from WoPlusConstants.IMG_BG_ID is shown
 * until ImageLoader loads the picture, and imageLoadingListener fades the picture in.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.RoundCornerImageView;
import com.evberia.wopluspassport.ui.PersonalHomepageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class MyAlbumPlaAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<SubRecords> hotRecordsBeans;
	/**
	 * Fallback cover heights of 1/3, 1/4, 1/5 and 1/6 of the screen height; on a 1920 px screen
	 * that gives 640, 480, 384 and 320.
	 */
	private int[] bitmapHeight;
	/**
	 * Used only to pick the placeholder index; gerRamdomHeight draws from its own Random.
	 */
	private Random mRand;
	/**
	 * Width of one column: the screen width less the title padding on both sides, halved. For
	 * example, a 1080 px width with 24 px padding gives (1080 - 48) / 2 = 516.
	 */
	private int columnWidth;

	public MyAlbumPlaAdapter(Context context, ArrayList<SubRecords> hotRecordsBeans) {
		this.mContext = context;
		this.hotRecordsBeans = hotRecordsBeans;
		bitmapHeight = new int[] { WoPlusUtils.getScreenHeight(context)/3,
				WoPlusUtils.getScreenHeight(context)/4, WoPlusUtils.getScreenHeight(context)/5, WoPlusUtils.getScreenHeight(context)/6 };
		columnWidth = (WoPlusUtils.getScreenWidth() 
				- context.getResources().getDimensionPixelSize(R.dimen.top_title_style_padding)* 2) / 2;
		mRand = new Random();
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

	@SuppressLint("ResourceAsColor") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.main_pull_item, null);
			viewHodler.mImageAddr = (ImageView) convertView.findViewById(R.id.main_pull_item_img);
			viewHodler.mImgeType = (ImageView) convertView.findViewById(R.id.main_pull_item_img_type);
			viewHodler.mTextContent = (TextView) convertView.findViewById(R.id.main_pull_item_text);
			viewHodler.mTextShareNum = (TextView) convertView.findViewById(R.id.main_pull_item_sharenum);
			viewHodler.mTextLikeNum = (TextView) convertView.findViewById(R.id.main_pull_item_likenum);
			viewHodler.mImgAveter = (RoundCornerImageView) convertView.findViewById(R.id.main_pull_item_img_aveter);
			viewHodler.mTextName = (TextView) convertView.findViewById(R.id.main_pull_item_text_name);
			viewHodler.mTextCollectNum = (TextView) convertView.findViewById(R.id.main_pull_item_collectnum);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		viewHodler.mTextContent.setText(hotRecordsBeans.get(position).getTitle());
		viewHodler.mTextContent.setText(hotRecordsBeans.get(position).getTitle());
		viewHodler.mTextShareNum.setText(hotRecordsBeans.get(position).getCommentNumber() + "");
		viewHodler.mTextLikeNum.setText(hotRecordsBeans.get(position).getLikeNumber() + "");
		viewHodler.mTextName.setText(hotRecordsBeans.get(position).getNickname() + "");
		viewHodler.mTextCollectNum.setText(hotRecordsBeans.get(position).getFavoriteNumber() + "");
		viewHodler.mImgAveter.setRatio(2f);
		ImageLoader.getInstance().displayImage(
				hotRecordsBeans.get(position).getAvatar(), viewHodler.mImgAveter,
				MyApplication.getInstance().getImageAvaterCircleOptions());
		// The position is stored on the avatar and read back in onClick to find the record whose
		// user id is checked.
		viewHodler.mImgAveter.setTag(position);
		viewHodler.mImgAveter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						PersonalHomepageActivity.class);
				// Only a logged-in user whose id, compared as a string, equals the record's userId
				// gets flagIsMy 0 with no friendId. Every other case sends flagIsMy 1 and the
				// record's userId as friendId.
				if (MyApplication.getInstance().isLogin()) {// 是否是自己
					if ((hotRecordsBeans.get((Integer) v.getTag()).getUserId() + "")
							.equals(String.valueOf(MyApplication.getInstance() 
									.getUserInfo().getUserId()))) {
						intent.putExtra("flagIsMy", 0);
					} else {// 别人
						intent.putExtra("flagIsMy", 1);
						intent.putExtra("friendId",
								hotRecordsBeans.get((Integer) v.getTag()).getUserId() + "");
					}
				} else {
					intent.putExtra("flagIsMy", 1);
					intent.putExtra("friendId",
							hotRecordsBeans.get((Integer) v.getTag()).getUserId() + "");
				}

				mContext.startActivity(intent);
			}
		});
		// 随机绑定背景图
		int mBgId = mRand.nextInt(WoPlusConstants.IMG_BG_ID.length);
		// The same drawable is used as both image and background, so the colour stays behind the
		// picture while it loads. The chosen index is also stored on the row under R.string.bg_id.
		viewHodler.mImageAddr.setImageResource(WoPlusConstants.IMG_BG_ID[mBgId]);
		viewHodler.mImageAddr.setBackgroundResource(WoPlusConstants.IMG_BG_ID[mBgId]);
		// 加载网络图片
		String imgUrl = WoPlusUtils.get1stUrlFromAddr(hotRecordsBeans.get(
				position).getPictureAddr());
		
		// FIT_XY is set again on every bind because a recycled view may still have CENTER_CROP
		// from a capped picture.
		viewHodler.mImageAddr.setScaleType(ImageView.ScaleType.FIT_XY); 
		
		int relImHeight;
		// Cached heights are already capped, so the >= test only matches heights that were cut to
		// the cap. Those get CENTER_CROP again, as they did on first bind.
		if (itemHeight.get(imgUrl) != null) {
			relImHeight = itemHeight.get(imgUrl);
			if(relImHeight>=WoPlusUtils.getScreenHeight(mContext)*2/3){
				viewHodler.mImageAddr.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		} else {
			if(WoPlusUtils.isNotEmpty(hotRecordsBeans.get(position).getHeight())){
				// The source size is scaled to the column width, multiplying before dividing so
				// integer math keeps precision. For example, width 1000 and height 1500 with
				// columnWidth 516 gives 516 * 1500 / 1000 = 774.
				int srcHeight = Integer.valueOf(hotRecordsBeans.get(position).getHeight());
				relImHeight = columnWidth * srcHeight
						/ Integer.valueOf(hotRecordsBeans.get(position).getWidth());
			}else{
				// Used when the record has no height: a random height from bitmapHeight.
				relImHeight = bitmapHeight[gerRamdomHeight()];
			}  
			//如果超出边界,裁剪一下基于宽度.
			if(relImHeight>WoPlusUtils.getScreenHeight(mContext)*2/3){
				// With a 1920 px screen the cap is 1280, so the 774 example passes unchanged. A
				// taller height is cut to 1280 and cropped instead of stretched.
				relImHeight = WoPlusUtils.getScreenHeight(mContext)*2/3;
				viewHodler.mImageAddr.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// Keyed by the first picture URL, so records sharing that URL also share a height.
			itemHeight.put(imgUrl, relImHeight);
		} 
		// New RelativeLayout parameters are built on each bind so the row takes the height just
		// worked out.
		viewHodler.mImageAddr.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,relImHeight)); 
		ImageLoader.getInstance().displayImage(imgUrl, viewHodler.mImageAddr,
				MyApplication.getInstance().getImageOptions(),
				imageLoadingListener);
		// Tags stored under resource-id keys are separate from the untagged holder set with
		// setTag(Object), so the holder is not replaced.
		convertView.setTag(R.string.bg_id, mBgId);
		viewHodler.mImageAddr.setTag(R.string.image_url, imgUrl);

		// 第一项图片流特殊处理
		int mPadding = mContext.getResources().getDimensionPixelOffset(
				R.dimen.fav_detail_main_linear_margin);
		// Positions 0 and 1 form the top row of the two columns and get double top padding.
		if (position == 0 || position == 1) {
			convertView.setPadding(mPadding, 2 * mPadding, mPadding, mPadding);
		} else {
			convertView.setPadding(mPadding, mPadding, mPadding, mPadding);
		}
		return convertView;
	}

	/**
	 * Holds the views found once per inflated row; it is stored as the row's tag and reused when
	 * the row is recycled.
	 */
	class ViewHodler {
		ImageView mImageAddr;
		ImageView mImgeType;
		TextView mTextContent;
		TextView mTextShareNum;
		TextView mTextLikeNum;
		RoundCornerImageView mImgAveter;
		TextView mTextName;
		TextView mTextCollectNum;
	}
	
	private int savHeight;

	/**
	 * Picks from nextInt(length - 1), so only indices 0 to 2 come out and the 1/6 entry is never
	 * used. It draws again, recursively, until the index differs from the last one returned in
	 * savHeight. Because savHeight starts at 0, the first result is 1 or 2.
	 */
	private int gerRamdomHeight() {

		Random random=new Random();
		int randHeight=random.nextInt(bitmapHeight.length-1);
		if(savHeight!=randHeight){
			savHeight=randHeight;
		}else{
			randHeight=gerRamdomHeight();
		}
		return randHeight;
	}

	/**
	 * Maps a picture URL to its displayed height in pixels, for as long as the adapter lives.
	 */
	private HashMap<String, Integer> itemHeight = new HashMap<String, Integer>();

	/**
	 * Only completed loads act: the loaded image fades in over 1000 ms.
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
			FadeInBitmapDisplayer.animate((ImageView) view, 1000);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};
}
