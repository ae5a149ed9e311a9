/*
 * A full-screen popup for picking a country and a city. It uses two scrolling lists filled from
 * DBUtil, and starts with index 2 in both lists. When a list stops scrolling, the first visible
 * row becomes the selection, and a country change reloads the city list. OK reports the pair
 * through OnSelectResult, and OK, back, the menu key or a tap on the root view closes the popup.
 */
package com.evberia.wopluspassport.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evberia.tools.DBUtil;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.WOCity;
import com.evberia.wopluspassport.bean.WOCountry;
import com.evberia.wopluspassport.ui.adapter.SelectCityAdapter;

import java.util.ArrayList;

public class SelectCityPopWindow extends PopupWindow {

	/**
	 * Indexes into countys and into the city sublist of the current country. They start at 2,
	 * matching the setSelection(2) calls in initListView.
	 */
	private int currentCountry=2,currentCity = 2;

	
	private TranslateAnimation mTransAnimTop ;// 定义平移动画
	private ArrayList<WOCountry> countys;
	private ArrayList<WOCity> citys;
	private View mainView;
	private ListView countyList , cityList;
	private ImageView okImg , cancleImg;
	private SelectCityAdapter cityAdapter , countyAdapter;
	private OnSelectResult onSelectResult;
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.select_city_ok:
				if(onSelectResult != null){
					// an out-of-range selection keeps the window open
					if(currentCountry>=countys.size()){
						break;
					}
					WOCountry country = countys.get(currentCountry);
					if(currentCity>=getCurrentCity(countys.get(currentCountry)).size()){
						break;
					}
					WOCity city = getCurrentCity(countys.get(currentCountry)).get(currentCity);
					onSelectResult.onResultDisplay(country.getName()+" "+city.getName());
					// For example, a country with id 3 named A and a city with id 7 named B give
					// "3-A-7-B" here, and "A B" for display.
					onSelectResult.onResult(country.getConutryId()+"-"+country.getName()+"-"+city.getCityId()+"-"+city.getName());
				}
				// The popup closes even when no listener is set.
				SelectCityPopWindow.this.dismiss();
				break;
			case R.id.select_city_back:
				SelectCityPopWindow.this.dismiss();
				break;
			}
		}
	};
	
	public SelectCityPopWindow(Context context) {
		super(context);
		this.mainView = View.inflate(context, R.layout.local_pickview, null);
		setContentView(mainView);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_wubiankuang_1));	
		setAnimationStyle(R.style.popuStyle);
		setFocusable(true);
		mainView.setFocusable(true);
		mainView.setFocusableInTouchMode(true);
		// The root view must be focusable, as set above, to receive keys. The menu key closes the
		// open popup.
		mainView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_MENU) && (isShowing())) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		mainView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Both lists and their adapters are built before the buttons are wired.
		initListView(context);
		initView(context);
		
		// Slides the content up from 100 pixels below its top over 300 ms.
		mTransAnimTop = new TranslateAnimation(0, 0, mainView.getTop() + 100, mainView.getTop());
		mTransAnimTop.setDuration(300);
		mTransAnimTop.setFillBefore(true);
		mTransAnimTop.setRepeatCount(0);
		mainView.startAnimation(mTransAnimTop);
	}
	
	private void initView(Context context){
		okImg = (ImageView) mainView.findViewById(R.id.select_city_ok);
		cancleImg = (ImageView) mainView.findViewById(R.id.select_city_back);
		okImg.setOnClickListener(onClickListener);
		cancleImg.setOnClickListener(onClickListener);
	}
	
	private void initListView(Context context){
		countyList = (ListView) mainView.findViewById(R.id.listView1);
		cityList = (ListView) mainView.findViewById(R.id.listView2);
		
		countys = DBUtil.getCountrys();
		citys = DBUtil.getCitys();
		
		countyAdapter = new SelectCityAdapter(context);
		cityAdapter = new SelectCityAdapter(context);
		
		countyAdapter.setCitys(countys);
		// The initial city list is that of the country at index 2, so countys needs at least three
		// entries.
		cityAdapter.setCitys(getCurrentCity(countys.get(2)));
		
		countyList.setAdapter(countyAdapter);
		cityList.setAdapter(cityAdapter);
		countyList.setSelection(2);
		// Preselects the third city only when more than three exist. Otherwise the list stays at
		// its start, while currentCity stays 2 until the first scroll stops.
		if(getCurrentCity(countys.get(2)).size()>3){
			cityList.setSelection(2);
		}
		setListener();
	}
	
	/**
	 * Builds a new list on each call by scanning every loaded city for a matching country id.
	 * Order follows the order returned by DBUtil.getCitys.
	 */
	private ArrayList<WOCity> getCurrentCity(WOCountry country){
		ArrayList<WOCity> citys = new ArrayList<WOCity>();
		for (WOCity city : this.citys) {
			if(city.getCountryId() == country.getConutryId())
				citys.add(city);
		}
		return citys;
	}
	
	
	private void setListener(){
		countyList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					// The row shown at the top when scrolling stops becomes the selection. The
					// highlight is drawn two rows lower, at currentCountry + 2.
					currentCountry = view.getFirstVisiblePosition();
					countyAdapter.setCurrPosition(currentCountry+2);
					countyAdapter.notifyDataSetChanged();
					// Snaps the list so that the chosen row sits exactly at the top.
					view.setSelection(currentCountry);
					if(currentCountry<=countys.size()){
						ArrayList<WOCity> mycitys = getCurrentCity(countys.get(currentCountry%countys.size()));
						cityAdapter.setCitys(mycitys);
						// For example, a country with 5 cities sets currentCity to 2 and
						// highlights position 4. A country with 3 cities sets 0 and highlights 2.
						if(mycitys.size()>3){
							currentCity = 2;
							cityAdapter.setCurrPosition(currentCity+2);
						}
						else {
							currentCity = 0;
							cityAdapter.setCurrPosition(currentCity+2);
						}
						cityAdapter.notifyDataSetChanged();
						
						if(mycitys.size()>3){
							cityList.setSelection(2);
						}
						else {
							cityList.setSelection(0);
						}
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Keeps the highlight moving during the scroll. The selection index changes only
				// when scrolling stops.
				countyAdapter.setCurrPosition(firstVisibleItem+2);
				countyAdapter.notifyDataSetChanged();
			}
		});
		
		cityList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					// Same rule as the country list: the top visible row becomes the city, and the
					// highlight sits two rows lower.
					currentCity = view.getFirstVisiblePosition();
					cityAdapter.setCurrPosition(currentCity+2);
					cityAdapter.notifyDataSetChanged();
					view.setSelection(currentCity);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				cityAdapter.setCurrPosition(firstVisibleItem+2);
				cityAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * onResultDisplay gets "country city", and onResult gets the dash-joined ids and names, both
	 * from the OK button.
	 */
	public interface OnSelectResult{
		public void onResult(String result);
		public void onResultDisplay(String result);
	}
	
	public void setOnSelectResult(OnSelectResult onSelectResult) {
		this.onSelectResult = onSelectResult;
	}
	
}
