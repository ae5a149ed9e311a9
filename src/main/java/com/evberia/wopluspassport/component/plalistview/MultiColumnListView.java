/*
 * Lays out rows in a staggered multi-column list with full-width headers and fling scrolling.
 * Measuring first syncs the child rows with the adapter, then stacks the headers and puts each row
 * in the currently shortest column. Layout repeats that choice, so the positions match the
 * measurement. Every row stays a child. Scrolling is the view's scrollY, kept between 0 and the
 * content height minus the view height. Vertical drags past the slop are taken from the rows.
 */
package com.evberia.wopluspassport.component.plalistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.component.plalistview.lib.PLA_AdapterView;

import java.util.ArrayList;

/**
 * 多列瀑布流列表：头部视图占满宽度在上，适配器的每一行放进当前最短的一列（默认两列）。
 * 条目位置把头部算在内。适配器的数据只追加而未通知时，重绘即补上新行。
 */
public class MultiColumnListView extends PLA_AdapterView<ListAdapter> {

	/**
	 * From the plaColumnNumber attribute, default 2, and at least 1 so columnWidth never divides
	 * by zero.
	 */
	private final int mColumnNumber;
	private final ArrayList<View> mHeaders = new ArrayList<View>();
	private final ArrayList<View> mRows = new ArrayList<View>();
	private ListAdapter mAdapter;
	/**
	 * Set by setAdapter and the observer. It makes syncRows rebuild every row instead of only
	 * appending.
	 */
	private boolean mDataChanged;
	/**
	 * Padding plus headers plus the tallest column, from the last measure. It limits scrolling and
	 * is the scroll range.
	 */
	private int mContentHeight;

	private final int mTouchSlop;
	private final OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mLastY;
	private boolean mDragging;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	private final OnClickListener mRowClick = new OnClickListener() {
		public void onClick(View v) {
			int row = mRows.indexOf(v);
			// A row's index in mRows is its adapter position. The listener gets it plus the header
			// count, so with one header the first row is position 1.
			performItemClick(v, mHeaders.size() + row, mAdapter.getItemId(row));
		}
	};

