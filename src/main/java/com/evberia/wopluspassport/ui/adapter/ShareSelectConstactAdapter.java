/*
 * Adapts contact groups to an expandable list: each inner list is one group, whose header shows
 * the character title of its first contact and whose children show a name, a phone number and a
 * checked or unchecked background. The overridden adapter methods index straight into the nested
 * lists and hand view building to two private builders. Each builder inflates a row only when no
 * recycled view is given and otherwise reuses the holder kept in the view's tag. Whether a child
 * can be selected follows that contact's isCanClicked flag.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ConstactsDataBean;

import java.util.ArrayList;

/**
 * 分享到微加  --> 通讯录  expandableList的适配器
 */
public class ShareSelectConstactAdapter extends BaseExpandableListAdapter {
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 数据
	 */
	private ArrayList<ArrayList<ConstactsDataBean>> mArrayList;

	public ShareSelectConstactAdapter(Context context,
			ArrayList<ArrayList<ConstactsDataBean>> arrayList) {
		mContext = context;
		mArrayList = arrayList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Positions outside either the outer or the inner list throw IndexOutOfBoundsException.
		return mArrayList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so they change whenever the data is reordered; hasStableIds
		// returns false to match.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return getChildView(mArrayList.get(groupPosition), childPosition,
				convertView);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mArrayList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mArrayList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mArrayList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		return getGroupView(groupPosition, convertView);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// A contact row is selectable only while its bean reports isCanClicked as true.
		return mArrayList.get(groupPosition).get(childPosition).isCanClicked();
	}

	class ViewHodler {
		TextView mTextChar;
	}

	/**
	 * Reads the first contact of the group, so an empty inner list throws here.
	 */
	private View getGroupView(int groupPosion, View convertView) {
		ViewHodler groupHodler;
		if (convertView == null) {
			groupHodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.share_select_constact_list_item, null);

			groupHodler.mTextChar = (TextView) convertView
					.findViewById(R.id.share_select_constact_list_item_text_char);

			convertView.setTag(groupHodler);
		} else {
			groupHodler = (ViewHodler) convertView.getTag();
		}

		// The title is cast to char and appended to "" to make a one-character string, e.g. a
		// value of 65 shows "A".
		groupHodler.mTextChar.setText((char) mArrayList.get(groupPosion).get(0)
				.getCharTitle() + "");

		return convertView;
	}

	/**
	 * The position is relative to the given group list, not to the whole data set.
	 */
	private View getChildView(ArrayList<ConstactsDataBean> arrayList,
			int position, View convertView) {
		Hodler childHodler;
		if (convertView == null) {
			childHodler = new Hodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.share_select_constact_list_item_list_item, null);

			childHodler.mTextName = (TextView) convertView
					.findViewById(R.id.share_select_constact_list_item_text_name);
			childHodler.mCbChecked = (TextView) convertView
					.findViewById(R.id.share_select_constact_list_item_cb);
			childHodler.mTextPhone = (TextView) convertView
					.findViewById(R.id.share_select_constact_list_item_text_phone);
			convertView.setTag(childHodler);
		} else {
			childHodler = (Hodler) convertView.getTag();
		}
		childHodler.mTextName.setText(arrayList.get(position)
				.getShowPhoneOrName());
		childHodler.mTextPhone.setText(arrayList.get(position).getPhone());
		// Both branches set a background, so a recycled row never keeps the previous contact's
		// checked state.
		if (arrayList.get(position).isChecked()) {
			childHodler.mCbChecked
					.setBackgroundResource(R.drawable.share_select_constants_selected);
		} else {
			childHodler.mCbChecked
					.setBackgroundResource(R.drawable.share_select_constants);
		}
		// The in-group position is kept on the check view's tag for whoever handles it later.
		childHodler.mCbChecked.setTag(position);
		return convertView;
	}

	public class Hodler {
		public TextView mTextName;
		public TextView mCbChecked;
		public TextView mTextPhone;
	}

	public interface NotifyCheckChange {
		public void notifyCheckChange(ArrayList<ConstactsDataBean> dataBeans);
	}

}
