/*
 * Shows cakes for the city stored in MyApplication, 20 per page, in a pull-to-refresh list that
 * pulls both ways. Pulling down reloads page 1 under one request flag and pulling up asks for the
 * next page under another. callback uses the flag to either replace the adapter or append to it.
 * The city label opens the city picker, and onResume reloads page 1 when the stored city id
 * differs from cityIndex; rows open the detail screen and the search icon opens the search screen.
 */
package com.evberia.cake.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.cake.bean.CakeInfo;
import com.evberia.cake.service.CakeBusinessLogic;
import com.evberia.framework.bean.PageInfo;
import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class CakeListActivity extends Activity implements IAndroidQuery {

	private static final int REQUEST_GET_CAKELSIT = 1001;
	
	private static final int REQUEST_GET_CAKELSIT_NEXT = 1002;
	
	/**
	 * Only reset to 1 on pull-down; later pages come from pageInfo.getNextIndex().
	 */
	private int pageIndex=1;
	
	private PullToRefreshListView cakeListView;
	
	
	
	private CakeListAdapter cakeListAdapter;
	
	
	private TextView city;
	
	
	/**
	 * Paging state from the latest response: its next index drives pull-up and its total count
	 * feeds the summary row.
	 */
	private PageInfo pageInfo;
	
	/**
	 * Id of the city whose cakes were last requested, compared in onResume.
	 */
	private String cityIndex;//城市索引
	
	private List<CakeInfo> cakeInfos;
	
	private  RelativeLayout progressBar;
	
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate already set cityIndex, so the first onResume matches and skips a second
		// request; after the picker stores a new city the list reloads here.
		if(!TextUtils.equals(MyApplication.getInstance().getLocalCity().getCityId(), cityIndex)){
			city.setText(MyApplication.getInstance().getLocalCity().getCityName());
			requestCakeList(1, REQUEST_GET_CAKELSIT);
			cityIndex = MyApplication.getInstance().getLocalCity().getCityId();
			progressBar.setVisibility(View.VISIBLE);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cake_cakelist_main);
		cityIndex = MyApplication.getInstance().getLocalCity().getCityId();
		initView();
		requestCakeList(pageIndex, REQUEST_GET_CAKELSIT);
	}


	private void requestCakeList(int pageIndex,int requestFlag) {
		// Page size is fixed at 20, and the city id is read anew on each call.
		CakeBusinessLogic.requestGetCakeList(20, pageIndex, MyApplication.getInstance().getLocalCity().getCityId(), requestFlag, this);
	}

	private void initView() {
		cakeListView = (PullToRefreshListView)findViewById(R.id.id_cake_list_main_listview);
		cakeListView.setMode(PullToRefreshBase.Mode.BOTH);
		progressBar = (RelativeLayout) findViewById(R.id.id_progressbar_layout);
		
		cakeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 1;
				requestCakeList(pageIndex, REQUEST_GET_CAKELSIT);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A next index above 1 means another page exists; otherwise the user is told this
				// is the last page.
				if (pageInfo != null && pageInfo.getNextIndex()>1 ){
		            
		            requestCakeList(pageInfo.getNextIndex(), REQUEST_GET_CAKELSIT_NEXT);
		        } else {
		        	WoPlusUtils.showToast(CakeListActivity.this, "已经是最后一页了！", 0);
		        	// No response will come to close the pull indicator in callback, so it is
		        	// closed here 500 ms later.
		        	cakeListView.postDelayed(new Runnable() {
		                
		                @Override
		                public void run() {
		                	cakeListView.onRefreshComplete();
		                }
		            }, 500);
		        }
			}
			
		});
		
		cakeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list places one row before the adapter's own summary row, so cake i sits at
				// position i+2; positions outside the loaded cakes are ignored.
				if((position-2)<0||(position-2)>=cakeListAdapter.getCakeInfos().size()){
					return;
				}
				CakeInfo cakeInfo = cakeListAdapter.getCakeInfos().get(position-2);
				CakeBusinessLogic.gotoDetail(cakeInfo.getCakeId(), CakeListActivity.this);
			}
		});
		
		
		city = (TextView) findViewById(R.id.top_new_white_left);
		city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CakeListActivity.this, CakeCityListActivity.class));
			}
		});
		city.setText(MyApplication.getInstance().getLocalCity().getCityName());
		
		ImageView searchImg = (ImageView) findViewById(R.id.id_cake_search_img);
		searchImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CakeListActivity.this, CakeSearchActivity.class));
			}
		});
		
		ImageView back = (ImageView) findViewById(R.id.top_new_white_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		// Every response ends the pull indicator and hides the spinner, whatever its flag.
		cakeListView.onRefreshComplete();
		progressBar.setVisibility(View.GONE);
		if(response.getRequestFlag()==REQUEST_GET_CAKELSIT) {
			if(null!=response.getRetObj()&&response.getRetObj() instanceof List<?>){
				cakeInfos = (List<CakeInfo>)response.getRetObj();
				// A first page builds a new adapter without banners, replacing any earlier pages.
				cakeListAdapter = new CakeListAdapter(cakeInfos, null, false, CakeListActivity.this);
				pageInfo = response.getPageInfo();
				if(pageInfo!=null){
					cakeListAdapter.setResultNum(pageInfo.getTotalCount());
				}
				cakeListView.setAdapter(cakeListAdapter);
			}else if(response.getResponseCode()==1){
				WoPlusUtils.showToast(this, "加载数据为空!", Toast.LENGTH_SHORT);
			}else {
				WoPlusUtils.showToast(this, "网络不给力哦~", Toast.LENGTH_SHORT);
			}
		}else if(response.getRequestFlag()==REQUEST_GET_CAKELSIT_NEXT){
			// A next page is dropped when no first page has built an adapter.
			if(null!=cakeListAdapter&&response.getRetObj() instanceof List<?>){
				pageInfo = response.getPageInfo();
				if(pageInfo!=null){
					cakeListAdapter.setResultNum(pageInfo.getTotalCount());
				}
				List<CakeInfo> cakeInfos = (List<CakeInfo>)response.getRetObj();
				// Appends to the adapter's own copy, which notifies the list.
				cakeListAdapter.addCakeList(cakeInfos);
			}else if(response.getResponseCode()==1){
				WoPlusUtils.showToast(this, "加载数据为空!", Toast.LENGTH_SHORT);
			}else {
				WoPlusUtils.showToast(this, "网络不给力哦~", Toast.LENGTH_SHORT);
			}
		}
	}

}
