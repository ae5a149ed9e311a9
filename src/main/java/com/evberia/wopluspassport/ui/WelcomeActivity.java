/*
 * Splash and guide screen that also logs the user in automatically. onCreate starts push and then
 * startApp. startApp either shows the swipeable guide gallery (first start, version change or
 * shareFlag 1) or starts a timer thread that moves on after 3500 ms. For shareFlag 0 or 2,
 * onAttachedToWindow requests a session id, and callback routes each response by its request flag
 * into password login (19) or the token and phone-number login chain (86, 87, 88, then 50). After
 * a login attempt, checkTimeAndWait keeps the splash up for at least 1000 ms. A main-thread
 * handler and volatile flags start LaunchActivity at most once, and never after Back.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valvalio.openplatform.listener.WoPushPlatformManager;
import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ResponseSessidBean;
import com.evberia.wopluspassport.bean.ResultCode;
import com.evberia.wopluspassport.bean.UserInfoBean;
import com.evberia.wopluspassport.component.MyGallery;
import com.evberia.wopluspassport.logic.NetWorkLogic;
import com.evberia.wopluspassport.manager.DataTipManager;
import com.evberia.wopluspassport.ui.adapter.WelcomeGalleryAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends BaseActivity implements IAndroidQuery
{
	private MyGallery myGallery;
	private List<View> pageViews;
	/**
	 * Index of the gallery page whose indicator dot is lit. The selection listener updates it.
	 */
	private int cutImageCurrentIndex = 0;
	/**
	 * Milliseconds from startTime to the end of login. The minimum-delay thread reads it.
	 */
	private long dValue;
	private ImageView imageView;
	private LinearLayout positionLayout;
	private String strPhoneNum;
	/**
	 * The shareFlag extra, 0 by default. 0 records first-start state and opens LaunchActivity, 1
	 * forces the guide, 2 skips the guide, and any nonzero value closes without opening
	 * LaunchActivity.
	 */
	private int flag = 0;
	/**
	 * Read from preferences only when flag is 0. It stays false otherwise.
	 */
	private boolean isFrist;
	private final int SPLASH_DISPLAY_LENGHT_MAX = 3500;
	private final int SPLASH_DISPLAY_LENGHT_MIN = 1000;
	private long startTime;
	/**
	 * checkTimeAndWait clears it so that the 3500 ms timer no longer posts.
	 */
	private volatile boolean isMaxThread = true;
	/**
	 * Set by the 3500 ms timer when it posts, which stops the minimum-delay thread from posting a
	 * second time.
	 */
	private volatile boolean isHasStart = false;
	/**
	 * Set on Back. It blocks any later move to LaunchActivity.
	 */
	private volatile boolean isHasCancel = false;
	/**
	 * Guards intent2LaunchActivity so it acts only once.
	 */
	private boolean isLaunched = false;
	private Thread thread;
	private int[] welcomeImg = new int[]{R.drawable.welcome_1,R.drawable.welcome_2,R.drawable.welcome_3,R.drawable.welcome_4,R.drawable.welcome_5};
	private String verName = "";
	
	private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        flag = getIntent().getIntExtra("shareFlag", 0);
        initPush();
        startApp();
    }

    private void initPush()
    {
        WoPushPlatformManager.getInstance(getApplicationContext(),WoPlusUtils.getUnikey(WelcomeActivity.this),R.drawable.notification).start();
    }
    
    /**
     * Dialog for entering a server host and port. Confirming stores a new base URL and reruns
     * startApp, and cancelling finishes the activity.
     */
    private void showIpConfig()
    {
        LinearLayout mLinearLayout = new LinearLayout(this);
        mLinearLayout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        final AutoCompleteTextView ipEdit = new AutoCompleteTextView(this);
        ipEdit.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ipEdit.setText("172.19.1.99/pp");
        String[] ipStr = { "portal.example", "172.16.21.202", "10.46.178.253" };
        ArrayAdapter<String> ipAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line,
                ipStr);
        ipEdit.setAdapter(ipAdapter);

        final AutoCompleteTextView portEdit = new AutoCompleteTextView(this);
        portEdit.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        portEdit.setText("8080");
        String[] portStr = { "8080/wojia", "8080" };
        ArrayAdapter<String> portAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line,
                portStr);
        portEdit.setAdapter(portAdapter);
        mLinearLayout.addView(ipEdit);
        mLinearLayout.addView(portEdit);
        dialog = new AlertDialog.Builder(this).setTitle("配置IP地址").setCancelable(false).setView(mLinearLayout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String ip = ipEdit.getText().toString().trim();
                        String p = portEdit.getText().toString().trim();
                        StringBuffer sb = new StringBuffer();
                        // Scheme, host, a colon, port and the /api path are joined in that order,
                        // and the result replaces the shared base URL.
                        sb.append("http://").append(ip).append(":").append(p).append("/api");
                        WoPlusConstants.DEFAULT_BASIC_URL = sb.toString();
                        dialog.dismiss();
                        startApp();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }
	
	protected void startApp()
	{
		//获取版本
		if(flag == 0)
		{
			isFrist = ShareProferencesUtil.isFirstStart(true);
			verName = ShareProferencesUtil.getNeedUpdata();
		}
		//版本发生变化 || 是第一次启动
		if(flag != 2 && ( isFrist || !verName.equals(WoPlusUtils.getVersionName(this)) || flag == 1 ))
		{
			// Only a normal launch records the first start and the current version, so the guide
			// does not come back on the next start.
			if(flag == 0)
			{
				ShareProferencesUtil.setFirstStart(false);
				ShareProferencesUtil.setIsNeedUpdata(WoPlusUtils.getVersionName(this));
			}
			initData();
		}
		else
		{
			// Otherwise a background timer waits 3500 ms and posts message 0, unless login has
			// already cleared isMaxThread. It sets isHasStart first so the minimum-delay thread
			// will not post again.
			thread = new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						Thread.sleep(SPLASH_DISPLAY_LENGHT_MAX);
					}
					catch(InterruptedException e)
					{
						e.printStackTrace();
					}
					Looper.prepare();
					if(isMaxThread)
					{
						isHasStart = true;
						handler.sendEmptyMessage(0);
					}
				}
			});
			thread.start();
		}
	}

	/**
	 * Created on the main thread, so messages posted by the timer threads run on the UI thread.
	 * Message 0 opens the next screen unless Back was pressed.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 0:
					if(!isHasCancel)
					{
						intent2LaunchActivity();
					}
					break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			isHasCancel = true;
		}
		// Back only sets the flag. super still handles the key, so the activity closes as usual.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Login starts only for flag 0 or 2. With flag 1 no session request is made.
		if(flag == 0 || flag == 2)
		{
			// startTime is taken only when this is not a first start. On a first start the guide
			// sets myGallery, so checkTimeAndWait never reads startTime.
			if(!isFrist)
			{
				startTime = System.currentTimeMillis();
			}
			antoLogin();
		}
	}

	private void antoLogin()
	{
		// 48 is the request flag that callback routes to handleAntoLoginSessionRequest.
		NetWorkLogic.requestSessionId(48, this);
	}

	private void initData()
	{
		myGallery = (MyGallery)findViewById(R.id.welcome_viewpager);
		this.imageView = (ImageView)findViewById(R.id.welcome_onresume_img);
		positionLayout = (LinearLayout)findViewById(R.id.welcome_linear_point);
		this.imageView.setBackgroundResource(R.drawable.loginbg);
		myGallery.setVisibility(View.VISIBLE);
		positionLayout.setVisibility(View.VISIBLE);
		//设置点的位置
		RelativeLayout.LayoutParams lpPoint = (RelativeLayout.LayoutParams)positionLayout.getLayoutParams();
		// The dots sit at seven eighths of the height below the status bar. For example, a 1920 px
		// screen with a 60 px bar gives (1860*7)/8 = 1627 px after integer division.
		lpPoint.topMargin = ((WoPlusUtils.getScreenHeight() - WoPlusUtils.getStatusBarHeight(WelcomeActivity.this)) * 7) / 8;
		positionLayout.setLayoutParams(lpPoint);
		/**缓存欢迎界面图片**/
		pageViews = new ArrayList<View>();
		// One indicator dot and one page view are built per welcome image. The dot at
		// cutImageCurrentIndex (0) starts lit.
		for(int i = 0; i < welcomeImg.length; i++)
		{
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(i == cutImageCurrentIndex ? R.drawable.shine: R.drawable.shine_no);
			imageView.setPadding(5, 5, 5, 5);
			positionLayout.addView(imageView);
			ImageView imagePage = new ImageView(this);
			imagePage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imagePage.setImageResource(welcomeImg[i]);
			pageViews.add(imagePage);
		}
		myGallery.setAdapter(new WelcomeGalleryAdapter(this, welcomeImg, flag));
		//监听图片滚动位置
		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				//设置点的滚动位置
				((ImageView)positionLayout.getChildAt(cutImageCurrentIndex)).setImageResource(R.drawable.shine_no);
				cutImageCurrentIndex = position;
				((ImageView)positionLayout.getChildAt(cutImageCurrentIndex)).setImageResource(R.drawable.shine);
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
		});
	}

	@Override
	public void callback(AbstractHttpResponse response)
	{
		if (response != null)
		{
			// Flags 50, 86, 87 and 88 all go to handleNetLoginRequest, which switches on the flag
			// again.
			switch ((int) response.getRequestFlag())
			{
				// 自动登录
				case 19:
					handleAntoLoginRequest(response);
					break;
				// 自动登录
				case 48:
					handleAntoLoginSessionRequest(response);
					break;
				case 50:
					handleNetLoginRequest(response);
					break;
				case 86:
					handleNetLoginRequest(response);
					break;
				case 87:
					handleNetLoginRequest(response);
					break;
				case 88:
					handleNetLoginRequest(response);
					break;
			}
		}
	}

	private void handleNetLoginRequest(AbstractHttpResponse response)
	{
		switch ((int) response.getRequestFlag())
		{
			case 50:
				if (response.getResponseCode() == 1)
				{
					if(response.getRetObj() instanceof ArrayList<?>)
					{
						@SuppressWarnings("unchecked")
						ArrayList<UserInfoBean> dataLogin = (ArrayList<UserInfoBean>)response.getRetObj();
						// Only the first user in the list is used. On success, the number found in
						// step 88 becomes the login name, and checkTimeAndWait moves on.
						UserInfoBean userInfo = dataLogin.get(0);
						if(userInfo != null)
						{
							MyApplication.getInstance().setNameLogin(strPhoneNum);
							MyApplication.getInstance().setUserState(response.getUserState());
							MyApplication.getInstance().setUserInfo(userInfo);
							ShareProferencesUtil.setUserNameNet(strPhoneNum);
							if(flag == 0)
							{
								// The success toast is shown only on a normal launch.
								WoPlusUtils.showToast(this,"登录成功", Toast.LENGTH_SHORT);
							}
							WoPlusUtils.uploadLocation(this,"");
							DataTipManager.getInstance().onEvent(3,this);
							checkTimeAndWait();
						}
					}
					else if(response.getResultCode() == 2)
					{
						WoPlusUtils.showToast(this,"账户未激活，请激活后登录", Toast.LENGTH_SHORT);

					}
				}
				break;
			case 86:
				// Token step: store the token, make sure a unikey exists, then ask for the phone
				// number under flags 96 and 88. Of these, only 88 is handled in callback.
				ResultCode data = (ResultCode)response.getRetObj();
				if(data!=null){
					MyApplication.getInstance().setToken(data.getToken());
					if(MyApplication.getInstance().getUniKey() == null)
					{
						MyApplication.getInstance().setUniKey(WoPlusUtils.getUnikey(this));
					}
					NetWorkLogic.requestPhoneNum1(96,MyApplication.getInstance().getUniKey(),this);
					NetWorkLogic.requestPhoneNum(88,MyApplication.getInstance().getUniKey(),this);
				}
				break;
			case 87:
				String text = response.getRetObj().toString();
				// A body of exactly "1" triggers the same phone-number request as the token step.
				if(text != null && "1".equals(text))
				{
					NetWorkLogic.requestPhoneNum(88,MyApplication.getInstance().getUniKey(),this);
				}
				break;
			case 88:
				if (response.getResponseCode() == 1)
				{
					// The number is the text before the first comma. "0" means the lookup failed,
					// and only an 11-character number leads to login 50 with a _net suffix and an
					// empty password.
					strPhoneNum = response.getRetObj().toString().split(",")[0];
					if (strPhoneNum != null)
					{
						if (strPhoneNum.equals("0"))
						{
							Log.d("sysout", "net取号失败");
						}
						else
						{
							if (strPhoneNum.length() == 11)
							{
								Log.d("sysout", "net取号成功");
								strPhoneNum.equals(ShareProferencesUtil.getUserName());
								NetWorkLogic.requestLogin(50, strPhoneNum
										+ "_net","",this);
							}
						}

					}
				}
				break;

		}
	}

	private void intent2LaunchActivity()
	{
		// Both timer threads and the login path can reach this point, so isLaunched turns any
		// second call into a no-op.
		if(isLaunched || isHasCancel)
		{
			return;
		}
		isLaunched = true;
		// Only a normal launch opens LaunchActivity. Other flags just close this screen.
		if(flag == 0)
		{
			startActivity(new Intent(this, LaunchActivity.class));
		}
		finish();
	}

	/**
	 * Acts only when the guide is not shown. It stops the 3500 ms timer, then opens the next
	 * screen at once if at least 1000 ms have passed since startTime. Otherwise it sleeps the
	 * remainder: for example, 400 ms elapsed gives a 600 ms sleep. The delayed post is skipped if
	 * the 3500 ms timer already posted.
	 */
	private void checkTimeAndWait()
	{
		// 显示引导页时（首次启动或版本变化）由“进入”按钮离开
		if(myGallery == null)
		{
			isMaxThread = false;
			dValue = System.currentTimeMillis() - startTime;
			Log.i("sysout",dValue + "");
			if(dValue >= SPLASH_DISPLAY_LENGHT_MIN)
			{
				intent2LaunchActivity();
			}
			else
			{
				new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							Thread.sleep(SPLASH_DISPLAY_LENGHT_MIN - dValue);
						}
						catch(InterruptedException e)
						{
							e.printStackTrace();
						}
						Looper.prepare();
						if(!isHasStart)
						{
							handler.sendEmptyMessage(0);
						}
					}
				}).start();
			}
		}
	}

	private void handleAntoLoginSessionRequest(AbstractHttpResponse response)
	{
		if (response.getResponseCode() == 1)
		{
			if (response.getRetObj() instanceof ResponseSessidBean)
			{
				// An existing session id is kept. The new one is stored only when none is set.
				if(!WoPlusUtils.isNotEmpty(MyApplication.getInstance().getSessionID()))
				{
					MyApplication.getInstance().setSessionID(((ResponseSessidBean) response.getRetObj()).getSessionID());
				}
				//手动登录信息不为空
				if(WoPlusUtils.isNotEmpty(ShareProferencesUtil.getUserName())&& WoPlusUtils.isNotEmpty(ShareProferencesUtil.getUserPwd())){
					String userName = ShareProferencesUtil.getUserName();
					String password = ShareProferencesUtil.getUserPwd();
					NetWorkLogic.requestLogin(19, userName, password, this);
				}
				if(!WoPlusUtils.isNotEmpty(ShareProferencesUtil.getUserPwd()))
				{
					NetWorkLogic.requestTokenNetLogin(86,this);
				}

			}
		}
		else
		{
			// A failed session request still ends the splash through the same timing rules.
			checkTimeAndWait();
		}
	}
	

	/**
	 * On a list result this stores the first user, re-saves the saved credentials and reports a
	 * login event. checkTimeAndWait runs whether or not the login succeeded.
	 */
	private void handleAntoLoginRequest(AbstractHttpResponse response)
	{
		if (response.getResponseCode() == 1)
		{
			if(response.getRetObj() instanceof ArrayList<?>)
			{
				@SuppressWarnings("unchecked")
				ArrayList<UserInfoBean> data = (ArrayList<UserInfoBean>)response.getRetObj();
				UserInfoBean userInfo = data.get(0);
				String userName = ShareProferencesUtil.getUserName();
				String password = ShareProferencesUtil.getUserPwd();
				MyApplication.getInstance().setNameLogin(userName);
				MyApplication.getInstance().setUserInfo(userInfo);
				ShareProferencesUtil.setUserName(userName);
				ShareProferencesUtil.setUserPwd(password);
				WoPlusUtils.uploadLocation(this,"");
				DataTipManager.getInstance().onEvent(3,this);
			}
		}
		checkTimeAndWait();
	}

}
