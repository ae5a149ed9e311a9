/*
 * Backs a drag-sortable tag grid. It shows each bean's sort name and edits the caller's own list
 * in place, so any reorder changes the list the caller holds. DragGridView calls reorderItems and
 * setHideItem during a drag, and the hidden position keeps the picked-up cell blank while a drawn
 * copy follows the finger.
 */
package com.evberia.wopluspassport.component.draggridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SortBean;

import java.util.ArrayList;

/**
 * 可拖动排序的标签适配器：拖动时直接调整传入的列表，被拖动的位置隐藏
 */
public class DragAdapter extends BaseAdapter implements DragGridBaseAdapter {

	private final Context mContext;
	private final ArrayList<SortBean> mSortBeans;
	/**
	 * -1 matches no position, so nothing is hidden; any other value makes getView draw that cell
	 * invisible.
	 */
	private int mHidePosition = -1;

	public DragAdapter(Context context, ArrayList<SortBean> sortBeans) {
		mContext = context;
		mSortBeans = sortBeans;
	}

	@Override
	public int getCount() {
		return mSortBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mSortBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_drag_tag_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tag_drag_tag_item_text))
				.setText(mSortBeans.get(position).getSortName());
		convertView.setVisibility(position == mHidePosition ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	public void reorderItems(int oldPosition, int newPosition) {
		// The item is removed first and then inserted at newPosition, so the items between shift
		// by one. Example: A,B,C,D moved from 0 to 2 gives B,C,A,D.
		mSortBeans.add(newPosition, mSortBeans.remove(oldPosition));
		notifyDataSetChanged();
	}

	public void setHideItem(int hidePosition) {
		mHidePosition = hidePosition;
		notifyDataSetChanged();
	}
}
