/*
 * Checks the server for a newer app version and for a pushed advertisement, then shows the
 * matching dialog, toast or screen and can download and install the new package. reSume sends both
 * requests with this object as listener, and callback routes each reply by its request flag: 35 to
 * handleVersionRequest, 1001 to an image-caching task that ends in PushAdverDialog.
 * doNewVersionUpdate starts downFile. downFile must run before setProgressData,
 * notificationComplete and install, because it is what sets the shared notification and manager.
 * Its worker thread reports to the Handler, which updates the notification with progress and
 * completion.
 */
package com.evberia.wopluspassport.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.evberia.cake.service.CakeBusinessLogic;
import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.PushAdverInfo;
import com.evberia.wopluspassport.bean.VersionData;
import com.evberia.wopluspassport.ui.UpdateActivity;
import com.evberia.wopluspassport.ui.dialog.PushAdverDialog;
import com.evberia.wopluspassport.ui.dialog.UpdataDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("HandlerLeak")
public class GetVerssionLogic implements IAndroidQuery {

	private Context mContext;
	/**
	 * Picks the branch in handleVersionRequest: 0 shows dialogs only when an update is offered and
	 * stays silent otherwise; 1 also toasts when already up to date and opens UpdateActivity for
	 * an optional update.
	 */
	private int flag;
	/**
	 * Subfolder of the app cache directory that holds downloaded advertisement images.
	 */
	public static final String PUSH_ADVER_DIR = "pulladv";
	
	public static final int PUSH_ADVER_REQUEST_1001=1001;
	/** 已提示过的新版本号（安装的版本号另存在 IS_UPDATA 里） */
	public static final String KEY_OFFERED_VERSION = "IS_UPDATA_OFFERED";
	
	public GetVerssionLogic(Activity context, int flag) {
		this.flag = flag;
		mContext = context;
	}
	/**
	 * @方法说明 页面resume的时候加载版本更新数据
	 */
	public void reSume(){
		// Request flag 35 and PUSH_ADVER_REQUEST_1001 are the values callback switches on to tell
		// the two replies apart.
		NetWorkLogic.requestGetVersion(35, WoPlusUtils.getVerName(mContext),
				GetVerssionLogic.this);
		//请求拉取广告消息
		CakeBusinessLogic.requestPushAdver(PUSH_ADVER_REQUEST_1001, this);
	}
	/* (non-Javadoc)
	 * @see com.evberia.framework.query.IAndroidQuery#callback(com.evberia.framework.query.http.AbstractHttpResponse)
	 */
	@Override
	public void callback(AbstractHttpResponse response) {
		// A null reply is dropped without any message.
		if (response != null) {
			switch (response.getRequestFlag()) {
			case 35:
				handleVersionRequest(response);
				break;
			case PUSH_ADVER_REQUEST_1001:
				// Only the first advertisement in the list is used; an empty or non-list result
				// shows nothing.
				if(response.getRetObj() instanceof List && !((List)response.getRetObj()).isEmpty()){
					PushAdverInfo mAdverInfo=(PushAdverInfo)((List)response.getRetObj()).get(0);
					// An advertisement is shown only if its act type is not "2" and both the image
					// path and the target URL are non-empty.
					if(!"2".equals(mAdverInfo.getActType()) && mAdverInfo.getActPath()!=null && !"".equals(mAdverInfo.getActPath())
							&& mAdverInfo.getActUrl()!=null && !"".equals(mAdverInfo.getActUrl())){
						displayPushAdver(mAdverInfo.getActPath(),mAdverInfo.getActUrl());
					}
				}
				break;
			default:
				break;
			}
		}
	}
	private void displayPushAdver(String msgUrl,String gotoUrl){
		// The image URL goes in through the constructor; the execute argument is not read by
		// doInBackground.
		new MyAsyncTask(msgUrl,gotoUrl).execute(msgUrl);
	}
	class MyAsyncTask extends AsyncTask<String, Object, String>{
		private String imageUrl;
		private String gotoUrl;
		public MyAsyncTask(String imagePath,String gotoUrl) {
			this.imageUrl=imagePath;
			this.gotoUrl=gotoUrl;
		}

