/*
 * Base for the staggered list. It declares the adapter accessors for subclasses and holds one
 * click and one long-click listener. Subclasses report a tapped row through performItemClick and
 * performItemLongClick.
 */
package com.evberia.wopluspassport.component.plalistview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 瀑布流列表的基类：持有适配器和条目点击、长按监听
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener mOnItemClickListener;
	private OnItemLongClickListener mOnItemLongClickListener;

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		mOnItemLongClickListener = listener;
	}

	/**
	 * The return value only says whether a listener was set.
	 */
	public boolean performItemClick(View view, int position, long id) {
		if (mOnItemClickListener == null) {
			return false;
		}
		mOnItemClickListener.onItemClick(this, view, position, id);
		return true;
	}

	public boolean performItemLongClick(View view, int position, long id) {
		// False with no listener. Otherwise the listener's answer decides whether the long press
		// is consumed.
		return mOnItemLongClickListener != null
				&& mOnItemLongClickListener.onItemLongClick(this, view, position, id);
	}
}
