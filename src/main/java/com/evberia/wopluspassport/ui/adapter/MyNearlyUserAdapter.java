/*
 * Lists nearby users from NearlyUserRecord: avatar, relative last-login time, description,
 * formatted distance and nickname. Tapping a row opens PersonalHomepageActivity with flagIsMy 1
 * and that user's id, so the page never opens as the viewer's own. Rows reuse a Holder kept in the
 * view tag.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.NearlyUserRecord;
import com.evberia.wopluspassport.ui.PersonalHomepageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.List;

public class MyNearlyUserAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<NearlyUserRecord> arrayUser;

	
	public MyNearlyUserAdapter(Context context,List<NearlyUserRecord> arraryUser){
		mContext = context;
		this.arrayUser = arraryUser;
	}

	@Override
	public int getCount() {
		return arrayUser.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		Holder mHolder;
		// A recycled view is reused only if its tag is a Holder; any other view is replaced by a
		// new inflation.
		if(convertView != null && convertView.getTag() instanceof Holder){
			mHolder = (Holder) convertView.getTag();
		}
		else{
			mHolder = new Holder();
			convertView= LayoutInflater.from(mContext).inflate(R.layout.my_nearly_user_listview_item, null);
			mHolder.imgAvater = (ImageView) convertView.findViewById(R.id.my_nearly_user_listview_item_avater);
			mHolder.txtDate = (TextView) convertView.findViewById(R.id.my_nearly_user_listview_item_date);
			mHolder.txtDesc = (TextView) convertView.findViewById(R.id.my_nearly_user_listview_item_user_desc);
			mHolder.txtDistance = (TextView) convertView.findViewById(R.id.my_nearly_user_listview_item_distance);
			mHolder.txtUserName = (TextView) convertView.findViewById(R.id.my_nearly_user_listview_item_username);
			convertView.setTag(mHolder);
		}
		ImageLoader.getInstance().displayImage(arrayUser.get(position).getAvatar(), mHolder.imgAvater,MyApplication.getInstance().getImageAvaterCircleOptions());
		try {
			// When the login time cannot be parsed, the stack trace is printed and the date text
			// is cleared.
			mHolder.txtDate.setText(WoPlusUtils.getTimeDistance(arrayUser.get(position).getLoginTime()));
		} catch (ParseException e) {
			mHolder.txtDate.setText("");
			e.printStackTrace();
		}
		mHolder.txtDesc.setText(arrayUser.get(position).getDescription());
		// The distance is stored as text and parsed with Float.parseFloat before
		// WoPlusUtils.getDistance formats it. Text that is not a number throws
		// NumberFormatException here; unlike the login time above, it is not caught.
		mHolder.txtDistance.setText(WoPlusUtils.getDistance(Float.parseFloat(arrayUser.get(position).getDistance())));
		mHolder.txtUserName.setText(arrayUser.get(position).getNickName());
		// A new listener is set on every bind and captures this call's final position, so a
		// recycled row opens the user now shown in it.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						PersonalHomepageActivity.class);
				intent.putExtra("flagIsMy", 1);
				intent.putExtra("friendId",arrayUser.get(position).getUserid());
				
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	private class Holder{
		ImageView imgAvater;
		TextView txtDate;
		TextView txtDesc;
		TextView txtUserName;
		TextView txtDistance;
	}

}
