/*
 * Lets the user pick the app-wide city used by the cake screens, either by tapping a row or by
 * filtering with a search box. On create it starts the shared location client and requests the
 * city list. callback builds cityList as a location row, then the hot cities, then every city, and
 * names the first row after the located city. The location listener may later rename that row,
 * search swaps in a filtered adapter, and a tap stores the chosen CityInfo in MyApplication and
 * finishes.
 */
package com.evberia.cake.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.evberia.cake.bean.CityInfo;
import com.evberia.cake.service.CakeBusinessLogic;
import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;

import java.util.ArrayList;
import java.util.List;

public class CakeCityListActivity extends Activity implements IAndroidQuery {

	/**
	 * Flag passed with the city-list request; callback handles every response the same way without
	 * reading it.
	 */
	private static final int REQUEST_GET_CITYLIST = 1001;

	private ListView cityListView;

	private List<CityInfo> cityList;

	private RelativeLayout progressBar;

	private EditText citySearch;
	
	/**
	 * Non-null and non-empty only while a search result is shown; row taps then index this list
	 * instead of cityList.
	 */
	private List<CityInfo> searchCityList;

	private LocationClient mLocationClient;

	private BDLocationListener mLocationListener;

	@Override
	public void callback(AbstractHttpResponse response) {
		progressBar.setVisibility(View.GONE);
		if (response.getRetObj() != null
				&& response.getRetObj() instanceof List) {
			cityList = new ArrayList<CityInfo>();
			List<CityInfo> cities = (List<CityInfo>) response.getRetObj();
			// Empty means no location fix yet, which skips the renaming step below.
			String localCityName="";
			// Kept as the id when no city in the response has exactly the located name.
			String localCityId ="10000";
			if(MyApplication.getInstance().getLocation()!=null){
				localCityName=MyApplication.getInstance().getLocation().getCity();
			}
			if (MyApplication.getInstance().getLocalCity() != null) {
				// Row 0 is a copy of the chosen city tagged "location", so a one-letter search never
				// matches it and renaming it below leaves the chosen city as it is until a row is tapped.
				CityInfo localCity = MyApplication.getInstance().getLocalCity();
				cityList.add(new CityInfo(localCity.getCityName(), localCity.getCityId(), CityListAdapter.CITY_LOCATION, localCity.getHotFlag()));
			}
			if (null != cities && !cities.isEmpty()) {
				for (CityInfo city : cities) {
					// Hot cities are added here and again in full by addAll below, so each appears
					// twice. Example: local city L and response [A hot, B] give [L, A, A, B].
					if (city.getHotFlag() == 1) {
						cityList.add(city);
					}
					if(localCityName.equals(city.getCityName())){
						localCityId=city.getCityId();
					}
				}
				cityList.addAll(cities);
				// Renames index 0 whatever it holds; with no chosen city that is the first hot
				// city, or else the first city of the response.
				if(!"".equals(localCityName)){
					cityList.get(0).setCityName(localCityName);
					cityList.get(0).setCityId(localCityId);
				}
			}
			CityListAdapter adapter = new CityListAdapter(cityList, this);
			cityListView.setAdapter(adapter);
		} else {
			// Any response without a list, including a null one, only shows the network toast, and
			// cityList keeps its new empty value.
			WoPlusUtils.showToast(this, "网络不给力哦~", Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cake_city_list);
		initView();
		initGps();
		requestCity();
		// The request runs before the spinner is shown; callback hides it again.
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// The location client comes from MyApplication and outlives this screen, so the listener
		// is removed here to stop it calling into a finished activity.
		if (mLocationClient != null && mLocationListener != null) {
			mLocationClient.unRegisterLocationListener(mLocationListener);
		}
		super.onDestroy();
	}

	private void initGps() {
		mLocationClient = MyApplication.getInstance()
				.getmLocationClient();

		mLocationClient.start();
		mLocationClient.registerLocationListener(mLocationListener = new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (null == location) {
					Log.d("sysout", "1");
				} else {
					// One non-null fix is enough, so updates stop after it.
					mLocationClient.stop();
					// The first fix is stored as is. A later fix is applied only when its city
					// matches the stored one, and then row 0 of a loaded list gets that city's id
					// and name.
					if (MyApplication.getInstance().getLocation() == null) {
						MyApplication.getInstance().setLocation(location);
					} else {
						if(location.getCity() != null && location.getCity().equals(MyApplication.getInstance().getLocation().getCity())){
							MyApplication.getInstance().setLocation(location);
							// Needs a loaded list with more than one row and a set adapter;
							// otherwise only the stored location changes.
							if (cityList != null&&cityList.size()>1&&cityListView!=null&&cityListView.getAdapter()!=null) {
								CityInfo locationCity = cityList.get(0);
								String cityId="10000";
								// Takes the id of the first row whose name equals the located
								// city; the loop includes row 0, so a row 0 already renamed to
								// that city matches first.
								for(CityInfo temp :cityList){
									if(temp.getCityName().equals(location.getCity())){
										cityId = temp.getCityId();
										break;
									}
								}
								locationCity.setCityId(cityId);
								locationCity.setCityName(location.getCity());
								((BaseAdapter)cityListView.getAdapter()).notifyDataSetChanged();
							}
						}
					}

				}
			}
		});
	}

	private void initView() {
		cityListView = (ListView) findViewById(R.id.id_cake_citylist_listview);
		TextView back = (TextView) findViewById(R.id.id_cake_city_back_txt);

		progressBar = (RelativeLayout) findViewById(R.id.id_progressbar_layout);
		back.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow whichever list the adapter shows, so while a search result is
				// shown the tapped city is read from searchCityList.
				if (null != searchCityList && !searchCityList.isEmpty()) {
					MyApplication.getInstance().setLocalCity(
							searchCityList.get(position));
				} else {
					MyApplication.getInstance().setLocalCity(
							cityList.get(position));
				}
				finish();
			}
		});

		citySearch = (EditText) findViewById(R.id.id_city_search_eittxt);
		citySearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit refilters from the full cityList.
				findCitys(citySearch.getText().toString());
			}
		});
	}

	private void findCitys(String keyword) {
		// Typing before the city list arrives does nothing.
		if(cityList==null||cityList.isEmpty()){
			return;
		}
		if (null == keyword || "".equals(keyword.trim())) {
			// The full list is put back only when the shown adapter has a different count, as
			// after a search. Clearing searchCityList makes taps read cityList again.
			if (null != cityList && !cityList.isEmpty()
					&& cityListView.getAdapter().getCount() != cityList.size()) {
				
				CityListAdapter adapter = new CityListAdapter(cityList, this);
				cityListView.setAdapter(adapter);
				searchCityList.clear();
			} else {
				return;
			}
		} else {
			String s = keyword.trim();
			List<CityInfo> searchCitys = new ArrayList<CityInfo>();
			// 取第一个字符
			String firstChar = s.substring(0, 1);
			/**
			 * 单字节的首字符按首字母匹配，否则按城市名前缀匹配
			 */
			if (firstChar.getBytes().length == 1) {
				// A single-byte first character compares the whole keyword with firstLetter,
				// ignoring case ("b" matches "B"). Other input matches on a name prefix.
				// Hot cities also stand in the full list: each city is taken once.
				for (CityInfo city : cityList) {
					if (s.equalsIgnoreCase(city.getFirstLetter()) && !searchCitys.contains(city)) {
						searchCitys.add(city);
					}
				}
			} else {
				for (CityInfo city : cityList) {
					// Example: a two-character keyword keeps every city whose name begins with
					// those two characters, in cityList order.
					if (city.getCityName().startsWith(s) && !searchCitys.contains(city)) {
						searchCitys.add(city);
					}
				}
			}
			CityListAdapter adapter = new CityListAdapter(searchCitys, this);
			// Kept so row taps map to these results.
			searchCityList = searchCitys;
			cityListView.setAdapter(adapter);
		}
	}

	private void requestCity() {
		CakeBusinessLogic.requestGetCityList(REQUEST_GET_CITYLIST, this);
	}

}
