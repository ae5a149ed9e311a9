/*
 * Gallery pages whose pictures come from the URLs in the resource list, loaded through Universal
 * Image Loader with the application's shared options. Each page is a new TouchImageView that fills
 * the container and carries the given listener, so a confirmed single tap reaches it.
 */
package com.evberia.wopluspassport.component.touchgallery.GalleryWidget;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.component.touchgallery.TouchView.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pages that load their picture by URL. A tap on a page calls the given click listener.
 */
public class UrlPagerAdapter extends BasePagerAdapter {
	private final View.OnClickListener mOnClickListener;

	public UrlPagerAdapter(Context context, List<String> resources, View.OnClickListener onClickListener) {
		super(context, resources);
		mOnClickListener = onClickListener;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TouchImageView view = new TouchImageView(mContext);
		view.setOnClickListener(mOnClickListener);
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// displayImage loads in the background, so the page is returned before its picture
		// arrives.
		ImageLoader.getInstance().displayImage(mResources.get(position), view, MyApplication.getInstance().getImageOptions());
		return view;
	}
}
