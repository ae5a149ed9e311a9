/*
 * Supplies one welcome page per drawable resource id in the array, each page reusing a
 * holder-tagged view. When flag is 0, the last page shows an enter button placed and sized from
 * the screen dimensions. Tapping that button starts LaunchActivity and finishes the hosting
 * context, which therefore must be an Activity. For any other flag the adapter never touches the
 * button, so its visibility is whatever the layout gives.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.ui.LaunchActivity;

public class WelcomeGalleryAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Drawable resource ids set as each page's background; the array length is the page count.
	 */
	private int[] welcomeImg;
	//flag = 0 时最后一页显示进入按钮，点击后进入启动页
	private int flag;
	
	public WelcomeGalleryAdapter(Context mContext,int[] welcomeImg,int flag) {
		this.mContext = mContext;
		this.welcomeImg = welcomeImg;
		this.flag = flag;
	}
	
	@Override
	public int getCount() {
		return welcomeImg.length;
	}

	@Override
	public Object getItem(int position) {
		return welcomeImg[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.welcome_gallery_item_adapter, null);
			hodler.mImg = (ImageView) convertView.findViewById(R.id.welcome_item_img);
			hodler.mEnterBtn = (Button) convertView.findViewById(R.id.welcome_btn_in);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHodler) convertView.getTag();
		}
		
		hodler.mImg.setBackgroundResource(welcomeImg[position]);
		if (flag == 0) {//flag = 0 设置进入按钮是否可见，并设置其初始状态
			// Views are recycled, so the other branch must hide the button again; otherwise a view
			// once used for the last page would show it on earlier pages.
			if (position == welcomeImg.length-1) {
				hodler.mEnterBtn.setVisibility(View.VISIBLE);
				// The cast needs the button's parent to be a RelativeLayout, or it throws
				// ClassCastException.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hodler.mEnterBtn.getLayoutParams();
				// Three quarters of the usable height, with multiplication before division to
				// limit truncation: height 1280 and status bar 50 give 1230*3/4 = 922 px.
				lp.topMargin = (WoPlusUtils.getScreenHeight() - WoPlusUtils.getStatusBarHeight(mContext))*3/4;
				// Scales the width as 523 out of every 720 screen pixels: 720 gives 523, 1080
				// gives 564840/720 = 784 after integer truncation.
				lp.width = WoPlusUtils.getScreenWidth()*523/720;
				hodler.mEnterBtn.setLayoutParams(lp);
				hodler.mEnterBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The cast below needs mContext to be an Activity; finishing it removes
						// the welcome screen once LaunchActivity starts.
						mContext.startActivity(new Intent(mContext,LaunchActivity.class));
						((Activity)mContext).finish();
					}
				});
			}else{
				hodler.mEnterBtn.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	class ViewHodler{
		Button mEnterBtn;
		ImageView mImg;
	}

}
