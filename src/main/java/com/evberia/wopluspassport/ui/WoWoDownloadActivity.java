/*
 * Lets the user download and install the WoWo APK. Tapping the download icon sets a download flag
 * in MyApplication and checks external storage. It then posts a progress notification and streams
 * the file on a background thread into wopluspassport/wowo.apk on external storage. The worker
 * reports to handler with what codes 0 (percent), 1 (finished) and 2 (failed). The handler runs on
 * the main thread and updates the nm and notification fields, which downFile must have set first;
 * its success and failure paths both clear the flag so another download can start.
 */
package com.evberia.wopluspassport.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WoWoDownloadActivity extends BaseAppActivity {

	private Context mContext;
	private ImageView mBackImg,mDownloadImg;
	private NotificationManager nm;
	private Notification notification;

	/**
	 * Last percentage shown. Starting at -1 makes the first report, even 0, differ and get posted.
	 * After that the notification is re-posted only when the whole percent changes, which caps it
	 * at about 101 updates.
	 */
	private int progress = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wowo_main);
		mContext = this;
		initView();
	}

	private void initView() {
		mBackImg = (ImageView) findViewById(R.id.wowo_main_back);
		mDownloadImg = (ImageView) findViewById(R.id.wowo_download_icon);
		mBackImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mDownloadImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag lives in MyApplication, so it also blocks a second download from a new
				// instance of this screen. It is cleared in install, notificationComplete or
				// notifyNotificationCancle.
				if(!MyApplication.getInstance().isDownload()) {
					MyApplication.getInstance().setDownload(true);
					WoPlusUtils.showToast(mContext, "开始下载", 0);
					startDownload();
				} else {
					WoPlusUtils.showToast(mContext, "正在下载，请稍等...", 0);
				}
			}
		});
	}
	
	private void startDownload() {
		String sdStatus = Environment.getExternalStorageState();
		// Only the mounted state permits writing; read-only or absent storage takes the toast
		// branch.
		if (sdStatus.equals(android.os.Environment.MEDIA_MOUNTED)) {
			downFile(WoPlusConstants.WOWO_DOWNLOAD_URL);
		} else {
			WoPlusUtils.showToast(mContext, "SD卡不存在，无法下载", 0);
		}
	}

	/**  
	 * @param url 下载地址  
	 */
	void downFile(final String url) {
		// 创建通知管理
		nm = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification and manager are kept in fields because the handler methods later change
		// the same RemoteViews. They re-post under the same id R.string.bg_id, so the entry is
		// replaced rather than duplicated.
		notification = new Notification(R.drawable.icon,"沃沃正在下载..." , System.currentTimeMillis());
		notification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.notifacation_download);
		notification.contentView.setTextViewText(R.id.notifacation_message, "正在下载...");
		notification.contentView.setImageViewResource(R.id.imageView1,R.drawable.wowo_icon);
		notification.contentView.setViewVisibility(R.id.notifacation_progressbar, View.VISIBLE);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The bar's max is 100, matching the percentages the worker computes.
		notification.contentView.setProgressBar(R.id.notifacation_progressbar, 100, 0, false);
		nm.notify(R.string.bg_id, notification);
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					response = client.execute(get);
					// Any status other than 200 is reported as failure. Returning inside try still
					// runs finally, which closes the streams and shuts down the client.
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						handler.sendEmptyMessage(2);
						return;
					}
					HttpEntity entity = response.getEntity();
					// Content length is -1 when the server omits it. Then no progress messages are
					// sent, and the bar stays at 0 until completion.
					long length = entity.getContentLength();
					is = entity.getContent();
					if (is != null) {
						File filePath = new File(Environment.getExternalStorageDirectory() + "/wopluspassport");
						if(!filePath.exists()){
							filePath.mkdir();
						}
						File file = new File(Environment.getExternalStorageDirectory() + "/wopluspassport/wowo.apk");
						// A failure from createNewFile is ignored. The FileOutputStream below
						// opens the file anyway and truncates any earlier download.
						if (!file.exists()) {
							try {
								file.createNewFile();
							} catch (Exception e) {

							}
						}
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							if (length > 0) {
								Message msg = new Message();
								msg.what = 0;
								// The percent is computed in long arithmetic, so count*100 cannot
								// overflow int on large files. For example, 1024 of 2048 bytes
								// gives 1024*100/2048 = 50. msg.obj is a Long, which the handler
								// reads back through parseInt on its string.
								msg.obj = (count * 100L) / length;
								handler.sendMessage(msg);
							}
						}
					}
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
					// This is reached once the stream ends. The handler then opens the installer
					// and switches the notification to tap-to-install.
					handler.sendEmptyMessage(1);
				} catch (ClientProtocolException e) {
					Log.e("Verssion", e.toString());
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				} catch (IOException e) {
					Log.e("Verssion", e.toString());
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				} finally {
					// closeSilently is used because the output stream may already be closed on the
					// success path. Shutting down the connection manager releases the client's
					// connection.
					IoUtils.closeSilently(is);
					IoUtils.closeSilently(fileOutputStream);
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	/**
	 * The handler is created on the main thread, so handleMessage runs there and may touch the
	 * notification views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				if(progress != Integer.parseInt(msg.obj.toString())) {
					progress = Integer.parseInt(msg.obj.toString());
					setProgressData(Integer.parseInt(msg.obj.toString()));
				}
			}else if(msg.what == 1){
				// 完成下载
				install();
				notificationComplete();
			}else{
				notifyNotificationCancle();
			}
		}
	};

	void install(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/wopluspassport" , "wowo.apk")), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
		nm.cancel(R.string.bg_id);
		MyApplication.getInstance().setDownload(false);
	}

	public void setProgressData(int num) {
		notification.contentView.setProgressBar(R.id.notifacation_progressbar, 100, num, false);
		nm.notify(R.string.bg_id, notification);
	}

	private void notificationComplete(){
		notification.contentView.setViewVisibility(R.id.notifacation_progressbar, View.GONE);
		notification.contentView.setTextViewText(R.id.notifacation_message, "下载完成，点击安装");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/wopluspassport" , "wowo.apk")), "application/vnd.android.package-archive");
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 10000, so
		// tapping uses this intent.
		PendingIntent installIntent = PendingIntent.getActivity(mContext, 10000, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.contentIntent = installIntent;
		// 完成后，更改通知  
		nm.notify(R.string.bg_id, notification);
		MyApplication.getInstance().setDownload(false);
	}

	public void notifyNotificationCancle() {
		notification.contentView.setViewVisibility(R.id.notifacation_progressbar, View.GONE);
		notification.contentView.setTextViewText(R.id.notifacation_message, "下载失败");
		nm.notify(R.string.bg_id, notification);
		MyApplication.getInstance().setDownload(false);
	}

}
