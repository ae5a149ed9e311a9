/*
 * Handles the phone side of a scan-to-login exchange, keyed by a uuid that must be set through
 * setUuid first. requestLoginScanIn (flag 98) reports the scan and, on result 0, stores the
 * twodimId returned by the server. Confirm (flag 99) and cancel (flag 100) are sent only once that
 * ID is nonzero. callback routes each reply by flag. A successful confirm or cancel sets
 * isFinishByRequest and finishes the activity, so callers can tell that the finish came from a
 * reply.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.bean.ResultCode;

public class LoginScanLogic implements IAndroidQuery{
	private Activity mContext;
	private Dialog progress;
	private String uuid;
	/**
	 * Stays 0 until a scan-in reply with result 0 arrives. While it is 0, confirm and cancel send
	 * nothing.
	 */
	private int twodimId;
	private boolean isFinishByRequest = false;
	
	
	 
	public LoginScanLogic(Activity context){
		this.mContext = context;
		progress = WoPlusUtils.getLoadingDialog(context);
	}
	
	public boolean isFinishByRequest(){
		return isFinishByRequest;
	}



	public void requestLoginScanIn(){
		NetWorkLogic.requestLoginScanIn(98, uuid, this);		
	}
	
	/**
	 * Only type 0 shows the dialog, and the cancel handler acts only on replies whose request type
	 * is 0. Replies of other types show no toast and leave the activity open.
	 */
	public void requestLoginScanCancel(int type){
		if (twodimId != 0){
			if ((type == 0) && !progress.isShowing()){
				progress.show();
			}
			NetWorkLogic.requestLoginScanCancel(100, uuid, twodimId, type, this);
		}
	}
	
	public void requestLoginScanConfirm(){
		if (twodimId != 0){
			if (!progress.isShowing()){
				progress.show();
			}
			// Reads the login name and user ID from MyApplication, so a user must already be
			// logged in. The ID is concatenated with an empty string to send it as text.
			NetWorkLogic.requestLoginScanConfirm(99, uuid, MyApplication.getInstance().getNameLogin(), MyApplication.getInstance().getUserInfo().getUserId() + "", twodimId, this);
		}
	}

	@Override
	public void callback(AbstractHttpResponse responseEntity) {
		if ((responseEntity != null)){
			switch (responseEntity.getRequestFlag()) {
			case 98:
				handlerLoginScanIn(responseEntity);
				break;
			case 99:
				handleLoginScanConfirm(responseEntity);
				break;
			case 100:
				handleLoginScanCancel(responseEntity);
				
				break;
			}
		}
	}

	private void handleLoginScanCancel(AbstractHttpResponse responseEntity) {
		// For non-zero request types, the whole reply is ignored, including the dialog dismissal.
		if ((responseEntity.getRequestType() == 0)){
			switch (responseEntity.getResponseCode()) {
			case 0:
				WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
				break;
			case 1:
				if (responseEntity.getRetObj() instanceof ResultCode){
					ResultCode resultCode = (ResultCode)(responseEntity.getRetObj());
					switch (resultCode.getResultCode()) {
					case 0:
						WoPlusUtils.showToast(mContext, "取消登录成功", Toast.LENGTH_SHORT);
						isFinishByRequest = true;
						mContext.finish();
						break;
					case 1:
						WoPlusUtils.showToast(mContext, "取消登录失败", Toast.LENGTH_SHORT);
						break;
					default:
						break;
					}
				}
				break;
			default:
				WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
				break;
			}
			if (progress.isShowing()){
				progress.dismiss();
			}
		}
	}

	/**
	 * The scan-in request never shows the dialog itself, but the dialog is still dismissed here if
	 * another request left it showing.
	 */
	private void handlerLoginScanIn(AbstractHttpResponse responseEntity) {
		switch (responseEntity.getResponseCode()) {
		case 0:
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		case 1:
			if (responseEntity.getRetObj() instanceof ResultCode){
				ResultCode resultCode = (ResultCode)responseEntity.getRetObj();
				if (resultCode.getResultCode() == 0){
					twodimId = resultCode.getTwodimId();
				}
			}
			break;
		default:
			WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
			break;
		}
		if (progress.isShowing()){
			progress.dismiss();
		}
	}
	
	/**
	 * Result 0 finishes the activity and result 1 only shows a failure toast. Either way, the
	 * dialog is dismissed below.
	 */
	private void handleLoginScanConfirm(AbstractHttpResponse responseEntity) {
		switch (responseEntity.getResponseCode()) {
		case 0:
			WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			break;
		case 1:
			if (responseEntity.getRetObj() instanceof ResultCode){
				ResultCode resultCode = (ResultCode)(responseEntity.getRetObj());
				switch (resultCode.getResultCode()) {
				case 0:
					WoPlusUtils.showToast(mContext, "登录成功", Toast.LENGTH_SHORT);
					isFinishByRequest = true;
					mContext.finish();
					break;
				case 1:
					WoPlusUtils.showToast(mContext, "登录失败", Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
			}
			break;
		default:
			WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
			break;
		}
		if (progress.isShowing()){
			progress.dismiss();
		}
	}

	public void setUuid(String uuid){
		this.uuid = uuid;
	}
}
