/*
 * Uploads a local picture or a web screenshot into a chosen album. The screen previews the picture
 * at the accumulated rotation, lets the preview activity add more rotation, and tracks the
 * description, the public or private toggle and the album chosen on MyApplication. On the complete
 * action, upload validates, posts an uploading notification, renders the rotated bitmap, finishes
 * the screen and sends a multipart POST from a background thread. The handler then either gives
 * the notification to UpLoadPictureLogic and calls reSume, or marks the notification as failed.
 * The album id on MyApplication uses -1 for none, and finish resets it.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.evberia.tools.UploadUtil;
import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.UpLoadPictureLogic;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * 上传图片到专辑：本地图片或网页截图（uploadflag），可旋转、选专辑、写描述、设公开或私密
 */
public class UploadPictureUploadActivity extends BaseAppActivity implements View.OnClickListener {

	/**
	 * Request code for the preview activity, which returns extra rotation.
	 */
	private static final int REQUEST_ROTATE = 1;
	/**
	 * A fixed id, so the failure update replaces the uploading notification instead of adding
	 * another.
	 */
	private static final int NOTIFICATION_ID = 10011;

	private String picPath, title, website;
	/** true 为网页截图 */
	private boolean isWebsite;
	/** 累计旋转角度 */
	private int rotate;
	/** 1 仅自己可见，0 公开 */
	private int isOpen;

	private ImageView imgPicture;
	private EditText edtDescribe;
	private TextView txtCount, txtCategory;
	private View imgClear, imgOpen;

