/*
 * Binds a list of either notice records or system records to rows of one shared row layout. The
 * constructor checks the first element to pick a mode and keeps a typed reference to the same
 * list. getView then fills the nickname, date and description views from whichever typed list
 * matches that mode, reusing row views through a tag holder.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.NoticeRecords;
import com.evberia.wopluspassport.bean.SYSRecords;

import java.util.List;

/**
 * @Title:系统消息和互动信息界面的ListView的Adapter
 * @Package com.evberia.wopluspassport.ui.adapter
 */
public class MessageDetailListAdapter extends BaseAdapter {

	private Context mContext;
	private List records;
	private List<NoticeRecords> recordsNotice;
	private List<SYSRecords> recordsSys;
	/**
	 * Mode switch: 1 means notice records and 2 means system records. While it stays 0, getView
	 * inflates rows but leaves them unfilled.
	 */
	private int flag=0;

	public MessageDetailListAdapter(Activity activity, List records) {
		mContext = activity;
		this.records = records;
		// The whole list is typed by its first element alone. An empty list throws here, and a
		// list that mixes record types would fail later, when getView reads a record through the
		// wrong typed field.
		if (records.get(0) instanceof com.evberia.wopluspassport.bean.NoticeRecords) {
			flag=1;
			recordsNotice= records;
		}else{
			flag=2;
			recordsSys=records;
		}
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the record, so callers must index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled view whose tag is not a Holder is inflated anew rather than cast, so a
		// foreign tag cannot cause a ClassCastException.
		if (convertView == null || !(convertView.getTag() instanceof Holder)) {
			holder = new Holder();
			convertView = View.inflate(mContext,
					R.layout.message_detail_listview_item, null);
			holder.txtNickname = (TextView) convertView
					.findViewById(R.id.message_detail_listview_item_noticename);
			holder.txtDesc = (TextView) convertView
					.findViewById(R.id.message_detail_listview_item_desc);
			holder.txtDate = (TextView) convertView
					.findViewById(R.id.message_detail_listview_item_date);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (flag==1) {
			holder.txtNickname.setText(recordsNotice.get(position)
					.getNoticeName());
			holder.txtDate.setText(WoPlusUtils.getDateFormat(recordsNotice
					.get(position).getNoticeTime()));
			holder.txtDesc.setText(recordsNotice.get(position)
					.getNoticeContent());
		}else if(flag==2){
			// In system mode every row shows the current user's name rather than a per-record
			// sender.
			holder.txtNickname.setText(MyApplication.getInstance().getUserInfo().getUsername());
			// System times are shown as stored, while notice times go through
			// WoPlusUtils.getDateFormat first.
			holder.txtDate.setText(recordsSys.get(position).getSmsTime());
			holder.txtDesc.setText(recordsSys.get(position).getSmsContent());
		}

		return convertView;
	}

	private class Holder {
		TextView txtNickname;
		TextView txtDate;
		TextView txtDesc;
	}
}
