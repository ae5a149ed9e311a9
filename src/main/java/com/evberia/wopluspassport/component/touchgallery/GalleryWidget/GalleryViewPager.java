/*
 * Filters touch events for a ViewPager whose pages are TouchImageViews. handleMotionEvent records
 * each down point and returns the first pointer's offset for move and up events. The pager then
 * handles an event only if mCurrentView can scroll, or if the drag leads away from the image edge
 * it sits at.
 */
package com.evberia.wopluspassport.component.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evberia.wopluspassport.component.touchgallery.TouchView.TouchImageView;

/**
 * Modified PagerView that supports swiping between pictures
 */
public class GalleryViewPager extends ViewPager {
    /**
     * Must be set before any touch event arrives, since both handlers read it without a null
     * check.
     */
    public TouchImageView mCurrentView;
    /**
     * Down point of the current gesture; it is replaced on each ACTION_DOWN and is the origin for
     * later deltas.
     */
    PointF last;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Remembers the touch-down point and computes the offset of the first pointer from it.
     *
     * @param event current MotionEvent
     * @return x and y offset from the last down point for up and move events, otherwise null
     */
    private float[] handleMotionEvent(MotionEvent event) {
        float[] delta = null;
        // Masking drops the pointer index bits, so secondary-pointer actions match no case and
        // yield null.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                last = new PointF(event.getX(0), event.getY(0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                PointF curr = new PointF(event.getX(0), event.getY(0));
                // Example: down at x=100 and a move to x=60 give delta[0]=-40, a leftward drag.
                delta = new float[]{
                        curr.x - last.x, curr.y - last.y
                };
        }
        return delta;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // The release is handed to the pager before the checks below, so it can end a drag even
        // when they decline the event.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onTouchEvent(event);
        }
        float[] fl = handleMotionEvent(event);
        if (mCurrentView.pagerCanScroll()) {
            handled = super.onTouchEvent(event);
        } else if (fl != null && mCurrentView.onRightSide && fl[0] < 0) {
            handled = super.onTouchEvent(event);
        } else if (fl != null && mCurrentView.onLeftSide && fl[0] > 0) {
            handled = super.onTouchEvent(event);
        } else if (fl == null && (mCurrentView.onLeftSide != false || mCurrentView.onRightSide != false)) {
            handled = super.onTouchEvent(event);
        }
        return handled;

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean handled = false;
        // An IllegalArgumentException from the pager is printed, and the event is reported as not
        // intercepted.
        try {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                super.onInterceptTouchEvent(event);
            }
            float[] fl = handleMotionEvent(event);
            if (mCurrentView.pagerCanScroll()) {
                handled = super.onInterceptTouchEvent(event);
            } else if (fl != null && mCurrentView.onRightSide && fl[0] < 0) {
                handled = super.onInterceptTouchEvent(event);
            } else if (fl != null && mCurrentView.onLeftSide && fl[0] > 0) {
                handled = super.onInterceptTouchEvent(event);
            } else if (fl == null && (mCurrentView.onLeftSide != false || mCurrentView.onRightSide != false)) {
                handled = super.onInterceptTouchEvent(event);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return handled;
    }
}
