/*
 * Asks whether to use location for the nearby-people screen, with a toggle to stop being asked.
 * isShow starts true, and the check image flips it. Either answer dismisses the dialog, stores
 * setIsGPS(false) if the toggle is ticked, then reports the choice to the listener and to the
 * application. No also finishes the host, which must be a MyNearlyActivity.
 */
package com.evberia.wopluspassport.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.tools.ShareProferencesUtil;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.ui.MyNearlyActivity;

/**
 * 附近的人
 * 
 *
 */
public class MyNearlyDialog extends Dialog {

	private Context mContext;
	
	private MyNearlyActivity.DialogListener listener;
	
	/**
	 * True means keep asking; false is the ticked state, shown with the check image.
	 */
	private boolean isShow = true;
	
	private ImageView ckbAgin;
	private TextView txtNo, txtYes;

	public MyNearlyDialog(Context context, int theme, MyNearlyActivity.DialogListener dialogListener) {
		super(context, theme);
		this.mContext = context;
		listener = dialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_nearly_dialog);
		initView();
		registerListener();
	}

	private void initView() {
		ckbAgin = (ImageView) findViewById(R.id.my_nearly_dialog_check);
		txtNo = (TextView) findViewById(R.id.my_nearly_dialog_no);
		txtYes = (TextView) findViewById(R.id.my_nearly_dialog_yes);
	}

	private void registerListener() {
		
		ckbAgin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isShow = !isShow;
				if (isShow) {
					// While isShow is true the box shows unticked; ticking it sets isShow false.
					ckbAgin.setImageResource(R.drawable.check_no);
				} else {
					ckbAgin.setImageResource(R.drawable.check);
				}
			}
		});
		
		txtNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if (!isShow) {
					// Only false is ever written here; leaving the box unticked leaves the stored
					// setting unchanged.
					ShareProferencesUtil.setIsGPS(false);
				}
				((MyNearlyActivity)mContext).finish();
				listener.handleIsLocation(false);
				MyApplication.getInstance().setLocation(false);
			}
		});
		
		txtYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if (!isShow) {
					ShareProferencesUtil.setIsGPS(false);
				}
				listener.handleIsLocation(true);
				MyApplication.getInstance().setLocation(true);
			}
		});
	}
}
