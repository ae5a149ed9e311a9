/*
 * Submits a request to add the special text under catalogId for the logged-in user and reports the
 * outcome with toasts. reSume shows the progress bar and sends request flag 8. callback hides the
 * bar and routes flag 8 to handleRegisterRequest, which on success sets the application's delete
 * flag and calls the listener with 0. setProgressBar must be called before reSume.
 */
package com.evberia.wopluspassport.logic;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.ui.dialog.DialogListener;

public class AddSpecialLogic implements IAndroidQuery {
	private String userName ,special = "xxd",catalogId = "1";
	private ListView listView;
	private ProgressBar progressBar;
	private Context mContext;
	private DialogListener listener;
	private GetSortlLogic sortlLogic;
	/**
	 * When the application holds no sort beans yet, a GetSortlLogic is started to load them.
	 */
	public AddSpecialLogic(Context mContext,DeleteSpecialLogic deleteSpecialLogic) {
	    this.mContext = mContext;
	    if(MyApplication.getInstance().getmSortBeans() == null){
        sortlLogic = new GetSortlLogic(mContext);
	        sortlLogic.reSume();
      }
	}

	public void reSume(){
		progressBar.setVisibility(View.VISIBLE);
		NetWorkLogic.requestAddSpecial(8, MyApplication.getInstance().getNameLogin(), special, this,catalogId);
	}
	
	@Override
    public void callback(AbstractHttpResponse response) {
        // Hidden on every callback, even for a null response, so a failed request does not leave
        // it showing.
        progressBar.setVisibility(View.GONE);
        if(null != response) {
        	switch (response.getRequestFlag()) {
        	case 8:
                handleRegisterRequest(response);
                break;
            }
        }
    }

	//处理新增结果
	private void handleRegisterRequest(AbstractHttpResponse response){
		// Any responseCode other than 1 shows the network retry toast. With 1, resultCode 0
		// succeeds, 2 shows the rejected sensitive word, and anything else shows a plain failure
		// toast.
		if(response.getResponseCode() == 1){
			if(response.getResultCode() == 0){
				MyApplication.getInstance().setIsDelete(true);
				WoPlusUtils.showToast(mContext, "添加成功", Toast.LENGTH_SHORT);
				if(listener != null)
					listener.result(0);
			}else if(response.getResultCode() == 2){
				WoPlusUtils.showToast(mContext, "添加失败，请删改敏感词:"+response.getSensitiveword(), Toast.LENGTH_SHORT);
			}else {
				WoPlusUtils.getToast(mContext, "添加失败", Toast.LENGTH_SHORT).show();
			}
		}else{
			WoPlusUtils.showToast(mContext, "网络链接失败，请重试", Toast.LENGTH_SHORT);
		}
	}

	public ListView getListView() {
		return listView;
	}
	public void setListView(ListView listView) {
		this.listView = listView;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	public void setListener(DialogListener listener) {
		this.listener = listener;
	}
	
}
