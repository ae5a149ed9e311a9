/*
 * Offers a new app version, showing its name and description, plus a "must update" notice when
 * flag is "1". No dismisses the dialog; when flag is "1" it also finishes both the host activity
 * and LaunchActivity.launchActivity. Yes starts doNewVersionUpdate on a GetVerssionLogic built in
 * the constructor. Every setCancelable call passes false, whatever its argument.
 */
package com.evberia.wopluspassport.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evberia.tools.ShareProferencesUtil;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.GetVerssionLogic;
import com.evberia.wopluspassport.ui.LaunchActivity;

/**
 * 更新版本的dialog
 * 
 *
 */
public class UpdataDialog extends Dialog {

	private TextView txtVerNum;
	private TextView txtDesc;
	private TextView txtNo, txtYes;
	
	private String verNum;
	private String verDesc;
	//是否必须更新 -- 1必须 0不必须
	private String flag;

	private Context mContext;
	private GetVerssionLogic logicVer;

	/**
	 * @param context
	 * @param theme
	 * @param strVerDesc	版本说明
	 * @param strVerName	版本名
	 * @param flag			是否强制更新
	 */
	public UpdataDialog(Context context, int theme, String strVerDesc, String strVerName, String flag) {
		super(context, theme);
		this.mContext = context;
		verDesc = strVerDesc;
		verNum = strVerName;
		this.flag = flag;
		// The cast requires the context to be an Activity.
		logicVer = new GetVerssionLogic((Activity) context, 0);
	}

	@Override
	public void setCancelable(boolean cancelable) {
		// The argument is ignored, so callers cannot make this dialog cancelable.
		super.setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updata_dialog);
		initView();
		registerListener();
	}

	private void initView() {
		txtVerNum = (TextView) findViewById(R.id.updata_dialog_verssion_num);
		txtDesc = (TextView) findViewById(R.id.updata_dialog_desc);
		txtNo = (TextView) findViewById(R.id.updata_dialog_no);
		txtYes = (TextView) findViewById(R.id.updata_dialog_yes);
		
		// Comparing from the literal treats a null flag as not forced here.
		if ("1".equals(flag)) {
			findViewById(R.id.updata_dialog_must_updata).setVisibility(View.VISIBLE);
		}
		
		// Text is set once here, so later setVerNum or setVerDesc calls do not change what is
		// shown.
		txtVerNum.setText("最新版本号：v" + verNum);
		txtDesc.setText(verDesc);
	}
	
	private void registerListener(){
		// Both buttons get listeners only when the No view exists in the layout.
		if (txtNo != null) {
			txtNo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					
					if (flag.equals("1")) {
						((Activity)mContext).finish();
						// LaunchActivity.launchActivity is a static reference read here and must
						// be non-null when a forced update is declined.
						LaunchActivity.launchActivity.finish();
					}
					// Only No clears setIsDialogUpdata; both buttons store verNum as the offered
					// version.
					ShareProferencesUtil.setIsDialogUpdata(false);
					ShareProferencesUtil.saveShareStringData(ShareProferencesUtil.FILE_NAME_CONFIG, GetVerssionLogic.KEY_OFFERED_VERSION, verNum);
				}
			});
			txtYes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The update starts before the dialog closes, and the offered version is
					// recorded after that.
					logicVer.doNewVersionUpdate();
					if (flag.equals("1")) {
						dismiss();
					} else {
						dismiss();
					}
					ShareProferencesUtil.saveShareStringData(ShareProferencesUtil.FILE_NAME_CONFIG, GetVerssionLogic.KEY_OFFERED_VERSION, verNum);
				}
			});
		}
	}

	public String getVerNum() {
		return verNum;
	}

	/**
	 * The click handlers read verNum at tap time, so the value saved as the offered version
	 * follows this setter even after the dialog is shown.
	 */
	public void setVerNum(String verNum) {
		this.verNum = verNum;
	}

	public String getVerDesc() {
		return verDesc;
	}

	public void setVerDesc(String verDesc) {
		this.verDesc = verDesc;
	}

	public String getFlag() {
		return flag;
	}

	/**
	 * The must-update notice is decided in onCreate, but the No handler reads flag at tap time, so
	 * a later change affects only whether activities are finished.
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}
	
}
