/*
 * Shows friends' shared posts as list rows with the sharer's avatar and name, the share time, a
 * title and an optional first picture. getView fills a cached Holder and attaches three click
 * listeners that open other screens. The avatar opens the sharer's personal page, the picture
 * opens a favorite's detail screen when it has a nonzero id, and the row itself opens the post's
 * website in a web view. Each listener reads the position back from its view's tag at click time
 * rather than capturing it.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.MyShareData;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.ui.FavDetailActivity;
import com.evberia.wopluspassport.ui.PersonalHomepageActivity;
import com.evberia.wopluspassport.ui.WebviewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShareFriendAdapter extends BaseAdapter {

    private ArrayList<MyShareData> data;
    private Context mContext;

    public ShareFriendAdapter(Context context, ArrayList<MyShareData> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the MyShareData entry; the list given to the constructor
        // holds the data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A view is reused only while its tag is a Holder; any other tag leads to a fresh inflate.
        if (convertView != null && convertView.getTag() instanceof Holder) {
            holder = (Holder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.share_my_listview_item_ly, null);
            holder = new Holder();
            holder.txtContent = (TextView) convertView.findViewById(R.id.share_my_item_content_desc);
            holder.txtDate = (TextView) convertView.findViewById(R.id.share_my_item_time);
            holder.txtUserName = (TextView) convertView.findViewById(R.id.share_my_item_user_name);
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.share_my_item_user_icon);
            holder.imgContent = (ImageView) convertView.findViewById(R.id.share_my_item_content_img);
            convertView.setTag(holder);
        }

        if(data != null){
            holder.txtContent.setText(data.get(position).getTitle());
            holder.txtDate.setText(data.get(position).getShareTime());
            ImageLoader.getInstance().displayImage(data.get(position).getShareUserAvatar(), holder.imgAvatar, MyApplication.getInstance().getImageAvaterCircleOptions());
            if (data.get(position).getPicaddr() != null) {
                // Picture addresses are comma-separated and only the first is loaded, so
                // "a.jpg,b.jpg" shows a.jpg.
                ImageLoader.getInstance().displayImage(data.get(position).getPicaddr().split(",")[0], holder.imgContent, MyApplication.getInstance().getImageMsgRightOptions());
                holder.imgContent.setVisibility(View.VISIBLE);
                holder.imgContent.setEnabled(true);
            } else {
                // INVISIBLE keeps the picture's space in the layout, and disabling the view keeps
                // its click listener from opening the detail screen.
                holder.imgContent.setVisibility(View.INVISIBLE);
                holder.imgContent.setEnabled(false);
            }
            holder.txtUserName.setText(data.get(position).getShareFrom());

            // Tagging the view with the position lets a recycled avatar report the row it is bound
            // to now when clicked.
            holder.imgAvatar.setTag(position);
            holder.imgAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    int position = (Integer) arg0.getTag();
                    Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
                    intent.putExtra("flagIsMy", 1);
                    intent.putExtra("friendId", data.get(position).getShareUserID());
                    mContext.startActivity(intent);
                }
            });


            holder.imgContent.setTag(position);
            holder.imgContent.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    // With a favid of 0 the click does nothing; otherwise the id goes as a string
                    // inside a SubRecords bean.
                    if (data.get(position).getFavid() != 0) {
                        SubRecords fav = new SubRecords();
                        fav.setFavID(data.get(position).getFavid() + "");
                        Intent intent = new Intent(mContext, FavDetailActivity.class);
                        intent.putExtra("fav_hot_reconds_bean", fav);
                        mContext.startActivity(intent);
                    }

                }

            });


            // This replaces the Holder tag set above with the position, so the instanceof check at
            // the top will not reuse this row's holder.
            convertView.setTag(position);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    int position = (Integer) arg0.getTag();
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    // The website string is parsed into the data URI that WebviewActivity is
                    // started with.
                    intent.setData(Uri.parse(data.get(position).getWebsite()));
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    private class Holder {
        TextView txtContent;
        TextView txtDate;
        TextView txtUserName;
        ImageView imgAvatar;
        ImageView imgContent;
    }

}
