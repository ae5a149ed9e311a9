/*
 * Holds one favorited entry with its content, picture addresses, counters, type and the posting
 * user's id, nickname and avatar. It can be built empty and filled by setters, built in one call
 * with the eighteen-argument constructor, or rebuilt from a Parcel by CREATOR. writeToParcel, the
 * constructor and createFromParcel all list the eighteen values in the same order, and the Parcel
 * format depends on that order because it is read by position. None of its setters carry a
 * FieldMapping annotation.
 */
package com.evberia.wopluspassport.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class FavHotRecordsBean implements Parcelable {

	private String favID;

	private String title;

	private String website;

	private String content;

	private String pictureAddr;

	private String originalPictureAddr;

	/**
	 * primaryPic and isPicture are ints, not booleans; this class gives them no meaning and
	 * parcels them with writeInt.
	 */
	private int primaryPic;

	private int isPicture;

	/**
	 * favoriteTime is stored and parcelled as text.
	 */
	private String favoriteTime;
	/**
	 * 收藏数
	 */
	private int favoriteNumber;

	private String saveView;
	/**
	 * 点赞数
	 */
	private int likeNumber;
	/**
	 * 评论数
	 */
	private int commentNumber;
	/**
	 * 分享数
	 */
	private int shareNumber;
	/**
	 * 收藏分类
	 */
	private int favType;

	/**
	 * userId is an int, while other beans here, such as CommentListBean, keep user ids as strings.
	 */
	private int userId;

	private String nickname;

	private String avatar;

	public String getFavID() {
		return favID;
	}

	public void setFavID(String favID) {
		this.favID = favID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPictureAddr() {
		return pictureAddr;
	}

	public void setPictureAddr(String pictureAddr) {
		this.pictureAddr = pictureAddr;
	}

	public String getOriginalPictureAddr() {
		return originalPictureAddr;
	}

	public void setOriginalPictureAddr(String originalPictureAddr) {
		this.originalPictureAddr = originalPictureAddr;
	}

	public int getPrimaryPic() {
		return primaryPic;
	}

	public void setPrimaryPic(int primaryPic) {
		this.primaryPic = primaryPic;
	}

	public int getIsPicture() {
		return isPicture;
	}

	public void setIsPicture(int isPicture) {
		this.isPicture = isPicture;
	}

	public String getFavoriteTime() {
		return favoriteTime;
	}

	public void setFavoriteTime(String favoriteTime) {
		this.favoriteTime = favoriteTime;
	}

	public int getFavoriteNumber() {
		return favoriteNumber;
	}

	public void setFavoriteNumber(int favoriteNumber) {
		this.favoriteNumber = favoriteNumber;
	}

	public String getSaveView() {
		return saveView;
	}

	public void setSaveView(String saveView) {
		this.saveView = saveView;
	}

	public int getLikeNumber() {
		return likeNumber;
	}

	public void setLikeNumber(int likeNumber) {
		this.likeNumber = likeNumber;
	}

	public int getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(int commentNumber) {
		this.commentNumber = commentNumber;
	}

	public int getShareNumber() {
		return shareNumber;
	}

	public void setShareNumber(int shareNumber) {
		this.shareNumber = shareNumber;
	}

	public int getFavType() {
		return favType;
	}

	public void setFavType(int favType) {
		this.favType = favType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
	public String toString() {
		// Prints all eighteen fields in declaration order; null strings appear as the text null.
		return "FavHotRecordsBean [favID=" + favID + ", title=" + title + ", website=" + website + ", content="
				+ content + ", pictureAddr=" + pictureAddr + ", originalPictureAddr=" + originalPictureAddr
				+ ", primaryPic=" + primaryPic + ", isPicture=" + isPicture + ", favoriteTime=" + favoriteTime
				+ ", favoriteNumber=" + favoriteNumber + ", saveView=" + saveView + ", likeNumber=" + likeNumber
				+ ", commentNumber=" + commentNumber + ", shareNumber=" + shareNumber + ", favType=" + favType
				+ ", userId=" + userId + ", nickname=" + nickname + ", avatar=" + avatar + "]";
	}

	/**
	 * Assigns each argument to the field of the same name. The arguments are positional, so
	 * swapping two of the same type, such as likeNumber and commentNumber, still compiles but
	 * stores the counts in the wrong fields.
	 */
	public FavHotRecordsBean(String favID, String title, String website, String content, String pictureAddr,
			String originalPictureAddr, int primaryPic, int isPicture, String favoriteTime, int favoriteNumber,
			String saveView, int likeNumber, int commentNumber, int shareNumber, int favType, int userId,
			String nickname, String avatar) {
		super();
		this.favID = favID;
		this.title = title;
		this.website = website;
		this.content = content;
		this.pictureAddr = pictureAddr;
		this.originalPictureAddr = originalPictureAddr;
		this.primaryPic = primaryPic;
		this.isPicture = isPicture;
		this.favoriteTime = favoriteTime;
		this.favoriteNumber = favoriteNumber;
		this.saveView = saveView;
		this.likeNumber = likeNumber;
		this.commentNumber = commentNumber;
		this.shareNumber = shareNumber;
		this.favType = favType;
		this.userId = userId;
		this.nickname = nickname;
		this.avatar = avatar;
	}

	/**
	 * Needed by CREATOR, which creates an empty instance and then assigns the fields directly.
	 */
	public FavHotRecordsBean() {
		super();
	}

	@Override
	public int describeContents() {
		// Logs on each call and returns 0, declaring no file descriptors in the parcel.
		Log.d("Parcelable", "describeContents");
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Ten strings and eight ints go out in this order: six strings, two ints, a string, an
		// int, a string, five ints and two strings. createFromParcel reads the same sequence.
		// Dropping writeInt(isPicture) alone would make the readInt for isPicture consume the
		// start of favoriteTime, misaligning every read after it.
		dest.writeString(favID);
		dest.writeString(title);
		dest.writeString(website);
		dest.writeString(content);
		dest.writeString(pictureAddr);
		dest.writeString(originalPictureAddr);
		dest.writeInt(primaryPic);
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
	}

	public static final Creator<FavHotRecordsBean> CREATOR = new Creator<FavHotRecordsBean>() {

		@Override
		public FavHotRecordsBean[] newArray(int size) {
			// Returns a sized array for the Parcelable framework; its elements start as null.
			return new FavHotRecordsBean[size];
		}

		@Override
		public FavHotRecordsBean createFromParcel(Parcel source) {
			// Reads the eighteen values in write order into a fresh instance; strings written as
			// null come back as null, and ints come back unchanged.
			FavHotRecordsBean favHotRecordsBean = new FavHotRecordsBean();
			favHotRecordsBean.favID = source.readString();
			favHotRecordsBean.title = source.readString();
			favHotRecordsBean.website = source.readString();
			favHotRecordsBean.content = source.readString();
			favHotRecordsBean.pictureAddr = source.readString();
			favHotRecordsBean.originalPictureAddr = source.readString();
			favHotRecordsBean.primaryPic = source.readInt();
			favHotRecordsBean.isPicture = source.readInt();
			favHotRecordsBean.favoriteTime = source.readString();
			favHotRecordsBean.favoriteNumber = source.readInt();
			favHotRecordsBean.saveView = source.readString();
			favHotRecordsBean.likeNumber = source.readInt();
			favHotRecordsBean.commentNumber = source.readInt();
			favHotRecordsBean.shareNumber = source.readInt();
			favHotRecordsBean.favType = source.readInt();
			favHotRecordsBean.userId = source.readInt();
			// nickname and avatar are the last two strings, read after the int userId.
			favHotRecordsBean.nickname = source.readString();
			favHotRecordsBean.avatar = source.readString();
			return favHotRecordsBean;
		}
	};
}
