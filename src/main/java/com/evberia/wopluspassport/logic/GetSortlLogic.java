/*
 * Fetches the tag list and stores it application-wide. reSume sends the request through
 * NetWorkLogic under flag 89, and callback routes the reply to handlerGetSort. On success that
 * handler appends the parsed SortBean list to this instance's list and hands the list to
 * MyApplication; every failure path only shows the same toast.
 */
package com.evberia.wopluspassport.logic;

import android.content.Context;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.bean.SortBean;

import java.util.ArrayList;

public class GetSortlLogic implements IAndroidQuery {
    private Context mContext;
    /**
     * Never cleared here, so each successful reply adds to whatever earlier replies added.
     */
    private ArrayList<SortBean> mSortBeans = new ArrayList<SortBean>();

    public GetSortlLogic(Context context) {
        this.mContext = context;
    }

    public void reSume() {
        NetWorkLogic.requestGetSort(89,
                this);
    }

    @Override
    public void callback(AbstractHttpResponse response) {
        if (response != null) {
            switch (response.getRequestFlag()) {
                case 89:
                    handlerGetSort(response);
                    break;
            }
        }
    }

    private void handlerGetSort(AbstractHttpResponse response) {
        switch (response.getResponseCode()) {
            case 0:
                WoPlusUtils.showToast(mContext, "获取标签列表失败", Toast.LENGTH_SHORT);
                break;
            case 1:// 解析成功
                // Response code 1 means the body was parsed; the list is stored only when the
                // result code is also 0.
                if (response.getResultCode() == 0) {
                    mSortBeans.addAll((ArrayList<SortBean>) (response.getRetObj()));
                    MyApplication.getInstance().setmSortBeans(mSortBeans);
                } else {
                    WoPlusUtils.showToast(mContext, "获取标签列表失败", Toast.LENGTH_SHORT);
                }
                break;
            default:
                // 其他状态,未解析到数据
                WoPlusUtils.showToast(mContext, "获取标签列表失败", Toast.LENGTH_SHORT);
                break;
        }
    }

}
