/*
 * Binds cakes to list rows for the cake list and search screens, putting one summary row at
 * position 0, so the count is always one more than the number of cakes. The summary row's layout
 * depends on which of those two screens is the context. It shows resultNum, the total from paging
 * or else the cake count. Other rows reuse views through a tagged ViewHolder and show name, brand,
 * indented description, prices, bought count and an image.
 */
package com.evberia.cake.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.cake.bean.BannerInfo;
import com.evberia.cake.bean.CakeInfo;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CakeListAdapter extends BaseAdapter{
	
	/**
	 * The adapter's own copy: addCakeList appends to it and getCakeInfos exposes it.
	 */
	private List<CakeInfo> cakeInfos;
	
	private List<BannerInfo> banners;
	
	private Context mContext;
	
	private boolean isBannerViesible;
	
	/**
	 * Total shown in the summary row; stays 0 until setResultNum gets a positive count or getView
	 * falls back to the cake count, which then sticks.
	 */
	private int resultNum;
	
	public CakeListAdapter(List<CakeInfo> cakeInfos,List<BannerInfo> banners,boolean isBannerViesible,Context context) {
		// Copying means later changes to the caller's list do not change the rows.
		this.cakeInfos = new ArrayList<CakeInfo>(cakeInfos.size());
		this.cakeInfos.addAll(cakeInfos);
		if(banners!=null){
			this.banners = new ArrayList<BannerInfo>(banners.size());
			this.banners.addAll(banners);
		}
		this.mContext =context;
		this.isBannerViesible=isBannerViesible;
	}
	
	public List<CakeInfo> getCakeInfos() {
		return cakeInfos;
	}
	
	public void setResultNum(int totalCount) {
		// A zero or negative total leaves the current value.
		if(totalCount > 0){
			resultNum = totalCount;
		}
	}
	
	public void addCakeList(List<CakeInfo> cakeInfos) {
		this.cakeInfos.addAll(cakeInfos);
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		//表头一行加蛋糕行
		return cakeInfos.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return cakeInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	

	/**
	 * @category 加载蛋糕列表
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position==0&&mContext instanceof CakeListActivity){
			// The summary row is inflated fresh each time and given no tag, so the tag check below
			// never reuses it as a cake row.
			convertView = View.inflate(mContext, R.layout.cake_cakelist_item_desc, null);
			TextView descTxt =(TextView) convertView.findViewById(R.id.id_cake_list_desc_txt);
			descTxt.setText("精品蛋糕");
			//蛋糕数量
			TextView num = (TextView) convertView.findViewById(R.id.id_cake_list_cakenum_txt);
			// Example: with no total yet and 12 cakes loaded the row shows 12, until setResultNum
			// stores a positive total.
			if(resultNum<=0) {
				resultNum = cakeInfos.size();
			}
			num.setText(resultNum+"款叔特选甜蜜");
		}else if(position==0&&mContext instanceof CakeSearchActivity){
			convertView = View.inflate(mContext, R.layout.cake_cakesearch_item_desc, null);
			String searchLabel = mContext.getResources().getString(R.string.string_search_label_txt);
			if(resultNum<=0) {
				resultNum = cakeInfos.size();
			}
			TextView searchResultLableTxt = (TextView)convertView.findViewById(R.id.id_cake_search_label_txt);			
			// The label resource is a format string filled with the count.
			searchResultLableTxt.setText(String.format(searchLabel,resultNum));
		}else {
			ViewHolder holder;
			if(convertView==null||convertView.getTag()==null){
				convertView = View.inflate(mContext, R.layout.cake_cake_list_item, null);
				holder = new ViewHolder();
				// Hides the divider only on a newly inflated first cake row; the line below sets
				// it on every bind so a recycled view gets the right state.
				if(position==1){
					convertView.findViewById(R.id.id_cake_line).setVisibility(View.GONE);
				}
				holder.iconImg = (ImageView) convertView.findViewById(R.id.id_cake_list_cakeicon);
				holder.cakeNameTxt =(TextView) convertView.findViewById(R.id.id_cake_list_cakename);
				holder.cakeBrandTxt =(TextView) convertView.findViewById(R.id.id_cake_brand_txt);
				holder.cakeDescTxt =(TextView) convertView.findViewById(R.id.id_cake_list_cakedesc);
				holder.cakeNowPrice = (TextView) convertView.findViewById(R.id.id_cake_cakelist_discountprice_txt);
				holder.cakeOldPrice =(TextView) convertView.findViewById(R.id.id_cake_cakelist_price_txt);
				holder.boughtNum =(TextView) convertView.findViewById(R.id.id_cake_buypepolenum);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.findViewById(R.id.id_cake_line).setVisibility(position==1?View.GONE:View.VISIBLE);
			// The offset is 1 whether or not banners were given. Cake i is at position i+1.
			CakeInfo cakeInfo = cakeInfos.get(position-1);
			holder.cakeNameTxt.setText(cakeInfo.getCakeName());
			
			StringBuffer descPadding = new StringBuffer();
			//添加缩进字符串
			if(cakeInfo.getCakeBrand()!=null){
				holder.cakeBrandTxt.setVisibility(View.VISIBLE);
				holder.cakeBrandTxt.setText(cakeInfo.getCakeBrand());
				int len =0;
				try {
					// Spaces equal to twice the brand's GB2312 byte length indent the description
					// past the brand label. Example: a two-character Chinese brand is 4 bytes,
					// giving 8 spaces, and "AB" gives 4. If the charset is unsupported, len stays
					// 0 and no indent is added.
					len = (cakeInfo.getCakeBrand().getBytes("GB2312").length)*2;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				descPadding = new StringBuffer();
				for(int j = 0; j< len ; j++) {
					descPadding.append(" ");
				}
			}else{
				holder.cakeBrandTxt.setVisibility(View.GONE);
			}
			
			// With no brand, descPadding is empty and the description is shown as is.
			holder.cakeDescTxt.setText(descPadding+cakeInfo.getCakeDesc());
			
			holder.cakeNowPrice.setText(cakeInfo.getCakeDiscountPrice());
			String price = mContext.getResources().getString(R.string.protect_price);
			holder.cakeOldPrice.setText(String.format(price, cakeInfo.getCakePrice()));
			String boughtNum = mContext.getResources().getString(R.string.buy_count);
			holder.boughtNum.setText(String.format(boughtNum, cakeInfo.getBoughtNum()));
			
			// The image loads through the shared ImageLoader with the app-wide display options.
			ImageLoader.getInstance().displayImage(cakeInfo.getCakeIconUrl(), holder.iconImg, MyApplication.getInstance().getImageOptions());
		}
		return convertView;
	}
	
	/**
	 * @category 列表item视图
	 */
	public class ViewHolder{
		private ImageView iconImg;
		private TextView cakeNameTxt;
		private TextView cakeDescTxt;
		private TextView cakeOldPrice;
		private TextView cakeNowPrice;
		private TextView cakeBrandTxt;
		private TextView boughtNum;
	}

}
