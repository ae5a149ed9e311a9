/*
 * Drives a cake search screen with two panels. One is a filter panel with a name box,
 * single-choice taste and price buttons, and a brand row that opens CakeBrandActivity for a
 * result. The other is a pull-to-refresh result list. Submit and pull-down call requestSearch for
 * page 1 with flag 10001, and the callback answers it with a fresh CakeListAdapter. Pull-up asks
 * for pageInfo's next page with flag 10002, which appends to that adapter. The filter strings and
 * selected button IDs are fields shared by the listeners, onActivityResult and requestSearch.
 */
package com.evberia.cake.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.cake.bean.CakeInfo;
import com.evberia.cake.service.CakeBusinessLogic;
import com.evberia.framework.bean.PageInfo;
import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 蛋糕搜索
 */
public class CakeSearchActivity extends Activity implements IAndroidQuery {
	/**
	 * Request flag for a search from page 1; its response replaces the whole result list and
	 * builds a new adapter.
	 */
	private static final int REQUEST_SEARCH_10001 = 10001;
	/**
	 * Request flag for a following page; its response is appended to the existing adapter, so it
	 * only works after a 10001 response has created one.
	 */
	private static final int REQUEST_SEARCH_10002 = 10002;
	
	private LinearLayout searchLabelLayout;
	private TextView searchResultLableTxt;
	private LinearLayout searchResultLayout;
	private ScrollView searchParamLayout;
	private PullToRefreshListView searchResultListView;
	private AutoCompleteTextView autoTxt;
	/**
	 * Filter values passed to searchCake, each an empty string while nothing is chosen; taste and
	 * price hold the selected button's text, brand the second part of the brand screen's result.
	 */
	private String searchTaste="",searchPrice="",searchBrand="";
	/**
	 * ID of the highlighted taste button, or -1 when none is; it is used to restore that button's
	 * normal look when another one is chosen.
	 */
	private int searchTasteResourceId =-1;
	private int searchPriceResourceId =-1;
	/**
	 * Paging data from the latest response that carried it; its next index decides whether pull-up
	 * loads another page.
	 */
	private PageInfo pageInfo;
	private List<CakeInfo> cakeInfos;
	private CakeListAdapter cakeListAdapter;
	@Override
	public void callback(AbstractHttpResponse response) {
		// Stopped first for every response, so the pull indicator ends whatever the flag or
		// outcome.
		searchResultListView.onRefreshComplete();
		if(response.getRequestFlag()==REQUEST_SEARCH_10001){
			searchParamLayout.setVisibility(View.GONE);
			// Only a List result replaces the adapter; anything else, including null, hides the
			// result panel and goes to requstFaild.
			if(response.getRetObj() != null && response.getRetObj() instanceof List){
				searchLabelLayout.setVisibility(View.GONE);
				searchResultLayout.setVisibility(View.VISIBLE);
				cakeInfos = (List<CakeInfo>)response.getRetObj();
				searchLabelLayout.setVisibility(View.GONE);
				cakeListAdapter = new CakeListAdapter(cakeInfos,null, false, this);
				// The total count is updated only when the response carries page info; otherwise
				// pageInfo keeps its earlier value.
				if(response.getPageInfo() != null){
					pageInfo = response.getPageInfo();
					cakeListAdapter.setResultNum(response.getPageInfo().getTotalCount());
				}
				searchResultListView.setAdapter(cakeListAdapter);
			}else{
				searchResultLayout.setVisibility(View.GONE);
				requstFaild(response);
			}
		}else if(response.getRequestFlag()==REQUEST_SEARCH_10002){
			// Appending needs the adapter built by an earlier 10001 response; without one the
			// response is handled as a failure.
			if(cakeListAdapter != null && response.getRetObj() instanceof List){
				if(response.getPageInfo() != null){
					pageInfo = response.getPageInfo();
					cakeListAdapter.setResultNum(response.getPageInfo().getTotalCount());
				}
				List<CakeInfo> cakeInfos = (List<CakeInfo>)response.getRetObj();
				cakeListAdapter.addCakeList(cakeInfos);
			}else{
				requstFaild(response);
			}
		}
	}
	/**
	 * Shows the label panel with a message chosen by response code. Code 1 formats the search
	 * label string with a count of 0, -102 and -101 each show their own string resource, and any
	 * other code shows the generic failure string.
	 */
	private void requstFaild(AbstractHttpResponse response){
		if(response.getResponseCode() == 1){
			searchLabelLayout.setVisibility(View.VISIBLE);
			String retLbel = getResources().getString(R.string.string_search_label_txt);
			searchResultLableTxt.setText(String.format(retLbel,0));
		}else if(response.getResponseCode() == -102){
			searchLabelLayout.setVisibility(View.VISIBLE);
			searchResultLableTxt.setText(getResources().getString(R.string.cake_network_not_reach));
		}else if(response.getResponseCode() == -101){
			searchLabelLayout.setVisibility(View.VISIBLE);
			searchResultLableTxt.setText(getResources().getString(R.string.cake_connect_timeout));
		}else{
			searchLabelLayout.setVisibility(View.VISIBLE);
			searchResultLableTxt.setText(getResources().getString(R.string.cake_option_faild));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cake_search_product_layout);
		initView();
	}
	/**
	 * Finds the views and wires both button groups, back, submit, pull-to-refresh, the brand row
	 * and item clicks; the fields it fills are read by every later callback.
	 */
	private void initView(){
		LinearLayout layout = (LinearLayout)findViewById(R.id.id_search_product_choose_brands);
		searchLabelLayout = (LinearLayout)findViewById(R.id.id_cake_search_label_layout);
		searchResultLayout = (LinearLayout)findViewById(R.id.id_cake_search_result_layout);
		searchParamLayout = (ScrollView)findViewById(R.id.id_cake_search_param_scrollview);
		
		LinearLayout layoutInput = (LinearLayout)findViewById(R.id.id_cake_search_param_input_layout);
		autoTxt = (AutoCompleteTextView)findViewById(R.id.id_search_product_autocomplete);
		// Tapping the name box brings back the filter panel and hides both the results and the
		// label.
		autoTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchParamLayout.setVisibility(View.VISIBLE);
				searchResultLayout.setVisibility(View.GONE);
				searchLabelLayout.setVisibility(View.GONE);
			}
		});
		
		// Keeps at most one taste button selected. Tapping the selected button again resets it,
		// sets the ID to -1 and empties the text. Tapping another button resets the old one,
		// highlights the new one and stores its text and ID. Example: with XN selected, tapping HG
		// resets XN and stores HG's text.
		View.OnClickListener tasteBtnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(searchTasteResourceId !=-1 && searchTasteResourceId == v.getId()){
					if(searchTasteResourceId == v.getId()){
						v.setBackgroundResource(R.drawable.cake_search_teaste_normal_shap);
						((Button)v).setTextColor(getResources().getColor(R.color.fh_72695d_color));
						searchTasteResourceId =-1;
						searchTaste = "";
					}else if(searchTasteResourceId != v.getId()){
						findViewById(searchTasteResourceId).setBackgroundResource(R.drawable.cake_search_teaste_normal_shap);
						v.setBackgroundResource(R.drawable.cake_search_teaste_normal_shap_down);
						((Button)v).setTextColor(getResources().getColor(R.color.white));
						searchTaste = ((Button)v).getText().toString();
					}
				}else{
					if(searchTasteResourceId != -1){
						// The stored ID is looked up again in this layout and cast to Button to
						// reset its look.
						Button tmp = (Button)findViewById(searchTasteResourceId);
						tmp.setBackgroundResource(R.drawable.cake_search_teaste_normal_shap);
						tmp.setTextColor(getResources().getColor(R.color.fh_72695d_color));
					}
					v.setBackgroundResource(R.drawable.cake_search_teaste_normal_shap_down);
					((Button)v).setTextColor(getResources().getColor(R.color.white));
					searchTaste = ((Button)v).getText().toString();
					searchTasteResourceId = v.getId();
				}
			}
		};
		
		Button tasteXN = (Button)findViewById(R.id.id_search_cakexn_btn);
		tasteXN.setOnClickListener(tasteBtnClickListener);
		Button tasteHG = (Button)findViewById(R.id.id_search_cakehg_btn);
		tasteHG.setOnClickListener(tasteBtnClickListener);
		Button tasteMS = (Button)findViewById(R.id.id_search_cakems_btn);
		tasteMS.setOnClickListener(tasteBtnClickListener);
		Button tasteZS = (Button)findViewById(R.id.id_search_cakezs_btn);
		tasteZS.setOnClickListener(tasteBtnClickListener);
		Button tasteQKL = (Button)findViewById(R.id.id_search_cakeqkl_btn);
		tasteQKL.setOnClickListener(tasteBtnClickListener);
		Button tasteBQL = (Button)findViewById(R.id.id_search_cakebql_btn);
		tasteBQL.setOnClickListener(tasteBtnClickListener);
		
		// Applies the same single-choice rule to the four price buttons; requestSearch later
		// parses the stored text into a price range.
		View.OnClickListener priceBtnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(searchPriceResourceId !=-1 && searchPriceResourceId == v.getId()){
					if(searchPriceResourceId == v.getId()){
						v.setBackgroundResource(R.drawable.cake_search_teaste_normal_shap);
						((Button)v).setTextColor(getResources().getColor(R.color.fh_72695d_color));
						searchPriceResourceId =-1;
						searchPrice = "";
					}else if(searchPriceResourceId != v.getId()){
						findViewById(searchPriceResourceId).setBackgroundResource(R.drawable.cake_search_teaste_normal_shap);
						v.setBackgroundResource(R.drawable.cake_search_teaste_normal_shap_down);
						((Button)v).setTextColor(getResources().getColor(R.color.white));
						searchPrice = ((Button)v).getText().toString();
					}
				}else{
					v.setBackgroundResource(R.drawable.cake_search_teaste_normal_shap_down);
					((Button)v).setTextColor(getResources().getColor(R.color.white));
					if(searchPriceResourceId != -1){
						Button temTxt = (Button)findViewById(searchPriceResourceId);
						temTxt.setTextColor(getResources().getColor(R.color.fh_72695d_color));
						temTxt.setBackgroundResource(R.drawable.cake_search_teaste_normal_shap);
					}
					searchPrice = ((Button)v).getText().toString();
					searchPriceResourceId = v.getId();
				}
			}
		};
		
		Button price1Down = (Button)findViewById(R.id.id_search_cake1down_btn);
		price1Down.setOnClickListener(priceBtnClickListener);
		Button taste12 = (Button)findViewById(R.id.id_search_cake12_btn);
		taste12.setOnClickListener(priceBtnClickListener);
		Button taste23 = (Button)findViewById(R.id.id_search_cake23_btn);
		taste23.setOnClickListener(priceBtnClickListener);
		Button taste3Up = (Button)findViewById(R.id.id_search_cake3up_btn);
		taste3Up.setOnClickListener(priceBtnClickListener);
		
		TextView searchSubmitTxt = (TextView)findViewById(R.id.id_search_submit_txt);
		
		TextView back = (TextView)findViewById(R.id.top_new_white_left);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While results show, the filter panel is gone, so back returns to the filters;
				// only from the filter panel does it close the screen.
				if(searchParamLayout.getVisibility()==View.GONE){
					searchParamLayout.setVisibility(View.VISIBLE);
					searchResultLayout.setVisibility(View.GONE);
					searchLabelLayout.setVisibility(View.GONE);
				}else{
					finish();
				}
			}
		});
		//发起搜索
		searchSubmitTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestSearch(1, REQUEST_SEARCH_10001);
			}
		});
		
		searchResultLableTxt = (TextView)findViewById(R.id.id_cake_search_label_txt);
		searchResultListView = (PullToRefreshListView)findViewById(R.id.id_cakesearch_result_listview);
		searchResultListView.onRefreshComplete();
		searchResultListView.setMode(Mode.BOTH);
		searchResultListView.setOnRefreshListener(new OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// Pulling down always restarts from page 1 and replaces the list.
            	requestSearch(1,REQUEST_SEARCH_10001);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// No paging data or a next index of 1 or less counts as the last page: a toast is
            	// shown and the indicator is cleared 500 ms later with no request sent.
            	if(pageInfo != null && pageInfo.getNextIndex() >1){
            		requestSearch(pageInfo.getNextIndex(),REQUEST_SEARCH_10002);
            	}else{
            		WoPlusUtils.showToast(CakeSearchActivity.this,"已经是最后一页了！",Toast.LENGTH_SHORT);
            		searchResultListView.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            searchResultListView.onRefreshComplete();
                        }
                    }, 500);
            	}
            }
        });
		
		LinearLayout brandLayout = (LinearLayout)findViewById(R.id.id_search_product_choose_brands);
		brandLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 10 is sent, but onActivityResult branches on the result code only.
				startActivityForResult(new Intent(CakeSearchActivity.this,CakeBrandActivity.class), 10);
			}
		});
		
		searchResultListView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				//减去列表头部占用的两个位置
				if(position-2 >= 0 && position-2 < cakeListAdapter.getCakeInfos().size()){ 
					CakeInfo cakeInfo = (CakeInfo)cakeListAdapter.getCakeInfos().get(position-2);
					CakeBusinessLogic.gotoDetail(cakeInfo.getCakeId(), CakeSearchActivity.this);
				}
			}
        });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Result code 20 carries a brand extra of two parts joined by '~', for example "Name~12".
		// The first part is shown and the second becomes searchBrand. Any other part count leaves
		// the brand unchanged.
		switch (resultCode) {
		case 20:
			String[] brandArray = data.getStringExtra("brand").split("~");
			if(brandArray.length==2){
				searchBrand = brandArray[1];
				((TextView)findViewById(R.id.id_search_product_brand_name_txt)).setText(brandArray[0]);
			}
			break;
		// 0 is Activity.RESULT_CANCELED, so leaving the brand screen without a choice clears the
		// brand and restores the default label.
		case 0:
			searchBrand="";
			((TextView)findViewById(R.id.id_search_product_brand_name_txt)).setText("品牌");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the arguments from the current filter fields and asks CakeBusinessLogic for pageIndex
	 * with a page size of 20. This activity is passed as the callback target, and requestFlag
	 * routes the response.
	 */
	private void requestSearch(int pageIndex,int requestFlag){
		String priceDown = "",priceUp = "";
		// Text with '~' after its first character is split into bounds, so "100~200" gives 100 and
		// 200. Other text starting with 100 gives only an upper bound of 100, and text starting
		// with 300 only a lower bound of 300. An empty selection leaves both bounds empty.
		if(searchPrice.indexOf("~")>0){
			String[] priceArry = searchPrice.split("~");
			priceDown = priceArry[0];
			priceUp = priceArry[1];
		}else{
			if(searchPrice.startsWith("100")){
				priceDown = "";
				priceUp = "100";
			}else if(searchPrice.startsWith("300")){
				priceDown = "300";
				priceUp = "";
			}
		}
		
		// Two button labels are shortened to a one-character keyword, for example 鲜奶 to 奶; the
		// field itself is overwritten, not a local copy.
		if("鲜奶".equals(searchTaste)){
			searchTaste = "奶";
		}else if("花果".equals(searchTaste)){
			searchTaste = "果";
		}
		
		String cakeName = autoTxt.getText().toString();
		CakeBusinessLogic.searchCake(pageIndex, 20, cakeName, searchTaste, searchBrand, priceDown, priceUp,CakeSearchActivity.this,requestFlag);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back behaves like the top-left button and is always consumed; other keys get
		// the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(searchParamLayout.getVisibility()==View.GONE){
				searchParamLayout.setVisibility(View.VISIBLE);
				searchResultLayout.setVisibility(View.GONE);
				searchLabelLayout.setVisibility(View.GONE);
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