		@Override
		protected String doInBackground(String... params) {
			// Downloads the image into cache/pulladv unless a file of the same name is already
			// there, and returns its absolute path, or "" or null when there is nothing to show.
			String cacheImagePath=mContext.getCacheDir().getAbsolutePath();
			if(cacheImagePath==null)
				return null;
			String cacheImageDir=cacheImagePath+File.separator+PUSH_ADVER_DIR;
			File cacheFile=new File(cacheImageDir);
			
			// The file name is the part after the last separator, and only for .png or .jpg URLs:
			// a URL ending in /ad.png gives ad.png.
			imageUrl=imageUrl.trim();
			String imageDesc = "";
			if(imageUrl.endsWith(".png") ||imageUrl.endsWith(".jpg") ){
				int flag=imageUrl.lastIndexOf(File.separator);
				if(flag > 0)
					imageDesc = imageUrl.substring(flag + 1);
				else
					return null;
			}
			// Any other extension leaves imageDesc empty, so the task returns "" without
			// downloading.
			if(imageDesc==null || "".equals(imageDesc))
				return "";
			// 图片文件
			File imageFile = null;
			// 如果缓存文件夹存在则表明缓存中有图片
			if (cacheFile.exists()) {
				// 图片缓存文件夹
				cacheImagePath = cacheImagePath + File.separator
						+ PUSH_ADVER_DIR;
				// 图片缓存文件
				imageFile = new File(cacheImagePath + File.separator + imageDesc);
				// A cached file with the same name is reused without contacting the server.
				if (imageFile.exists()) {//如果本地存在广告信息，直接返回
					return imageFile.getAbsolutePath();
				} else {// 如果不存在，则更新缓存
					// On a cache miss the folder is deleted and recreated before the new image is
					// written.
					cacheFile.delete();
					cacheFile.mkdir();
					imageFile = new File(cacheImagePath+File.separator+imageDesc);
				}
			} else {
				// 创建图片缓存文件夹
				cacheFile.mkdir();
				// 创建图片缓存文件
				imageFile = new File(cacheImageDir+File.separator+imageDesc);
			}
			
			// If the folder could not be created there is nowhere to write, so the task returns
			// null.
			if(!cacheFile.exists())
				return null;
			// 以后就可以把图片下载下来了
			if(imageFile==null || "".equals(imageFile))
				return null;
			BufferedInputStream bis = null;
			OutputStream os = null;
			try {
				URL url = new URL(imageUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				bis = new BufferedInputStream(conn.getInputStream());
				os = new BufferedOutputStream(new FileOutputStream(imageFile));
				byte[] b = new byte[1024];
				int length;
				// Copies in 1 KB chunks until read reports the end of the stream.
				while ((length = bis.read(b)) > 0) {
					os.write(b, 0, length);
				}
				os.flush();
				return imageFile.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Reached only when the download threw; onPostExecute then gets null.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread; the dialog is shown even when result is null or "", and the
			// path is passed on unchanged.
			PushAdverDialog mAdverDialog=new PushAdverDialog(mContext, R.style.cake_transparent, gotoUrl, result);
			mAdverDialog.show();
		}
		
	}

	private void handleVersionRequest(AbstractHttpResponse response) {
		// Only a response code of 1 with a VersionData body is handled; any other reply is
		// ignored.
		if (response.getResponseCode() == 1) {
			if(response.getRetObj() instanceof VersionData){
				VersionData data = (VersionData) response.getRetObj();
				// Result code 1 or a missing update indicator counts as a failed check and gives
				// the failure toast below.
				if (data.getResultCode() != 1 && data.getIsNeedUpdate()!=null) {
					// The new version name and download URL are stored in MyApplication before any
					// branch, so downFile and the version comparison below can read them.
					MyApplication.getInstance().setNewVerName(
							data.getNewVersion());
					MyApplication.getInstance().setNewVerUrl(
							data.getDownLoadPath());
					if (data != null&&data.getIsNeedUpdate()!=null) {
						switch (flag) {
						case 0:
							if("0".equals(data.getIsNeedUpdate())){//0表示后台校验不强制更新也不提示更新
							}else if("1".equals(data.getIsNeedUpdate())){//1表示后台校验强制更新提示更新
								Dialog upDate_dialog = new UpdataDialog(mContext,
										R.style.MyDialog, data.getNewDesc(),data.getNewVersion(),data.getIsNeedUpdate());
								upDate_dialog.setCancelable(false);
								upDate_dialog.show();
							}else if("2".equals(data.getIsNeedUpdate())){//2表示后台校验不强制更新提示更新
								MyApplication.getInstance().setNeedUpdate(true);
								// Reads the version already offered; the dialog is shown again
								// only when none is stored, the server's version differs, or
								// getDialogUpdata returns true.
								String offered = ShareProferencesUtil.getShareStringData(ShareProferencesUtil.FILE_NAME_CONFIG, KEY_OFFERED_VERSION);
								if (offered == null
										|| !data.getNewVersion().equals(offered)
										|| ShareProferencesUtil.getDialogUpdata()) {
									Dialog upDate_dialog = new UpdataDialog(mContext,
											R.style.MyDialog, data.getNewDesc(),data.getNewVersion(),data.getIsNeedUpdate());
									upDate_dialog.setCancelable(false);
									upDate_dialog.show();
								}
							}
							break;
						case 1:
							if("0".equals(data.getIsNeedUpdate())){//0表示后台校验不强制更新不提示更新
								WoPlusUtils.showToast(mContext, "当前已是最新版本",
										Toast.LENGTH_SHORT);
							}else if("1".equals(data.getIsNeedUpdate())){//1表示后台校验强制更新提示更新
								Dialog upDate_dialog = new UpdataDialog(mContext,
										R.style.MyDialog, data.getNewDesc(),data.getNewVersion(),data.getIsNeedUpdate());
								upDate_dialog.setCancelable(false);
								upDate_dialog.show();
							}else{//2表示后台校验不强制更新提示更新
								// Opens UpdateActivity only when the stored new version name
								// differs from the installed one; a matching name shows the
								// up-to-date toast.
								if (MyApplication.getInstance().getNewVerName()!=null) {
									if (!MyApplication.getInstance()
											.getNewVerName()
											.equals(WoPlusUtils.getVerName(mContext))) {
										Intent intent = new Intent(mContext,
												UpdateActivity.class);
										intent.putExtra("versionInfo",
												data.getNewDesc());
										mContext.startActivity(intent);
									} else {
										WoPlusUtils.showToast(mContext, "当前已是最新版本",
												Toast.LENGTH_SHORT);
									}
								}
							}
							break;
						default:
							break;
						}
					}
				}else{
					WoPlusUtils.showToast(mContext, "检查更新失败", Toast.LENGTH_SHORT);
				}
			}
		} 
	}

	public void doNewVersionUpdate() {
		// The package is written to external storage, so nothing starts unless it is mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			downFile(MyApplication.getInstance().getNewVerUrl());
		} else {
			WoPlusUtils.showToast(mContext, "SD卡不存在，无法下载",
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * Last percent shown in the notification; -1 ensures the first progress message always updates
	 * it.
	 */
	private int progress = -1;
	/**
	 * Created without a Looper argument, so it runs on the thread that built this object; the
	 * download thread posts what 0 with a percent and what 1 when done.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Only a change in percent redraws the notification, so many 1 KB chunks within
				// the same percent cost one update.
				if (progress != Integer.parseInt(msg.obj.toString())) {
					progress = Integer.parseInt(msg.obj.toString());
					setProgressData(Integer.parseInt(msg.obj.toString()));
				}

			} else if (msg.what == 1) {
				notificationComplete();
				// The install dialog is offered only when the context is an UpdateActivity that is
				// currently active.
				if(mContext instanceof UpdateActivity && UpdateActivity.isActive){
					((UpdateActivity)mContext).showInstallDialog();
				}
			}

		};

	};
	private Notification notification;
	private NotificationManager nm;
	/**
	 * 取消或关闭通知栏
	 */
	public void notifyNotificationCancle(){
		// nm is null until downFile has run, so this is a no-op before any download.
		if(nm!=null){
			nm.cancel(10010);
		}
	}
	/**
	 * Posts notification 10010 with an empty progress bar, then fetches the URL on a new thread
	 * into wopluspassport/wopluspassport.apk on external storage.
	 */
	void downFile(final String url) {
		// 第一步定义notification管理器
		nm = (NotificationManager) mContext
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.icon, "沃+正在更新...",
				System.currentTimeMillis());
		notification.contentView = new RemoteViews(
				mContext.getPackageName(), R.layout.notifacation_download);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentView.setProgressBar(
				R.id.notifacation_progressbar, 100, 0, false);
		nm.notify(10010, notification);
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					// A non-200 status ends the thread without a message, so the notification
					// keeps its last progress.
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						return;
					}
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						if (!MyApplication.getInstance().getFile()
								.exists()) {
							MyApplication.getInstance().getFile()
									.mkdir();
						}
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/wopluspassport", "wopluspassport.apk");
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							// Percent is computed only when the server sends a length: 512 of 2048
							// bytes gives 512 * 100 / 2048 = 25.
							if (length > 0) {
								Message msg = new Message();
								msg.what = 0;
								msg.obj = count * 100 / length;
								handler.sendMessage(msg);
							}
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Signals completion so the handler can turn the notification into an install
					// link.
					handler.sendEmptyMessage(1);

				} catch (ClientProtocolException e) {
					Log.e("Verssion", e.toString());
					e.printStackTrace();
				} catch (IOException e) {
					Log.e("Verssion", e.toString());
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Opens the package installer on the downloaded file and removes the progress notification.
	 */
	void install(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory()
						+ "/wopluspassport", "wopluspassport.apk")),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
		nm.cancel(10010);
	}
	public void setProgressData(int num) {
		notification.contentView.setProgressBar(
				R.id.notifacation_progressbar, 100,
				num, false);
		nm.notify(10010, notification);
	}

	private void notificationComplete() {
		// Hides the progress bar and makes a tap on notification 10010 open the downloaded package
		// for installation.
		notification.contentView.setViewVisibility(
				R.id.notifacation_progressbar, View.GONE);
		notification.contentView.setTextViewText(
				R.id.notifacation_message, "下载完成，点击安装");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory()
						+ "/wopluspassport", "wopluspassport.apk")),
				"application/vnd.android.package-archive");
		PendingIntent pendingIntent = PendingIntent.getActivity(
				mContext, 10000, intent,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.contentIntent = pendingIntent;
		nm.notify(10010, notification);

	}
}
