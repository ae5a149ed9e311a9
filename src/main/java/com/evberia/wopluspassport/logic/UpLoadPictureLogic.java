/*
 * Uploads a picture with parameters set through the setters, and loads the user's albums into a
 * chooser list. The Activity constructor takes the login name and builds a loading dialog.
 * Progress is reported through a notification if one was set, otherwise through the dialog and
 * toasts. reSume starts the upload, first fetching a session id (flag 9) when there is none.
 * callback routes album replies (4), session replies (9) and upload replies (16). setView must
 * come before requestAlbum, which looks up its views there.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.sdk.logic.ShareAndCollectLogic;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.AlbumRecords;
import com.evberia.wopluspassport.bean.ResponseSessidBean;
import com.evberia.wopluspassport.bean.UploadData;
import com.evberia.wopluspassport.ui.adapter.MyAlbumChooseAdapter;

import java.util.ArrayList;

public class UpLoadPictureLogic implements IAndroidQuery{
	//上传时参数   
	private String userName;
	/**
	 * Default album value sent with every upload unless setSpecial replaces it.
	 */
	private String special="xxd";
	private String picName;
	private int specialID;
	private int isopen;
	/**
	 * Both are passed to requestMySpecial and never change here, so only the first page of up to
	 * this count of albums is requested.
	 */
	private int number=100;
	private int page=1;
	/**
	 * Sent as empty strings unless setWebsite or setType replace them.
	 */
	String website="";
	String type="";
	private String websiteTitle;
	/**
	 * Must be set whenever a notification is set, because handleUploadPictureRequest posts the
	 * notification through it.
	 */
	private NotificationManager nm;
	private Notification notification;
	//专辑选择
	private ArrayList<AlbumRecords> data;
	private View viewAlbumChoose;
	private MyAlbumChooseAdapter adapter;
	private ListView listView;
	private ArrayList<String>list;
	private AddSpecialLogic logicAdd;
	private ProgressBar progress;
	private Context mContext;
	private Dialog dialog;
	private Activity mActivity;
	private ShareAndCollectLogic shareAndCollectLogic;
	
	/**
	 * Leaves the context, dialog and user name unset, and reSume and callback touch the dialog
	 * when no notification is set.
	 */
	public UpLoadPictureLogic() {
		
	}

	/**
	 * The user name comes from the current login; setUserName can replace it before reSume.
	 */
	public UpLoadPictureLogic(Activity context) {
		mContext=context;
		mActivity=context;
		userName=MyApplication.getInstance().getNameLogin();
		dialog = WoPlusUtils.getLoadingDialog(mContext);
		
	}

	/**
	 * 上传图片
	 */
	public void reSume() { 
		//上传
		if(notification==null){
			dialog.show();
		}
		if(MyApplication.getInstance().getSessionID()==null){
			// Flag 9 sends the reply to the case 9 branch of callback, which stores the id and
			// then sends the upload.
			NetWorkLogic.requestSessionId(9, this);
		}else{
			NetWorkLogic.requestUploadPicture(16,userName,picName,this,special,specialID,	isopen,website,type,websiteTitle);
		}
		
	}

	/**
	 * 请求我的专辑
	 */
	public void requestAlbum() {
		// Needs setView first. handleMyAlbumRequest hides this bar when the reply arrives.
		progress=(ProgressBar)viewAlbumChoose. findViewById(R.id.album_progress);
		NetWorkLogic.requestMySpecial(4, userName, number, page, this); 
	}
	public void callback(AbstractHttpResponse response) {
		// With no notification the dialog is dismissed for every response, album replies included.
		if(notification==null){
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		// A null response only dismisses the dialog; no message is shown.
		if (response != null) {
			switch (response.getRequestFlag()) {
			case 4: {
				handleMyAlbumRequest(response);
				break;
			}
			  case 9:
	               //上传更新sessionId
	         if (response.getRetObj() instanceof ResponseSessidBean) {
	        	 MyApplication.getInstance().setSessionID(((ResponseSessidBean) response.getRetObj()).getSessionID());
	         }
	         NetWorkLogic.requestUploadPicture(16,userName,picName,this,special,specialID,
		                isopen,website,type,websiteTitle);
	                break;
			case 16: {
				handleUploadPictureRequest(response);
				break;
			}
			default:
				break;
			}
		}
	}

	private void  handleUploadPictureRequest(AbstractHttpResponse response) {
		// A response code other than 1 is reported as a network failure. Within code 1, a result
		// code of 2 is a rejection.
		if (response.getResponseCode()==1) {
			// Result code 2 carries the rejected sensitive word. The notification, when there is
			// one, is re-posted by the notify at the end of this method.
			if (response.getResultCode()==2) {
				if (notification!=null) {
					notification.contentView.setTextViewText(R.id.notifacation_message, "分享失败，请删改敏感词:"+response.getSensitiveword());
				} else {
					WoPlusUtils.showToast(mContext, "分享失败，请删改敏感词:"+response.getSensitiveword(), 0);
				}
			} else {
				if (response.getRetObj() instanceof ArrayList) { 
					ArrayList<UploadData> uploadResponse = (ArrayList<UploadData>) response.getRetObj(); 
					
					if (uploadResponse.get(0)!=null) {
						Log.i("sysout", "width" + uploadResponse.get(0).getWidth());
						Log.i("sysout", "height" + uploadResponse.get(0).getHeight());
						WoPlusUtils.uploadLocation(mActivity, uploadResponse.get(0).getFavID());
						MyApplication.getInstance().setPicPath(uploadResponse.get(0).getOriginalPictureAddr());
					}
					
					if (notification != null) {
						notification.contentView.setTextViewText(R.id.notifacation_message, "上传成功");
					} else {
						// With no notification, shareAndCollectLogic must be set, since it is told
						// 200 after a successful upload.
						shareAndCollectLogic.intentBack2Sdk(200);
						WoPlusUtils.showToast(mContext, "分享成功", 0);
					}
					// Set to -1 after every successful upload reply.
					MyApplication.getInstance().setNiCategory(-1);
				}
			}
		} else {
			if (notification!=null) {
				notification.contentView.setTextViewText(R.id.notifacation_message, "上传失败，请检查网络链接请情况");
			} else {
				WoPlusUtils.showToast(mContext, "上传失败，请检查网络链接请情况", 0);
			}
			
		}
		if (notification != null) {
			// Auto-cancel makes a tap dismiss the notification. Posting with the same id each time
			// updates one notification rather than adding new ones.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(10011, notification);
		}
	}
	
	private void handleMyAlbumRequest(AbstractHttpResponse response){
		// Hidden before the code check, so the spinner stops on failure as well.
		progress.setVisibility(View.GONE);
		if (response.getResponseCode()==1) { 
			if (response.getRetObj() instanceof ArrayList){
				@SuppressWarnings("unchecked")
				ArrayList<AlbumRecords> pwdResponse = (ArrayList) response.getRetObj();
				data=pwdResponse;
				// The list view is looked up on each reply, and a new adapter replaces any earlier
				// one.
				listView=(ListView)viewAlbumChoose. findViewById(R.id.album_listview);
				adapter=new MyAlbumChooseAdapter(mContext,data);
				listView.setAdapter(adapter);
			}
		}
	}
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public int getSpecialID() {
		return specialID;
	}

	public void setSpecialID(int specialID) {
		this.specialID = specialID;
	}

	public int getIsopen() {
		return isopen;
	}

	public void setIsopen(int isopen) {
		this.isopen = isopen;
	}

	public ArrayList<AlbumRecords> getData() {
		return data;
	}

	public void setData(ArrayList<AlbumRecords> data) {
		this.data = data;
	}
	
	/**
	 *设置专辑VIEW
	 * @param viewAlbumChoose
	 */
	public void setView(View viewAlbumChoose){
		// The chooser layout must contain album_progress and album_listview, which requestAlbum
		// and handleMyAlbumRequest look up.
		this.viewAlbumChoose=viewAlbumChoose;
	}
 
	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}

	public AddSpecialLogic getLogicAdd() {
		return logicAdd;
	}

	public void setLogicAdd(AddSpecialLogic logicAdd) {
		this.logicAdd = logicAdd;
	}

	public String getWebsiteTitle() {
		return websiteTitle;
	}

	public void setWebsiteTitle(String websiteTitle) {
		this.websiteTitle = websiteTitle;
	}

	
	
	public void setWebsite(String website) {
		this.website = website; 
	}

	public void setType(String type) {
		this.type = type;
	}
	public void setNotificationManager(NotificationManager nm) {
		this.nm = nm;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
	}
	
	public void setShareAndCollectLogic(ShareAndCollectLogic shareAndCollectLogic) {
		this.shareAndCollectLogic = shareAndCollectLogic;
	}
}
