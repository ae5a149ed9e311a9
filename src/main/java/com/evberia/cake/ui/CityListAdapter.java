/*
 * Adapts a list of CityInfo entries for a city picker, giving each row either a section label or a
 * divider line. A row gets a label when it starts a group. The location entry is labelled as the
 * located city. The first hot city at the start or after the location entry opens the hot group. A
 * non-hot city opens a letter group after a hot city or when its letter differs from the previous
 * row's. Each group appears once only if the list runs location, hot cities, then by letter.
 */
package com.evberia.cake.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberia.cake.bean.CityInfo;
import com.evberia.wopluspassport.R;

import java.util.List;

/** 
 * 城市列表
 */
public class CityListAdapter extends BaseAdapter {
	private List<CityInfo> cityList;
	private Context mContext;
	
	/**
	 * Marker stored in a CityInfo's first letter to flag the located-city entry.
	 */
	public static final String CITY_LOCATION = "location";
	
	public CityListAdapter(List<CityInfo> cityList,Context context){
		this.cityList = cityList;
		this.mContext = context;
	}
	@Override
	public int getCount() {
		return cityList.size();
	}
	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent){
		// A new row is inflated on every call, so every label and line state is set from scratch.
		View view = View.inflate(mContext,R.layout.cake_citylist_item, null);
		
		TextView label = (TextView)view.findViewById(R.id.id_cakelist_citylabel_txt);
		View line = view.findViewById(R.id.id_cake_citylist_line_view);
		TextView cityTxt = (TextView)view.findViewById(R.id.id_cakelist_cityname_txt);
		
		CityInfo lastCity = null;
		// The previous entry decides whether this row starts a group; for letters A, A, B, rows 0
		// and 2 get labels A and B and row 1 a divider.
		if(position>0){
			lastCity = cityList.get(position-1);
		}
		CityInfo city  = cityList.get(position);
		if(CITY_LOCATION.equals(city.getFirstLetter())){
			label.setVisibility(View.VISIBLE);
			label.setText("定位城市");
			line.setVisibility(View.GONE);
			cityTxt.setText(city.getCityName());
		}else if(city.getHotFlag() == 1){
			if(lastCity ==null || CITY_LOCATION.equals(lastCity.getFirstLetter())){
				label.setVisibility(View.VISIBLE);
				label.setText("热门城市");
				line.setVisibility(View.GONE);
				cityTxt.setText(city.getCityName());
			}else{
				label.setVisibility(View.GONE);
				line.setVisibility(View.VISIBLE);
				cityTxt.setText(city.getCityName());
			}
		}else if(city.getHotFlag() == 0){
			if(lastCity == null || lastCity.getHotFlag() ==1 || !lastCity.getFirstLetter().equals(city.getFirstLetter())){
				label.setVisibility(View.VISIBLE);
				label.setText(city.getFirstLetter());
				line.setVisibility(View.GONE);
				cityTxt.setText(city.getCityName());
			}else{
				label.setVisibility(View.GONE);
				line.setVisibility(View.VISIBLE);
				cityTxt.setText(city.getCityName());
			}
		}
		return view;
	}
}
