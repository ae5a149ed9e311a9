/*
 * Shows each string of a search-history list as one text row, in list order. getView inflates the
 * row once per recycled view and keeps its single TextView in a ViewHodler tag, so later calls
 * only reset the text.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberia.wopluspassport.R;

import java.util.ArrayList;

public class SearchHistoryListAdapter extends BaseAdapter {
    /**
     * Held by reference; count, item and row text all come from this list, and getItemId is just
     * the position.
     */
    private ArrayList<String> mHistoryData;
    private Context mContext;

    public SearchHistoryListAdapter(Context context, ArrayList<String> historyData) {
        this.mHistoryData = historyData;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mHistoryData.size();
    }

    @Override
    public Object getItem(int position) {
        return mHistoryData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // Any non-null convertView is taken to come from this adapter and to carry a ViewHodler
        // tag.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_history_list_item, null);
            hodler.mHistoryItemText = (TextView) convertView.findViewById(R.id.search_history_list_item_text);
            convertView.setTag(hodler);
        }else {
            hodler = (ViewHodler) convertView.getTag();
        }
        hodler.mHistoryItemText.setText(mHistoryData.get(position));

        return convertView;
    }
    class ViewHodler{
        TextView mHistoryItemText;
    }

}
