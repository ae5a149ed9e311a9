/*
 * Pull-to-refresh wrapper around a MultiColumnListView that has one empty header, so item click
 * positions start at 1. Adapter and click-listener calls go straight to that list.
 */
package com.evberia.wopluspassport.component.plalistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.evberia.wopluspassport.component.plalistview.lib.PLA_AdapterView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可下拉刷新的瀑布流列表。内部列表带一个头部，条目位置从 1 开始。
 */
public class PlaXListViewX extends PullToRefreshBase<MultiColumnListView> {

	public PlaXListViewX(Context context) {
		super(context);
	}

	public PlaXListViewX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected MultiColumnListView createRefreshableView(Context context, AttributeSet attrs) {
		MultiColumnListView listView = new MultiColumnListView(context, attrs);
		// Clears any id the inner list took from the shared attributes, so it does not share an id
		// with this wrapper.
		listView.setId(NO_ID);
		listView.addHeaderView(new FrameLayout(context));
		return listView;
	}

	/** 调用方追加数据后只重绘本控件，内部列表随之补上新行 */
	@Override
	public void invalidate() {
		super.invalidate();
		if (getRefreshableView() != null) {
			// Forwarding lets the inner list's own invalidate notice rows that were appended.
			getRefreshableView().invalidate();
		}
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(PLA_AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
