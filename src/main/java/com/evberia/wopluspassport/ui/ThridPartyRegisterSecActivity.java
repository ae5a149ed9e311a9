/*
 * Runs the second step of binding a third-party account, which is to confirm a texted code and
 * then register. On creation the handler's countdown starts, and its first tick asks
 * GetMsgCodeLogic to send a code to the login name from the intent's ThridPartyInfo. On commit the
 * typed code is compared with the code held by logicCode, and only a match sends register request
 * 21. The reply comes back through callback to handleRegisterRequest, which on success stores the
 * user in MyApplication and preferences and opens LaunchActivity. The field temp is the countdown
 * state shared by the handler, the text watcher and the resend button.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.MessageAuthenticationCodeBean;
import com.evberia.wopluspassport.bean.ThridPartyInfo;
import com.evberia.wopluspassport.bean.UserInfoBean;
import com.evberia.wopluspassport.logic.GetMsgCodeLogic;
import com.evberia.wopluspassport.logic.NetWorkLogic;
import com.evberia.wopluspassport.manager.DataTipManager;

public class ThridPartyRegisterSecActivity extends BaseAppActivity implements View.OnClickListener, IAndroidQuery {

	
	private EditText edtVerify;
	private Button btnVerify,btnCommit;
	private ProgressBar progressBar;
	private ImageView backImg;
	private ImageView addImg;
	/***顶部主题*/
	private TextView mTextTop;
	/***顶部layout*/
	private View titleView;
	/**验证密码*/
	private GetMsgCodeLogic logicCode;
	
	/**
	 * Seconds left on the resend countdown; 60 is the idle value, meaning no countdown is running.
	 */
	private int temp = 60;
	private ThridPartyInfo userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.thrid_party_register_sec);
		logicCode=new GetMsgCodeLogic(this);
		userInfo=getIntent().getParcelableExtra("thrid_party_intent_userinfo");
		initView();
		registerListener();
		// The button is disabled first, then message 0 is sent at once; because temp is still 60,
		// that first tick requests a code and starts the countdown.
		btnVerify.setEnabled(false);
		handler.sendEmptyMessage(0);
	}
	
	@Override
	protected void onDestroy() {
		// Dropping pending messages stops the one-second ticks from updating views after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	private void initView(){
		titleView=findViewById(R.id.register_2_title);
		backImg=(ImageView)titleView.findViewById(R.id.top_title_white_back);
		addImg=(ImageView)titleView.findViewById(R.id.top_title_white_right);
		mTextTop=(TextView)findViewById(R.id.top_title_white_text);
		addImg.setVisibility(View.GONE);
		mTextTop.setText("绑定注册");
		
		edtVerify=(EditText)findViewById(R.id.register_2_user_name);
		btnVerify=(Button)findViewById(R.id.register_2_user_name_clear);
		btnCommit=(Button)findViewById(R.id.register_2_commit);
		progressBar=(ProgressBar)findViewById(R.id.register_2_progress);
		progressBar.setVisibility(View.GONE);
	}
	
	private void registerListener(){
		backImg.setOnClickListener(this);
		btnVerify.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		edtVerify.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// While a countdown runs, temp is below 60, so typing keeps the resend button
				// disabled; only when idle does typing enable it.
				if(temp != 60){
					btnVerify.setEnabled(false);
				}else{
					btnVerify.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	/**注册请求*/
	public void registerRequest(){
		// The progress bar doubles as an in-flight guard: taps while it shows send nothing, and
		// handleRegisterRequest hides it again.
		if(!progressBar.isShown()){
			progressBar.setVisibility(View.VISIBLE);
			// Flag 21 is the request flag that callback matches to route the reply.
			NetWorkLogic.requestRegister(21,userInfo.getNameLogin(),"",edtVerify.getText().toString(),userInfo.getUid(),userInfo.getFlag(), this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_title_white_back://返回
			this.finish();
			break;
		case R.id.register_2_commit://提交
			
			if(WoPlusUtils.isNotEmpty(edtVerify.getText().toString())){
				// The typed code must equal the code GetMsgCodeLogic holds; a mismatch shows an
				// error toast and sends nothing.
				if(edtVerify.getText().toString().equals(logicCode.getVerifyPassword())){
					registerRequest();
				}else{
					WoPlusUtils.showToast(this, "验证码输入错误", Toast.LENGTH_SHORT);
				}
			}else{
				WoPlusUtils.showToast(this, "请输入验证码", Toast.LENGTH_SHORT);
			}
			
			break;
		case R.id.register_2_user_name_clear://重新获取
			// Resend goes down the same path as onCreate; the button is enabled only when temp is
			// 60, so the first tick requests a new code.
			btnVerify.setEnabled(false);
			handler.sendEmptyMessage(0);
			break;
		default:
			break;
		}
	}
	
	
	/**倒计时：首次请求验证码，之后每秒刷新按钮文字*/
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Only the first tick of each countdown sees 60, so exactly one code request is
				// made per countdown.
				if (temp == 60) {
					logicCode.setUserName(userInfo.getNameLogin());
					logicCode.reSume();
				}
				// Example: 60 becomes 59 and the button reads "59秒后重新获取"; after 60 ticks temp hits
				// 0, is reset to 60 and the button is enabled again.
				temp--;
				btnVerify.setText(new StringBuilder().append(temp).append("秒后重新获取"));
				if (temp <= 0) {
					temp = 60;
					btnVerify.setEnabled(true);
					btnVerify.setText("重新获取");
				} else {
					handler.sendEmptyMessageDelayed(0, 1000);
				}
				break;
			default:
				break;
			}
		};	
	};
	
	
	/**注册*/
	private void handleRegisterRequest(AbstractHttpResponse response){
		// Response code 1 leads to the bean's result code, where 0 means registered and 1 means
		// failed; any other result code, or a different object type, shows no toast.
		if(response.getResponseCode()==1){
			if(response.getRetObj() instanceof MessageAuthenticationCodeBean){
				MessageAuthenticationCodeBean data=(MessageAuthenticationCodeBean)response.getRetObj();
				
				if(data.getResultCode()==0){
					UserInfoBean info=new UserInfoBean();
					String userName=userInfo.getNameLogin();
					info.setUserId(data.getUserid());
					info.setAvatar(userInfo.getProfile_image_url());
					info.setUsername(userName);
					// A name that is neither a phone number nor an e-mail format sets neither
					// field.
					if(WoPlusUtils.isPhoneNumber(userName)){
						info.setPhone(userName);
					}else if(WoPlusUtils.isNameAdressFormat(userName)){
						info.setEmail(userName);
					}
					MyApplication.getInstance().setNameLogin(userName);
					MyApplication.getInstance().setUserState(1);
					MyApplication.getInstance().setUserInfo(info);
					//保存用户名
					ShareProferencesUtil.setUserName(userName);
					WoPlusUtils.showToast(this, "绑定成功，登录中...", Toast.LENGTH_SHORT);
					DataTipManager.getInstance().onEvent(3, this);//数据统计平台
					startActivity(new Intent(this,LaunchActivity.class));
					this.finish();
				}else if(data.getResultCode()==1){
					//注册失败，原因未知
					WoPlusUtils.showToast(this, "注册失败", Toast.LENGTH_LONG);
				}
			}
		}else{
			WoPlusUtils.showToast(this, "注册失败", Toast.LENGTH_LONG);
		}
		// Runs on every path through this method, which lets registerRequest send again.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		// A null response is ignored.
		if(response==null){
			return ;
		}
		switch (response.getRequestFlag()) {
		case 21://注册
			handleRegisterRequest(response);
			break;
		}
	}

}
