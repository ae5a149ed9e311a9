/*
 * Models one favorite item with its text, picture addresses and sizes, counters, author, category
 * and album fields, and lets it travel between Android components as a Parcelable. Most setters
 * carry FieldMapping with a sourceFieldName of the same name; the setters for flag, isNeedRefresh,
 * picAddr and favoritespecialid have none. writeToParcel and CREATOR.createFromParcel form a pair
 * that must write and read the same 24 values in the same order, because a Parcel stores no field
 * names. Only part of the state takes part in that round trip.
 */
package com.evberia.wopluspassport.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.evberia.framework.annotation.FieldMapping;

/**
 * There is no explicit constructor, so createFromParcel builds each instance with the implicit
 * no-arg one and then assigns its fields directly.
 */
public class SubRecords implements Parcelable {
	private String favID;
	private String title;
	private String website;
	private String content;
	private String pictureAddr;
	private String originalPictureAddr;
	private String favoriteTime;
	private String saveView;
	private String nickname;
	private String avatar;
	/**
	 * The counters are ints that start at 0, so an item mapped without them reads as having no
	 * likes, shares, comments or favorites.
	 */
	private int likeNumber;
	private int favType;
	private int userId;
	private int shareNumber;
	private int commentNumber;
	private int favoriteNumber;
	private String primaryPic;
	private int isPicture;
	private String specialName;
	private String sortName;
	private String sortId;
	private String specialId;
	/**
	 * Its accessors are isNeedRefresh and setNeedRefresh. It is not in the parcel, so a copy
	 * rebuilt from a parcel always arrives with false.
	 */
	private boolean isNeedRefresh;
	private String picAddr;
	private String ispriv;
	private String distance;
	private String loginTime;
	/**
	 * width, height, oriheight and oriwidth are Strings as received, so layout arithmetic must
	 * parse them first; a null value passes through the parcel as null.
	 */
	private String width;
	private String height;
	private String oriheight;
	private String oriwidth;
	/**
	 * The setter for flag has no FieldMapping, so flag changes only through setFlag or the parcel,
	 * where it is the last value written and read.
	 */
	private int flag;
	/**
	 * Not written to the parcel, so after a round trip it reads 0.
	 */
	private int favoritespecialid;
	public int getFlag() {
		return flag;
	}



	public void setFlag(int flag) {
		this.flag = flag;
	}



	public String getSpecialName() {
		return specialName;
	}

	@FieldMapping(sourceFieldName = "specialName")
	public void setSpecialName(String specialName) {
		this.specialName = specialName;
	}

	public String getSpecialId() {
		return specialId;
	}

