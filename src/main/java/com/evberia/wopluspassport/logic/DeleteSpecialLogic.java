/*
 * Deletes or renames a special for the logged-in user and closes the host activity when the
 * request succeeds. The setters must load specialID first, and also specialName and sortID for an
 * edit. reSume then sends delete request 18 and requestEdit sends edit request 38. callback routes
 * each reply by its request flag, and on success both handlers set the application's isDelete flag
 * and finish the activity.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.ui.adapter.MyAlbumGridviewAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 特辑删除与编辑
 */
public class DeleteSpecialLogic implements IAndroidQuery {

	/** 上下文对象 */
	private Context mContext;
	private Activity mActivity;
	/** 用户名*/
	private String userName;
	/** 特辑ID*/
	private String specialID;
	private MyAlbumGridviewAdapter adapter;
	private String specialName;
	private String sortID;


	/**
	 * The same activity serves as the Context for toasts and is the one finished on success.
	 */
	public DeleteSpecialLogic(Activity activity) {
		this.mContext = activity;
		this.mActivity = activity;
	}

	public void reSume() {
		NetWorkLogic.requestDeleteSpecial(18,
				MyApplication.getInstance().getNameLogin(),
				specialID, this);
	}

	/**
	 * The name is URL-encoded as UTF-8 before sending, and a null specialName makes URLEncoder
	 * throw NullPointerException. UTF-8 is a required charset, so the declared checked exception
	 * is not raised for it.
	 */
	public void requestEdit() throws UnsupportedEncodingException {
		NetWorkLogic.requestEditeSpecial(38,
				MyApplication.getInstance().getNameLogin(), specialID,
				URLEncoder.encode(specialName, "UTF-8"), sortID, this);
	}

	@Override
	public void callback(AbstractHttpResponse  response) {
		if (null != response) {
			switch (response.getRequestFlag()) {
			case 18:// 删除特辑
				handleDeleteSpecialRequest(response);
				break;
			case 38:// 编辑特辑
				handleEditAlbumRequest(response);
				break;
			default:
				break;
			}
		}
	}

	private void handleEditAlbumRequest(AbstractHttpResponse  response) {
		if (response.getResponseCode() == 1) {

			// Result code 0 is success, and 2 means the name holds a flagged word, which the toast
			// shows. Any other result code, or a response code other than 1, shows a plain
			// failure.
			if (response.getResultCode()== 0) {
				WoPlusUtils.showToast(mContext, "修改成功", 0);
				MyApplication.getInstance().setIsDelete(true);
				mActivity.finish();
			} else if (response.getResultCode() == 2) {
				WoPlusUtils
						.showToast(mContext, "修改失败，请删改敏感词:"
								+ response.getSensitiveword(), Toast.LENGTH_SHORT);
			} else {
				WoPlusUtils.showToast(mContext, "修改失败", Toast.LENGTH_SHORT);
			}
		} else {
			WoPlusUtils.showToast(mContext, "修改失败", Toast.LENGTH_SHORT);
		}
	}

	private void handleDeleteSpecialRequest(AbstractHttpResponse  response) {
		// Only response code 1 counts and the result code is not checked; other response codes
		// show nothing.
		if (response.getResponseCode() == 1) {
			WoPlusUtils.showToast(mContext, "删除成功", 0);
			MyApplication.getInstance().setIsDelete(true);
			mActivity.finish();
		}
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSpecialID() {
		return specialID;
	}

	public void setSpecialID(String specialID) {
		this.specialID = specialID;
	}

	public void setAdapter(MyAlbumGridviewAdapter adapter) {
		this.adapter = adapter;
	}

	public String getSpecialName() {
		return specialName;
	}

	public void setSpecialName(String specialName) {
		this.specialName = specialName;
	}

	public String getSortID() {
		return sortID;
	}

	public void setSortID(String sortID) {
		this.sortID = sortID;
	}

	public MyAlbumGridviewAdapter getAdapter() {
		return adapter;
	}




}
