package com.evberia.wopluspassport.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方登录的用户信息，在 Intent 中传递。flag：0 人人，1 腾讯，2 新浪，3 QQ
 */
public class ThridPartyInfo implements Parcelable {
	private String uid;
	private int flag;
	private String access_token;
	private String profile_image_url;
	private String screen_name;
	/** 注册用的手机号或邮箱 */
	private String nameLogin;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public String getNameLogin() {
		return nameLogin;
	}

	public void setNameLogin(String nameLogin) {
		this.nameLogin = nameLogin;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeInt(flag);
		dest.writeString(access_token);
		dest.writeString(profile_image_url);
		dest.writeString(screen_name);
		dest.writeString(nameLogin);
	}

	public static final Creator<ThridPartyInfo> CREATOR = new Creator<ThridPartyInfo>() {

		@Override
		public ThridPartyInfo[] newArray(int size) {
			return new ThridPartyInfo[size];
		}

		@Override
		public ThridPartyInfo createFromParcel(Parcel source) {
			ThridPartyInfo info = new ThridPartyInfo();
			info.uid = source.readString();
			info.flag = source.readInt();
			info.access_token = source.readString();
			info.profile_image_url = source.readString();
			info.screen_name = source.readString();
			info.nameLogin = source.readString();
			return info;
		}
	};
}
