/*
 * Shows the user's own shares: title, share time, the first recipient's name after the label
 * "分享给:", and the first picture. Tapping the picture opens FavDetailActivity with a SubRecords
 * that carries only the favourite id. Tapping the row opens WebviewActivity on the share's
 * website. Both click handlers read the position back from view tags set during binding.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.MyShareData;
import com.evberia.wopluspassport.bean.ShareTo;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.RoundCornerImageView;
import com.evberia.wopluspassport.ui.FavDetailActivity;
import com.evberia.wopluspassport.ui.WebviewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MyShareAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MyShareData> data;


	public MyShareAdapter(Context mContext, ArrayList<MyShareData> mdefaultmylist) {
		this.mContext = mContext;
		this.data = mdefaultmylist;
		
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the MyShareData record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView != null && convertView.getTag() instanceof ShareSelectConstactAdapter.Hodler){
			holder = (Holder) convertView.getTag();
		}else{
			convertView = View.inflate(mContext, R.layout.share_my_listview_item_ly, null);
			holder = new Holder();
			holder.txtContent = (TextView) convertView.findViewById(R.id.share_my_item_content_desc);
			holder.txtDate = (TextView) convertView.findViewById(R.id.share_my_item_time);
			holder.txtUserName = (TextView) convertView.findViewById(R.id.share_my_item_user_name);
			holder.imgAvatar = (RoundCornerImageView) convertView.findViewById(R.id.share_my_item_user_icon);
			// The avatar is hidden on every row.
			holder.imgAvatar.setVisibility(View.GONE);
			holder.txt = (TextView) convertView.findViewById(R.id.share_my_item_txt);
			// The label is set once at inflation because it never changes between rows.
			holder.txt.setText("分享给:");
			holder.imgContent = (ImageView) convertView.findViewById(R.id.share_my_item_content_img);
			convertView.setTag(holder);
		}
		if(data!=null){
				holder.txtContent.setText(data.get(position).getTitle());
				holder.txtDate.setText(data.get(position).getShareTime());
				// picaddr may list several comma-separated URLs; only the first is shown. With no
				// address the picture is INVISIBLE, which keeps its space in the layout, and
				// disabled so it takes no clicks.
				if(data.get(position).getPicaddr() != null) {
					ImageLoader.getInstance().displayImage(data.get(position).getPicaddr().split(",")[0],holder.imgContent,
							MyApplication.getInstance().getImageMsgRightOptions());
					holder.imgContent.setVisibility(View.VISIBLE);
					holder.imgContent.setEnabled(true);
				}else{
					holder.imgContent.setVisibility(View.INVISIBLE);
					holder.imgContent.setEnabled(false);
				}
				
				// The recipient shown is the first entry of getShareTo(), cast to ShareTo, so the
				// list needs at least one entry.
				holder.txtUserName.setText(((ShareTo) data.get(position).getShareTo().get(0)).getShareToName());
				
				holder.imgContent.setTag(position);
				holder.imgContent.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The position comes from the tag set just above, not from the captured
						// parameter.
						int position = (Integer) v.getTag();
						SubRecords mSubRecords = new SubRecords();
						// Only the favourite id is filled in, as a string. FavDetailActivity
						// receives this partial record under the key "fav_hot_reconds_bean".
						mSubRecords.setFavID(data.get(position).getFavid()+"");
						Intent intent = new Intent(mContext,FavDetailActivity.class);
						intent.putExtra("fav_hot_reconds_bean", mSubRecords);
						mContext.startActivity(intent);
					}
				});
				
				// The row tag is replaced by the position, which the row click listener below
				// reads back.
				convertView.setTag(position);
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int position= (Integer) v.getTag();
						Intent intent = new Intent(mContext, WebviewActivity.class);
						// The website string is passed as the intent's data Uri.
						intent.setData(Uri.parse(data.get(position).getWebsite()));
						mContext.startActivity(intent);
					}
				});
		}
		return convertView;
	}
	
	class Holder{
		TextView txtContent;
		TextView txtDate;
		TextView txtUserName;
		TextView txt;
		ImageView imgContent ;
		RoundCornerImageView imgAvatar;
	}

}
