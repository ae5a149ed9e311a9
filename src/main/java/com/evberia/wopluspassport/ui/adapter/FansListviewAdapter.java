/*
 * Adapts a list of friend records into rows that show an avatar, nickname and description, plus a
 * message button and an attention button. getView inflates or reuses a row, fills it from the
 * record at that position and attaches fresh click listeners that capture that position. Message
 * and avatar taps open other screens through the adapter's context, and attention taps go through
 * the shared MessageCenterLogic. The flagIsMy field, set from outside, decides on each bind
 * whether the message button is shown.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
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

public class FansListviewAdapter extends BaseAdapter {
    /**
     * Row data; it stays null when the two-argument constructor is used, and getCount then reports
     * zero rows.
     */
    private List<AttentionRecords> records;
    private Context mContext;
    /**
     * Read on every bind, so a change made through setFlagIsMy shows up only after the rows are
     * bound again.
     */
    private int flagIsMy;
    /**
     * Receives the focus ID and request call when the attention button is tapped.
     */
    private MessageCenterLogic logicMsgCenter;

    /**
     * Leaves records null, which getCount treats as an empty list; nothing shown here can set a
     * list afterwards.
     */
    public FansListviewAdapter(Activity mActivity, MessageCenterLogic logic) {
        mContext = mActivity;
        logicMsgCenter = logic;
    }

    public FansListviewAdapter(Activity mActivity, List<AttentionRecords> records, MessageCenterLogic logic) {
        mContext = mActivity;
        this.records = records;
        logicMsgCenter = logic;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled view is reused only if its tag holds this adapter's Holder; any other view is
        // replaced by a freshly inflated row.
        if (convertView == null || !(convertView.getTag() instanceof Holder)) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.friend_listview_item, null);
            holder.imgAvater = (ImageView) convertView.findViewById(R.id.friend_listview_img);
            holder.txtName = (TextView) convertView.findViewById(R.id.friend_listview_nickname);
            holder.txtDesc = (TextView) convertView.findViewById(R.id.friend_listview_desc);
            holder.imgAttention = (ImageView) convertView.findViewById(R.id.friend_listview_attention);
            // The attention button is hidden once, when the row is inflated; binding never makes
            // it visible again.
            holder.imgAttention.setVisibility(View.GONE);
            holder.imgMsg = (ImageView) convertView.findViewById(R.id.friend_listview_msg);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Any nonzero flag hides both buttons. Otherwise the message button is shown again; the
        // attention button stays hidden as set on inflation.
        if(flagIsMy != 0){
            holder.imgAttention.setVisibility(View.GONE);
            holder.imgMsg.setVisibility(View.GONE);
        } else {
            holder.imgMsg.setVisibility(View.VISIBLE);
        }
        // Avatar, description and name are written on every bind, so a recycled row never keeps
        // the previous record's content.
        ImageLoader.getInstance().displayImage(records.get(position).getFriendAvatar(), holder.imgAvater, MyApplication.getInstance().getImageAvaterCircleOptions());
        holder.txtDesc.setText(records.get(position).getFriendDesc());
        holder.txtName.setText(records.get(position).getFriendNickName());
        // The listeners are replaced on every bind and capture the current position, so a reused
        // row always acts on its current record.
        holder.imgMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the message button on the current user's own row does nothing; any other
                // friend opens a private message screen with that friend's ID and nickname.
                if (Integer.valueOf(records.get(position).getFriendID()) != MyApplication.getInstance().getUserInfo().getUserId()) {
                    Intent mIntent = new Intent(mContext, MessagePrivateActivity.class);
                    mIntent.putExtra("friendId", records.get(position).getFriendID());
                    mIntent.putExtra("friendName", records.get(position).getFriendNickName());
                    mContext.startActivity(mIntent);
                }
            }
        });
        holder.imgAttention.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.valueOf(records.get(position).getFriendID()) != MyApplication.getInstance().getUserInfo().getUserId()) {
                    // The friend ID is stored on the logic object before the numbered request is
                    // issued, so the request can read it.
                    logicMsgCenter.setFocuseId(records.get(position).getFriendID());
                    logicMsgCenter.request(65);
                }
            }
        });
        holder.imgAvater.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, PersonalHomepageActivity.class);
                // Another user's avatar opens the homepage with flagIsMy 1 and that friend's ID;
                // the current user's own avatar sends flagIsMy 0 and no friend ID.
                if (Integer.valueOf(records.get(position).getFriendID()) != MyApplication.getInstance().getUserInfo().getUserId()) {
                    mIntent.putExtra("flagIsMy", 1);
                    mIntent.putExtra("friendId", records.get(position).getFriendID());
                } else {
                    mIntent.putExtra("flagIsMy", 0);
                }
                mContext.startActivity(mIntent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag, so findViewById runs only when a row is
     * inflated.
     */
    private class Holder {
        ImageView imgAvater;
        TextView txtName;
        TextView txtDesc;
        ImageView imgAttention;
        ImageView imgMsg;
    }
    
    /**
     * Any nonzero value hides the message button on rows bound afterwards, and zero shows it
     * again.
     */
    public void setFlagIsMy(int flagIsMy) {
        this.flagIsMy = flagIsMy;
	}
}
