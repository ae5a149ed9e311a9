/*
 * Gathers static helpers used across the app: toasts and the loading dialog, input format checks,
 * digest signatures and a device key, and date text for lists and messages. It also covers size
 * and distance formatting, file tree sizing and deletion, screen metrics and the soft keyboard,
 * and image loading, rotation and saving. The date helpers share one text pattern through the
 * private format and parse pair, which build a new SimpleDateFormat on each call, so no formatter
 * is shared between threads. Several helpers take their Context from MyApplication.getInstance(),
 * so the application must already have been created when they run.
 */
package com.evberia.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.FrameworkUtils;
import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.NetWorkLogic;
import com.baidu.location.BDLocation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 应用通用工具：提示、格式校验、日期、图片、加密
 */
public class WoPlusUtils {
	/**
	 * Every time string that is parsed must follow this pattern; getTimeDistance,
	 * measureDateBefore, getDateFormat and compareDate all read their input with it.
	 */
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/** 联通手机号段 */
	private static final Pattern UNICOM_MOBILE = Pattern.compile("^1(3[0-2]|45|5[56]|66|7[56]|8[56])\\d{8}$");
	/**
	 * Any eleven-digit string starting with 1; matchesPhoneNumber falls back to it after the
	 * narrower pattern.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/** 密码：4-12位字母或数字 */
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{4,12}$");
	/** 本地敏感词 */
	private static final String[] SHEILD_WORDS = { "六合彩", "代开发票", "赌博", "毒品", "枪支" };

	private WoPlusUtils() {
	}

	// ------------------------- 提示 -------------------------

	public static void showToast(Context context, String text, int duration) {
		getToast(context, text, duration).show();
	}

	public static Toast getToast(Context context, String text, int duration) {
		return Toast.makeText(context, text, duration);
	}

