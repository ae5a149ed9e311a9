/*
 * Holds one content item record: its identifiers, title, website, text, picture addresses, the
 * poster's nickname and avatar, and counters for comments, favorites, likes and shares. Each field
 * is a plain value behind a getter and a setter, and each setter carries a FieldMapping annotation
 * whose sourceFieldName equals the field's own name. The class implements Android's Parcelable, so
 * instances can be passed to Parcel-based APIs. No method reads or changes more than one field, so
 * the setters may be called in any order.
 */
package com.evberia.wopluspassport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evberia.framework.annotation.FieldMapping;

public class UploadData implements Parcelable {

	private String  favID;
	private String  title;
	private String  website;	
	private String  content;
	private String  pictureAddr;
	private String  originalPictureAddr;
	/**
	 * primaryPic and isPicture are plain ints defaulting to 0; the class gives their values no
	 * range and does no checks.
	 */
	private int 	primaryPic;
	private int     isPicture;
	private String  favoriteTime;
	private String  nickname;
	private String  avatar;
	private String  saveView;
	/**
	 * The four counters stay 0 until their setters run. Nothing here keeps them non-negative or
	 * ties them to any other field.
	 */
	private int		commentNumber;
	private int		favoriteNumber;
	private int		likeNumber;
	private int		shareNumber;
	/**
	 * Width and height are kept as String, not int, so any numeric use needs parsing by the
	 * caller, who must handle null or non-numeric text.
	 */
	private String  width;
	private String  height;
	/**
	 * userId is an int while favID is a String, so the two identifiers are held and compared in
	 * different forms.
	 */
	private int     userId;
	private int     favType;

	public String getWidth() {
		return width;
	}

	/**
	 * The annotation value is a literal separate from the field and method names. Renaming either
	 * leaves it unchanged, so the two must be kept in step by hand, and the same holds for every
	 * annotated setter in these beans.
	 */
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

	public int getFavoriteNumber() {
		return favoriteNumber;
	}

	@FieldMapping(sourceFieldName = "favoriteNumber")
	public void setFavoriteNumber(int favoriteNumber) {
		this.favoriteNumber = favoriteNumber;
	}
	
	public String getSaveView() {
		return saveView;
	}

	@FieldMapping(sourceFieldName = "saveView")
	public void setSaveView(String saveView) {
		this.saveView = saveView;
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

	public int getFavType() {
		return favType;
	}

	@FieldMapping(sourceFieldName = "favType")
	public void setFavType(int favType) {
		this.favType = favType;
	}

	public int getUserId() {
		return userId;
	}

	@FieldMapping(sourceFieldName = "userId")
	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	@FieldMapping(sourceFieldName = "nickname")
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	@FieldMapping(sourceFieldName = "avatar")
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public String getFavID() {
		return favID;
	}

	@FieldMapping(sourceFieldName = "favID")
	public void setFavID(String favID) {
		this.favID = favID;
	}

	public String getTitle() {
		return title;
	}

	@FieldMapping(sourceFieldName = "title")
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getWebsite(){
		return website;
	}
	
	@FieldMapping(sourceFieldName = "website")
	public void setWebsite(String website){
		this.website = website;
	}

	public String getContent() {
		return content;
	}

	@FieldMapping(sourceFieldName = "content")
	public void setContent(String content) {
		this.content = content;
	}

	public String getPictureAddr() {
		return pictureAddr;
	}

	@FieldMapping(sourceFieldName = "pictureAddr")
	public void setPictureAddr(String pictureAddr) {
		this.pictureAddr = pictureAddr;
	}

	public String getOriginalPictureAddr() {
		return originalPictureAddr;
	}

	@FieldMapping(sourceFieldName = "originalPictureAddr")
	public void setOriginalPictureAddr(String originalPictureAddr) {
		this.originalPictureAddr = originalPictureAddr;
	}

	public int getPrimaryPic() {
		return primaryPic;
	}

	@FieldMapping(sourceFieldName = "primaryPic")
	public void setPrimaryPic(int primaryPic) {
		this.primaryPic = primaryPic;
	}

	public int getIsPicture() {
		return isPicture;
	}

	@FieldMapping(sourceFieldName = "isPicture")
	public void setIsPicture(int isPicture) {
		this.isPicture = isPicture;
	}

	public String getFavoriteTime() {
		return favoriteTime;
	}

	@FieldMapping(sourceFieldName = "favoriteTime")
	public void setFavoriteTime(String favoriteTime) {
		this.favoriteTime = favoriteTime;
	}

	/**
	 * Returns 0, the Parcelable value meaning the flattened form holds no file descriptors or
	 * other special objects.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
