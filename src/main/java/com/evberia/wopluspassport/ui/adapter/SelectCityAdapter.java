/*
 * Feeds a picker-style list of city or country names, with blank rows padding the real entries
 * above and below. The entries live in an untyped list that callers replace through setCitys.
 * setCurrPosition marks which adapter position getView draws as selected, with larger black text
 * instead of smaller gray text.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.WOCity;
import com.evberia.wopluspassport.bean.WOCountry;

import java.util.ArrayList;

public class SelectCityAdapter extends BaseAdapter {

    /**
     * Holds WOCity or WOCountry objects; an entry of any other type leaves the row's text as it
     * was.
     */
    private ArrayList citys = new ArrayList<Object>();

    private Context mContext;

    /**
     * Compared with the adapter position, which counts the two leading blank rows, so entry i is
     * selected by passing i + 2.
     */
    private int currPosition;

    public SelectCityAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Two blank rows come before the entries and four after; with 3 entries the count is 9,
        // positions 2 to 4 show entries 0 to 2, and positions 0, 1 and 5 to 8 are blank.
        return citys.size() + 6;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.local_pickview_item, null);
        }
        TextView tv = (TextView) view.findViewById(R.id.textView1);

        if (position == 0 || position == 1 || position == citys.size() + 2
                || position == citys.size() + 3 || position == citys.size() + 4
                || position == citys.size() + 5) {
            tv.setText("");
            // Every row, blank or not, is set to 7% of the screen height.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (MyApplication.getInstance().getScreenHeight() * 0.07f)));
        } else {
            if (citys.get(position - 2) instanceof WOCity) {
                tv.setText(((WOCity)citys.get(position - 2)).getName());
            } else if (citys.get(position - 2) instanceof WOCountry) {
                tv.setText(
                        ((WOCountry)citys.get(position - 2)).getName());
            }
            setSelect(tv, position == currPosition);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (MyApplication.getInstance().getScreenHeight() * 0.07f)));
        }
        return view;
    }

    public ArrayList getCitys() {
        return citys;
    }

    public void setCitys(ArrayList citys) {
        // Only swaps the reference; it does not call notifyDataSetChanged itself.
        this.citys = citys;
    }

    private void setSelect(TextView tv, boolean isSelect) {
        tv.setTextSize(isSelect ? 21 : 18);
        tv.setTextColor(isSelect ? Color.BLACK : mContext.getResources().getColor(R.color.gray));
    }

    public void setCurrPosition(int currPosition) {
        this.currPosition = currPosition;
    }

}
