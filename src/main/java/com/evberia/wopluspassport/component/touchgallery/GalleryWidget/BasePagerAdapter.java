/*
 * Base for the gallery page adapters. Subclasses create pages in instantiateItem, and each page
 * object must be a TouchImageView inside a GalleryViewPager, because setPrimaryItem casts both and
 * stores the page as the pager's mCurrentView. The change listener hears a position only when it
 * differs from the last one.
 */
package com.evberia.wopluspassport.component.touchgallery.GalleryWidget;

import java.util.List;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evberia.wopluspassport.component.touchgallery.TouchView.TouchImageView;

/**
 * Pager adapter for GalleryViewPager: hands the page on screen to the pager and reports each
 * page change.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
	protected final List<String> mResources;
	protected final Context mContext;
	/**
	 * Starts at -1 so that the first primary page, even position 0, counts as a change.
	 */
	protected int mCurrentPosition = -1;
	protected OnItemChangeListener mOnItemChangeListener;

	public BasePagerAdapter(Context context, List<String> resources) {
		mContext = context;
		mResources = resources;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// setPrimaryItem can run again for the same page, and this stops the listener from hearing
		// it twice.
		if (mCurrentPosition == position) {
			return;
		}
		((GalleryViewPager) container).mCurrentView = (TouchImageView) object;
		mCurrentPosition = position;
		if (mOnItemChangeListener != null) {
			mOnItemChangeListener.onItemChange(position);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		mOnItemChangeListener = listener;
	}

	public interface OnItemChangeListener {
		void onItemChange(int currentPosition);
	}
}
