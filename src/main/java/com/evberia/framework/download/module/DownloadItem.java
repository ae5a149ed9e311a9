/*
 * Holds the state of a single download entry: identity, normalized source URL, save location, byte
 * counters, pause/run/finish/failure flags, catalog metadata and statistics fields. The
 * constructor and most String setters store fresh String copies, and each URL passes through
 * formatURL before it is kept. setSize feeds setEightyNum, which derives the 30, 50 and 80 percent
 * progress thresholds from size. The six-argument constructor assigns size directly, so those
 * thresholds stay zero until setSize or setEightyNum runs. equals and hashCode depend on realName
 * alone, objClone produces a field-by-field copy, and getOMMICepstamp turns id, appSource and the
 * ommi fields into one statistics string.
 */
package com.evberia.framework.download.module;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Constant groups reuse the same numbers. For example, TYPE_APP and TYPE_APP_OTHER are both 0, and
 * STATU_NORMAL and COMMENT_NORMAL are both 1. An int value therefore only has meaning together
 * with the field it is stored in (type, resource, status, updateType and so on).
 */
public class DownloadItem {
	/**
	 *  Item的类型 :- 成品项目
	 */	
	public final static int TYPE_APP = 0;
	/**
	 *  Item的类型 : - Plus应用
	 */
	public final static int TYPE_WIDGET = 1;	
	/**
	 *  成品软件资源类型 : 其它
	 */
	public final static int TYPE_APP_OTHER = 0;
	/**
	 *  成品软件资源类型 : SIS
	 */
	public final static int TYPE_APP_SIS = 1;
	/**
	 *  成品软件资源类型 : SISX
	 */
	public final static int TYPE_APP_SISX = 2;
	/**
	 *  成品软件资源类型 : CAB
	 */
	public final static int TYPE_APP_CAB = 3;
	/**
	 *  成品软件资源类型 : Symbian插件
	 */
	public final static int TYPE_APP_WIDGET_S60 = 4;
	/**
	 *  成品软件资源类型 : WinMobile插件
	 */
	public final static int TYPE_APP_WIDGET_WM = 5;
	/**
	 *  成品软件资源类型 : 视频
	 */
	public final static int TYPE_APP_VIDEO = 6;
	/**
	 *  成品软件资源类型 : 音频
	 */
	public final static int TYPE_APP_AUDIO = 7;
	/**
	 *  成品软件资源类型 : Mips-Jar应用
	 */
	public final static int TYPE_APP_JAR = 8;
	/**
	 *  成品软件资源类型 : 塞班3D应用
	 */
	public final static int TYPE_APP_TSK = 9;
	/**
	 * 更新类型 : 应用不需要升级
	 */
	public final static int STATU_NORMAL = 1;
	/**
	 * 更新类型 : 应用不是最新
	 */
	public final static int STATU_NOT_ACTIVE = 2;
	/**
	 * 更新类型 : 应用有更新包
	 */
	public final static int STATU_UPDATE = 3;
	/**
	 * 应用的状态值：正常
	 */
	public final static int COMMENT_NORMAL = 1;
	/**
	 * 应用的状态值：无权订购
	 */
	public final static int NO_ORDER = 2;
	/**
	 * 应用的状态值：已点评
	 */
	public final static int COMMENTED = 3;
	/**
	 * 应用的状态值：程序已删除
	 */
	public final static int HAS_DELETED = 4;
	/**
	 * 应用程序已安装插件
	 */
	public final static int HAS_PLUGIN = 5;
	/**
	 * 应用程序安装插件之后，升级了
	 */
	public final static int HAS_PLUGIN_AND_UPDATE = 6;
	/**
	 * 更新类型 : 普通更新
	 */
	public final static int UPDATE_NORMAL = 0;
	/**
	 * 更新类型 : 可更新
	 */
	public final static int UPDATE_OPTION = 2;
	/**
	 * 更新类型 : 强制更新
	 */
	public final static int UPDATE_FORCE = 3;	
	/**
	 *  Item的类型 : - Dock Item 	
	 * */
	private int type;
	/**
	 * 应用或插件的标识ID 
	 */
	private String id;
	/**
	 *  Item的名字 
	 * */
	private String appName;
	/**
	 * 应用程序的总字节数 
	 */
	private int size;
	/**
	 * 应用程序的总字节数 
	 */
	private int contentSize;
	/**
	 *  Item的要下载的URL 
	 * */
	private String url;
	/** 
	 * 应用程序保存路径 
	 * */
	private String location = null;
	/** 
	 * 应用程序下载的开始时间
	 * */
	private long startTime = 0;
	/** 
	 * 应用程序是否是连续下载
	 * */
	private boolean isDuration = false;
	/** 
	 * 已下载的字节数
	 * */
	private int downloadSize = 0;
	/**
	 * Item真实文件的名字
	 */
	private String realName;
	/**
	 * Item真实文件的名字是否服务器端返回的名字
	 */
	private boolean serverRealName = false; 
	/** 
	 * 是否暂停、终止的下载动作
	 * */
	private boolean isPaused = false;
	/** 
	 * 是否正在下载
	 * */
	private boolean isRunning = false;
	/** 
	 * 下载文件是否完成
	 * */
	private boolean isFinish = false;
	/**
	 * 资源类型
	 */
	private int resource;
	/**
	 * 应用同步 : 应用程序的包名
	 */
	private String packgeName;
	/**
	 * 应用同步 : 应用程序已经删除
	 */
	private boolean isDelete = false;
	/**
	 * 应用程序的来源 
	 */
	private String appSource = null;
	/** 
	 * 应用程序是否屏蔽了安装
	 * */
	private boolean notToastInstall = false;
	/**
	 * Item图标 
	 */
	private Image iconImage;
	/**
	 * 用户对该产品的评价
	 */
	private int rate = 0;
	/**
	 * 价格
	 */
	private int price = 0;
	/**
	 * 用户的评分
	 */
	private int score = 0;
	/**
	 * 供应商
	 */
	private String supplier = null;
	/**
	 * 描述
	 */
	private String desc = null;
	/**
	 * 更新类型
	 */
	private int updateType = UPDATE_NORMAL;
	/**
	 * 应用的老版本状态
	 */
	private int status;
	/**
	 * 用户当前的应用程序是否有被点评
	 */
	private int isCommend;
	/**
	 * 由插件带来的多彩版本的安装的唯一标志. 
	 */
	private String installUUID;
	/**
	 * 由插件带来的多彩版本的开启的唯一标志.
	 */
	private String runUUID;
	/**
	 * 由插件带来的多彩版本的卸载的唯一标志.
	 */
	private String removeUUID;
	/**
	 * 类型说明
	 */
	private String caption;
	/**
	 * 总订购数 
	 */
	private int dlcount;
	/**
	 * 应用程序类型 
	 */
	private int appType;
	/**
	 * 显示的图标
	 */
	private Drawable icon;
	/**
	 * 是否为更新项目 
	 */
	public boolean isUpdateItem = false;
	/**
	 * 表示当前应用下载失败了
	 */
	private boolean isdownloadFailure=false;
	/**
	 * 表示当前应用下载失败尝试次数
	 */
	private int TryAgainCount=0;
	/**
	 * 30%的下载统计数据是否已发送 
	 */
	private boolean is30Send=false;
	/**
	 * 50%的下载统计数据是否已发送 
	 */
	private boolean is50Send=false;
	/**
	 * 80%的下载统计数据是否已发送 
	 */
	private boolean is80Send=false;
    /**
     * 应用程序下载80%的Long值(size*1024*80/100)
     */
	private long eightyNum ;
	/**
	 * 应用程序下载30%的Long值(size*1024*30/100)
	 */
	private long thrityNum ;
	/**
	 * 应用程序下载50%的Long值(size*1024*50/100)
	 */	
	private long fiftyNum ;
	/**
	 * 下载区预览图的原始图片
	 */
	private Bitmap bgSmallImageBitmap;
	/**
	 * 更新项目相应的OMMI数据
	 */
	private String updateOMMIData;
	/**
	 * OMMI统计数据：位置
	 */
	private String ommi_Position;
	/**
	 * OMMI统计数据：类型
	 */
	private String ommi_type;
	/**
	 * OMMI统计数据：渠道
	 */
	private String ommi_channel; 
	/**
	 * 物理删除老版本增加的iconURL 为了显示图标
	 */
	private String iconURL =null;
	
