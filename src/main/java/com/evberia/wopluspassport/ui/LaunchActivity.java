/*
 * Hosts the app's tabbed shell: a radio group at the bottom picks a page, and launchActivity
 * starts that page as an embedded activity through the LocalActivityManager and puts its decor
 * view into one container. The constructor publishes the instance in a static field. The static
 * radio group carries a numeric tag (0 at start, then 2, 4, 6 or 8 per tab) so other screens can
 * tell which tab was last chosen. The activity also receives scan and photo results, turning a
 * picked or captured image into a file path for the upload screen, and exits on a double back
 * press.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.tools.PopWindowUtils;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.tools.UploadUtil;
import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.GetVerssionLogic;

import java.util.Timer;
import java.util.TimerTask;

public class LaunchActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener{
	/**
	 * Set in the constructor so other screens can call launchActivity on the live shell; each new
	 * instance overwrites it.
	 */
	public static LaunchActivity launchActivity = null;
	static RadioGroup mRg;
	private ImageView mImageView;
	private View mView;
	private Toast toastBack;
	/**
	 * Volatile because the exit timer clears it from the Timer's background thread while the key
	 * handler reads it on the UI thread.
	 */
	private volatile Boolean isExit = false;
	private static LinearLayout container = null;
	private String picPath;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;  
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;  
	/**
	 * Shared between takePhoto and doPhoto: takePhoto stores the camera output URI here and
	 * doPhoto reads it back when the capture result arrives, while a gallery pick replaces it with
	 * the returned URI.
	 */
	private Uri photoUri; 
	
	public LaunchActivity()
	{
		launchActivity = this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
		mView = View.inflate(this, R.layout.launch_main, null);
		setContentView(mView);
		initView();
		
		// Loads the home page directly rather than through onCheckedChanged; tag 0 marks this
		// start state, distinct from the 2 the home tab sets when chosen.
		launchActivity("launch_main_home",MainActivity.class);
		
		mRg.setTag(0);
		
		GetVerssionLogic getVerssionLogic = new GetVerssionLogic(this,0);
		getVerssionLogic.reSume();
	}
	private void initView() {
		container = (LinearLayout) findViewById(R.id.container1);
		mRg = (RadioGroup) findViewById(R.id.launch_main_rg);
		TextView mTextTools = (TextView) findViewById(R.id.launch_main_tools);
		
		mRg.setOnCheckedChangeListener(this);
		ViewGroup.LayoutParams lp = mRg.getLayoutParams();
		// Scales the tab bar to 55/720 of the screen height with integer math, e.g. a 1280-pixel
		// screen gives 1280*55/720 = 97 pixels.
		lp.height = WoPlusUtils.getScreenHeight()*55/720;
		mRg.setLayoutParams(lp);
		mImageView = (ImageView) findViewById(R.id.launch_main_tools_point);
		
		// The dot next to the tools entry stays visible until the first click on the tools text
		// clears the stored flag.
		if(ShareProferencesUtil.isFirstPointClick())
		{
			mImageView.setVisibility(View.VISIBLE);
		}
		else
		{
			mImageView.setVisibility(View.INVISIBLE);
		}

		mTextTools.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ShareProferencesUtil.isFirstPointClick())
				{
					ShareProferencesUtil.setFirstPointClick(false);
					mImageView.setVisibility(View.INVISIBLE);
				}
				PopWindowUtils.getInstance().showMainToolsPopWindow(LaunchActivity.this,container);
			}
		});
	}
	

	/**
	 * Each tab stores an even tag (home 2, tips 4, messages 6, personal 8) and swaps its page in;
	 * while logged out, messages and personal both show the login-first page under one shared id,
	 * and LoginFristActivity reads the 6 or 8 tag to load the real page after login.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.launch_main_home:
			mRg.setTag(2);
			launchActivity("launch_main_home",MainActivity.class);
			break;
			
		case R.id.launch_main_tips:
			mRg.setTag(4);
			launchActivity("launch_main_tips",TagActivity.class);
			break;
			
		case R.id.launch_main_msg:
			mRg.setTag(6);
			if(MyApplication.getInstance().isLogin()){
				launchActivity("launch_main_msg",MessageCenterActivity.class);
			}else{
				launchActivity("launch_main_login_fir",LoginFristActivity.class);
			}
			break;
			
		case R.id.launch_main_pc:
			mRg.setTag(8);
			if(MyApplication.getInstance().isLogin()){
				launchActivity("launch_main_pc",PersonalHomepageActivity.class);
			}else{
				launchActivity("launch_main_login_fir",LoginFristActivity.class);
			}
			break;

		default:
			break;
		}

		// Any tab change cancels a pending first back press, so the next back press shows the
		// toast again instead of exiting.
		isExit = false;
	
	}
	
	public void setChecked(int positon) {
		switch (positon) {
		case 2:
			RadioButton radioButton = (RadioButton)mRg.getChildAt(8);
			radioButton.setChecked(true);
			break;
		default:
			break;
		}
	}
	

	/**
	 * Clears the container and embeds the activity for the given id, which keys it in the
	 * LocalActivityManager, so the two tabs that use launch_main_login_fir share one id. It goes
	 * through the static instance rather than this, which lets other screens call it as
	 * LaunchActivity.launchActivity.launchActivity.
	 */
	public void launchActivity(String id, Class<?> cls){
		container.removeAllViews();
		Intent intent = new Intent(launchActivity, cls);
		Window window = launchActivity.getLocalActivityManager().startActivity(id, intent);
		View view = window.getDecorView();
		container.addView(view);
	
	}

	
	/**
	 * Only RESULT_OK results are handled. Request code 3 carries a scanned string in the result
	 * extra: a URL accepted by WoPlusUtils.isIWoComCnLogin opens LoginScanActivity, and any other
	 * http URL opens WebviewActivity with flag 3. Camera and gallery codes then go on to doPhoto.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case RESULT_OK:
			if(requestCode==3){
				Bundle bundle = data.getExtras();  
				String url = bundle.getString("result");  
				if(WoPlusUtils.isNotEmpty(url))
				{
					Log.i("sysout", url);
					if(WoPlusUtils.isIWoComCnLogin(url))
					{
						Intent intent;
						intent = new Intent(LaunchActivity.this,LoginScanActivity.class);
						// Drops the login prefix and passes the rest as the scan key.
						intent.putExtra("intent_login_scan_key",url.substring(WoPlusConstants.I_WO_CN.length()));
						startActivity(intent);
					}
					else if(WoPlusUtils.isHttp(url))
					{
						Intent intent = new Intent(LaunchActivity.this,WebviewActivity.class);
						intent.putExtra("intent_webview_flag", 3);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					}
					
				}
				
			}
				if ( requestCode == SELECT_PIC_BY_TACK_PHOTO 
						|| requestCode == SELECT_PIC_BY_PICK_PHOTO ) { 
					doPhoto(requestCode, data);
				}
			
				break;
			}
		}
	
	  /**  
	 * 选择图片后，获取图片的路径  
	 */  
	@SuppressLint("NewApi")
	private void doPhoto(int requestCode, Intent data) {  
	    //从相册取图片，有些手机有异常情况，请注意  
	    if (requestCode == SELECT_PIC_BY_PICK_PHOTO ) {  
	        if (data == null) {  
	        	Toast.makeText(LaunchActivity.this, "选择文件出错" ,Toast.LENGTH_LONG).show();
	            return;  
	        }  
	        photoUri = data.getData();  
	        if (photoUri == null ) {  
	        	Toast.makeText(LaunchActivity.this, "选择图片文件出错" ,Toast.LENGTH_LONG).show();
	            return;  
	        }  
	    }  
	    Log.d("xxd","photoUri:"+photoUri);
	    // Document URIs on API 19 and up are resolved by UploadUtil.getPath; other URIs are
	    // queried for their MediaStore DATA column, taking the first row as the file path.
	    if(Integer.parseInt(android.os.Build.VERSION.SDK)>=19 
	    		&& DocumentsContract.isDocumentUri(this, photoUri)){
	    	picPath = UploadUtil.getPath( this, photoUri);
		}else{
			
		    String[] pojo = {MediaStore.MediaColumns.DATA};  
		    Cursor cursor = managedQuery(photoUri, pojo, null, null, null);  
		    if(cursor != null ) {  
		        int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);  
		        cursor.moveToFirst();  
		        picPath = cursor.getString(columnIndex);  
		        // The cursor is closed here only below API 14; at or above it, it stays with
		        // managedQuery's activity-managed lifecycle.
		        if(Integer.parseInt(Build.VERSION.SDK) < 14) {  
		            cursor.close();  
		        }  
		    }
		}
	    Log.d("xxd","picPath:"+picPath);
	    // Accepts only .png, .jpg and .jpeg in all-lower or all-upper case, so /sdcard/a.JPG goes
	    // to the upload screen while a.Jpg, a.gif or a null path shows the error toast.
	    if(picPath!=null && (picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg")
	    		|| picPath.endsWith(".JPG") || picPath.endsWith(".jpeg") || picPath.endsWith(".JPEG")) ){
	    	Intent intent = new Intent();
	    	intent.setClass(this, UploadPictureUploadActivity.class);
	    	intent.putExtra("picPath", picPath);
	    	startActivity(intent);
	    }else{
	    	Toast.makeText(LaunchActivity.this, "选择图片文件不正确" ,Toast.LENGTH_LONG).show();
	    }
	}  
	
	/**
	 * Inserts an empty row into external MediaStore images so the camera writes there, keeps that
	 * URI in photoUri for doPhoto, and starts capture with request code 1; without mounted
	 * external storage it only shows a toast.
	 */
	public void takePhoto(){
		 String status=Environment.getExternalStorageState();  
         if(status.equals(Environment.MEDIA_MOUNTED)){      // 判断是否有SD卡  
             Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
             ContentValues values = new ContentValues();  
             photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);  
             intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);  
             startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);  
         }else{  
        	 Toast.makeText(LaunchActivity.this, "内存卡不存在" ,Toast.LENGTH_LONG).show();
         }  
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				// a second back press within 2 seconds exits the app
				if(!isExit){
					isExit = true;
					if(toastBack == null)
					{
						toastBack = WoPlusUtils.getToast(this, this.getResources().getString(R.string.toast_back_app), Toast.LENGTH_SHORT);
					}
					toastBack.show();
					// A one-shot timer clears the flag after 2000 ms and cancels itself, closing
					// the window for the second press.
					final Timer tExit = new Timer();
					tExit.schedule(new TimerTask() {
						@Override
						public void run() {
							isExit = false;
							tExit.cancel();
						}
					}, 2000);
				}else {
					// Second press inside the window: finishes the shell and ends the process with
					// System.exit(0).
					finish();
					System.exit(0);
				}
			} else {
				// Back key-up and other back actions go to the default handling.
				b = super.dispatchKeyEvent(event);
			}
			break;
		default:
			b = super.dispatchKeyEvent(event);
			break;
		}
		return b;
	}

	@Override
	protected void onResume() {
		super.onResume();
			
	}


}
