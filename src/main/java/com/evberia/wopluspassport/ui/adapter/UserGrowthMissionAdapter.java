/*
 * Feeds a list view one row per UserGrowthMissionBean in the list given at construction, showing
 * the mission description and its base points. getView inflates the row layout only when no
 * recycled view is offered. It caches the two TextViews in a holder stored as the view's tag, so
 * reused rows skip findViewById. The list is kept by reference, and every count and lookup reads
 * it directly.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.UserGrowthMissionBean;

import java.util.ArrayList;

public class UserGrowthMissionAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Shared with the caller; getCount and getItem read it live, so a position beyond its size
	 * makes get throw IndexOutOfBoundsException.
	 */
	private ArrayList<UserGrowthMissionBean> mUserGrowthMissionBeans;
	
	public UserGrowthMissionAdapter(Context mContext,
			ArrayList<UserGrowthMissionBean> mUserGrowthMissionBeans) {
		this.mContext = mContext;
		this.mUserGrowthMissionBeans = mUserGrowthMissionBeans;
	}
	
	@Override
	public int getCount() {
		return mUserGrowthMissionBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserGrowthMissionBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than identifying a
		// mission.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			// A recycled row keeps its holder in the tag, so only new rows pay for inflation and
			// the two lookups.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.user_growth_mission_list_item, null);
			viewHodler.mText1 = (TextView) convertView.findViewById(R.id.user_growth_list_item_text_1);
			viewHodler.mText2 = (TextView) convertView.findViewById(R.id.user_growth_list_item_text_2);
			convertView.setTag(viewHodler);
		}else{
			viewHodler = (ViewHodler) convertView.getTag();
		}
		//设置数据
		viewHodler.mText1.setText(mUserGrowthMissionBeans.get(position).getMissonDescript());
		// Concatenating with a string literal turns the points into text whatever its type, so
		// setText never reads the number as a resource id.
		viewHodler.mText2.setText(mUserGrowthMissionBeans.get(position).getBasepoints()+"");
		return convertView;
	}
	
	class ViewHodler{
		
		TextView mText1;
		TextView mText2;
		
	}

}
