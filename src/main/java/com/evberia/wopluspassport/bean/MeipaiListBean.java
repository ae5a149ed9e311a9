/*
 * Holds one list item: ids, a title, a video website, a primary picture, a nickname and four int
 * counters. Its setters carry @FieldMapping source keys. The class implements Parcelable, so
 * writeToParcel and CREATOR.createFromParcel must agree on one field order, and that order is not
 * the declaration order.
 */
package com.evberia.wopluspassport.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.evberia.framework.annotation.FieldMapping;

public class MeipaiListBean implements Parcelable {

	/**
	 * The ids and the four counters are ints and go through writeInt/readInt; the text fields go
	 * through writeString/readString.
	 */
	private int meipaiId;
	private int meipaiMid;
	private String title;
	private String videoWebsite;
	private String primaryPic;
	private int meipaiUserId;
	private String meipaiNickname;
	private int favoriteNumber;
	private int likeNumber;
	private int commentNumber;
	private int shareNumber;

	public int getMeipaiId() {
		return meipaiId;
	}

	@FieldMapping(sourceFieldName = "meipaiId")
	public void setMeipaiId(int meipaiId) {
		this.meipaiId = meipaiId;
	}

	public int getMeipaiMid() {
		return meipaiMid;
	}

	@FieldMapping(sourceFieldName = "meipaiMid")
	public void setMeipaiMid(int meipaiMid) {
		this.meipaiMid = meipaiMid;
	}

	public String getTitle() {
		return title;
	}

	@FieldMapping(sourceFieldName = "title")
	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideoWebsite() {
		return videoWebsite;
	}

	@FieldMapping(sourceFieldName = "videoWebsite")
	public void setVideoWebsite(String videoWebsite) {
		this.videoWebsite = videoWebsite;
	}

	public String getPrimaryPic() {
		return primaryPic;
	}

	@FieldMapping(sourceFieldName = "primaryPic")
	public void setPrimaryPic(String primaryPic) {
		this.primaryPic = primaryPic;
	}

	public int getMeipaiUserId() {
		return meipaiUserId;
	}

	@FieldMapping(sourceFieldName = "meipaiUserId")
	public void setMeipaiUserId(int meipaiUserId) {
		this.meipaiUserId = meipaiUserId;
	}

	public String getMeipaiNickname() {
		return meipaiNickname;
	}

	@FieldMapping(sourceFieldName = "meipaiNickname")
	public void setMeipaiNickname(String meipaiNickname) {
		this.meipaiNickname = meipaiNickname;
	}

	public int getFavoriteNumber() {
		return favoriteNumber;
	}

	@FieldMapping(sourceFieldName = "favoriteNumber")
	public void setFavoriteNumber(int favoriteNumber) {
		this.favoriteNumber = favoriteNumber;
	}

	public int getLikeNumber() {
		return likeNumber;
	}

	@FieldMapping(sourceFieldName = "likeNumber")
	public void setLikeNumber(int likeNumber) {
		this.likeNumber = likeNumber;
	}

	public int getCommentNumber() {
		return commentNumber;
	}

	@FieldMapping(sourceFieldName = "commentNumber")
	public void setCommentNumber(int commentNumber) {
		this.commentNumber = commentNumber;
	}

	public int getShareNumber() {
		return shareNumber;
	}

	@FieldMapping(sourceFieldName = "shareNumber")
	public void setShareNumber(int shareNumber) {
		this.shareNumber = shareNumber;
	}

	/**
	 * Logs on each call and returns 0, so no special content kinds are flagged.
	 */
	@Override
	public int describeContents() {
		Log.d("Parcelable", "describeContents");
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes title second, between meipaiId and meipaiMid, not in declaration order.
		// createFromParcel reads title second as well. A reader that followed declaration order
		// would take the title string where meipaiMid's int was expected and misalign every value
		// after it.
		dest.writeInt(meipaiId);
		dest.writeString(title);
		dest.writeInt(meipaiMid);
		dest.writeString(videoWebsite);
		dest.writeString(primaryPic);
		dest.writeInt(meipaiUserId);
		dest.writeString(meipaiNickname);
		dest.writeInt(favoriteNumber);
		dest.writeInt(likeNumber);
		dest.writeInt(commentNumber);
		dest.writeInt(shareNumber);
	}

	/**
	 * Android uses this static CREATOR to rebuild instances and arrays from a parcel.
	 */
	public static final Parcelable.Creator<MeipaiListBean> CREATOR = new Parcelable.Creator<MeipaiListBean>() {
		@Override
		public MeipaiListBean[] newArray(int size) {
			return new MeipaiListBean[size];
		}

		@Override
		public MeipaiListBean createFromParcel(Parcel source) {
			// Fields are read in exactly the order writeToParcel wrote them (id, title, mid,
			// website, picture, user id, nickname, then favorite, like, comment and share counts);
			// any change must match it position for position.
			MeipaiListBean bean = new MeipaiListBean();
			bean.meipaiId = source.readInt();
			bean.title = source.readString();
			bean.meipaiMid = source.readInt();
			bean.videoWebsite = source.readString();
			bean.primaryPic = source.readString();
			bean.meipaiUserId = source.readInt();
			bean.meipaiNickname = source.readString();
			bean.favoriteNumber = source.readInt();
			bean.likeNumber = source.readInt();
			bean.commentNumber = source.readInt();
			bean.shareNumber = source.readInt();
			return bean;
		}

	};
}
