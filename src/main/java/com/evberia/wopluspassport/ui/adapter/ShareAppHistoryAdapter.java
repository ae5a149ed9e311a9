/*
 * Lists share-history records, each with a date and either a count of shared apps or a sentence
 * about friends who shared apps. Data comes in at construction or later through setDatas. getView
 * caches the row's five text views in a Hodler tag and picks the layout variant from the record's
 * friend count.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ShareAppsInfosBean;

import java.util.List;

public class ShareAppHistoryAdapter extends BaseAdapter {

	private List<ShareAppsInfosBean> datas;
    private Context context;
	
	public ShareAppHistoryAdapter(Context context){
        this.context = context;
	}
	
	public ShareAppHistoryAdapter(List<ShareAppsInfosBean> datas,Context context){
		this.datas = datas;
        this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so the one-argument constructor works before setDatas is
		// called.
		return datas!=null?datas.size():0;
	}

	public void setDatas(List<ShareAppsInfosBean> datas) {
		this.datas = datas;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodler hodler = null;
		if (convertView == null) {
			hodler = new Hodler();
			convertView = View.inflate(context, R.layout.cell_app_shared_history, null);
			hodler.mTextTime = (TextView) convertView.findViewById(R.id.id_shared_desc_txt_time);
			hodler.mTextNum = (TextView) convertView.findViewById(R.id.id_shared_desc_txt_num);
			hodler.mTextNum1 = (TextView) convertView.findViewById(R.id.id_shared_desc_txt_num_1);
			hodler.mTextNum2 = (TextView) convertView.findViewById(R.id.id_shared_desc_txt_num_2);
			hodler.mTextOther = (TextView) convertView.findViewById(R.id.id_shared_desc_txt_bottom);
			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
		}
		ShareAppsInfosBean shareAppInfos = datas.get(position);
		// The share time must hold at least eight characters; its first eight are split 4-2-2 with
		// dashes, so "12345678" shows as "1234-56-78".
		hodler.mTextTime.setText(shareAppInfos.getShareTime().substring(0, 4) + "-" + shareAppInfos.getShareTime().substring(4, 6) + "-" + shareAppInfos.getShareTime().substring(6, 8));
		// Each branch sets the visibility of all four count views because a recycled row may carry
		// the other branch's state.
		if (shareAppInfos.getFriendNum() == 0) {
			hodler.mTextNum.setText(shareAppInfos.getShareAppCount()+"");
			hodler.mTextOther.setVisibility(View.GONE);
			hodler.mTextNum.setVisibility(View.VISIBLE);
			hodler.mTextNum1.setVisibility(View.VISIBLE);
			hodler.mTextNum2.setVisibility(View.VISIBLE);
		} else {
			// With 3 friends and 5 apps this reads "有3位好友分享了5个应用给我".
			String str = String.format("有%d位好友分享了%d个应用给我", shareAppInfos.getFriendNum(), shareAppInfos.getShareAppCount());
			hodler.mTextOther.setText(str);
			hodler.mTextOther.setVisibility(View.VISIBLE);
			hodler.mTextNum.setVisibility(View.GONE);
			hodler.mTextNum1.setVisibility(View.GONE);
			hodler.mTextNum2.setVisibility(View.GONE);
		}
		return convertView;
	}

	class Hodler{
		TextView mTextTime,mTextNum,mTextNum1,mTextNum2,mTextOther;
	}
	
}
