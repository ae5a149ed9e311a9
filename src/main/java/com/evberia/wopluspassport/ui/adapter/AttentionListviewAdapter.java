/*
 * Adapter that fills a list of friend rows from AttentionRecords, showing avatar, nickname and
 * description, and wiring three clicks per row. Tapping the message icon opens
 * MessagePrivateActivity with the friend's ID and name. Tapping the follow icon stores the friend
 * ID in the shared MessageCenterLogic and then calls its request. Tapping the avatar opens
 * PersonalHomepageActivity. Each click first compares the row's friend ID, as an integer, with the
 * logged-in user's ID, and the message and follow actions do nothing on the user's own row.
 * getView reads flagIsMy to decide whether to hide the action icons, so setFlagIsMy should be
 * called before the rows are drawn.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.AttentionRecords;
import com.evberia.wopluspassport.logic.MessageCenterLogic;
import com.evberia.wopluspassport.ui.MessagePrivateActivity;
import com.evberia.wopluspassport.ui.PersonalHomepageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 私信和关注列表
 */
public class AttentionListviewAdapter extends BaseAdapter {
	private Context mContext;
	//数据实体类数组
	private List<AttentionRecords> records;
	//是否为我的朋友列表
	private  int flagIsMy;
	//消息中心逻辑
	private MessageCenterLogic logicMsgCenter;
	
	
	/**
	 * Keeps the caller's list reference, not a copy, so changes to that list appear after
	 * notifyDataSetChanged.
	 */
	public AttentionListviewAdapter(Activity mActivity,List<AttentionRecords> records,MessageCenterLogic messageCenterLogic) {
		this.mContext = mActivity;
		this.records=records;
		this.logicMsgCenter=messageCenterLogic;
	}
	/**
	 * Leaves records null, so getCount reports zero rows; flagIsMy stays 0 until setFlagIsMy is
	 * called.
	 */
	public AttentionListviewAdapter(Activity mActivity,MessageCenterLogic messageCenterLogic) {
		this.mContext = mActivity;
		this.logicMsgCenter=messageCenterLogic;
	}
	

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record; callers needing the record must index their
		// own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageLoader imgLoader=ImageLoader.getInstance();
		Holder holder;
		
		// A recycled view is reused only if its tag is a Holder; any other view is replaced by a
		// freshly inflated one.
		if (convertView == null || !(convertView.getTag() instanceof Holder)) {
			holder = new Holder();
			convertView = View.inflate(mContext,
					R.layout.friend_listview_item, null);
			holder.imgAvater = (ImageView) convertView
					.findViewById(R.id.friend_listview_img);
			holder.txtName= (TextView) convertView
					.findViewById(R.id.friend_listview_nickname);
			holder.txtDesc= (TextView) convertView
					.findViewById(R.id.friend_listview_desc);
			holder.imgAttention = (ImageView) convertView
					.findViewById(R.id.friend_listview_attention);
			//默认全部显示关注按钮  只有个人主页的显示状态不同
			holder.imgAttention.setVisibility(View.VISIBLE);
			holder.imgMsg = (ImageView) convertView
					.findViewById(R.id.friend_listview_msg);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		//默认进来只有个人主页不显示
		if (flagIsMy!=0) {
			// Any nonzero flagIsMy hides both action icons; zero leaves them as they were set at
			// inflation.
			holder.imgAttention.setVisibility(View.GONE);
			holder.imgMsg.setVisibility(View.GONE);
		}
	
		// The follow icon is reset to the not-followed drawable on every bind, whatever the record
		// holds.
		holder.imgAttention.setImageResource(R.drawable.attention_no);
		// The avatar loads asynchronously with the app's circular-avatar display options.
		imgLoader.displayImage(records.get(position).getFriendAvatar(), holder.imgAvater,MyApplication.getInstance().getImageAvaterCircleOptions());
		holder.txtDesc.setText(records.get(position).getFriendDesc());
		holder.txtName.setText(records.get(position).getFriendNickName());
		
		//私信按钮点击
		holder.imgMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//判断是否是自己
				if (Integer.valueOf(records.get(position).getFriendID())!=MyApplication.getInstance().getUserInfo().getUserId()) {
					Intent intent=new Intent(mContext, MessagePrivateActivity.class);
					intent.putExtra("friendId", records.get(position).getFriendID());
					intent.putExtra("friendName", records.get(position).getFriendNickName());
					mContext.startActivity(intent);
				}
			}
		});
		//关注按钮点击
		holder.imgAttention.setOnClickListener(new View.OnClickListener() {
			// Stores this row's friend ID on the shared logicMsgCenter before calling request;
			// both steps are skipped when the row is the user's own.
			@Override
			public void onClick(View arg0) {
				//判断是否关注的是自己
				if (Integer.valueOf(records.get(position).getFriendID())!=MyApplication.getInstance().getUserInfo().getUserId()) {
				    //修改关注的人
					logicMsgCenter.setFocuseId(records.get(position).getFriendID());
					//关注该人
					logicMsgCenter.request(66);
				}
			}
		});
		//头像点击 进去到个人主页
		holder.imgAvater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The flagIsMy extra is 1 plus friendId for another user's row, or 0 without
				// friendId for the user's own row.
				Intent intent= new Intent(mContext,PersonalHomepageActivity.class);
				//判断是否关注的是自己
				if (Integer.valueOf(records.get(position).getFriendID())!=MyApplication.getInstance().getUserInfo().getUserId()) {
				    //查看别人
					intent.putExtra("flagIsMy", 1);
					intent.putExtra("friendId", records.get(position).getFriendID());
				}else{
					//查看自己
					intent.putExtra("flagIsMy", 0);
				}
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's child views so getView avoids findViewById on recycled rows.
	 */
	private class Holder{
		ImageView imgAvater;
		TextView txtName;
		TextView txtDesc;
		ImageView imgAttention;
		ImageView imgMsg;
	}

	/**
	 * A nonzero value hides the message and follow icons in getView; call notifyDataSetChanged
	 * afterwards so rows already on screen are rebound.
	 */
	public void setFlagIsMy(int flagIsMy) {
		this.flagIsMy = flagIsMy;
	}
	

}
