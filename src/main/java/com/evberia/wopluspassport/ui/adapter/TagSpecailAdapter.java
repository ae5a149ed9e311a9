/*
 * Lists tag-featured albums: each row shows the owner's avatar and nickname, up to three picture
 * thumbnails taken from the item's pic list, and the tag name. Thumbnails are loaded through
 * ImageLoader and scaled to the view's width by imageLoadingListener. When a view has no width
 * yet, a pre-draw listener reloads its picture later with BitmapLoadCallback. The adapter is
 * itself the click listener: getView stores the row position and a background index in view tags.
 * onClick reads them to open FavDetailActivity for a thumbnail or MyAlbumListActivity for the top
 * area.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.bean.TagSpecialBean;
import com.evberia.wopluspassport.component.RoundCornerImageView;
import com.evberia.wopluspassport.ui.FavDetailActivity;
import com.evberia.wopluspassport.ui.MyAlbumListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Random;

/**
 * TAG精选适配器
 */
public class TagSpecailAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * 上下文
	 */
	private Context mContext;
	
	/**
	 * 数据
	 */
	private ArrayList<TagSpecialBean> mTagSpecialBeans;
	
	/**
	 * Shared by every thumbnail load; it only acts when a bitmap arrived, and ignores failures and
	 * cancellations.
	 */
	ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView mImageImageView = (ImageView) view;
				int mWidView = mImageImageView.getWidth();
				// A width of 0 means the view has not been laid out, so scaling by width is
				// deferred until just before drawing, using the URL kept under R.string.image_url.
				if (mWidView != 0) {
					WoPlusUtils.getZoomBitmapByWidth(loadedImage, (ImageView) view);
				} else {
					addViewTreeObserver(mImageImageView);
				} 
			}
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};
	/**
	 * 构造方法
	 * @param context
	 * @param arrayList
	 */
	public TagSpecailAdapter (Context context,ArrayList<TagSpecialBean> arrayList) {
		mContext = context;
		mTagSpecialBeans = arrayList;
	}
	
	@Override
	public int getCount() {
		return mTagSpecialBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mTagSpecialBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared by the avatar placeholder and the three thumbnail backgrounds.
	 */
	Random random = new Random();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHodler hodler;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_specail_list_item, null);
			hodler.mRcImgAvater = (RoundCornerImageView) convertView.findViewById(R.id.tag_special_img_avatar);
			hodler.mNickName = (TextView) convertView.findViewById(R.id.tag_special_img_nickname);
			hodler.mImgOne = (ImageView) convertView.findViewById(R.id.tag_special_img_one);
			hodler.mImgTwo = (ImageView) convertView.findViewById(R.id.tag_special_img_two);
			hodler.mImgThree = (ImageView) convertView.findViewById(R.id.tag_special_img_three);
			hodler.mTextTagName = (TextView) convertView.findViewById(R.id.tag_special_text_tagname);
			hodler.mLinearTop = (LinearLayout) convertView.findViewById(R.id.tag_special_linear_top2album);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		
		TagSpecialBean tagSpecialBean = mTagSpecialBeans.get(position);
		// A random background image is decoded as the avatar placeholder before ImageLoader
		// fetches the real avatar with the circle options.
		hodler.mRcImgAvater.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
				WoPlusConstants.IMG_BG_ID[random.nextInt(WoPlusConstants.IMG_BG_ID.length)]));
		
		ImageLoader.getInstance().displayImage(tagSpecialBean.getUseravatar(), hodler.mRcImgAvater,MyApplication.getInstance().getImageAvaterCircleOptions());
		// The row position on the top area is what onClick passes to intent2MyAlbumList.
		hodler.mLinearTop.setOnClickListener(this);
		hodler.mLinearTop.setTag(position);
		hodler.mNickName.setText(tagSpecialBean.getNickname());
		// With no pic list, all three thumbnail slots are hidden but keep their space (INVISIBLE,
		// not GONE).
		if (null == tagSpecialBean.getPic()) {
			hodler.mImgOne.setVisibility(View.INVISIBLE);
			hodler.mImgTwo.setVisibility(View.INVISIBLE);
			hodler.mImgThree.setVisibility(View.INVISIBLE);
			
		} else {
			ArrayList<SubRecords> subRecords = (ArrayList<SubRecords>)tagSpecialBean.getPic();
			hodler.mImgOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
			hodler.mImgTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			hodler.mImgThree.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Resetting visibility and drawable first keeps a recycled row from showing the
			// previous item's pictures; an empty list leaves all three slots hidden.
			hodler.mImgOne.setVisibility(View.INVISIBLE);
			hodler.mImgTwo.setVisibility(View.INVISIBLE);
			hodler.mImgThree.setVisibility(View.INVISIBLE);
			hodler.mImgOne.setImageDrawable(null);
			hodler.mImgTwo.setImageDrawable(null);
			hodler.mImgThree.setImageDrawable(null);
			if (tagSpecialBean.getPic().size() == 1) {
					String imgAddrUrl1 = WoPlusUtils.get1stUrlFromAddr(subRecords.get(0).getPicAddr());
						
					// The URL is stored under R.string.image_url so the pre-draw reload in
					// addViewTreeObserver can fetch it again.
					hodler.mImgOne.setTag(R.string.image_url, imgAddrUrl1);
						hodler.mImgOne.setScaleType(ImageView.ScaleType.MATRIX);
						hodler.mImgOne.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(imgAddrUrl1, hodler.mImgOne,MyApplication.getInstance().getImageOptions(),imageLoadingListener);
						hodler.mImgOne.setOnClickListener(this);
			} else if(tagSpecialBean.getPic().size() == 2) {
					String imgAddrUrl2 = WoPlusUtils.get1stUrlFromAddr(subRecords.get(0).getPicAddr());
					
						String imgAddrUrl3 = WoPlusUtils.get1stUrlFromAddr(subRecords.get(1).getPicAddr());
						
					hodler.mImgOne.setTag(R.string.image_url, imgAddrUrl2);
					hodler.mImgTwo.setTag(R.string.image_url, imgAddrUrl3);
						hodler.mImgOne.setScaleType(ImageView.ScaleType.MATRIX);
						hodler.mImgTwo.setScaleType(ImageView.ScaleType.MATRIX);
						hodler.mImgOne.setVisibility(View.VISIBLE);
						hodler.mImgTwo.setVisibility(View.VISIBLE);
						
						ImageLoader.getInstance().displayImage(imgAddrUrl2, hodler.mImgOne,MyApplication.getInstance().getImageOptions(),imageLoadingListener);
						ImageLoader.getInstance().displayImage(imgAddrUrl3, hodler.mImgTwo,MyApplication.getInstance().getImageOptions(),imageLoadingListener);
						hodler.mImgOne.setOnClickListener(this);
						hodler.mImgTwo.setOnClickListener(this);
			} else if(tagSpecialBean.getPic().size() > 2) {
					String imgAddrUrl4 = WoPlusUtils.get1stUrlFromAddr(subRecords.get(0).getPicAddr());
					
					
						String imgAddrUrl5 = WoPlusUtils.get1stUrlFromAddr(subRecords.get(1).getPicAddr());
						
					
						String imgAddrUrl6 = WoPlusUtils.get1stUrlFromAddr(subRecords.get(2).getPicAddr());
						
					
					hodler.mImgOne.setTag(R.string.image_url, imgAddrUrl4);
					hodler.mImgTwo.setTag(R.string.image_url, imgAddrUrl5);
					hodler.mImgThree.setTag(R.string.image_url, imgAddrUrl6);
						hodler.mImgOne.setScaleType(ImageView.ScaleType.MATRIX);
						hodler.mImgTwo.setScaleType(ImageView.ScaleType.MATRIX);
						hodler.mImgThree.setScaleType(ImageView.ScaleType.MATRIX);
						hodler.mImgOne.setVisibility(View.VISIBLE);
						hodler.mImgTwo.setVisibility(View.VISIBLE);
						hodler.mImgThree.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(imgAddrUrl4, hodler.mImgOne,MyApplication.getInstance().getImageOptions(),imageLoadingListener);
						ImageLoader.getInstance().displayImage(imgAddrUrl5, hodler.mImgTwo,MyApplication.getInstance().getImageOptions(),imageLoadingListener);
						ImageLoader.getInstance().displayImage(imgAddrUrl6, hodler.mImgThree,MyApplication.getInstance().getImageOptions(),imageLoadingListener);
						hodler.mImgOne.setOnClickListener(this);
						hodler.mImgTwo.setOnClickListener(this);
						hodler.mImgThree.setOnClickListener(this);
			}
		}
		
		// Every slot gets its own random background. The plain tag holds the row position and the
		// keyed tag R.string.bg_id holds the index. Keyed tags do not overwrite the plain tag, so
		// onClick can read both.
		int randomNb = random.nextInt(WoPlusConstants.IMG_BG_ID.length);
		hodler.mImgOne.setBackgroundResource(WoPlusConstants.IMG_BG_ID[randomNb]);
		hodler.mImgOne.setTag(position);
		hodler.mImgOne.setTag(R.string.bg_id, randomNb);
		randomNb = random.nextInt(WoPlusConstants.IMG_BG_ID.length);
		hodler.mImgTwo.setBackgroundResource(WoPlusConstants.IMG_BG_ID[randomNb]);
		hodler.mImgTwo.setTag(position);
		hodler.mImgTwo.setTag(R.string.bg_id, randomNb);
		randomNb = random.nextInt(WoPlusConstants.IMG_BG_ID.length);
		hodler.mImgThree.setBackgroundResource(WoPlusConstants.IMG_BG_ID[randomNb]);
		hodler.mImgThree.setTag(position);
		hodler.mImgThree.setTag(R.string.bg_id, randomNb);
		
		// Each slot is square with side (screen width - 3 * margin) / 3; e.g. 720 px and a 20 px
		// margin give 220 x 220 px.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hodler.mImgOne.getLayoutParams();
		lp.width = (WoPlusUtils.getScreenWidth() - mContext.getResources().getDimensionPixelSize(R.dimen.my_album_edt_marginleft) * 3) / 3;
		lp.height = lp.width;
		hodler.mImgOne.setLayoutParams(lp);
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) hodler.mImgTwo.getLayoutParams();
		lp2.width = (WoPlusUtils.getScreenWidth() - mContext.getResources().getDimensionPixelSize(R.dimen.my_album_edt_marginleft) * 3) / 3;
		lp2.height = lp2.width;
		hodler.mImgTwo.setLayoutParams(lp2);
		LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) hodler.mImgThree.getLayoutParams();
		lp3.width = (WoPlusUtils.getScreenWidth() - mContext.getResources().getDimensionPixelSize(R.dimen.my_album_edt_marginleft) * 3) / 3;
		lp3.height = lp3.width;
		hodler.mImgThree.setLayoutParams(lp3);
		hodler.mTextTagName.setText("标签：" + tagSpecialBean.getClassName());
		return convertView;
	}
	
	class ViewHodler {
		public RoundCornerImageView mRcImgAvater;// 圆角头像
		public TextView mNickName;// 标签昵称
		public ImageView mImgOne;// 图片一
		public ImageView mImgTwo;// 图片二
		public ImageView mImgThree;// 图片三
		public TextView mTextTagName;// 标签名
		public LinearLayout mLinearTop;// 跳转到专辑详情的布局
	}
	
	/**
	 * 控件宽度尚未确定时，等绘制前再重新加载图片并按宽度缩放
	 * @param imageView
	 */
	private void addViewTreeObserver(final ImageView imageView) {
		// Used when a thumbnail finishes loading before its view has a width.
		ViewTreeObserver vto = imageView.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				// The listener removes itself first, so the reload happens only once per call.
				imageView.getViewTreeObserver().removeOnPreDrawListener(this);
				// Concatenating with "" turns a missing URL tag into the string "null".
				ImageLoader.getInstance().displayImage(imageView.getTag(R.string.image_url) + "", imageView,new BitmapLoadCallback());
				// Returning true lets the pending draw go ahead.
				return true;
			}
		});
	}
	
	/**
	 * 图片加载完成后按控件宽度缩放
	 */
	class BitmapLoadCallback implements ImageLoadingListener {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Unlike imageLoadingListener, this scales without checking for a null bitmap or a
			// zero width.
			WoPlusUtils.getZoomBitmapByWidth(loadedImage,
					(ImageView) view);
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
		
	}
	/**
	 * 跳转到专辑收藏详情
	 * @param position
	 */
	private void intent2FavDetail(int position, int flag, int bgId) {
		// flag is the picture index in the item's pic list: 0, 1 and 2 for slots one to three.
		ArrayList<SubRecords> subRecords = (ArrayList<SubRecords>) mTagSpecialBeans.get(position).getPic();
		Intent intent = new Intent(mContext, FavDetailActivity.class);
		intent.putExtra("fav_hot_reconds_bean",
				(SubRecords) subRecords.get(flag));
		// The background index chosen in getView is sent under the key "album_reconds_bean".
		intent.putExtra("album_reconds_bean", bgId);
		mContext.startActivity(intent);
	}
	
	/**
	 * 跳转到我的专辑
	 * @param position
	 */
	private void intent2MyAlbumList(int position) {
		Intent intent = new Intent(mContext, MyAlbumListActivity.class);
		TagSpecialBean tagSpecialBean = mTagSpecialBeans.get(position);
		// flagIsMy is 0 only when a user is logged in and owns the album; a logged-out user or
		// another owner gives 1.
		if (!(MyApplication.getInstance().isLogin() && (tagSpecialBean.getUseid() == MyApplication.getInstance().getUserInfo().getUserId()))) {
			intent.putExtra("flagIsMy", 1);
		} else {
			intent.putExtra("flagIsMy", 0);
		}
		// Album id and owner id are sent as strings by appending "".
		intent.putExtra("albumID", tagSpecialBean.getAlbumID() + "");
		intent.putExtra("albumCategory", tagSpecialBean.getClassName());
		intent.putExtra("albumName", tagSpecialBean.getAlbumName());
		intent.putExtra("friendId", tagSpecialBean.getUseid() + "");
		intent.putExtra("avatarUrl", tagSpecialBean.getUseravatar());
		intent.putExtra("nickName", tagSpecialBean.getNickname());
		mContext.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The view id picks the target, and the plain tag gives the row position set in getView.
		switch (v.getId()) {
		case R.id.tag_special_img_one:
			intent2FavDetail((Integer) v.getTag(), 0,
					(Integer) v.getTag(R.string.bg_id));
			break;
		case R.id.tag_special_img_two:
			intent2FavDetail((Integer) v.getTag(), 1,
					(Integer) v.getTag(R.string.bg_id));
			break;
		case R.id.tag_special_img_three:
			intent2FavDetail((Integer) v.getTag(), 2,
					(Integer) v.getTag(R.string.bg_id));
			break;
		case R.id.tag_special_linear_top2album:
			intent2MyAlbumList((Integer)v.getTag());
			break;
		default:
			break;
		}
	}
}