	/**
	 * Leaves every field at its declared default; objClone relies on this and then fills the
	 * fields directly.
	 */
	public DownloadItem() {
	}
	/**
	 * Each String argument is copied into a new instance when non-null and kept as null otherwise;
	 * the URL is normalized by formatURL instead of copied. size is assigned without calling
	 * setEightyNum, so getThrityNum, getFiftyNum and getEightyNum return 0 for an item built here
	 * until setSize is used.
	 */
	public DownloadItem(String _id, String _appName, int _size, String _url, String _location, long _startTime) {
		super();
		if(_id==null){
			this.id=null;
		}else{
			this.id= new String(_id);	
		}
		
		if(_appName==null){
			this.appName=null;
		}else{
			this.appName = new String(_appName);
		}
		
		this.size = _size;
		
		if(_url==null){
			this.url=null;
		}else{
			this.url = formatURL(_url);
		}
		
		if(_location==null){
			this.location=null;
		}else{
			this.location = new String(_location);	
		}
		
		this.startTime = _startTime;
	}
	
	/**
	 * Returns the 30 percent threshold computed by setEightyNum, which is zero before that method
	 * has run.
	 */
	public long getThrityNum() {
		return thrityNum;
	}

	public long getFiftyNum() {
		return fiftyNum;
	}
	public Bitmap getSmallBgImageBitmap() {
		return bgSmallImageBitmap;
	}

