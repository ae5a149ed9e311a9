/*
 * Shows a fixed list of cake brand names read from two string-array resources and, when a row is
 * tapped, hands the choice back to the starting activity and closes. The result carries one extra,
 * "brand", holding the name and its index joined by "~", under result code 20. The cancel label
 * closes without setting a result.
 */
package com.evberia.cake.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.wopluspassport.R;

public class CakeBrandActivity extends Activity implements IAndroidQuery {

	private String brandNameRet;
	
	/**
	 * Parallel arrays filled in initView: entry i of brandIndex belongs to entry i of brandName,
	 * so both resources need the same length or a tap can index past brandIndex.
	 */
	private String[] brandName;
	private String[] brandIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cake_brand_list_main);
		initView();
		requestBrandList();
	}

	private void requestBrandList() {

	}
	
	private void initView() {
		TextView cancelTxt = (TextView)findViewById(R.id.id_brand_select_cancel_txt);
		cancelTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ListView brandListView = (ListView)findViewById(R.id.id_brand_listview);
		brandListView.setVerticalScrollBarEnabled(true);
		brandName =  getResources().getStringArray(R.array.brand_list_name);
		brandIndex =  getResources().getStringArray(R.array.brand_list_index);
		// The adapter shows only names, and a row's position is also its position in both arrays.
		brandListView.setAdapter(new ArrayAdapter<String>(this,R.layout.cake_brand_list_textview_layout,brandName));
		brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// A row whose name is N and index is X yields "N~X", so a reader splits on "~".
				intent.putExtra("brand", brandName[position]+"~"+brandIndex[position]);
				setResult(20, intent);
				finish();
			}
		});
	}
	
	@Override
	public void callback(AbstractHttpResponse response) {
	
	}

}
