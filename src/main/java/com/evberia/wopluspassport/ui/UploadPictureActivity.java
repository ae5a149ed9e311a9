/*
 * Lets the user get an image by camera capture or gallery pick, turns it into a file path, and
 * then acts on the "type" extra. For TYPE_UPLOAD_PICTURE it hands the path to an upload screen.
 * For the icon and background types it launches a crop activity; the cropped bitmap it returns is
 * saved as a PNG in the cache directory and posted as a multipart request on a worker thread.
 * Worker threads report back through handler: 0 means icon success, 1 means failure and 2 means
 * background success. The fields photoUri, picPath, iconPath and bmpIcon carry state between the
 * launch methods, the result callbacks and the worker threads.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.tools.UploadUtil;
import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.ModifyPhotolLogic;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

public class UploadPictureActivity extends BaseAppActivity {
	private View view;
	private TextView btnCamera;
	private TextView btnSelector;
	private TextView btnCancel;
	private TranslateAnimation mTransAnimTop;
	/**
	 * Set by takePhoto before the camera starts, or from the pick result's data; doPhoto reads it
	 * on both paths.
	 */
	private Uri photoUri;
	private String picPath;
	/**
	 * The launching intent is reused as the result intent, so any extras the caller sent come back
	 * alongside KEY_PHOTO_PATH.
	 */
	private Intent lastIntent;
	private Dialog progress;
	private Bitmap bmpIcon;
	/**
	 * Full path of the PNG written to the cache directory; after a 200 response only its last path
	 * segment is passed to logic.
	 */
	private String iconPath;
	private ModifyPhotolLogic logic;
	/**
	 * Read from the "type" extra with a default of 0; any value other than the three TYPE_
	 * constants makes doPhoto only set the result.
	 */
	private int type;
	public static final String KEY_PHOTO_PATH = "photo_path";
	public final static int SELECT_PIC_BY_TACK_PHOTO = 1;
	public final static int SELECT_PIC_BY_PICK_PHOTO = 2;
	/**
	 * TYPE_UPLOAD_USER_ICON and TYPE_UPLOAD_PC_BACKGROUND serve both as type values and as the
	 * request codes of the crop activities.
	 */
	public final static int TYPE_UPLOAD_PICTURE = 3;
	public final static int TYPE_UPLOAD_USER_ICON = 4;
	public final static int TYPE_UPLOAD_PC_BACKGROUND = 5;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 上传头像成功
				logic.setprogress(progress);
				logic.reSume(32);
				break;
			case 1:
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
				WoPlusUtils.showToast(UploadPictureActivity.this, "上传失败", 0);
				break;
			case 2:// 上传背景图成功
				logic.setprogress(progress);
				logic.reSume(33);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Created before anything else, so both upload methods and the failure message can assume
		// it exists.
		progress = WoPlusUtils.getLoadingDialog(this);
		logic = new ModifyPhotolLogic(UploadPictureActivity.this);
		type = getIntent().getIntExtra("type", 0);
		view = View.inflate(this, R.layout.upload, null);
		setContentView(view);
		initView();
		registerLisener();
	}

	private void initView() {
		btnCamera = (TextView) findViewById(R.id.upload_camera);
		btnSelector = (TextView) findViewById(R.id.upload_picture);
		btnCancel = (TextView) findViewById(R.id.upload_cancel);
		// Slides the content from one screen height below its top up to its top over 300 ms;
		// onAttachedToWindow starts it.
		mTransAnimTop = new TranslateAnimation(0, 0, view.getTop()
				+ WoPlusUtils.getScreenHeight(), view.getTop());
		mTransAnimTop.setDuration(300);
		mTransAnimTop.setFillBefore(true);
		mTransAnimTop.setRepeatCount(0);
		
		lastIntent = this.getIntent();
	}

	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		view.startAnimation(mTransAnimTop);
	}

	private void registerLisener() {
		btnCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto();
			}
		});

		btnSelector.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickPhoto();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A tap on the root layout where no button covers it closes the activity, just like
		// Cancel.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as the user cancelling, are ignored and the activity
		// stays open.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECT_PIC_BY_TACK_PHOTO
					|| requestCode == SELECT_PIC_BY_PICK_PHOTO) {
				doPhoto(requestCode, data);
			}
			if (requestCode == TYPE_UPLOAD_USER_ICON) {
				doIcon(requestCode, data);
			}
			// Null data is reported here on the main thread; a missing bitmap inside data is
			// reported later by the worker thread as an upload failure.
			if (requestCode == TYPE_UPLOAD_PC_BACKGROUND) {// 调裁剪程序后返回该值
				if (data == null) {
					Toast.makeText(this, "选择返回数据出错", Toast.LENGTH_LONG).show();
				} else {
					uploadPcBackgroud(data);
				}

			}

		}
	}

	/**
	 * 上传修改背景
	 * 
	 * @param data
	 */
	private void uploadPcBackgroud(final Intent data) {
		// Shown only if it is not already showing; it is dismissed by handler case 1 or by logic
		// on success.
		if (progress != null && !progress.isShowing()) {
			progress.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The bitmap comes back inline because return-data was requested. Without one, the
				// thread reports a failure.
				bmpIcon = data.getParcelableExtra("data");
				if (bmpIcon != null) {
					// 保存图片
					iconPath = StorageUtils.getCacheDirectory(UploadPictureActivity.this).getPath() + "/"
							+ WoPlusUtils.getTimeStamp()
							+ new Random().nextInt(10000) + ".png";
					// The name is the cache directory plus a timestamp, a random number from 0 to
					// 9999 and ".png". For example, with a random draw of 4821 the name ends in
					// the timestamp followed by "4821.png".
					File myCaptureFile = new File(iconPath);
					// 建立一个文件用于保存图片

					FileOutputStream bos = null;
					try {
						// 建立一个用于存储的文件输出流
						bos = new FileOutputStream(myCaptureFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// If the output file can't be opened, the handler gets a failure message
						// and the thread stops without uploading.
						handler.sendEmptyMessage(1);
						return;
					}
					// 进行高质量压缩，质量为100%
					bmpIcon.compress(Bitmap.CompressFormat.PNG, 100, bos);
					// Errors from flush or close are only printed, and the upload goes ahead with
					// whatever was written.
					try {
						// 刷新缓冲区
						bos.flush();
						// 关闭
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					String targetURL = WoPlusConstants.DEFAULT_BASIC_URL_SERVER
							+ "/servlet/uploadServlets";
					File targetIconFile = new File(iconPath);
					PostMethod fileIconPost = new PostMethod(targetURL);
					try {
						// Two parts: a uploadType field ("3" here, "2" for the user icon) and the
						// file, sent under its own file name.
						Part[] partsIcon = {
								new StringPart("uploadType", "3"),
								new FilePart(targetIconFile.getName(),
										targetIconFile) };
						fileIconPost.setRequestEntity(new MultipartRequestEntity(
								partsIcon, fileIconPost.getParams()));
						HttpClient clientIcon = new HttpClient();
						// Only the connection timeout (5000 ms) is set on this client.
						clientIcon.getHttpConnectionManager().getParams()
								.setConnectionTimeout(5000);

						int sIcon = clientIcon.executeMethod(fileIconPost);
						// Only status 200 counts as success; any other status, other 2xx codes
						// included, sends failure message 1.
						if (sIcon == 200) {
							// Takes the last "/" segment, so a path ending in "/cache/123.png"
							// gives "123.png".
							String str[] = iconPath.split("/");
							logic.setIconPath(str[str.length - 1]);
							handler.sendEmptyMessage(2);
						} else {
							handler.sendEmptyMessage(1);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						handler.sendEmptyMessage(1);
					} finally {
						// Runs in finally, so the connection is released after success, a failure
						// status or an exception.
						fileIconPost.releaseConnection();
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * Needs iconPath already written by doIcon. Follows the same flow as uploadPcBackgroud but
	 * sends uploadType "2" and reports success with message 0.
	 */
	private void uploadUserIcon() {
		if (progress != null && !progress.isShowing()) {
			progress.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String targetURL = WoPlusConstants.DEFAULT_BASIC_URL_SERVER
						+ "/servlet/uploadServlets";
				File targetIconFile = new File(iconPath);
				PostMethod fileIconPost = new PostMethod(targetURL);
				try {
					Part[] partsIcon = {
							new StringPart("uploadType", "2"),
							new FilePart(targetIconFile.getName(),
									targetIconFile) };
					fileIconPost
							.setRequestEntity(new MultipartRequestEntity(
									partsIcon, fileIconPost.getParams()));
					HttpClient clientIcon = new HttpClient();
					clientIcon.getHttpConnectionManager().getParams()
							.setConnectionTimeout(5000);

					int sIcon = clientIcon.executeMethod(fileIconPost);
					if (sIcon == 200) {
						Log.e("告诉我", "上传头像成功");
						String str[] = iconPath.split("/");
						logic.setIconPath(str[str.length - 1]);
						handler.sendEmptyMessage(0);
					} else {
						Log.e("告诉我", "上传头像失败");
						handler.sendEmptyMessage(1);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					handler.sendEmptyMessage(1);
				} finally {
					fileIconPost.releaseConnection();
				}
			}
		}).start();
	}

	/**
	 * Runs on the main thread: it writes the cropped bitmap to the cache file first and only then
	 * starts the upload thread.
	 */
	private void doIcon(int requestCode, Intent data) {
		if (data == null) {
			Toast.makeText(this, "选择返回数据出错", Toast.LENGTH_LONG).show();
		} else {
			bmpIcon = data.getParcelableExtra("data");
			if (bmpIcon == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
			} else {
				// 保存图片
				iconPath = StorageUtils.getCacheDirectory(this).getPath() + "/"
						+ WoPlusUtils.getTimeStamp()
						+ new Random().nextInt(10000) + ".png";
				File myCaptureFile = new File(iconPath);
				// 建立一个文件用于保存图片

				FileOutputStream bos = null;
				try {
					// 建立一个用于存储的文件输出流
					bos = new FileOutputStream(myCaptureFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// This failure is shown directly with a toast; no upload thread starts and the
					// progress dialog never appears.
					Toast.makeText(this, "上传失败", Toast.LENGTH_LONG).show();
					return;
				}
				// 进行高质量压缩，质量为80%
				bmpIcon.compress(Bitmap.CompressFormat.PNG, 80, bos);
				try {
					// 刷新缓冲区
					bos.flush();
					// 关闭
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				uploadUserIcon();
			}

		}
	}

	/**
	 * Resolves the chosen image to a file path, returns it to the caller, then branches on type to
	 * upload it directly or to crop it first.
	 */
	@SuppressLint("NewApi")
	private void doPhoto(int requestCode, Intent data) {
		Log.d("xxd", "SELECT_PIC_BY_PICK_PHOTO");
		// Only a gallery pick carries its Uri in data. For the camera result, data is not read and
		// the photoUri set in takePhoto is used.
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
			Log.i("xxd", "requestCode");
			if (data == null) {
				Toast.makeText(this, "选择文件出错", Toast.LENGTH_LONG).show();
				return;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
		}

		// On API 19 and later, document URIs are resolved by UploadUtil.getPath. Other URIs, such
		// as the camera's MediaStore row, are queried for their DATA column.
		if (Integer.parseInt(Build.VERSION.SDK) >= 19
				&& DocumentsContract.isDocumentUri(UploadPictureActivity.this,
						photoUri)) {
			picPath = UploadUtil.getPath(UploadPictureActivity.this, photoUri);

		} else {
			String[] projection = { MediaStore.Images.Media.DATA };
			// managedQuery ties the cursor to the activity; it is closed by hand only below API 14
			// and is otherwise left for the activity to manage.
			Cursor cursor = managedQuery(photoUri, projection, null, null, null);
			// If the query returns null, picPath keeps whatever value it held before.
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				picPath = cursor.getString(column_index);

				if (Integer.parseInt(Build.VERSION.SDK) < 14) {
					cursor.close();
				}
			}
		}
		Log.d("xxd", "imagePath = " + picPath);
		// Only these six spellings pass. For example, ".Png" and ".webp" are both rejected with a
		// toast.
		if (picPath == null
				|| !(picPath.endsWith(".png")
						|| picPath.endsWith(".PNG")
						|| picPath.endsWith(".jpg")
						|| picPath.endsWith(".JPG")
						|| picPath.endsWith(".jpeg") || picPath
							.endsWith(".JPEG"))) {
			Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
			return;
		}
		// The result is set before branching, so the caller receives the path for every type.
		lastIntent.putExtra(UploadPictureActivity.KEY_PHOTO_PATH, picPath);
		setResult(Activity.RESULT_OK, lastIntent);
		if (type == TYPE_UPLOAD_PICTURE) {// 上传照片
			// finish only marks the activity for closing, so the startActivity call below still
			// goes ahead.
			finish();
			Intent intent = new Intent();
			intent.setClass(this, UploadPictureUploadActivity.class);
			intent.putExtra("picPath", picPath);
			Log.d("xxd", "imagePath = " + picPath);
			startActivity(intent);

		} else if (type == TYPE_UPLOAD_USER_ICON) {// 上传用户头像

			// Square crop with a 100x100 output. Because return-data is true, the cropped bitmap
			// comes back in the "data" extra that doIcon reads.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(new File(picPath)), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 100);
			intent.putExtra("outputY", 100);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, TYPE_UPLOAD_USER_ICON);
		} else if (type == TYPE_UPLOAD_PC_BACKGROUND) {// 上传我的个人中心背景图
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(new File(picPath)), "image/*");
			intent.putExtra("crop", "true");
			// The aspect ratio is screen width to 250dp in pixels, and the output is half of each.
			// For example, a width of 1080 and 250dp at density 3 (750 px) give 1080:750 and an
			// output of 540x375.
			intent.putExtra("aspectX", WoPlusUtils.getScreenWidth());
			intent.putExtra("aspectY",
					WoPlusUtils.dip2px(this, 250.0F));

			intent.putExtra("outputX",
					WoPlusUtils.getScreenWidth()
							/ 2);
			intent.putExtra("outputY",
					WoPlusUtils.dip2px(this, 250.0F)
							/ 2);

			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, TYPE_UPLOAD_PC_BACKGROUND);

		}
	}

	/**
	 * 拍照上传图片
	 */
	private void takePhoto() {
		// The camera writes into a row inserted in external MediaStore, so capture is refused
		// unless external storage is mounted.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
			return;
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		ContentValues values = new ContentValues();
		// Empty ContentValues inserts a fresh image row. EXTRA_OUTPUT tells the camera to write
		// there, which is why doPhoto can resolve the photo from photoUri alone.
		photoUri = this.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
	}

	/**
	 * 从文件中选择图片
	 */
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		// The picked content's Uri comes back through data.getData(), which doPhoto reads.
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	@Override
	public void finish() {
		super.finish();
	}
}