	public long getEightyNum() {
		return eightyNum;
	}

	/**
	 * Computes all three progress thresholds from the current size, so size must already hold its
	 * final value when this runs, as setSize ensures by assigning first.
	 */
	public void setEightyNum() {//注意在setSize之后使用

		// The cast to long happens before any multiplication, so size*1024*80 cannot overflow int.
		// Multiplying before dividing keeps precision, and integer division then truncates. With
		// size 2048: 2048*1024 = 2097152, giving 1677721 for 80 percent, 629145 for 30 percent and
		// 1048576 for 50 percent.
		this.eightyNum = (long) this.size  * 1024 *80 /100;
		this.thrityNum = (long) this.size  * 1024 *30 /100;
		this.fiftyNum  = (long) this.size  * 1024 *50 /100;
		
	}

	public void setSmallBgImageBitmap(Bitmap bgImageBitmap) {
		
		this.bgSmallImageBitmap = bgImageBitmap; 
		
	}

	public boolean getNotToastInstall() {
		return notToastInstall;
	}

	public void setNotToastInstall(boolean notDisInstall) {
		this.notToastInstall = notDisInstall;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public Drawable getIcon() {
		return icon;
	}

	private static String formatURL(final String URL){
		String newUrl = URL;
		// contains and indexOf search for the same text, so index is never -1 inside this branch
		// and index+4 points just past "url=".
		if(URL.contains("url=")){
			int index = URL.indexOf("url=");
			newUrl = URL.substring(index+4, URL.length()).replace("%3A", ":").replace("%2F", "/").replace("%2520", "%20");
		}
		return newUrl;
	}
	
	public String getIconURL() {
		return iconURL;
	}
	public void setIconURL(String iconURL) {
		
		this.iconURL = iconURL;
	}
	public int getDlcount() {
		return dlcount;
	}

	public void setDlcount(int dlcount) {
		this.dlcount = dlcount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setAppSource(String appSource) {
		this.appSource = appSource;
	}
	
	public String getAppSource() {
		return appSource;
	}
	public void setResource(int resource) {
		this.resource = resource;
	}

	public int getResource() {
		return resource;
	}

	public String getAppName() {
		return appName;
	}

	public String getUrl() {
		return url;
	}

	public String getLocation() {
		return location;
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * The reference comparison skips work when the very same String is passed again. Otherwise
	 * null clears the name and any other value is stored as a new String copy. setId, setLocation,
	 * setSupplier, setDesc, setRealName, the three UUID setters and setCaption follow the same
	 * pattern.
	 */
	public void setAppName(String appName) {
		/*
		 * 注意：字符串引用赋值的优化问题
		 */
		if (this.appName != appName) {
			if (appName == null) {
				this.appName = null;
			} else {
				this.appName = new String(appName);
			}
		}
	}

	public int getSize() {
		return size;
	}
	
	/**
	 * The assignment must come before setEightyNum, since that method reads this.size to rebuild
	 * the thresholds.
	 */
	public void setSize(int size) {
		this.size = size;
		this.setEightyNum(); //设置下载文件大小值
	}

	/**
	 * Uses the same reference check as setAppName, but a non-null value is normalized through
	 * formatURL, so getUrl may return text different from what was passed in.
	 */
	public void setUrl(String url) {
		/*
		 * 注意：字符串引用赋值的优化问题
		 */
		if (this.url != url) {
			if (url == null) {
				this.url = null;
			} else {
				this.url = formatURL(url);
			}
		}
	}
	
	public int getContentSize() {
		return contentSize;
	}
	
	public void setContentSize(int contentSize) {
		this.contentSize = contentSize;
	}

	public void setLocation(String location) {
		/*
		 * 注意：字符串引用赋值的优化问题
		 */
		if (this.location != location) {
			if (location == null) {
				this.location = null;
			} else {
				this.location = new String(location);
			}
		}
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public int getDownloadSize() {
		return downloadSize;
	}
	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}
	
	public Image getIconImage() {
		return iconImage;
	}

	public int getRate() {
		return rate;
	}

	public int getPrice() {
		return price;
	}

	public String getSupplier() {
		return supplier;
	}

	public void setId(String id) {
		/*
		 * 注意：字符串引用赋值的优化问题
		 */
		if (this.id != id) {
			if (id == null) {
				this.id = null;
			} else {
				this.id = new String(id);
			}
		}
	}

	/**
	 * A non-null image is not stored itself: a new Image is built on the same ImageUtils, and the
	 * Image constructor increments that util's reference count. The new Image uses the
	 * one-argument constructor, so it starts with index 0, transfer 0 and anchor 0 whatever the
	 * argument held. If the argument's getUtil returns null, the Image constructor throws
	 * IllegalArgumentException.
	 */
	public void setIconImage(Image iconImage) {
		/*
		 * 注意：对象引用赋值的优化问题
		 */
		if (this.iconImage != iconImage) {
			if (iconImage == null) {
				this.iconImage = null;
			} else {
				this.iconImage = new Image(iconImage.getUtil());
			}
		}
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setSupplier(String supplier) {
		/*
		 * 注意：字符串引用赋值的优化问题
		 */
		if (this.supplier != supplier) {
			if (supplier == null) {
				this.supplier = null;
			} else {
				this.supplier = new String(supplier);
			}
		}
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		/*
		 * 注意：字符串引用赋值的优化问题
		 */
		if (this.desc != desc) {
			if (desc == null) {
				this.desc = null;
			} else {
				this.desc = new String(desc);
			}
		}
	}

	public boolean isDuration() {
		return isDuration;
	}

	public void setDuration(boolean isDuration) {
		this.isDuration = isDuration;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	/**
	 * Lists most fields but leaves out the progress thresholds, the 30/50/80 sent flags,
	 * notToastInstall, the preview bitmap, updateOMMIData and the ommi fields.
	 */
	public String toString() {
		return "DownloadItem [type=" + type + ", appType=" + appType
				+ ", updateType=" + updateType 
				+ ", id=" + id + ", appName=" + appName + ", size=" + size
				+ ", contentSize=" + contentSize + ", url=" + url + ", location=" + location
				+ ", startTime=" + startTime+ ", isDuration=" + isDuration
				+ ", downloadSize=" + downloadSize + ", realName=" + realName
				+ ", serverRealName=" + serverRealName + ", isPaused=" + isPaused
				+ ", isRunning=" + isRunning + ", isFinish=" + isFinish + ", packgeName="
				+ packgeName + ", isDelete=" + isDelete + ", appSource=" + appSource
				+ ", iconImage=" + iconImage + ", rate=" + rate + ", price="
				+ price + ", score=" + score + ", supplier=" + supplier
				+ ", desc=" + desc + ", status=" + status + ", isCommend="
				+ isCommend + ", installUUID=" + installUUID + ", runUUID="
				+ runUUID + ", removeUUID=" + removeUUID + ", caption="
				+ caption+ ", dlcount="+dlcount + ", isdownloadFailure="+isdownloadFailure
				+ ", TryAgainCount="+TryAgainCount+", isUpdateItem=" + isUpdateItem
				+ ", icon=" + icon +", iconURL=" + iconURL+", resource=" + resource
				+ "]";
	}

	public int getIsCommend() {
		return isCommend;
	}

	public void setIsCommend(int isCommend) {
		this.isCommend = isCommend;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		/*
		 * 注意：字符串引用赋值的优化问题
		 */
		if (this.realName != realName) {
			if (realName == null) {
				this.realName = null;
			} else {
				this.realName = new String(realName);
			}
		}
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public boolean isPaused() {
		return isPaused;
	}

	public void setPaused(boolean isPaused) {
		this.isPaused = isPaused;
	}
	
	/**
	 * Two distinct items are equal only when this item's realName is non-null and equal to the
	 * other's realName; all other fields are ignored. An item with a null realName equals only
	 * itself.
	 */
	public boolean equals(Object obj) {
		if(this == obj) return true;
		if(!(obj instanceof DownloadItem)) return false;
		
		if(this.realName != null && this.realName.equals(((DownloadItem)obj).getRealName())){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Matches equals: items sharing a non-null realName share a hash, and a null realName falls
	 * back to the identity hash, just as equals falls back to identity.
	 */
	public int hashCode() {
		return realName == null ? super.hashCode() : realName.hashCode();
	}

	public String getInstallUUID() {
		return installUUID;
	}

	public void setInstallUUID(String installUUID) {
		
		/*
		 * 注意：字符串引用赋值的优化问题
		 */
		if (this.installUUID != installUUID) {
			if (installUUID == null) {
				this.installUUID = null;
			} else {
				this.installUUID = new String(installUUID);
			}
		}
	}

	public String getRunUUID() {
		return runUUID;
	}

	public void setRunUUID(String runUUID) {
		/*
		 * 注意：字符串引用赋值的优化问题
		 */
		if (this.runUUID != runUUID) {
			if (runUUID == null) {
				this.runUUID = null;
			} else {
				this.runUUID = new String(runUUID);
			}
		}
	}

	public String getRemoveUUID() {
		return removeUUID;
	}

	public void setRemoveUUID(String removeUUID) {
		/*
		 * 注意：字符串引用赋值的优化问题
		 */
		if (this.removeUUID != removeUUID) {
			if (removeUUID == null) {
				this.removeUUID = null;
			} else {
				this.removeUUID = new String(removeUUID);
			}
		}
	}

	public boolean isServerRealName() {
		return serverRealName;
	}

	public void setServerRealName(boolean serverRealName) {
		this.serverRealName = serverRealName;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		if (this.caption != caption) {
			if (caption == null) {
				this.caption = null;
			} else {
				this.caption = new String(caption);
			}
		}
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Builds a new item and copies fields one by one, duplicating Strings and rebuilding iconImage
	 * through the same path as setIconImage. Several fields are not carried over: isFinish, the
	 * progress thresholds, the sent flags, isdownloadFailure, TryAgainCount, isUpdateItem, icon,
	 * the preview bitmap, updateOMMIData and the ommi fields. These hold their defaults in the
	 * copy.
	 */
	public DownloadItem objClone() {
		DownloadItem dItem = new DownloadItem();
		dItem.type = this.type;
		dItem.appType = this.appType;
		dItem.updateType = this.updateType;
		// Unlike the other String fields, a null iconURL becomes an empty string in the copy.
		dItem.iconURL= (this.iconURL==null?"":this.iconURL);
		dItem.id = (this.id == null ? null : new String(this.id));
		dItem.appName = (this.appName == null ? null : new String(this.appName));
		dItem.size = this.size;
		dItem.contentSize = this.contentSize;
		dItem.url = (this.url == null ? null : new String(this.url));
		dItem.location = (this.location == null ? null : new String(this.location));
		dItem.startTime = this.startTime;
		dItem .isDuration = this.isDuration;
		dItem.downloadSize =  this.downloadSize;
		dItem.realName = (this.realName == null ? null : new String(this.realName));
		dItem.serverRealName = serverRealName;
		dItem.isPaused = isPaused;
		dItem.isRunning = isRunning;
		dItem.iconImage = (this.iconImage == null ? null : new Image(this.iconImage.getUtil()));
		dItem.rate = rate;
		dItem.price = price;
		dItem.score = score;
		dItem.supplier = (supplier == null ? null : new String(supplier));
		dItem.desc = (desc == null ? null : new String(desc));
		dItem.status = status;
		dItem.isCommend = this.isCommend;
		dItem.installUUID = (this.installUUID == null ? null : new String(this.installUUID));
		dItem.runUUID =  (this.runUUID == null ? null : new String(this.runUUID));
		dItem.removeUUID = (this.removeUUID == null ? null : new String(this.removeUUID));
		dItem.caption = (this.caption == null ? null : new String(this.caption));
		dItem.dlcount = this.dlcount;
		dItem.packgeName = (this.packgeName == null ? null : new String(this.packgeName));
		dItem.isDelete = this.isDelete;
		dItem.appSource = (this.appSource == null ? null : new String(this.appSource));
		dItem.notToastInstall = this.notToastInstall;
		dItem.resource = this.resource;
		return dItem;
	}

	public void _finalize() {
		
	}
	public boolean getIsdownloadFailure() {
		return isdownloadFailure;
	}
	public void setIsdownloadFailure(boolean isdownloadFailure) {
		this.isdownloadFailure = isdownloadFailure;
	}
	
	public int getTryAgainCount() {
		return TryAgainCount;
	}
	public void setTryAgainCount(int tryAgainCount) {
		TryAgainCount = tryAgainCount;
	}
	public boolean isIs30Send() {
		return is30Send;
	}
	public void setIs30Send(boolean is30Send) {
		this.is30Send = is30Send;
	}
	public boolean isIs50Send() {
		return is50Send;
	}
	public void setIs50Send(boolean is50Send) {
		this.is50Send = is50Send;
	}
	public String getUpdateOMMIData() {
		return updateOMMIData;
	}
	public void setUpdateOMMIData(String updateOMMIData) {
		this.updateOMMIData = updateOMMIData;
	}
	
	public boolean isIs80Send() {
		return is80Send;
	}
	public void setIs80Send(boolean is80Send) {
		this.is80Send = is80Send;
	}
	public String getOmmi_Position() {
		return ommi_Position;
	}
	public void setOmmi_Position(String ommi_Position) {
		this.ommi_Position = ommi_Position;
	}
	public String getOmmi_type() {
		return ommi_type;
	}
	public void setOmmi_type(String ommi_type) {
		this.ommi_type = ommi_type;
	}
	public String getOmmi_channel() {
		return ommi_channel;
	}
	public void setOmmi_channel(String ommi_channel) {
		this.ommi_channel = ommi_channel;
	}
	//get 的时候组装Cepstamp
	public String getOMMICepstamp(){
		// Produces key=value pairs joined by "|" in a fixed order: channel, position,
		// productIndex, type, appresource. A null id becomes empty, while null ommi values are
		// written as the text "null" by string concatenation.
		StringBuffer mOmmiCepstamp = new StringBuffer();
		String			 				strChannel=ommi_channel;				//分发渠道总编号
		String 					strPosition = ommi_Position;//分发渠道(应用商店)总编号的位置
		String		 	    strItemId =id==null?"":id;			//应用id
		String        strType = ommi_type;
		
		mOmmiCepstamp.append("channel=" + strChannel);
		mOmmiCepstamp.append("|position=" + strPosition);
		mOmmiCepstamp.append("|productIndex=" + strItemId);
		mOmmiCepstamp.append("|type=" +strType);
		// A null or empty appSource is written as "0". Example: channel "C1", position "P2", id
		// null, type "T" and appSource "" give
		// "channel=C1|position=P2|productIndex=|type=T|appresource=0".
		mOmmiCepstamp.append("|appresource=" + ((appSource == null || "".equals(appSource) ) ? "0" : appSource));
		
		return mOmmiCepstamp.toString();
	}
	
	
}
