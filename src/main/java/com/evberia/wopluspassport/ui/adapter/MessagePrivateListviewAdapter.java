/*
 * Renders a private chat as list rows, showing the records list in reverse so that the last record
 * appears at position 0. Each row holds two avatar and text pairs, one for the friend and one for
 * the current user. The message's flag decides which pair is visible. A date line is always shown
 * on the first two rows; after that it appears only when WoPlusUtils.compareDate returns true for
 * this message's time against the row shown just above.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SMSRecords;
import com.evberia.wopluspassport.bean.SYSBean;
import com.evberia.wopluspassport.component.RoundCornerImageView;
import com.evberia.wopluspassport.component.face.FaceConversionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * @Title:系统消息-逗妹私信（聊天界面）的ListView的Adapter
 * @Package com.evberia.wopluspassport.ui.adapter
 */
public class MessagePrivateListviewAdapter extends BaseAdapter {

	private Context mContext;
	private List<SMSRecords> records;
	/**
	 * Supplies the friend's avatar URL, which is loaded into every row.
	 */
	private SYSBean data;


	public MessagePrivateListviewAdapter(Activity activity,
			List<SMSRecords> records,SYSBean data) {
		mContext = activity;
		this.data=data;
		this.records = records;
	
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
			convertView = View.inflate(mContext,
					R.layout.message_private_input_listview_item, null);
			holder.imgTo=(RoundCornerImageView) convertView.findViewById(R.id.message_private_input_listview_item_to_avater);
			holder.imgFrome=(RoundCornerImageView) convertView.findViewById(R.id.message_private_input_listview_item_frome_avater);
			holder.txtDesc = (TextView) convertView
					.findViewById(R.id.message_private_input_listview_item_text);
			holder.txtDescTo=(TextView) convertView.findViewById(R.id.message_private_input_listview_item_text_to);
			holder.txtDate=(TextView) convertView.findViewById(R.id.message_private_input_listview_item_date_txt);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Both avatars are loaded on every bind, whichever pair ends up visible, so a flag change
		// on a recycled row needs no reload.
		ImageLoader.getInstance().displayImage(data.getFriendAvatar(), holder.imgTo, MyApplication.getInstance().getImageAvaterOptions());
		ImageLoader.getInstance().displayImage(MyApplication.getInstance().getUserInfo().getAvatar(), holder.imgFrome, MyApplication.getInstance().getImageAvaterOptions());
		
		// The index size-1-position reverses the list. With 5 records, position 0 reads record 4
		// and position 4 reads record 0. The converted text goes into both text views because only
		// one of them will be shown.
		holder.spannableString = FaceConversionUtil.getInstace().  
                getExpressionString(mContext, records.get(records.size()-1-position).getSmsContent());
		
		holder.txtDesc.setText(holder.spannableString);
		holder.txtDescTo.setText(holder.spannableString);
		// 0 frome,1 to
		if (records.get(records.size()-1-position).getSmsFlag().equals("0")) {
			holder.imgTo.setVisibility(View.INVISIBLE);
			holder.imgFrome.setVisibility(View.VISIBLE);
			holder.txtDesc.setVisibility(View.VISIBLE);
			holder.txtDescTo.setVisibility(View.INVISIBLE);
		}else{
			holder.imgTo.setVisibility(View.VISIBLE);
			holder.imgFrome.setVisibility(View.INVISIBLE);
			holder.txtDescTo.setVisibility(View.VISIBLE);
			holder.txtDesc.setVisibility(View.INVISIBLE);
		}
		// From position 2 on, the current record is compared with the record at index
		// size-position, which is the one on the row above. With 5 records at position 3, record 1
		// is compared with record 2.
		if (position>1) {
			if (WoPlusUtils.compareDate(records.get(records.size()-1-position).getSmsTime(), records.get(records.size()-position).getSmsTime())) {
				holder.txtDate.setText(records.get(records.size()-1-position).getSmsTime());
				holder.txtDate.setVisibility(View.VISIBLE);
			}else{
				holder.txtDate.setVisibility(View.GONE);
			}
		}else{
			holder.txtDate.setText(records.get(records.size()-1-position).getSmsTime());
			holder.txtDate.setVisibility(View.VISIBLE);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		return convertView;
	}

	private class Holder {
		RoundCornerImageView imgFrome;
		RoundCornerImageView imgTo;
		TextView txtDesc;
		TextView txtDescTo;
		TextView txtDate;
		/**
		 * Rewritten on every bind and only read within that bind.
		 */
		SpannableString spannableString;
	}
	
}
