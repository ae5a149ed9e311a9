/*
 * Binds a list of Gift beans to list rows, one row per gift in the order of the list given to the
 * constructor. getView inflates the row layout once per recycled view and caches its image and
 * three text views in a Holder stored as the view tag. It then fills them from the gift at the
 * position, loading the icon through the shared ImageLoader with the application's avatar display
 * options.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.Gift;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PresentListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied; getCount, getItem and getView all read this same list.
     */
    private ArrayList<Gift> presentinf;

    public PresentListAdapter(Context context, ArrayList<Gift> presentinf) {
        super();
        this.context = context;
        this.presentinf = presentinf;
    }

    @Override
    public int getCount() {
        return presentinf.size();
    }

    @Override
    public Object getItem(int position) {
        return presentinf.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled view is reused only when its tag is a Holder; otherwise a new row is inflated
        // and tagged.
        if (convertView != null && convertView.getTag() instanceof Holder) {
            holder = (Holder) convertView.getTag();
        } else {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.present_center_listview_item, null);
            holder.img = (ImageView) convertView.findViewById(R.id.present_order_img);
            holder.txtName = (TextView) convertView.findViewById(R.id.present_order_nickname);
            holder.txtScore = (TextView) convertView.findViewById(R.id.present_center_listview_score);
            holder.txtdesc = (TextView) convertView.findViewById(R.id.present_order_desc);
            convertView.setTag(holder);
        }
        ImageLoader.getInstance().displayImage(presentinf.get(position).getGiftIcon(), holder.img, MyApplication.getInstance().getImageMainAvaterOptions());
        holder.txtName.setText(presentinf.get(position).getGiftName());
        // Credits get a 积分 suffix, so a gift worth 500 credits reads "500积分".
        holder.txtScore.setText(presentinf.get(position).getGiftCredits() + "积分");
        holder.txtdesc.setText(presentinf.get(position).getGiftDesc());
        return convertView;
    }

    private class Holder {
        ImageView img;
        TextView txtName;
        TextView txtScore;
        TextView txtdesc;
    }
}
