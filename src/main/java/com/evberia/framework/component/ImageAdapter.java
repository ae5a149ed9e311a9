/*
 * Adapter for a Gallery that repeats a list of image URLs endlessly. It reports Integer.MAX_VALUE
 * items for a non-empty list and maps each position onto the list with a modulo. Each row view is
 * inflated once, its ImageView is kept in the view's tag, and images load through Universal Image
 * Loader. The shared options show the default image while loading, for an empty URI and on
 * failure.
 */
package com.evberia.framework.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evberia.wopluspassport.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery 图片适配器
 * 
 */
public class ImageAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this list with the caller's reference.
	 */
	private List<String> bitmapUrls = new ArrayList<String>();
	private int defautlImage;
	/**
	 * Reassigned on every getView call, so it only holds the view bound last.
	 */
	private ImageView imageView;
	private Context context;
	private int advertHeight;
	private DisplayImageOptions imageOptions;

	public ImageAdapter(List<String> bitmapUrls, int defaultImage,
			Context context, int advertHeight) {
		this.bitmapUrls = bitmapUrls;
		this.defautlImage = defaultImage;
		this.context = context;
		this.advertHeight = advertHeight;
		// Options are built once and reused for every row; they cache in memory and on disc and
		// decode with RGB_565 and power-of-two downsampling.
		imageOptions = new DisplayImageOptions.Builder()
			.showStubImage(defautlImage).showImageForEmptyUri(defautlImage)
			.showImageOnFail(defautlImage).cacheInMemory(true)
			.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}

	@Override
	public int getCount() {
		// With 3 URLs, position 7 maps to 7 % 3 = 1; an empty list reports 0 items, so the modulo
		// by zero below is not reached through normal Gallery calls.
		return bitmapUrls.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return bitmapUrls.get(position % bitmapUrls.size());
	}

	@Override
	public long getItemId(int position) {
		// The id is the raw, unwrapped position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item,
					null);
			Gallery.LayoutParams params = new Gallery.LayoutParams(
					Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
			imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
			// The image fills the parent's width and is fixed at advertHeight pixels high.
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, advertHeight));
			
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(
				bitmapUrls.get(position % bitmapUrls.size()), imageView,
				imageOptions);

		return convertView;
	}
}