	private final OnLongClickListener mRowLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			int row = mRows.indexOf(v);
			return performItemLongClick(v, mHeaders.size() + row, mAdapter.getItemId(row));
		}
	};

	public MultiColumnListView(Context context) {
		this(context, null);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinterestLikeAdapterView);
		mColumnNumber = Math.max(1, a.getInteger(R.styleable.PinterestLikeAdapterView_plaColumnNumber, 2));
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new OverScroller(context);
		setWillNotDraw(false);
	}

	public void addHeaderView(View view) {
		mHeaders.add(view);
		// Headers go in front of any rows among the children, in the order they were added.
		addViewInLayout(view, mHeaders.size() - 1, generateDefaultLayoutParams());
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		mDataChanged = true;
		requestLayout();
	}

	/** 本列表不画按下背景，调用方也只用它去掉按下背景 */
	public void setSelector(Drawable selector) {
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/** 调用方追加数据后只重绘：行数与适配器不符时重新布局 */
	@Override
	public void invalidate() {
		// A row count that differs from the adapter count forces a new measure, and syncRows then
		// adds the missing rows.
		if (mAdapter != null && mAdapter.getCount() != mRows.size()) {
			requestLayout();
		}
		super.invalidate();
	}

	/** 数据变了就重取全部行（旧行作 convertView），否则只取追加的行 */
	private void syncRows() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		ArrayList<View> old = new ArrayList<View>();
		// A shrinking count also forces a full rebuild, since the loop below only appends.
		if (mDataChanged || count < mRows.size()) {
			old.addAll(mRows);
			for (View row : mRows) {
				removeViewInLayout(row);
			}
			mRows.clear();
			mDataChanged = false;
		}
		for (int i = mRows.size(); i < count; i++) {
			// Old rows go back by index as the convertView for the same position.
			View row = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
			if (row.getLayoutParams() == null) {
				row.setLayoutParams(generateDefaultLayoutParams());
			}
			row.setOnClickListener(mRowClick);
			row.setOnLongClickListener(mRowLongClick);
			addViewInLayout(row, -1, row.getLayoutParams());
			mRows.add(row);
		}
	}

	private int columnWidth(int width) {
		return (width - getPaddingLeft() - getPaddingRight()) / mColumnNumber;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		syncRows();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int[] columns = new int[mColumnNumber];
		int top = 0;
		for (View header : mHeaders) {
			measureChild(header, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0);
			top += header.getMeasuredHeight();
		}
		// Every row gets exactly the column width. A fixed layout height is used as given, and any
		// other height is measured unbounded. Integer division: 721 px over two columns gives 360
		// each, with 1 px unused.
		int columnSpec = MeasureSpec.makeMeasureSpec(columnWidth(width), MeasureSpec.EXACTLY);
		for (View row : mRows) {
			int h = row.getLayoutParams().height;
			row.measure(columnSpec, h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Example: heights 100, 60, 50 in two columns go to columns 0, 1, then 1 (60 < 100),
			// ending at 100 and 110, so 110 is the tallest.
			columns[shortestColumn(columns)] += row.getMeasuredHeight();
		}
		mContentHeight = getPaddingTop() + top + columns[tallestColumn(columns)] + getPaddingBottom();
		int height = MeasureSpec.getSize(heightMeasureSpec);
		switch (MeasureSpec.getMode(heightMeasureSpec)) {
		case MeasureSpec.UNSPECIFIED:
			height = mContentHeight;
			break;
		case MeasureSpec.AT_MOST:
			height = Math.min(height, mContentHeight);
			break;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (View header : mHeaders) {
			header.layout(left, top, left + header.getMeasuredWidth(), top + header.getMeasuredHeight());
			top += header.getMeasuredHeight();
		}
		int columnWidth = columnWidth(r - l);
		int[] columns = new int[mColumnNumber];
		for (View row : mRows) {
			int c = shortestColumn(columns);
			int rowTop = top + columns[c];
			row.layout(left + c * columnWidth, rowTop, left + (c + 1) * columnWidth,
					rowTop + row.getMeasuredHeight());
			columns[c] += row.getMeasuredHeight();
		}
		// Clamps the current scroll again, since the content may now be shorter.
		scrollTo(0, getScrollY());
	}

	/** 高度相同时取靠左的一列 */
	private static int shortestColumn(int[] columns) {
		int shortest = 0;
		for (int i = 1; i < columns.length; i++) {
			if (columns[i] < columns[shortest]) {
				shortest = i;
			}
		}
		return shortest;
	}

	private static int tallestColumn(int[] columns) {
		int tallest = 0;
		for (int i = 1; i < columns.length; i++) {
			if (columns[i] > columns[tallest]) {
				tallest = i;
			}
		}
		return tallest;
	}

	private int maxScroll() {
		return Math.max(0, mContentHeight - getHeight());
	}

	@Override
	public void scrollTo(int x, int y) {
		// Drops any horizontal offset and keeps y between 0 and maxScroll. Drags and flings also
		// pass through here.
		super.scrollTo(0, Math.max(0, Math.min(y, maxScroll())));
	}

	@Override
	protected int computeVerticalScrollRange() {
		return mContentHeight;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each animation frame moves to the scroller's current y and asks for another frame
			// until the fling ends.
			scrollTo(0, mScroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down stops any running fling and resets the drag flag, so a touch during a fling
			// just halts it.
			mScroller.forceFinished(true);
			mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - mLastY) > mTouchSlop) {
				mDragging = true;
				mLastY = ev.getY();
			}
			break;
		}
		// Returning true once movement passes the slop takes the gesture away from the rows.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy(0, (int) (mLastY - ev.getY()));
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			mVelocityTracker.computeCurrentVelocity(1000);
			// computeCurrentVelocity(1000) gives pixels per second. The sign is flipped because
			// scrollY grows as the finger moves up, and the fling stays within 0..maxScroll.
			mScroller.fling(0, getScrollY(), 0, -(int) mVelocityTracker.getYVelocity(), 0, 0, 0, maxScroll());
			postInvalidateOnAnimation();
			// fall through
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}
}
