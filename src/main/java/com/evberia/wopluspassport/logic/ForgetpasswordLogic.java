/*
 * Collects the forgot-password form values through setters, then sends them in one request under
 * flag 20 when reSume is called. A loading dialog is shown for the duration of the request, and
 * callback dismisses it before routing the response. On success, flag "1" leads to the login
 * screen, and an empty flag leads to the register-success screen marked as a forgot-password flow.
 * Result codes 1, 2, 3 and 5 each show their own toast.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.bean.ResultCode;
import com.evberia.wopluspassport.ui.LoginActivity;
import com.evberia.wopluspassport.ui.RegisterSuccessActivity;

/**
 * 找回密码请求逻辑
 */
public class ForgetpasswordLogic implements IAndroidQuery{
	private Context mContext;
	/**
	 * Created once in the constructor and reused; reSume shows it and callback dismisses it on
	 * every response, including a null one.
	 */
	private Dialog progress;
	
    private String userName;
	/**
	 * 类型,1为密码修改
	 */
	private String flag;
	private String verifyCode;
	/**
	 * The two password fields default to empty strings, so the request sends "" if their setters
	 * were never called, while userName and verifyCode stay null.
	 */
	private String password="";
	private String confirmPassword = "";
	public ForgetpasswordLogic(Activity context){
		mContext = context;
		progress = WoPlusUtils.getLoadingDialog(context);
	}
	
	/**
	 * 当按了验证码后，点击提交，显示加载动画
	 */
	public void reSume(){
		if(!progress.isShowing()){
			progress.show();
		}
		NetWorkLogic.requestForgetPWD(20, userName, flag, verifyCode, password, confirmPassword, this);
	}
	
	@Override
	public void callback(AbstractHttpResponse response) {
		// The dialog is dismissed before the null check, so it closes even when no response came
		// back.
		progress.dismiss();
		if(response != null){
			switch (response.getRequestFlag()) {
			case 20: //忘记密码
				handleForgetPasswordRequest(response);
				break;
			default:
				break;
			}
		}
	}


	/**
	 * 处理忘记密码返回
	 */
	private void handleForgetPasswordRequest(AbstractHttpResponse response) {
		// Only response code 1 is handled; result code 4 and any code not listed below show
		// nothing.
		switch (response.getResponseCode()) {
		case 1:
			if(response.getRetObj() instanceof ResultCode){
				ResultCode md = (ResultCode) response.getRetObj();
				if(md.getResultCode() == 0){
					// setFlag must have run before a successful response arrives, because flag is
					// dereferenced here.
					if(flag.equals("1")){
						WoPlusUtils.showToast(mContext, "修改成功", Toast.LENGTH_SHORT);
						Intent intent = new Intent();
						intent.setClass(mContext, LoginActivity.class);
						mContext.startActivity(intent);
					}else{
						Intent intent = new Intent();
						intent.putExtra("isForget", true);
						intent.setClass(mContext, RegisterSuccessActivity.class);
						mContext.startActivity(intent);
					}
				}else if(md.getResultCode() == 1){  //发送验证码失败
					WoPlusUtils.showToast(mContext, "发送失败", Toast.LENGTH_SHORT);
				}else if(md.getResultCode()==2){  //用户不存在
					WoPlusUtils.showToast(mContext, "该用户不存在", Toast.LENGTH_SHORT);
				}else if(md.getResultCode()==3){  //验证码错误
					WoPlusUtils.showToast(mContext, "验证码错误", Toast.LENGTH_SHORT);
				}else if(md.getResultCode()==5){  //特殊异常
					WoPlusUtils.showToast(mContext, "特殊异常，请重试", Toast.LENGTH_SHORT);
				}
				
			}
			break;
		}
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getFlag() {
		return flag;
	}
	/**
	 * Example: true stores "1" and false stores "", so after this call flag is never null.
	 */
	public void setFlag(boolean isPhone) {
		String flag = "";
		if(isPhone){
			flag = "1";
		}
		this.flag = flag;
	}
	public String getVerifyCode() {
		return verifyCode;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getConfirmPassword() {
		return confirmPassword;
	}
	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}
	
	
}
