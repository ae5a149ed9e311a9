/*
 * Binds backup and restore log entries to list rows, reusing row views through a ViewHodler kept
 * in each view's tag. Each row shows the operation time and an icon chosen by the method field. It
 * also shows a description: for backups, a count parsed from a JSON description; for any other
 * method, a fixed word when the description is ok.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.AddressLogQueryResultBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressbackupLogQueryListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<AddressLogQueryResultBean> logInfoList;

	public AddressbackupLogQueryListAdapter(Context mContext,ArrayList<AddressLogQueryResultBean> logInfoList) {
		this.mContext = mContext;
		this.logInfoList = logInfoList;

	}

	@Override
	public int getCount() {
		return logInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return logInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHodler hodler=null;
		if (convertView == null) {
			// The holder caches the three child views, so recycled rows skip findViewById.
			hodler=new ViewHodler();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.address_backup_log_query_main_listview_item, null);
			hodler.mTextTime=(TextView) convertView.findViewById(R.id.address_backup_log_query_main_text_left);
			hodler.mImgMethod=(ImageView) convertView.findViewById(R.id.address_backup_log_query_main_text_center);
			hodler.mTextDesc=(TextView) convertView.findViewById(R.id.address_backup_log_query_main_text_right);
			convertView.setTag(hodler);
		} else {
			hodler=(ViewHodler) convertView.getTag();
		}
		hodler.mTextTime.setText(logInfoList.get(position).getOptime());
		// Only the exact method string address.backup counts as a backup. Every other method is
		// shown with the restore icon.
		if ("address.backup".equals(logInfoList.get(position).getMethod())) {
			hodler.mImgMethod.setImageResource(R.drawable.address_backup_main_backup_icon_c);
			try {
				JSONObject mJsonObject=new JSONObject(logInfoList.get(position).getDescription());
				// optInt returns 0 when the add key is missing or not a number, so such entries
				// read as no new records. For example, {"add":3} shows a text naming 3 new
				// contacts.
				int backupNum=mJsonObject.optInt("add");
				String strBackupString=null;
				if (backupNum==0) {
					strBackupString="本次备份没有新增记录";
				} else {
					strBackupString="本次备份新增"+backupNum+"个联系人";
				}
				hodler.mTextDesc.setText(strBackupString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			hodler.mImgMethod.setImageResource(R.drawable.address_backup_main_restore_icon_c);
			// For restores, the description is compared to ok. Any other value sets empty text, so
			// a recycled row drops the earlier entry's description.
			if (logInfoList.get(position).getDescription().equals("ok")) {
				hodler.mTextDesc.setText("恢复");
			} else {
				hodler.mTextDesc.setText("");
			}
		}
		return convertView;
	}
	
	class ViewHodler{
		TextView mTextTime;
		ImageView mImgMethod;
		TextView mTextDesc;
	}
	
}
