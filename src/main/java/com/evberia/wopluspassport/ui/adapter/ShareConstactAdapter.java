/*
 * Backs an expandable list whose groups are lists of ConstactsDataBean, with the flag field
 * choosing how group headers and children are drawn. getGroupView and getChildView hand off to
 * private builders that inflate a layout once per recycled view and cache its views in a holder
 * tag. For flag 1 a header shows only a progress bar, for flag 2 the first contact's name, and
 * otherwise the first contact's index letter. Children show their name, phone and check mark only
 * when flag is 0.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ConstactsDataBean;

import java.util.ArrayList;

public class ShareConstactAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private ArrayList<ArrayList<ConstactsDataBean>> mArrayList;
	/**
	 * Defaults to 1; setFlag changes it, and each row picks up the new value the next time it is
	 * bound.
	 */
	private int flag = 1;//1显示系统通讯录，2显示滚动消息，其他正常显示（显示分享给好友）

    public ShareConstactAdapter(Context context, ArrayList<ArrayList<ConstactsDataBean>> arrayList) {
		mContext = context;
		mArrayList = arrayList;
	}

	public void setFlag(int flag){
		this.flag = flag;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mArrayList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within their group and hasStableIds is false, so they do not identify
		// contacts across data changes.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return getChildView(mArrayList.get(groupPosition), childPosition, convertView);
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
		// Whether a child row can be selected comes from the contact bean itself, not from the
		// flag.
		return mArrayList.get(groupPosition).get(childPosition).isCanClicked();
	}
	
	private View getGroupView(int groupPosition, View convertView){
		ViewHodler viewHodler = null;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.share_select_constact_list_item, null);
			viewHodler.mTextChar = (TextView) convertView.findViewById(R.id.share_select_constact_list_item_text_char);
			viewHodler.mPb = (ProgressBar) convertView.findViewById(R.id.app_progress);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		//分享系统通讯录
		if(flag == 1){
			viewHodler.mTextChar.setBackgroundResource(R.color.white);
			viewHodler.mTextChar.setText("");
			viewHodler.mPb.setVisibility(View.VISIBLE);
		//分享滚动消息
		}else if(flag == 2){
			viewHodler.mTextChar.setBackgroundResource(R.color.white);
			// Reads the first contact of the group, so each group needs at least one entry
			// whenever flag is not 1.
			viewHodler.mTextChar.setText(mArrayList.get(groupPosition).get(0).getName());
			viewHodler.mPb.setVisibility(View.GONE);
			viewHodler.mTextChar.setVisibility(View.VISIBLE);
		//分享给朋友
		}else{
			// getCharTitle is cast to char, so a title of 65 shows as "A".
			viewHodler.mTextChar.setText((char)mArrayList.get(groupPosition).get(0).getCharTitle()+"");
			viewHodler.mPb.setVisibility(View.GONE);
			viewHodler.mTextChar.setBackgroundColor(0xffdedede);
			viewHodler.mTextChar.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	private View getChildView(ArrayList<ConstactsDataBean> childArrayList,final int childPosition, View cView){
		Hodler viewHodler;
		if (cView == null) {
			viewHodler = new Hodler();
			cView = LayoutInflater.from(mContext).inflate(R.layout.share_constact_list_item_list_item, null);
			viewHodler.mTextName = (TextView) cView.findViewById(R.id.share_select_constact_list_item_text_name);
			viewHodler.mCbChecked = (ImageView) cView.findViewById(R.id.share_select_constact_list_item_cb);
			viewHodler.mTextPhone = (TextView) cView.findViewById(R.id.share_select_constact_list_item_text_phone);
			cView.setTag(viewHodler);
		} else{
			viewHodler = (Hodler) cView.getTag();
		}
		
		// Any flag other than 0, including the default 1, hides the child's name, phone and check
		// mark while keeping their space in the layout.
		if(flag != 0){
			viewHodler.mTextName.setVisibility(View.INVISIBLE);
			viewHodler.mTextPhone.setVisibility(View.INVISIBLE);
			viewHodler.mCbChecked.setVisibility(View.INVISIBLE);
		}else{
			viewHodler.mTextName.setVisibility(View.VISIBLE);
			viewHodler.mTextPhone.setVisibility(View.VISIBLE);
			viewHodler.mCbChecked.setVisibility(View.VISIBLE);
			viewHodler.mTextName.setText(childArrayList.get(childPosition).getShowPhoneOrName());
			viewHodler.mTextPhone.setText(childArrayList.get(childPosition).getPhone());
			// The check image is reset from the bean's checked state on every bind, so a recycled
			// row never keeps another contact's mark.
			if (childArrayList.get(childPosition).isChecked()) {
				viewHodler.mCbChecked.setBackgroundResource(R.drawable.share_phone_cb_c);
			} else {
				viewHodler.mCbChecked.setBackgroundResource(R.drawable.share_phone_cb_n);
			}
			// The tag is the index within this group, not a flat list position.
			viewHodler.mCbChecked.setTag(childPosition);
		}
		
		return cView;
	}

	/**
	 * Callback type that receives one list of contact beans.
	 */
	public interface NotifyCheckChange {
		void notifyCheckChange(ArrayList<ConstactsDataBean> arrayList);
	}
	
	public class Hodler{ 
		public TextView mTextName,mTextPhone;
		public ImageView mCbChecked;
	}

	class ViewHodler {
		TextView mTextChar;
		public ProgressBar mPb;
	}

}
