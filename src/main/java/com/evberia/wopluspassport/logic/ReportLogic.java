/*
 * Drives a report screen: a radio group picks one of five report types, the fifth reveals a
 * free-text field, and the submit button sends the report with flag 70. setData must supply the
 * reported item and initView must run before submitting, because requestReport reads the bean and
 * uses the loading dialog created there. callback handles a reply only while that dialog is
 * showing and then dismisses it. A success code finishes the screen.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ReportContentBean;
import com.evberia.wopluspassport.bean.ResultCode;
import com.evberia.wopluspassport.ui.ReportActivity;

public class ReportLogic implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, IAndroidQuery{

	private Context mContext; //UI中的Context
	private View mView;
	
	private EditText mEditReportContent;
	private Button BtnSubmitReport;
	
	private ReportContentBean mReportContentBean;
	
	/**
	 * Report type 1 to 5, set from the radio group. It defaults to 1 and is sent as text, so 3
	 * becomes "3".
	 */
	private int mMessageType = 1;
	private Dialog progressBar;
	
	public ReportLogic(Context context, View v){
		mContext = context;
		mView = v;
	}
	
	public void setData(ReportContentBean reportContentBean){
		mReportContentBean = reportContentBean;
	}
	
	public void initView(){
		ImageView backImg = (ImageView) mView.findViewById(R.id.top_title_white_back);
		TextView mTextTop = (TextView) mView.findViewById(R.id.top_title_white_text);
		
		RadioGroup rgMessageType = (RadioGroup) mView.findViewById(R.id.report_main_rg);
		rgMessageType.setOnCheckedChangeListener(this);
		
		mEditReportContent = (EditText) mView.findViewById(R.id.report_main_edit_content);
		BtnSubmitReport = (Button) mView.findViewById(R.id.report_main_btn_submit);
		
		progressBar = WoPlusUtils.getLoadingDialog(mContext);
		
		mTextTop.setText("举报");
		backImg.setOnClickListener(this);
		BtnSubmitReport.setOnClickListener(this);
	}
	
	@Override
	public void callback(AbstractHttpResponse response) {
		// A reply that arrives after the dialog has stopped showing is ignored entirely, with no
		// toast.
		if(progressBar.isShowing()){
			if (null != response) {
				switch (response.getRequestFlag()) {
					case 70:
						handleRequestReport(response);
						break;
					default:
						break;
				}
			}else{
				WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
			}
			progressBar.dismiss();
		}
	}
	
	private void handleRequestReport(AbstractHttpResponse response) {
		switch (response.getResponseCode()) {
			case 0://请求失败
				WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
				break;
			case 1://请求成功
				if (response.getRetObj() instanceof ResultCode){
					ResultCode code = (ResultCode) response.getRetObj();
					// Result 0 closes the screen when the context is a ReportActivity, 2 names the
					// flagged word from the reply, and any other code shows the reply's own
					// message.
					switch (code.getResultCode()) {
						case 0:  // 0成功
							WoPlusUtils.showToast(mContext, "举报成功", Toast.LENGTH_SHORT);
							if(mContext instanceof ReportActivity){
								((ReportActivity)mContext).finish();
							}
							break;
						case 2:  // 2敏感词
							WoPlusUtils.showToast(mContext, "举报失败,您输入的信息含有敏感词:"+code.getSensitiveword(), Toast.LENGTH_SHORT);
							break;
						default: 
							WoPlusUtils.showToast(mContext, code.getMessage(), Toast.LENGTH_SHORT);
							break;
					}
				}
				break;
			default:
				WoPlusUtils.showToast(mContext, "网络请求失败", Toast.LENGTH_SHORT);
				break;
		}
	}
	
	public void requestReport(){
		if(!progressBar.isShowing())
			progressBar.show();
		// Types 1 to 4 send a fixed label and type 5 sends the trimmed text the user typed. A
		// value outside 1 to 5 sends an empty string.
		String content = "";
		switch (mMessageType) {
			case 1:
				content = "色情";
				break;
			case 2:
				content = "欺诈";
				break;
			case 3:
				content = "骚扰";
				break;
			case 4:
				content = "侵权";
				break;
			case 5:
				content = mEditReportContent.getText().toString().trim();
				break;
			default:
				break;
		}
		NetWorkLogic.requestReport(70, 
				mReportContentBean.getToUseId(), 
				mMessageType + "", 
				content, 
				mReportContentBean.getType() +"",
				mReportContentBean.getObjectId(),
				WoPlusUtils.getCutrrentTime(),
				mReportContentBean.getReportURL(),
				this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.report_main_btn_submit://提交
				// Only type 5 requires text: when WoPlusUtils.isNotEmpty rejects the field, a
				// toast is shown and the method returns without a request.
				if(mMessageType == 5){
					if(!WoPlusUtils.isNotEmpty(mEditReportContent.getText().toString())){
						WoPlusUtils.showToast(mContext, "请输入举报理由...", Toast.LENGTH_SHORT);
						return;
					}
				}
				// The field is passed to WoPlusUtils.searchHasSheild for every type, even when it
				// is hidden, and the report is sent only when that call returns false.
				if(!WoPlusUtils.searchHasSheild(mContext, mEditReportContent.getText().toString().trim())){
					requestReport();
				}
				break;
			case R.id.top_title_white_back://返回
				((Activity)mContext).finish();
				break;
			default:
				break;
		}
	}
	
	private void showEdit(){
		if(!mEditReportContent.isShown()){
			mEditReportContent.setVisibility(View.VISIBLE);
		}
	}
	
	private void dismissEdit(){
		if(mEditReportContent.isShown()){
			mEditReportContent.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each choice sets the type that requestReport sends. Only the last choice shows the text
		// field and the rest hide it, but text typed earlier stays in the field.
		switch (checkedId) {
			case R.id.report_main_rb_sq://涉及色情
				mMessageType = 1;
				dismissEdit();
				break;
			case R.id.report_main_rb_qz://欺诈
				mMessageType = 2;
				dismissEdit();
				break;
			case R.id.report_main_rb_qq://骚扰
				mMessageType = 3;
				dismissEdit();
				break;
			case R.id.report_main_rb_sr://涉及侵权
				mMessageType = 4;
				dismissEdit();
				break;
			case R.id.report_main_rb_qt://其它
				mMessageType = 5;
				showEdit();
				break;
			default:
				break;
		}
	}

}