	@FieldMapping(sourceFieldName = "specialId")
	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}

	public String getSortId() {
		return sortId;
	}

	@FieldMapping(sourceFieldName = "sortId")
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}

	public String getSortName() {
		return sortName;
	}

	@FieldMapping(sourceFieldName = "sortName")
	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public boolean isNeedRefresh() {
		return isNeedRefresh;
	}

	public void setNeedRefresh(boolean isNeedRefresh) {
		this.isNeedRefresh = isNeedRefresh;
	}

	public String getPicAddr() {
		return picAddr;
	}

	public void setPicAddr(String picAddr) {
		this.picAddr = picAddr;
	}
	
	

	public int getFavoritespecialid() {
		return favoritespecialid;
	}



	public void setFavoritespecialid(int favoritespecialid) {
		this.favoritespecialid = favoritespecialid;
	}



	public String getOriheight() {
		return oriheight;
	}
	@FieldMapping(sourceFieldName = "oriheight")
	public void setOriheight(String oriheight) {
		this.oriheight = oriheight;
	}
	public String getOriwidth() {
		return oriwidth;
	}
	@FieldMapping(sourceFieldName = "oriwidth")
	public void setOriwidth(String oriwidth) {
		this.oriwidth = oriwidth;
	}
	public String getWidth() {
		return width;
	}
	@FieldMapping(sourceFieldName = "width")
	public void setWidth(String width) {
		this.width = width;
	}


	public String getHeight() {
		return height;
	}

	@FieldMapping(sourceFieldName = "height")
	public void setHeight(String height) {
		this.height = height;
	}
	public String getLoginTime() {
		return loginTime;
	}
	@FieldMapping(sourceFieldName="loginTime")
	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
	public String getDistance() {
		return distance;
	}
	@FieldMapping(sourceFieldName="distance")
	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	public String getIspriv() {
		return ispriv;
	}
	@FieldMapping(sourceFieldName="ispriv")
	public void setIspriv(String ispriv) {
		this.ispriv = ispriv;
	}
	public String getFavID() {
		return favID;
	}
	@FieldMapping(sourceFieldName="favID")
	public void setFavID(String favID) {
		this.favID = favID;
	}
	public String getTitle() {
		return title;
	}
	@FieldMapping(sourceFieldName="title")
	public void setTitle(String title) {
		this.title = title;
	}
	public String getWebsite() {
		return website;
	}
	@FieldMapping(sourceFieldName="website")
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getContent() {
		return content;
	}
	@FieldMapping(sourceFieldName="content")
	public void setContent(String content) {
		this.content = content;
	}
	public String getPictureAddr() {
		return pictureAddr;
	}
	@FieldMapping(sourceFieldName="pictureAddr")
	public void setPictureAddr(String pictureAddr) {
		this.pictureAddr = pictureAddr;
	}
	public String getOriginalPictureAddr() {
		return originalPictureAddr;
	}
	@FieldMapping(sourceFieldName="originalPictureAddr")
	public void setOriginalPictureAddr(String originalPictureAddr) {
		this.originalPictureAddr = originalPictureAddr;
	}
	public String getFavoriteTime() {
		return favoriteTime;
	}
	@FieldMapping(sourceFieldName="favoriteTime")
	public void setFavoriteTime(String favoriteTime) {
		this.favoriteTime = favoriteTime;
	}
	public String getSaveView() {
		return saveView;
	}
	@FieldMapping(sourceFieldName="saveView")
	public void setSaveView(String saveView) {
		this.saveView = saveView;
	}
	public String getNickname() {
		return nickname;
	}
	@FieldMapping(sourceFieldName="nickname")
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAvatar() {
		return avatar;
	}
	@FieldMapping(sourceFieldName="avatar")
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public int getLikeNumber() {
		return likeNumber;
	}
	@FieldMapping(sourceFieldName="likeNumber")
	public void setLikeNumber(int likeNumber) {
		this.likeNumber = likeNumber;
	}
	public int getFavType() {
		return favType;
	}
	@FieldMapping(sourceFieldName="favType")
	public void setFavType(int favType) {
		this.favType = favType;
	}
	
	public int getUserId() {
		return userId;
	}
	@FieldMapping(sourceFieldName="userId")
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getShareNumber() {
		return shareNumber;
	}
	@FieldMapping(sourceFieldName="shareNumber")
	public void setShareNumber(int shareNumber) {
		this.shareNumber = shareNumber;
	}
	public int getCommentNumber() {
		return commentNumber;
	}
	@FieldMapping(sourceFieldName="commentNumber")
	public void setCommentNumber(int commentNumber) {
		this.commentNumber = commentNumber;
	}
	public int getFavoriteNumber() {
		return favoriteNumber;
	}
	@FieldMapping(sourceFieldName="favoriteNumber")
	public void setFavoriteNumber(int favoriteNumber) {
		this.favoriteNumber = favoriteNumber;
	}
	public String getPrimaryPic() {
		return primaryPic;
	}
	@FieldMapping(sourceFieldName="primaryPic")
	public void setPrimaryPic(String primaryPic) {
		this.primaryPic = primaryPic;
	}
	
	public int getIsPicture() {
		return isPicture;
	}
	@FieldMapping(sourceFieldName="isPicture")
	public void setIsPicture(int isPicture) {
		this.isPicture = isPicture;
	}
	@Override
	public String toString() {
		return "SubRecords [favID=" + favID + ", title=" + title
				+ ", website=" + website + ", content=" + content
				+ ", pictureAddr=" + pictureAddr + ", originalPictureAddr="
				+ originalPictureAddr + ", favoriteTime=" + favoriteTime
				+ ", saveView=" + saveView + ", nickname=" + nickname
				+ ", avatar=" + avatar + ", likeNumber=" + likeNumber
				+ ", favType=" + favType + ", userId=" + userId
				+ ", shareNumber=" + shareNumber + ", commentNumber="
				+ commentNumber + ", favoriteNumber=" + favoriteNumber
				+ ", primaryPic=" + primaryPic + ", isPicture=" + isPicture
				+ "]";
	}



	@Override
	public int describeContents() {
		// Logs at debug level under the tag Parcelable on every call; the returned 0 means the
		// flattened form holds no file descriptors.
		Log.d("Parcelable", "describeContents");
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(favID);
		dest.writeString(title);
		dest.writeString(website);
		dest.writeString(content);
		dest.writeString(pictureAddr);
		dest.writeString(originalPictureAddr);
		dest.writeString(primaryPic);
		
		// isPicture sits between primaryPic and favoriteTime; a reader that expected a String at
		// this position would misread it, and every value after it would shift.
		dest.writeInt(isPicture);
		dest.writeString(favoriteTime);

		dest.writeInt(favoriteNumber);
		dest.writeString(saveView);
		dest.writeInt(likeNumber);
		dest.writeInt(commentNumber);
		
		dest.writeInt(shareNumber);
		dest.writeInt(favType);
		dest.writeInt(userId);
		dest.writeString(nickname);
		
		dest.writeString(avatar);
		// ispriv, width, height, oriheight and oriwidth follow avatar. specialName, sortName,
		// sortId, specialId, picAddr, distance, loginTime, isNeedRefresh and favoritespecialid are
		// never written, so they come back null, false or 0 on the receiving side.
		dest.writeString(ispriv);
		dest.writeString(width);
		dest.writeString(height);
		
		dest.writeString(oriheight);
		dest.writeString(oriwidth);
		
		// flag is the final int; it must stay last here and in createFromParcel.
		dest.writeInt(flag);
		
	}
	
	/**
	 * CREATOR is the public static field Android looks up by name to rebuild a SubRecords from a
	 * Parcel; without it, reading one back fails.
	 */
	public static final Parcelable.Creator<SubRecords> CREATOR = new Parcelable.Creator<SubRecords>(){

		@Override
		public SubRecords[] newArray(int size) {
			return new SubRecords[size];
		}

		@Override
		public SubRecords createFromParcel(Parcel source) {
			// Builds a fresh instance and assigns its fields directly, bypassing the setters.
			SubRecords bean = new SubRecords();
			bean.favID = source.readString();
			bean.title = source.readString();
			bean.website = source.readString();
			bean.content = source.readString();
			bean.pictureAddr = source.readString();
			bean.originalPictureAddr = source.readString();
			bean.primaryPic = source.readString();
			
			// Reads mirror the write order exactly, using readInt where writeInt was used and
			// readString where writeString was used. For example, swapping these two lines would
			// put favoriteTime's data into isPicture and shift every later field.
			bean.isPicture = source.readInt();
			bean.favoriteTime = source.readString();

			bean.favoriteNumber = source.readInt();
			bean.saveView = source.readString();
			bean.likeNumber = source.readInt();
			bean.commentNumber = source.readInt();
			
			bean.shareNumber = source.readInt();
			bean.favType = source.readInt();
			bean.userId = source.readInt();
			bean.nickname = source.readString();
			
			bean.avatar = source.readString();;
			bean.ispriv = source.readString();
			bean.width = source.readString();
			bean.height = source.readString();
			// oriheight comes before oriwidth, as in writeToParcel, which is the reverse of the
			// width-then-height order just above.
			bean.oriheight = source.readString();
			bean.oriwidth = source.readString();
			// Reading flag consumes the last of the 24 values, which leaves the parcel position
			// just past this object's data.
			bean.flag = source.readInt();
			return bean ;
		}};
	

}
