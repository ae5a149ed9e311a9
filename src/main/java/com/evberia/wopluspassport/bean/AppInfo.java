/*
 * Lets an installed-app record cross Intents by writing its fields to a Parcel and rebuilding them
 * in CREATOR. writeToParcel and createFromParcel must handle the same fields in the same order:
 * name, package, version name, version code, size, then the checked flag. The icon is left out, so
 * an AppInfo read back from a Parcel has a null icon.
 */
package com.evberia.wopluspassport.bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已安装应用，分享时放在 Intent 中传递。图标不写入 Parcel
 */
public class AppInfo implements Parcelable {
	private String appName;
	private String packageName;
	private String versionName;
	private int versionCode;
	private String appSize;
	private Drawable appIcon;
	/** 是否已勾选 */
	private boolean canChecked;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public boolean isCanChecked() {
		return canChecked;
	}

	public void setCanChecked(boolean canChecked) {
		this.canChecked = canChecked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appName);
		dest.writeString(packageName);
		dest.writeString(versionName);
		dest.writeInt(versionCode);
		dest.writeString(appSize);
		// The flag travels as one byte, 1 or 0, and any non-zero byte reads back as true.
		dest.writeByte((byte) (canChecked ? 1 : 0));
	}

	public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {

		@Override
		public AppInfo[] newArray(int size) {
			return new AppInfo[size];
		}

		@Override
		public AppInfo createFromParcel(Parcel source) {
			// Fields are assigned directly, which works because CREATOR is nested in the class and
			// can reach its private members.
			AppInfo info = new AppInfo();
			info.appName = source.readString();
			info.packageName = source.readString();
			info.versionName = source.readString();
			info.versionCode = source.readInt();
			info.appSize = source.readString();
			info.canChecked = source.readByte() != 0;
			return info;
		}
	};
}
