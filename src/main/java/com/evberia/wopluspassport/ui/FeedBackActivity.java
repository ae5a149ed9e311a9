/*
 * Collects free-text feedback, shows the logged-in user's name and submits the text through
 * NetWorkLogic, with the activity itself as the query callback. The submit control starts
 * disabled, and the text watcher enables it once the field holds at least one character. The
 * callback reports the server's answer in a toast and closes the screen only on success.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ResultCode;
import com.evberia.wopluspassport.logic.NetWorkLogic;

public class FeedBackActivity extends BaseAppActivity implements IAndroidQuery {
	private TextView userNameTxt;
	private EditText feedbackEditTxt;
	private TextView submitTxt;
	private TextView feedbackCountTxt;
	private ImageView clearImg;
	private ImageView backImg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		initView();
		initValue();
		
		registEvents();
	}
	
	private void registEvents() {
		// One shared listener picks by view id whether to clear, submit or close.
		OnClickListener listener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.id_feedback_clear_img:
					feedbackEditTxt.setText("");
					
					break;
				case R.id.id_submit_txt:
					// The text is sent untrimmed; the only guard is the watcher's enable rule,
					// which blocks an empty field.
					NetWorkLogic.submitFeedback(feedbackEditTxt.getText().toString(), FeedBackActivity.this);
					break;

				case R.id.top_title_white_back:
					finish();
					break;
				default:
					break;
				}
			}
		};
		clearImg.setOnClickListener(listener);
		submitTxt.setOnClickListener(listener);
		backImg.setOnClickListener(listener);
		
		feedbackEditTxt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shown on any change, even one that empties the field, such as the clear icon
				// setting it to "".
				clearImg.setVisibility(View.VISIBLE);
				// Counts the current length against a fixed 200; for example, 57 characters gives
				// "57/200".
				feedbackCountTxt.setText(feedbackEditTxt.getText().length() + "/" + "200");
				submitTxt.setEnabled(feedbackEditTxt.getText().length() > 0);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	private void initView() {
		userNameTxt=(TextView)findViewById(R.id.id_user_name_txt);
		feedbackEditTxt = (EditText)findViewById(R.id.id_feedback_edit_txt);
		submitTxt = (TextView)findViewById(R.id.id_submit_txt);
		submitTxt.setEnabled(false);
		clearImg = (ImageView)findViewById(R.id.id_feedback_clear_img);
		feedbackCountTxt = (TextView)findViewById(R.id.id_feedback_count_txt);
		// Puts the cursor after any text the layout preloads.
		feedbackEditTxt.setSelection(feedbackEditTxt.getText().length());
		backImg = (ImageView)findViewById(R.id.top_title_white_back);
		TextView titleTxt = (TextView) findViewById(R.id.top_title_white_text);
		titleTxt.setText(R.string.user_reflect);
	}
	
	private void initValue(){
		userNameTxt.setText(MyApplication.getInstance().getNameLogin());
	}
	

	
	@Override
	public void callback(AbstractHttpResponse response) {
		// A null return object, or one that is not a ResultCode, goes to the failure branch.
		if (response.getRetObj() != null && response.getRetObj() instanceof ResultCode) {
			ResultCode result = (ResultCode) response.getRetObj();
			if (result.getResultCode() == 0) { // 等于0表示成功
				WoPlusUtils.showToast(this, "反馈成功提交!", Toast.LENGTH_SHORT);
				finish();
			}else{
				// Uses the server's description unless it is null or empty, in which case the
				// fixed "(1)" message is shown.
				WoPlusUtils.showToast(this, result.getDesc() != null && !"".equals(result.getDesc()) ? result.getDesc() : "反馈提交失败(1)", Toast.LENGTH_SHORT);
			}
		}else{
			// Embeds the response's own result code; for example, code 500 shows "(500)".
			WoPlusUtils.showToast(this, "反馈提交失败(" + response.getResultCode() + ")", Toast.LENGTH_SHORT);
		}
	}
}
