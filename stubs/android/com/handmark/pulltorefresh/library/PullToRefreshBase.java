// Stand-in for Android-PullToRefresh's PullToRefreshBase: a small working pull-to-refresh. Dragging the content
// down past its top edge or up past its bottom edge, as the mode allows, shows the loading drawable and starts a
// refresh; onRefreshComplete() ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evberia.wopluspassport.R;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 允许的拉动方向，顺序与布局属性 ptrMode 的取值一致 */
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private final ImageView mHeader;
	private final ImageView mFooter;
	private final int mLoadingSize;
	private final int mTouchSlop;
	private boolean mRefreshing;
	/** 正在拉动的一端（PULL_FROM_START 或 PULL_FROM_END），未拉动为 null */
	private Mode mPulling;
	private float mDownY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		mMode = Mode.values()[a.getInteger(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.ordinal())];
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLoadingSize = (int) (60 * getResources().getDisplayMetrics().density);
		// 头尾加载视图放在内容之外，靠负内边距藏起，拉动时滚动露出
		mHeader = new ImageView(context);
		mFooter = new ImageView(context);
		mHeader.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mFooter.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		T view = createRefreshableView(context, attrs);
		// The header and footer show only the loading drawable, with no pull or release text,
		// unlike the library's loading layouts.
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
		super.addView(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
		setPadding(0, -mLoadingSize, 0, -mLoadingSize);
		mRefreshableView = view;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 布局里写在本控件内的子视图放进可刷新视图 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/** 本替代品不画边缘指示箭头 */
	public void setShowIndicator(boolean showIndicator) {
	}

	public void setLoadingDrawable(Drawable drawable) {
		mHeader.setImageDrawable(drawable);
		Drawable.ConstantState state = drawable == null ? null : drawable.getConstantState();
		mFooter.setImageDrawable(state == null ? drawable : state.newDrawable(getResources()));
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Both listeners can be set at once and both are called on a refresh; in the library, setting
	 * one listener clears the other.
	 */
	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/** 结束刷新，收起加载视图 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mPulling = null;
		// Jumps back at once and runs even when not refreshing; the library scrolls back smoothly
		// and only while refreshing.
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = null;
			return false;
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev.getY());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = null;
			return mMode != Mode.DISABLED;
		case MotionEvent.ACTION_MOVE:
			if (mPulling != null || startPull(ev.getY())) {
				// 拉动距离减半显示；只朝开始拉动的方向露出
				int offset = (int) ((ev.getY() - mDownY) / 2);
				scrollTo(0, mPulling == Mode.PULL_FROM_START ? -Math.max(offset, 0) : -Math.min(offset, 0));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling != null) {
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(getScrollY()) >= mLoadingSize) {
					refresh(mPulling);
				} else {
					onRefreshComplete();
				}
			}
			return true;
		}
		return false;
	}

	/** 刷新中或不能向该方向拉时返回 false；可拉时记下方向 */
	private boolean startPull(float y) {
		if (mRefreshing || mPulling != null) {
			return mPulling != null;
		}
		float dy = y - mDownY;
		if (dy > mTouchSlop && (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH)
				&& !mRefreshableView.canScrollVertically(-1)) {
			mPulling = Mode.PULL_FROM_START;
		} else if (dy < -mTouchSlop && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH)
				&& !mRefreshableView.canScrollVertically(1)) {
			mPulling = Mode.PULL_FROM_END;
		} else {
			return false;
		}
		mDownY = y;
		return true;
	}

	private void refresh(Mode from) {
		mRefreshing = true;
		mPulling = null;
		// The loading view jumps into place and the listeners are called at once; the library
		// calls them after its smooth scroll finishes.
		scrollTo(0, from == Mode.PULL_FROM_START ? -mLoadingSize : mLoadingSize);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
		if (mOnRefreshListener2 != null) {
			if (from == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
