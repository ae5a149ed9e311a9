/*
 * Lists private-message conversations: each row shows the friend's avatar, nickname, formatted
 * time, and message text with expressions converted by FaceConversionUtil. Tapping a row opens
 * MessagePrivateActivity for that friend with the friend's id and nickname. Tapping the avatar
 * opens the friend's PersonalHomepageActivity instead. The one-argument constructor leaves records
 * null, so the list starts empty.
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
import com.evberia.wopluspassport.bean.MessageCenterBean;
import com.evberia.wopluspassport.bean.MessageCenterRecords;
import com.evberia.wopluspassport.component.face.FaceConversionUtil;
import com.evberia.wopluspassport.ui.MessagePrivateActivity;
import com.evberia.wopluspassport.ui.PersonalHomepageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {
    /**
     * May stay null; getCount then reports 0, so getView and getItem are not reached for an empty
     * list.
     */
    private List<MessageCenterRecords> records;
    private Context mContext;

    public MessageCenterAdapter(Activity mActivity, MessageCenterBean data) {
        mContext = mActivity;
        // data itself must not be null; only a null record list inside it is tolerated.
        if (data.getRecords() != null) {
            records = data.getRecords();
        }

    }

    public MessageCenterAdapter(Activity mActivity) {
        mContext = mActivity;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only views whose tag is a Holder are reused; anything else is replaced by a new
        // inflation.
        if (convertView != null && convertView.getTag() instanceof Holder) {
            holder = (Holder) convertView.getTag();
        } else {
            holder = new Holder();
            convertView = View.inflate(mContext,
                    R.layout.message_center_listview_item, null);
            holder.img = (ImageView) convertView
                    .findViewById(R.id.message_center_listview_img);
            holder.txtName = (TextView) convertView
                    .findViewById(R.id.message_center_listview_nickname);
            holder.txtDesc = (TextView) convertView
                    .findViewById(R.id.message_center_listview_desc);
            holder.txtDate = (TextView) convertView
                    .findViewById(R.id.message_center_listview_date);
            convertView.setTag(holder);
        }
        ImageLoader.getInstance().displayImage(
                records.get(position).getFriendUserAvatar(), holder.img,
                MyApplication.getInstance().getImageAvaterCircleOptions());
        holder.txtName.setText(records.get(position).getFriendUserNickname());
        // The raw message time is turned into display text by WoPlusUtils.getDateFormat.
        holder.txtDate.setText(WoPlusUtils.getDateFormat(records.get(position).getSmsTime()));
        holder.txtDesc
                .setText(FaceConversionUtil.getInstace().getExpressionString(
                        mContext, records.get(position).getSmsContent()));
        // A new listener is set on every bind so the captured position always matches the row's
        // current record and never a recycled one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
					Intent intent = new Intent(mContext,
							MessagePrivateActivity.class);
					// The conversation screen gets both the friend's id and nickname as extras.
					intent.putExtra("friendId", records
							.get(position).getFriendUserId());
					intent.putExtra("friendName", records.get(position)
							.getFriendUserNickname());
					mContext.startActivity(intent);
            }
        });
        
        // The avatar has its own listener, so tapping it opens the profile rather than the
        // conversation.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent friendInfo = new Intent(mContext,
                        PersonalHomepageActivity.class);
                // flagIsMy 1 marks the page as another user's, with friendId naming whose.
                friendInfo.putExtra("flagIsMy", 1);
                friendInfo.putExtra("friendId", records.get(position)
                        .getFriendUserId());
                mContext.startActivity(friendInfo);
            }
        });

        return convertView;
    }

    /**
     * Caches the avatar and the three text views of one row.
     */
    private class Holder {
        ImageView img;
        TextView txtName, txtDesc, txtDate;
    }
}
