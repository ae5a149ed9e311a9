/*
 * A ViewPager whose paging can be switched off and which, by default, stops its parents from
 * intercepting touches, while it reports single taps to a listener. With scrolling off, it neither
 * intercepts nor pages. It consumes touches only when a tap listener is set, so that the tap
 * detector still receives the whole gesture.
 */
package com.evberia.wopluspassport.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	private boolean isCanScorll = true;
	private boolean isNeedIntercept=true;
	/** Detects single taps */
	private GestureDetector tapGestureDetector=new GestureDetector(new TapGestureListener());
	private OnSingleTapListener onSingleTapListener;

	public boolean isCanScorll() {
		return isCanScorll;
	}
	public void setCanScorll(boolean isCanScorll) {
		this.isCanScorll = isCanScorll;
	}
	
	public boolean isNeedIntercept() {
		return isNeedIntercept;
	}
	public void setNeedIntercept(boolean isNeedIntercept) {
		this.isNeedIntercept = isNeedIntercept;
	}
	public MyViewPager(Context context,AttributeSet set) {
		super(context,set);
	}

	public void setOnSingleTapListener(OnSingleTapListener onSingleTapListener) {
		this.onSingleTapListener = onSingleTapListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(isCanScorll){
			return super.onInterceptTouchEvent(ev);
		}else{
			return false;
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret=super.dispatchTouchEvent(ev);
		if(isNeedIntercept){
			// Runs after every dispatched event, so that an enclosing scrolling parent cannot take
			// over horizontal swipes.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Called first and on every event, so taps are detected even while paging is disabled.
		tapGestureDetector.onTouchEvent(ev);
		if(isCanScorll){
			return super.onTouchEvent(ev);
		}else{
			// Returning true only when a listener exists keeps the rest of the gesture coming to
			// this view for tap detection.
			return onSingleTapListener!=null;
		}
	}

	class TapGestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if(onSingleTapListener!=null){
				onSingleTapListener.onSingleTapListener();
			}
			return true;
		}
	}

	public interface OnSingleTapListener{
		public void onSingleTapListener();
	}
	
}