	public static Toast getToastCenter(Context context, String text, int duration) {
		Toast toast = getToast(context, text, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	/**
	 * 加载中对话框（未显示）
	 */
	public static Dialog getLoadingDialog(Context context) {
		// The dialog is returned unshown, so the caller must show and dismiss it; a touch outside
		// does not cancel it, though the back key still can.
		Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_loading);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	// ------------------------- 字符串与校验 -------------------------

	public static boolean isNotEmpty(String str) {
		return OdpTools.isNotEmpty(str);
	}

	public static boolean isBlank(String str) {
		return OdpTools.isBlank(str);
	}

	/**
	 * 联通手机号
	 */
	public static boolean isPhoneNumber(String str) {
		return str != null && UNICOM_MOBILE.matcher(str).matches();
	}

	/**
	 * 号码类型：2 联通手机号，1 其他手机号，0 不是手机号；可带 +86
	 */
	public static int matchesPhoneNumber(String str) {
		if (str == null) {
			return 0;
		}
		// A leading +86 is stripped before testing, so +86 followed by eleven digits is judged on
		// the eleven digits alone.
		String number = str.startsWith("+86") ? str.substring(3) : str;
		// The narrower pattern is checked first, so a number that matches both patterns yields 2,
		// not 1.
		if (isPhoneNumber(number)) {
			return 2;
		}
		return MOBILE.matcher(number).matches() ? 1 : 0;
	}

	/**
	 * 邮箱格式
	 */
	public static boolean isNameAdressFormat(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	/**
	 * 密码格式：4-12位字母或数字
	 */
	public static boolean isNumeric(String str) {
		// Only ASCII letters and digits count: three characters or thirteen characters fail, as
		// does any symbol or non-ASCII letter.
		return str != null && PASSWORD.matcher(str).matches();
	}

	public static boolean isHttp(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/**
	 * 扫码登录地址
	 */
	public static boolean isIWoComCnLogin(String url) {
		// Plain prefix match against WoPlusConstants.I_WO_CN; nothing after the prefix is checked.
		return url != null && url.startsWith(WoPlusConstants.I_WO_CN);
	}

	/**
	 * 按半角逗号拆分号码或姓名；含全角逗号时返回 null
	 */
	public static String[] getPhoneOrName(String str) {
		// A full-width comma anywhere rejects the whole string. Otherwise "a,b" gives two entries,
		// and String.split drops trailing empty pieces, so "a,," gives one.
		if (str == null || str.contains("，")) {
			return null;
		}
		return str.split(",");
	}

	/**
	 * 逗号分隔的图片地址中的第一个
	 */
	public static String get1stUrlFromAddr(String addr) {
		if (addr == null) {
			return null;
		}
		// String.split returns at least one element, so index 0 exists even when there is no
		// comma.
		return addr.split(",")[0];
	}

	public static String[] getUrlFromAddr(String addr) {
		if (addr == null) {
			// Null gives an empty array instead of null, so callers can loop without a check.
			return new String[0];
		}
		return addr.split(",");
	}

	public static String getFirstString(String str) {
		return get1stUrlFromAddr(str);
	}

	/**
	 * 含敏感词时提示并返回 true
	 */
	public static boolean searchHasSheild(Context context, String text) {
		// Only the first matching word is kept, because the callback ignores later hits; the toast
		// names one word even when several match.
		final StringBuilder found = new StringBuilder();
		DFAOutCallBack callBack = new DFAOutCallBack() {
			@Override
			public void CallBack(String out) {
				if (found.length() == 0) {
					found.append(out);
				}
			}
		};
		// Null text matches nothing, so the method returns false without a toast.
		if (text != null) {
			for (String word : SHEILD_WORDS) {
				if (text.contains(word)) {
					callBack.CallBack(word);
				}
			}
		}
		if (found.length() > 0) {
			showToast(context, "您输入的信息含有敏感词:" + found, Toast.LENGTH_SHORT);
			return true;
		}
		return false;
	}

	public static void setTextBoldAndItalic(TextView textView, String text) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}

	public static void copy(String text, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	public static JSONArray getJSONArray(List<Map<String, String>> list) {
		JSONArray array = new JSONArray();
		if (list != null) {
			for (Map<String, String> map : list) {
				// Each map becomes one JSON object in list order; a null list yields an empty
				// array.
				array.put(new JSONObject(map));
			}
		}
		return array;
	}

	// ------------------------- 加密 -------------------------

	/**
	 * 摘要的小写十六进制串，如 encode("MD5", text)
	 */
	public static String encode(String algorithm, String text) {
		try {
			byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0..255 so that %02x always prints
				// two digits: byte -1 prints ff and byte 10 prints 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked failures become unchecked ones: an unknown algorithm name, or an
			// IOException such as UnsupportedEncodingException from getBytes.
			throw new IllegalArgumentException(e);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 通讯录备份接口签名
	 */
	public static String getSignature(String data, String method, String phone) {
		// The parts are joined as key, data, method, phone, secret, in that order and with no
		// separators; any change to the order changes the digest.
		return encode("MD5", WoPlusConstants.ADDRESS_BACKUP_APPKEY + data + method + phone
				+ WoPlusConstants.ADDRESS_BACKUP_APPSECRECT);
	}

	/**
	 * 设备唯一标识
	 */
	public static String getUnikey(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The IMEI and the ANDROID_ID are joined before hashing, so the key changes if either
		// value changes.
		return encode("MD5", OdpTools.getImeiCode(context) + androidId);
	}

	public static int getRandomNi(int min, int max) {
		// The result lies in [min, max) and never equals max: (1, 4) gives 1, 2 or 3.
		return min + new Random().nextInt(max - min);
	}

	// ------------------------- 日期 -------------------------

	/** 紧凑时间戳 yyyyMMddHHmmss */
	public static String getTimeStamp() {
		return format("yyyyMMddHHmmss", new Date());
	}

	public static String getCutrrentTime() {
		return format(TIME_FORMAT, new Date());
	}

	public static String getCurrentTime() {
		return getCutrrentTime();
	}

	public static String getCurrentTimeExceptS() {
		return format("yyyy-MM-dd HH:mm", new Date());
	}

	/** 本月第一天 0 点，yyyyMMddHHmmss，同订单的 paytime（放进查询串，不带空格） */
	public static String getCurMonthFristDay() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// The digits in the pattern are copied literally, so only the date comes from the
		// calendar; any day in March gives yyyy0301000000.
		return format("yyyyMMdd000000", c.getTime());
	}

	public static String getCurMonthLastDay() {
		Calendar c = Calendar.getInstance();
		// getActualMaximum accounts for month length and leap years: February in a leap year gives
		// day 29.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format("yyyyMMdd235959", c.getTime());
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static Date parse(String time) throws ParseException {
		if (time == null) {
			// Null is reported as a ParseException, so each caller's parse-failure fallback also
			// covers null input.
			throw new ParseException("null", 0);
		}
		return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(time);
	}

	/**
	 * 距今多久：刚刚、n分钟前、n小时前、n天前
	 */
	public static String getTimeDistance(String time) throws ParseException {
		// Counts whole minutes, truncated. A future time gives a negative count and so reads as
		// just now; 150 minutes gives 2 hours and 3000 minutes gives 2 days.
		long minutes = (System.currentTimeMillis() - parse(time).getTime()) / 60000L;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		return minutes / (24 * 60) + "天前";
	}

	/**
	 * 评论时间：一天内显示多久前，更早显示日期；无法解析时原样返回
	 */
	public static String measureDateBefore(String time) {
		try {
			// Under 24 hours it hands off to getTimeDistance, which reports minutes or hours;
			// older times show only the date.
			if (System.currentTimeMillis() - parse(time).getTime() < 24 * 3600 * 1000L) {
				return getTimeDistance(time);
			}
			return format("yyyy-MM-dd", parse(time));
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * 消息时间：今天显示时分，今年显示月日，更早显示年月日
	 */
	public static String getDateFormat(String time) {
		try {
			Date date = parse(time);
			String now = format("yyyy-MM-dd", new Date());
			// Compares calendar dates, not elapsed time, so a time of 23:59 yesterday is not today
			// even one minute later.
			if (now.equals(format("yyyy-MM-dd", date))) {
				return format("HH:mm", date);
			} else if (now.substring(0, 4).equals(format("yyyy", date))) {
				return format("MM-dd HH:mm", date);
			}
			return format("yyyy-MM-dd", date);
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * 两条消息相隔超过5分钟时返回 true（显示时间）
	 */
	public static boolean compareDate(String time, String before) {
		try {
			// abs makes the order of the two times irrelevant; exactly 5 minutes apart returns
			// false. Input that cannot be parsed returns true, so the time is shown.
			return Math.abs(parse(time).getTime() - parse(before).getTime()) > 5 * 60 * 1000L;
		} catch (ParseException e) {
			return true;
		}
	}

	// ------------------------- 格式化 -------------------------

	/**
	 * 距离（米）
	 */
	public static String getDistance(float meters) {
		if (meters < 1000) {
			// Below 1000 m the fraction is truncated, so 999.9 gives 999m. From 1000 m on,
			// kilometres are shown with at most one decimal: 1530 gives 1.5km.
			return (int) meters + "m";
		}
		return new DecimalFormat("#.#").format(meters / 1000) + "km";
	}

	public static String formatSize(long size) {
		// #.## drops trailing zeros: 1536 bytes gives 1.5KB and 2048 bytes gives 2KB. The long
		// literals keep the thresholds from overflowing int.
		DecimalFormat df = new DecimalFormat("#.##");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * 文件或目录的大小，如 "2.5MB"
	 */
	public static String getFileFormatSize(String path) {
		return formatSize(sizeOf(new File(path)));
	}

	private static long sizeOf(File file) {
		// listFiles returns null for a plain file or a missing path, so a file gives its length, a
		// missing path gives 0, and a directory sums its children recursively.
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += sizeOf(child);
		}
		return size;
	}

	/**
	 * 删除目录下的文件；成功返回 1，失败返回 0
	 */
	public static int deleteFolderFile(String path, boolean deleteSelf) {
		return delete(new File(path), deleteSelf) ? 1 : 0;
	}

	private static boolean delete(File file, boolean deleteSelf) {
		boolean ok = true;
		// Children are always deleted; deleteSelf only decides whether the root itself goes. Any
		// failed delete makes the result false, but the walk carries on.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				ok &= delete(child, true);
			}
		}
		// The exists check lets a root that is already absent count as success.
		if (deleteSelf && file.exists()) {
			ok &= file.delete();
		}
		return ok;
	}

	// ------------------------- 屏幕与输入法 -------------------------

	public static int getScreenHeight() {
		return getScreenHeight(MyApplication.getInstance());
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidth() {
		return getScreenWidth(MyApplication.getInstance());
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// The platform dimen is looked up by name, and 0 is returned when that resource is not
		// found.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	// ------------------------- 图片 -------------------------

	/**
	 * 按控件宽度缩放图片（控件需为 MATRIX 缩放）
	 */
	public static void getZoomBitmapByWidth(Bitmap bitmap, ImageView imageView) {
		if (bitmap == null || bitmap.getWidth() == 0) {
			return;
		}
		// The scale makes the bitmap's width fill the view's current width; before layout the view
		// width is 0, so the scale is 0.
		float scale = (float) imageView.getWidth() / bitmap.getWidth();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		imageView.setImageMatrix(matrix);
	}

	/**
	 * 加载图片，按宽度等比设置控件高度
	 */
	public static void setImageBitmapFormCacheOrUrlAndZoom(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView, MyApplication.getInstance().getImageOptions(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// This guard keeps the height calculation below from dividing by a zero
						// width.
						if (loadedImage == null || loadedImage.getWidth() == 0) {
							return;
						}
						// Falls back to the screen width when the view has not been measured yet.
						int width = view.getWidth() > 0 ? view.getWidth() : getScreenWidth();
						ViewGroup.LayoutParams params = view.getLayoutParams();
						if (params != null) {
							// Keeps the aspect ratio, multiplying before dividing: a 400×300 image
							// in a 1080 px wide view gets a height of 810.
							params.height = width * loadedImage.getHeight() / loadedImage.getWidth();
							view.setLayoutParams(params);
						}
						((ImageView) view).setImageBitmap(loadedImage);
					}
				});
	}

	public static Bitmap rotateImg(Context context, int resId, float degrees) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Filtering smooths the rotated pixels, and the new bitmap is sized to the bounds of the
		// rotated content.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
		try {
			// The stream is closed in finally even if decoding throws; an IOException from open or
			// close gives null.
			InputStream in = context.getAssets().open(fileName);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 打开相册选图，结果码 2
	 */
	public static void pickPhoto(Context context) {
		// The context must be an Activity, because the result comes back to its onActivityResult
		// with request code 2.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		((Activity) context).startActivityForResult(intent, 2);
	}

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 后台下载图片到 SD卡/wopluspassport，完成后提示
	 */
	public static void downloadPic(final Context context, final String url) {
		// The handler is bound to the main looper, so the toast runs on the UI thread after the
		// download thread ends.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String result;
				try {
					File dir = MyApplication.getInstance().getFile();
					dir.mkdirs();
					// Names are built from a per-second timestamp, so two saves within the same
					// second target the same file.
					File file = new File(dir, getTimeStamp() + ".jpg");
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = null;
					FileOutputStream out = null;
					boolean ok = false;
					try {
						in = conn.getInputStream();
						out = new FileOutputStream(file);
						byte[] buf = new byte[8192];
						// The loop ends when read returns -1 at the end of the stream.
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
						// Closing explicitly lets a failed close surface as an IOException.
						// Nulling out afterwards stops the finally block from closing it a second
						// time.
						out.close();
						out = null;
						ok = true;
					} finally {
						IoUtils.closeSilently(out);
						IoUtils.closeSilently(in);
						conn.disconnect();
						// A partial file is removed whenever the copy did not finish.
						if (!ok) {
							file.delete();
						}
					}
					result = "图片已保存至" + file.getPath();
				} catch (IOException e) {
					// Any IOException, whether from connecting, reading or writing, ends in the
					// failure toast.
					result = "保存失败";
				}
				final String text = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						showToast(context, text, Toast.LENGTH_SHORT);
					}
				});
			}
		}.start();
	}

	// ------------------------- 系统 -------------------------

	public static String getVersionName(Context context) {
		return OdpTools.getVersionName();
	}

	public static String getVerName(Context context) {
		return OdpTools.getVersionName();
	}

	public static boolean isNetworkAvailable(Context context) {
		return FrameworkUtils.isNetworkConnected(context);
	}

	/**
	 * 有定位结果时上报位置（只有用户允许定位后才有定位结果）
	 */
	public static void uploadLocation(Context context, String favID) {
		MyApplication app = MyApplication.getInstance();
		BDLocation location = app.getLocation();
		// With no location result, nothing is sent.
		if (location == null) {
			return;
		}
		// The callback is empty, so the outcome of the upload is never observed.
		NetWorkLogic.requestUploadLocation(83, app.getNameLogin(), favID, location.getAddrStr(),
				location.getLatitude() + "", location.getLongitude() + "", getCutrrentTime(), "1",
				new IAndroidQuery() {
					@Override
					public void callback(AbstractHttpResponse response) {
					}
				});
	}
}
