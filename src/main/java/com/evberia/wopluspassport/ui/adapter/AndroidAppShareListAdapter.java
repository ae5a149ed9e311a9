/*
 * Lists installed apps with checkboxes and lets the user pick up to five of them.
 * savSelectAppInfoList holds the current selection, and each AppInfo's canChecked flag mirrors
 * whether its row is ticked. getView restores the tick from that flag, and each accepted change is
 * reported through AndroidAppSelectCallBack with the whole selection list. Rows are recycled
 * through ViewHodler, and the checkbox tag carries the row position so the listener acts on the
 * app currently bound.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.AppInfo;

import java.util.ArrayList;

public class AndroidAppShareListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<AppInfo> appInfoList;
	private ArrayList<AppInfo> savSelectAppInfoList;
	private AndroidAppSelectCallBack callBack;
	

	public AndroidAppShareListAdapter(Context mContext,ArrayList<AppInfo> appInfoList,AndroidAppSelectCallBack callBack) {
		this.mContext = mContext;
		this.appInfoList = appInfoList;
		this.callBack = callBack;
		savSelectAppInfoList = new ArrayList<AppInfo>();
	}
	
	@Override
	public int getCount() {
		return appInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return appInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView,  ViewGroup parent) {
		ViewHodler hodler=null;
		if (convertView == null) {
			hodler=new ViewHodler();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.android_app_share_main_listview_item, null);
			hodler.mImgIcon=(ImageView) convertView.findViewById(R.id.android_app_share_main_listview_item_img_icon);
			hodler.mTextAppName=(TextView) convertView.findViewById(R.id.android_app_share_main_listview_item_text_name);
			hodler.mTextAppVersion=(TextView) convertView.findViewById(R.id.android_app_share_main_listview_item_text_version);
			hodler.mTextAppSize=(TextView) convertView.findViewById(R.id.android_app_share_main_listview_item_text_size);
			hodler.mCb=(CheckBox) convertView.findViewById(R.id.android_app_share_main_listview_item_cb);
			convertView.setTag(hodler);
		} else {
			hodler=(ViewHodler) convertView.getTag();
		}
		hodler.mImgIcon.setImageDrawable(appInfoList.get(position).getAppIcon());
		hodler.mTextAppName.setText(appInfoList.get(position).getAppName());
		hodler.mTextAppVersion.setText("版本号："+appInfoList.get(position).getVersionName()+"  |  "+appInfoList.get(position).getAppSize());
		hodler.mTextAppSize.setText("");
		// The position is read back from the tag inside the listener instead of being captured.
		// This way a recycled checkbox always refers to the app it now shows.
		hodler.mCb.setTag(position);
		hodler.mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int position=(Integer) buttonView.getTag();
				if(!savSelectAppInfoList.contains(appInfoList.get(position))) {
					// For an unselected app, when five are already chosen, the tick is undone and
					// the app marked unchecked, so a sixth pick is refused.
					if(savSelectAppInfoList.size()>=5) {
						// This re-enters the listener with isChecked false. The app is still not
						// in the list and the size is still five, so that nested call only repeats
						// the unchecking.
						buttonView.setChecked(false);
						appInfoList.get(position).setCanChecked(false);
					}else {
						if(isChecked) {
							savSelectAppInfoList.add(appInfoList.get(position));
						}else {
							savSelectAppInfoList.remove(appInfoList.get(position));
						}
						appInfoList.get(position).setCanChecked(isChecked);
						callBack.notifyCheckdSatueChanged(savSelectAppInfoList);
					}
				} else {
					// For an app already selected, only an untick matters, and it removes the app;
					// a repeated tick is ignored.
					if(!isChecked){
						savSelectAppInfoList.remove(appInfoList.get(position));
						appInfoList.get(position).setCanChecked(isChecked);
						callBack.notifyCheckdSatueChanged(savSelectAppInfoList);
					}
				}
			}
		});
		// The listener is attached before the state is applied. So when a recycled checkbox's
		// state differs, this setChecked runs the listener, which may report the list to the
		// callback again.
		if(appInfoList.get(position).isCanChecked()) {
			hodler.mCb.setChecked(true);
		}else {
			hodler.mCb.setChecked(false);
		}
		// First and last rows get double outer padding. With a padding of 8, the first row gets
		// 16,16,16,8 and the last gets 16,8,16,16. A single-row list takes the first-row case.
		int padding=(int) mContext.getResources().getDimension(R.dimen.slidingmenu_listview_item_img_padding);
		if (position==0) {
			convertView.setPadding(2*padding, 2*padding, 2*padding, padding);
		} else if (position==appInfoList.size()-1) {
			convertView.setPadding(2*padding, padding, 2*padding, 2*padding);
		} else {
			convertView.setPadding(2*padding, padding, 2*padding, padding);
		}
		return convertView;
	}
	
	class ViewHodler{
		ImageView mImgIcon;
		TextView mTextAppName;
		TextView mTextAppVersion;
		TextView mTextAppSize;
		CheckBox mCb;
	}
	
	/**选中状态改变时的回调*/
	public interface AndroidAppSelectCallBack{
		/**
		 * Receives the adapter's own selection list, not a copy, after each accepted tick or
		 * untick. The list holds at most five apps.
		 */
		void notifyCheckdSatueChanged(ArrayList<AppInfo> list);
	}
	
}
