/*
 * Holds process-wide state in a singleton that onCreate registers: session and login data, a
 * location client and the last location, shared image display options, the city database handle
 * and various UI flags. Callers of getInstance get null until onCreate has run. onCreate sets up
 * the image loader first, building the option sets the getters hand out, then runs the database
 * copy step and opens the database. The fields are plain and unsynchronised, and are read and
 * written through getters and setters.
 */
package com.evberia.wopluspassport;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.evberia.cake.bean.CityInfo;
import com.evberia.tools.DBUtil;
import com.evberia.tools.OdpTools;
import com.evberia.wopluspassport.bean.SortBean;
import com.evberia.wopluspassport.bean.UserInfoBean;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用全局状态：会话、登录用户、定位、图片加载配置、数据库
 */
public class MyApplication extends Application {
	/** 城市数据库名 */
	private static final String DB_NAME = "wopluspassport";

	/**
	 * Assigned in onCreate; null until the platform creates the application.
	 */
	private static MyApplication instance;

	private String sessionID;
	private UserInfoBean userInfo;
	/**
	 * Kept non-null: it starts empty, setNameLogin turns null into empty and initLogin resets it
	 * to empty.
	 */
	private String nameLogin = "";
	private int userState;
	private String token;
	private String uniKey;
	/**
	 * Captured once in onCreate, so it does not follow later rotation or resizing.
	 */
	private int screenHeight;

	private DisplayImageOptions imageOptions;
	private DisplayImageOptions imageAvaterCircleOptions;
	private DisplayImageOptions imageAvaterOptions;
	private DisplayImageOptions imageMainAvaterOptions;
	private DisplayImageOptions imageMsgRightOptions;
	private DisplayImageOptions imageOptionsCoupons;

	private LocationClient mLocationClient;
	private BDLocation location;
	/** 用户是否允许定位 */
	private boolean isLocation;
	private DbUtils db;

	private List<SortBean> mSortBeans;
	/** 选中的专辑，-1 为未选 */
	private int niCategory = -1;
	private String strCategory;
	/** 小蛋糕的城市，默认北京（10000） */
	private CityInfo localCity = new CityInfo("北京", "10000", "B", 1);

