/*
 * Loads and shows the details of one share-history entry, as a grid when flag is 73 or as a list
 * when it is 80. initView binds the views, builds the adapter for the flag over the shared mData
 * list, and then sends the request. NetWorkLogic answers through callback, which routes by the
 * response's request flag to a handler that fills mData and shows either the grid/list or the
 * empty-state text. setShareTime must be called before initView, because initView sends the
 * request with the current shareTime.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.RecordsAppShareF;
import com.evberia.wopluspassport.ui.adapter.SharedAppHistoryDetailGridAdapter;
import com.evberia.wopluspassport.ui.adapter.SharedAppHistoryDetailListAdapter;

import java.util.ArrayList;

public class SharedAppDetailLogic implements IAndroidQuery {
	private Context mContext;
	private View view;
	private ListView mListOther;
	private GridView mGridMyShare;
	private TextView mTextIsNull;
	private ProgressBar mPb;
	private SharedAppHistoryDetailListAdapter mListAdapter;
	private SharedAppHistoryDetailGridAdapter mGridAdapter;
	/**
	 * Both adapters are built over this list, so the handlers append into it and notify the
	 * adapter without handing it a new list.
	 */
	ArrayList<RecordsAppShareF> mData;
	private String shareTime;
	/**
	 * Set once at construction and used to choose both the view/adapter pair and the request; any
	 * value other than 73 or 80 builds no adapter and sends no request.
	 */
	private int flag;
	public SharedAppDetailLogic(Activity mContext,View view,int flag){
		super();
		this.mContext=mContext;
		this.view=view;
		this.flag=flag;
	}
	
	public void initView(){
		mListOther = (ListView) view.findViewById(R.id.shared_app_history_detail_list);
		mGridMyShare = (GridView) view.findViewById(R.id.shared_app_history_detail_grid);
		mTextIsNull =(TextView) view.findViewById(R.id.shared_app_history_detail_text_isnull);
		mPb = (ProgressBar) view.findViewById(R.id.shared_history__progress);
		mData = new ArrayList<RecordsAppShareF>();
		// Only one adapter is created and the other stays null, so each handler must be reached
		// only for its own flag.
		switch (flag) {
		case 73://我的分享详情
			mGridAdapter = new SharedAppHistoryDetailGridAdapter(mContext, mData);
			mGridMyShare.setAdapter(mGridAdapter);
			break;
		case 80://好友分享详情
			mListAdapter = new SharedAppHistoryDetailListAdapter(mContext, mData); 
			mListOther.setAdapter(mListAdapter);
			break;
		default:
			break;
		}
		// The request is sent right away, so shareTime must already be set.
		request();
	}
	public void request(){
		switch (flag) {
		case 73:
			NetWorkLogic.requestAppShareDetailM(73, MyApplication.getInstance().getNameLogin(), shareTime, this);//分享历史详情
			break;
		case 80:
			NetWorkLogic.requestAppShareDetailF(80, MyApplication.getInstance().getNameLogin(), shareTime, this);//分享历史详情
			break;
		default:
			break;
		}
	}
	@Override
	public void callback(AbstractHttpResponse response) {
		if (response!=null) {
			// The response carries back the flag passed to the request, so 73 reaches the grid
			// handler and 80 the list handler, matching the adapter that initView built.
			switch (response.getRequestFlag()) {
            case 73:
            	handleAppHistoryDetailF(response);
                break;
            case 80:
            	handleAppHistoryDetailM(response);
                break;
			default:
				break;
			}
		}else{
			WoPlusUtils.showToast(mContext,"服务器无响应" , Toast.LENGTH_SHORT);
		}
		// Runs after both the null and non-null paths, so the spinner goes away whatever the
		// outcome.
		if (mPb.isShown()) {
			mPb.setVisibility(View.GONE);
		}
	}

	private void handleAppHistoryDetailM(AbstractHttpResponse response) {
		switch (response.getResponseCode()) {
        case 0:
        	WoPlusUtils.showToast(mContext,"网络请求失败" , Toast.LENGTH_SHORT);
            return;
        case 1:
            if (response.getRetObj() instanceof ArrayList) {
               // Appends rather than replaces, so a second successful response adds its rows after
               // the first.
               mData.addAll(((ArrayList<RecordsAppShareF>) response.getRetObj()));
               // An empty result shows the empty-state text and leaves the list hidden; a result
               // that is not an ArrayList changes nothing on screen.
               if (mData.size()==0) {
            	   mTextIsNull.setVisibility(View.VISIBLE);
               }else{
            	   mListOther.setVisibility(View.VISIBLE);
            	   mListAdapter.notifyDataSetChanged();
               }
               
            }
            return;
        default:
        	WoPlusUtils.showToast(mContext,"请求失败" , Toast.LENGTH_SHORT);
            break;
         }	
	}
	private void handleAppHistoryDetailF(AbstractHttpResponse response) {
		switch (response.getResponseCode()) {
        case 0:
        	WoPlusUtils.showToast(mContext,"网络请求失败" , Toast.LENGTH_SHORT);
            return;
        case 1:
            if (response.getRetObj() instanceof ArrayList) {
               mData.addAll(((ArrayList<RecordsAppShareF>) response.getRetObj()));
               if (mData.size()==0) {
            	   mTextIsNull.setVisibility(View.VISIBLE);
               }else{
            	   mGridMyShare.setVisibility(View.VISIBLE);
            	   mGridAdapter.notifyDataSetChanged();
               }
               
            }
            return;
        default:
        	WoPlusUtils.showToast(mContext,"请求失败" , Toast.LENGTH_SHORT);
            break;
         }		
	}

	public void setShareTime(String shareTime) {
		this.shareTime = shareTime;
	}
	
	
}
