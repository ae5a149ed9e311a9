/*
 * Lets the user reorder grid items by pressing, holding and dragging. A press on an item schedules
 * mStartDrag after mDragResponseMS, and moving past the touch slop first cancels it. Once a drag
 * starts, the grid gets a cancel and a snapshot of the item is drawn under the finger in
 * dispatchDraw. Each move over another position makes the adapter, which must implement
 * DragGridBaseAdapter, move the item there and hide the new spot. Release or cancel ends the drag
 * and unhides it.
 */
package com.evberia.wopluspassport.component.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * 可拖动排序的网格：按住一项超过响应时间后拿起，随手指移动，经过别的位置时让适配器
 * （{@link DragGridBaseAdapter}）把它移到该位置，松手放下
 */
public class DragGridView extends GridView {

	public interface OnDargListener {
		void onStartDarg();

		void onStopDarg();
	}

	private long mDragResponseMS = 1000;
	private OnDargListener mOnDargListener;
	private final int mTouchSlop;
	private int mDragPosition = INVALID_POSITION;
	private boolean mDragging;
	private float mDownX;
	private float mDownY;
	private float mMoveX;
	private float mMoveY;
	/** 拿起时该项的图像及手指在该项内的偏移 */
	private Bitmap mDragBitmap;
	private float mOffsetX;
	private float mOffsetY;

	private final Runnable mStartDrag = new Runnable() {
		public void run() {
			// The child index is the adapter position minus the first visible position. If the
			// item is no longer on screen, no drag starts.
			View item = getChildAt(mDragPosition - getFirstVisiblePosition());
			if (item == null) {
				return;
			}
			mDragging = true;
			long now = SystemClock.uptimeMillis();
			// A synthetic cancel ends the grid's own handling of the press before the drag takes
			// over.
			MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, mMoveX, mMoveY, 0);
			DragGridView.super.dispatchTouchEvent(cancel);
			cancel.recycle();
			// Math.max(1, …) because createBitmap rejects a zero width or height.
			mDragBitmap = Bitmap.createBitmap(Math.max(1, item.getWidth()), Math.max(1, item.getHeight()),
					Bitmap.Config.ARGB_8888);
			item.draw(new Canvas(mDragBitmap));
			// The finger's offset inside the item, so dispatchDraw keeps the snapshot at the same
			// spot under the finger.
			mOffsetX = mDownX - item.getLeft();
			mOffsetY = mDownY - item.getTop();
			((DragGridBaseAdapter) getAdapter()).setHideItem(mDragPosition);
			if (mOnDargListener != null) {
				mOnDargListener.onStartDarg();
			}
			invalidate();
		}
	};

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragResponseMS(long dragResponseMS) {
		mDragResponseMS = dragResponseMS;
	}

	public void setOnDargListener(OnDargListener onDargListener) {
		mOnDargListener = onDargListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 拖动中的事件（含松手）不再交给网格
		boolean dragging = mDragging;
		mMoveX = ev.getX();
		mMoveY = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mMoveX;
			mDownY = mMoveY;
			mDragPosition = pointToPosition((int) mDownX, (int) mDownY);
			if (mDragPosition != INVALID_POSITION) {
				postDelayed(mStartDrag, mDragResponseMS);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragging) {
				int position = pointToPosition((int) mMoveX, (int) mMoveY);
				if (position != INVALID_POSITION && position != mDragPosition) {
					DragGridBaseAdapter adapter = (DragGridBaseAdapter) getAdapter();
					adapter.reorderItems(mDragPosition, position);
					adapter.setHideItem(position);
					mDragPosition = position;
				}
				invalidate();
			} else if (Math.hypot(mMoveX - mDownX, mMoveY - mDownY) > mTouchSlop) {
				removeCallbacks(mStartDrag);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mStartDrag);
			if (mDragging) {
				mDragging = false;
				mDragBitmap = null;
				((DragGridBaseAdapter) getAdapter()).setHideItem(INVALID_POSITION);
				if (mOnDargListener != null) {
					mOnDargListener.onStopDarg();
				}
				invalidate();
			}
			break;
		}
		return dragging || super.dispatchTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragging && mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, mMoveX - mOffsetX, mMoveY - mOffsetY, null);
		}
	}
}