	private boolean isDelete;
	private boolean download;
	private boolean needUpdate;
	private String newVerName;
	private String newVerUrl;
	private String picPath;
	private boolean modify;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// The loader is configured before anything can ask for getImageOptions or display an
		// image.
		initImageLoader();
		mLocationClient = new LocationClient(getApplicationContext());
		// 首次使用前从 assets 复制城市数据库
		DBUtil.copyDB(this);
		db = DbUtils.create(this, DB_NAME);
	}

	private void initImageLoader() {
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPoolSize(3).denyCacheImageMultipleSizesInMemory().build());
		imageOptions = options(R.drawable.fh_default_icon, R.drawable.loading_defeat).build();
		imageAvaterCircleOptions = options(R.drawable.avater_default, R.drawable.avater_default)
				.displayer(new RoundedBitmapDisplayer(360)).build();
		imageAvaterOptions = options(R.drawable.avater_default, R.drawable.avater_default).build();
		imageMainAvaterOptions = options(R.drawable.icon_default, R.drawable.icon_default).build();
		imageMsgRightOptions = options(R.drawable.fh_default_icon, R.drawable.loading_defeat).build();
		imageOptionsCoupons = options(R.drawable.fh_default_icon, R.drawable.loading_defeat)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	}

	/**
	 * Shared base for all option sets: a stub while loading, the fail image for both an empty URI
	 * and an error, memory and disk caching, and RGB_565, which uses 2 bytes per pixel with no
	 * alpha.
	 */
	private static DisplayImageOptions.Builder options(int stub, int fail) {
		return new DisplayImageOptions.Builder().showStubImage(stub).showImageForEmptyUri(fail)
				.showImageOnFail(fail).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public UserInfoBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoBean userInfo) {
		this.userInfo = userInfo;
	}

	public boolean isLogin() {
		// Login status depends only on userInfo; sessionID and nameLogin are not consulted.
		return userInfo != null;
	}

	/**
	 * 会话丢失后重置登录状态
	 */
	public void initLogin() {
		// Resets the session, user and name fields; token, uniKey and userState keep their values.
		sessionID = null;
		userInfo = null;
		nameLogin = "";
	}

	public String getNameLogin() {
		return nameLogin;
	}

	public void setNameLogin(String nameLogin) {
		this.nameLogin = nameLogin == null ? "" : nameLogin;
	}

	public int getUserState() {
		return userState;
	}

	public void setUserState(int userState) {
		this.userState = userState;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUniKey() {
		return uniKey;
	}

	public void setUniKey(String uniKey) {
		this.uniKey = uniKey;
	}

	/**
	 * WAP 接入点时经运营商代理访问
	 */
	public boolean getIsNeedProxy() {
		String apn = OdpTools.getAPN(this);
		// An APN name containing wap in any letter case means a proxy is needed; a null APN means
		// no proxy.
		return apn != null && apn.toLowerCase().contains("wap");
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public DisplayImageOptions getImageOptions() {
		return imageOptions;
	}

	public DisplayImageOptions getImageAvaterCircleOptions() {
		return imageAvaterCircleOptions;
	}

	public DisplayImageOptions getImageAvaterOptions() {
		return imageAvaterOptions;
	}

	public DisplayImageOptions getImageMainAvaterOptions() {
		return imageMainAvaterOptions;
	}

	public DisplayImageOptions getImageMsgRightOptions() {
		return imageMsgRightOptions;
	}

	public DisplayImageOptions getImageOptionsCoupons() {
		return imageOptionsCoupons;
	}

	public List<SortBean> getmSortBeans() {
		return mSortBeans;
	}

	/**
	 * Takes only an ArrayList, while the getter returns it as a List.
	 */
	public void setmSortBeans(ArrayList<SortBean> mSortBeans) {
		this.mSortBeans = mSortBeans;
	}

	public int getNiCategory() {
		return niCategory;
	}

	public void setNiCategory(int niCategory) {
		this.niCategory = niCategory;
	}

	public String getStrCategory() {
		return strCategory;
	}

	public void setStrCategory(String strCategory) {
		this.strCategory = strCategory;
	}

	public CityInfo getLocalCity() {
		return localCity;
	}

	public void setLocalCity(CityInfo localCity) {
		this.localCity = localCity;
	}

	public BDLocation getLocation() {
		return location;
	}

	public void setLocation(BDLocation location) {
		this.location = location;
	}

	/**
	 * This boolean overload sets the isLocation flag, not the location; Java picks the overload by
	 * the argument's type.
	 */
	public void setLocation(boolean isLocation) {
		this.isLocation = isLocation;
	}

	public LocationClient getmLocationClient() {
		return mLocationClient;
	}

	public DbUtils getDb() {
		return db;
	}

	public boolean getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public boolean isDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public String getNewVerName() {
		return newVerName;
	}

	public void setNewVerName(String newVerName) {
		this.newVerName = newVerName;
	}

	public String getNewVerUrl() {
		return newVerUrl;
	}

	public void setNewVerUrl(String newVerUrl) {
		this.newVerUrl = newVerUrl;
	}

	/**
	 * 下载目录 (SD卡/wopluspassport)
	 */
	public File getFile() {
		// Builds a new File on each call without creating the directory; downloadPic calls mkdirs
		// itself before writing.
		return new File(Environment.getExternalStorageDirectory(), "wopluspassport");
	}

	/** 本地头像路径 */
	public String getIconPath() {
		// Lives in the app's private files directory.
		return new File(getFilesDir(), "icon.png").getPath();
	}

	/** 默认头像路径 */
	public String getIconDefault() {
		return new File(getFilesDir(), "icon_default.png").getPath();
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public void setModify(boolean modify) {
		this.modify = modify;
	}
}