	/**
	 * Created in upload and used by the handler after the background thread succeeds.
	 */
	private UpLoadPictureLogic logic;
	private NotificationManager nm;
	private Notification notification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.upload_picture_upload);
		picPath = getIntent().getStringExtra("picPath");
		title = getIntent().getStringExtra("title");
		website = getIntent().getStringExtra("website");
		// Read once; title also serves as the default name passed to the album page.
		isWebsite = getIntent().getBooleanExtra("uploadflag", false);

		View titleView = findViewById(R.id.upload_picture_upload_title);
		((TextView) titleView.findViewById(R.id.top_title_white_text)).setText(R.string.upload_upload);
		TextView txtComplete = (TextView) titleView.findViewById(R.id.top_title_white_right_text);
		txtComplete.setText(R.string.upload_complete);
		txtComplete.setVisibility(View.VISIBLE);
		txtComplete.setOnClickListener(this);
		titleView.findViewById(R.id.top_title_white_back).setOnClickListener(this);

		imgPicture = (ImageView) findViewById(R.id.upload_picture_upload_picture);
		edtDescribe = (EditText) findViewById(R.id.upload_picture_upload_describe);
		txtCount = (TextView) findViewById(R.id.upload_count);
		txtCategory = (TextView) findViewById(R.id.upload_picture_upload_category);
		imgClear = findViewById(R.id.upload_clear);
		imgOpen = findViewById(R.id.upload_on);
		imgPicture.setOnClickListener(this);
		findViewById(R.id.upload_picture_upload_picture_change).setOnClickListener(this);
		findViewById(R.id.upload_picture_upload_category_ly).setOnClickListener(this);
		findViewById(R.id.upload_ly_service_terms).setOnClickListener(this);
		imgClear.setOnClickListener(this);
		imgOpen.setOnClickListener(this);
		edtDescribe.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length against 166, e.g. 12 characters give "12/166".
				txtCount.setText(s.length() + "/166");
				// The clear button is visible only while there is text.
				imgClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
		showPicture();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any value other than -1 means an album has been chosen, so the label is refreshed each
		// time the screen returns to the front.
		if (MyApplication.getInstance().getNiCategory() != -1) {
			txtCategory.setText(MyApplication.getInstance().getStrCategory());
		}
	}

	/**
	 * 按当前角度读取图片
	 */
	private Bitmap getRotatedBitmap(int maxPixels) {
		// maxPixels is passed to UploadUtil; this screen asks for 100000 for the preview and
		// 1000000 for the uploaded image.
		Bitmap bitmap = UploadUtil.getLoacalBitmap(this, picPath, maxPixels);
		// Full turns are skipped: rotate 360 or 720 returns the decoded bitmap as is, while 450 is
		// drawn turned by 450, the same as 90.
		if (bitmap == null || rotate % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(rotate);
		// The filter flag smooths the rotated pixels; width and height swap for 90 and 270.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	private void showPicture() {
		imgPicture.setImageBitmap(getRotatedBitmap(100000));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_title_white_back:
			finish();
			break;
		case R.id.upload_picture_upload_picture:
		case R.id.upload_picture_upload_picture_change:
			Intent intent = new Intent(this, UploadPicturePictureActivity.class);
			intent.putExtra("picPath", picPath);
			// The current total angle is sent so the preview starts from what this screen shows.
			intent.putExtra("rotate", rotate);
			startActivityForResult(intent, REQUEST_ROTATE);
			break;
		case R.id.upload_picture_upload_category_ly:
			Intent intentAlbum = new Intent(this, MyAlbumChooseActivity.class);
			// The album page gets the page title when present, otherwise the current description.
			intentAlbum.putExtra("FavTitle", title != null ? title : edtDescribe.getText().toString());
			startActivity(intentAlbum);
			break;
		case R.id.upload_ly_service_terms:
			startActivity(new Intent(this, ServiceTermsActivity.class));
			break;
		case R.id.upload_clear:
			edtDescribe.setText("");
			break;
		case R.id.upload_on:
			// 1 - isOpen flips 0 to 1 and back, and the selected state mirrors it.
			isOpen = 1 - isOpen;
			imgOpen.setSelected(isOpen == 1);
			break;
		case R.id.top_title_white_right_text:
			upload();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 预览页返回 10，附带本次旋转的角度
		if (requestCode == REQUEST_ROTATE && resultCode == 10 && data != null) {
			// The angle arrives as a string and is added to the total, e.g. 90 and then 180 give
			// 270; Integer.parseInt throws NumberFormatException on a non-numeric value.
			rotate += Integer.parseInt(data.getStringExtra("rotate"));
			showPicture();
		}
	}

	/**
	 * 校验后在通知栏显示上传，关闭页面；图片传到上传服务器成功后再提交收藏信息
	 */
	private void upload() {
		// Checks run in order: album chosen, non-blank description, then searchHasSheild, whose
		// true result stops the upload with no message here.
		if (MyApplication.getInstance().getNiCategory() == -1) {
			WoPlusUtils.showToast(this, "请选择专辑", 1);
			return;
		}
		final String describe = edtDescribe.getText().toString();
		if ("".equals(describe.trim())) {
			WoPlusUtils.showToast(this, "请输入描述内容", 1);
			return;
		}
		if (WoPlusUtils.searchHasSheild(this, describe)) {
			return;
		}
		// Copied into finals before finish, because finish resets the album id to -1 and the
		// thread runs after the screen has closed.
		final int specialID = MyApplication.getInstance().getNiCategory();
		final int open = isOpen;
		final Context context = getApplicationContext();
		logic = new UpLoadPictureLogic(this);
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification shows text only; the progress bar in its layout is hidden.
		notification = new Notification(R.drawable.icon, "正在上传...", System.currentTimeMillis());
		notification.contentView = new RemoteViews(getPackageName(), R.layout.notifacation_download);
		notification.contentView.setTextViewText(R.id.notifacation_message, "正在上传...");
		notification.contentView.setViewVisibility(R.id.notifacation_progressbar, View.GONE);
		nm.notify(NOTIFICATION_ID, notification);
		// Rendered at the larger size before finish, so the background thread only has to encode
		// it.
		final Bitmap bitmap = getRotatedBitmap(1000000);
		// The screen closes immediately; progress and outcome are reported only through the
		// notification.
		finish();
		new Thread() {
			@Override
			public void run() {
				// Timestamp plus a random number from 0 to 9999 plus ".png"; the same name is sent
				// to the server and later to the logic.
				String fileName = WoPlusUtils.getTimeStamp() + new Random().nextInt(10000) + ".png";
				File file = new File(StorageUtils.getCacheDirectory(context).getPath() + "/" + fileName);
				PostMethod filePost = new PostMethod(WoPlusConstants.DEFAULT_BASIC_URL_SERVER + "/servlet/uploadServlets");
				try {
					FileOutputStream out = new FileOutputStream(file);
					try {
						// PNG is lossless, so the quality value 100 has no effect.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					} finally {
						out.close();
					}
					// The file part's field name is the file name itself, sent next to uploadType
					// "1".
					Part[] parts = { new StringPart("uploadType", "1"), new FilePart(file.getName(), file) };
					filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
					HttpClient client = new HttpClient();
					// Only the connection timeout is set, to 5000 ms.
					client.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
					// Only HTTP 200 counts as success; any other status or any exception sends
					// message 1.
					if (client.executeMethod(filePost) == 200) {
						logic.setPicName(fileName);
						logic.setSpecial(describe);
						logic.setSpecialID(specialID);
						logic.setIsopen(open);
						// 网页截图带网址和标题，类型 0；本地图片类型 1
						logic.setWebsite(isWebsite && website != null ? website : "");
						logic.setWebsiteTitle(isWebsite && title != null ? title : "");
						logic.setType(isWebsite ? "0" : "1");
						// Message 0 is handled on the main thread, where the logic receives the
						// notification and continues.
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} finally {
					// Runs on every path, releasing the connection after a failure as well.
					filePost.releaseConnection();
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				logic.setNotificationManager(nm);
				logic.setNotification(notification);
				// The notification manager and notification are set before reSume is called.
				logic.reSume();
			} else {
				// Same id, so this replaces the uploading notice; auto-cancel lets a tap dismiss
				// it.
				notification.contentView.setTextViewText(R.id.notifacation_message, "上传失败，请检查网络链接请情况");
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				nm.notify(NOTIFICATION_ID, notification);
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
		// Cleared on every close, including after upload and on back, so the next upload screen
		// starts with no album chosen.
		MyApplication.getInstance().setNiCategory(-1);
	}
}
