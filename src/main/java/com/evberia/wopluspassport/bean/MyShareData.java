/*
 * Holds one of the user's shares: a favid, a picture address, the share's id, title, website,
 * origin, user details, a list of ShareTo entries, a time and a share count. Each setter's
 * @FieldMapping names a source key spelled like the field, including the capitalised "Picaddr".
 * The class declares Parcelable, with describeContents returning 0.
 */
package com.evberia.wopluspassport.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.evberia.framework.annotation.FieldMapping;

import java.util.List;

/**
 * Suppresses Android lint's ParcelCreator check for this class.
 */
@SuppressLint("ParcelCreator")
public class MyShareData implements Parcelable {
	/**
	 * One of only two int fields here; shareNumber is the other, and every other scalar field is a
	 * string.
	 */
	private int favid;
	/**
	 * The capital P is matched by the source key "Picaddr"; the setter assigns it without "this."
	 * because its parameter name differs in case.
	 */
	private String Picaddr;
	private String shareID;
	private String title;
	private String website;
	private String shareFrom;
	private String shareUserID;
	private String shareUserAvatar;
	/**
	 * The setter stores the list it is given as-is.
	 */
	private List<ShareTo> shareTo;
	private String shareTime;
	private int shareNumber;

	public int getFavid() {
		return favid;
	}

	@FieldMapping(sourceFieldName = "favid")
	public void setFavid(int favid) {
		this.favid = favid;
	}

	public String getPicaddr() {
		return Picaddr;
	}

	@FieldMapping(sourceFieldName = "Picaddr")
	public void setPicaddr(String picaddr) {
		Picaddr = picaddr;
	}

	public String getShareFrom() {
		return shareFrom;
	}

	@FieldMapping(sourceFieldName = "shareFrom")
	public void setShareFrom(String shareFrom) {
		this.shareFrom = shareFrom;
	}

	public String getShareUserID() {
		return shareUserID;
	}

	@FieldMapping(sourceFieldName = "shareUserID")
	public void setShareUserID(String shareUserID) {
		this.shareUserID = shareUserID;
	}

	public String getShareUserAvatar() {
		return shareUserAvatar;
	}

	@FieldMapping(sourceFieldName = "shareUserAvatar")
	public void setShareUserAvatar(String shareUserAvatar) {
		this.shareUserAvatar = shareUserAvatar;
	}

	public String getShareID() {
		return shareID;
	}

	@FieldMapping(sourceFieldName = "shareID")
	public void setShareID(String shareID) {
		this.shareID = shareID;
	}

	public String getTitle() {
		return title;
	}

	@FieldMapping(sourceFieldName = "title")
	public void setTitle(String title) {
		this.title = title;
	}

	public String getWebsite() {
		return website;
	}

	@FieldMapping(sourceFieldName = "website")
	public void setWebsite(String website) {
		this.website = website;
	}

	public List<ShareTo> getShareTo() {
		return shareTo;
	}

	@FieldMapping(sourceFieldName = "shareTo")
	public void setShareTo(List<ShareTo> shareTo) {
		this.shareTo = shareTo;
	}

	public String getShareTime() {
		return shareTime;
	}

	@FieldMapping(sourceFieldName = "shareTime")
	public void setShareTime(String shareTime) {
		this.shareTime = shareTime;
	}

	public int getShareNumber() {
		return shareNumber;
	}

	@FieldMapping(sourceFieldName = "shareNumber")
	public void setShareNumber(int shareNumber) {
		this.shareNumber = shareNumber;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
