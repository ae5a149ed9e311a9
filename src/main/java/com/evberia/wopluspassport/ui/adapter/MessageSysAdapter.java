/*
 * Shows message-centre rows for either notice records or system records, choosing the mode from
 * the first element of the list as the detail adapter does. In system mode each row adds the
 * sender's avatar, an optional picture on the right and two click targets. Tapping the avatar
 * opens the sender's homepage, and tapping the row opens the referenced favorite. Both handlers
 * read the position back from a view tag at click time rather than capturing it.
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

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.NoticeRecords;
import com.evberia.wopluspassport.bean.SYSRecords;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.logic.MessageCenterLogic;
import com.evberia.wopluspassport.ui.FavDetailActivity;
import com.evberia.wopluspassport.ui.PersonalHomepageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * @Title:系统消息和互动信息界面的ListView的Adapter
 * @Package com.evberia.wopluspassport.ui.adapter
 */
public class MessageSysAdapter extends BaseAdapter {

	private Context mContext;
	private List records;
	private List<NoticeRecords> recordsNotice;
	private List<SYSRecords> recordsSys;
	/**
	 * 1 means notice records and 2 means system records. Notice rows get no images or click
	 * handlers here.
	 */
	private int flag = 0;
	protected MessageCenterLogic logicMsgCenter;
	

	public MessageSysAdapter(Activity activity, List records,
			MessageCenterLogic logicMsgCenter) {
		mContext = activity;
		this.records = records;
		this.logicMsgCenter = logicMsgCenter;
		// The list must be non-empty and of one record type, since only element 0 is inspected.
		if (records.get(0) instanceof NoticeRecords) {
			flag = 1;
			recordsNotice = records;
		} else {
			flag = 2;
			recordsSys = records;
		}
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null || !(convertView.getTag() instanceof Holder)) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.message_sys_item,
					null);
			holder.imgTitle = (ImageView) convertView
					.findViewById(R.id.message_sys_item_img);
			holder.txtNickname = (TextView) convertView
					.findViewById(R.id.message_sys_item_nickname);
			holder.txtDesc = (TextView) convertView
					.findViewById(R.id.message_sys_item_desc);
			holder.txtDate = (TextView) convertView
					.findViewById(R.id.message_sys_item_date);
			holder.imgRight = (ImageView) convertView
					.findViewById(R.id.message_sys_item_img_right);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (flag == 1) {
			holder.txtNickname.setText(recordsNotice.get(position)
					.getNoticeName());
			holder.txtDate.setText(WoPlusUtils.getDateFormat(recordsNotice.get(
					position).getNoticeTime()));
			holder.txtDesc.setText(recordsNotice.get(position)
					.getNoticeContent());
		} else if (flag == 2) {
			// 头像
			ImageLoader.getInstance().displayImage(
					recordsSys.get(position).getFromUserAvatar(),
					holder.imgTitle,
					MyApplication.getInstance().getImageAvaterCircleOptions());
			// 右侧图
			if (recordsSys.get(position).getPicaddr() != null) {
				holder.imgRight.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						recordsSys.get(position).getPicaddr().split(",")[0],
						holder.imgRight,
						MyApplication.getInstance().getImageMsgRightOptions());
			} else {
				// INVISIBLE rather than GONE keeps the row width steady whether or not a picture
				// is present.
				holder.imgRight.setVisibility(View.INVISIBLE);
			}

			holder.txtNickname
					.setText(recordsSys.get(position).getFromUserNickname());
			holder.txtDate.setText(WoPlusUtils.getDateFormat(recordsSys.get(
					position).getSmsTime()));
			holder.txtDesc
					.setText(recordsSys.get(position).getSmsContent());

			// Storing the position on the avatar lets one listener shape serve any row. The
			// listener looks up the record only when tapped.
			holder.imgTitle.setTag(position);
			holder.imgTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A sender id of null or "0" means there is no profile to open, so the tap is
					// ignored.
					if (recordsSys.get((Integer) v.getTag()).getFromUserId() == null || recordsSys.get((Integer) v.getTag()).getFromUserId().equals("0"))
						return;
					Intent intent = new Intent(mContext,
							PersonalHomepageActivity.class);
					intent.putExtra("flagIsMy", 1);

					intent.putExtra("friendId", recordsSys
							.get(((Integer) v.getTag())).getFromUserId());
					mContext.startActivity(intent);
				}
			});
			
			// This replaces the Holder tag with the position. On its next reuse, a system-mode row
			// fails the Holder check in getView and is inflated again.
			convertView.setTag(position);
			// 点击动态item
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// A favorite id of null or "0" means nothing to open.
					if (recordsSys.get((Integer) v.getTag()).getFavoriteid() == null || recordsSys.get((Integer) v.getTag()).getFavoriteid().equals("0"))
						return;
					// Only the favorite id is filled in. The bean goes in as an Intent extra, so
					// SubRecords must be Serializable or Parcelable for this putExtra call to
					// compile.
					SubRecords favHotRecordsResponses = new SubRecords();
					favHotRecordsResponses.setFavID(recordsSys.get((Integer) v.getTag()).getFavoriteid());

					Intent intent = new Intent(mContext,
							FavDetailActivity.class);
					intent.putExtra("fav_hot_reconds_bean",
							favHotRecordsResponses);
					mContext.startActivity(intent);
				}
			});

		}

		return convertView;
	}

	private class Holder {
		ImageView imgTitle;
		TextView txtNickname;
		TextView txtDate;
		TextView txtDesc;
		ImageView imgRight;
	}
}
