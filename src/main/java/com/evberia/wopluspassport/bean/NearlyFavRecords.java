/*
 * Holds one favourite record as plain string and int fields. The fields are filled through setters
 * marked with @FieldMapping, whose sourceFieldName gives the external field name, and read back
 * through matching getters. The class also implements Parcelable: writeToParcel writes nineteen
 * fields in one fixed order, and CREATOR.createFromParcel reads them back in that same order into
 * a fresh instance. loginTime and distance are not among the parceled fields, so a copy rebuilt
 * from a parcel has both null. toString gives a one-line dump of most fields for logging.
 */
package com.evberia.wopluspassport.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.evberia.framework.annotation.FieldMapping;

public class NearlyFavRecords implements Parcelable {
    /**
     * String fields stay null until a setter or createFromParcel assigns them, and null passes
     * through getters unchanged.
     */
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
    private String loginTime;
    private String distance;
    /**
     * The count and flag fields are ints, so an unset value reads as 0 rather than null, and a
     * received 0 looks the same as a missing one.
     */
    private int likeNumber;
    private int favType;
    private int userId;
    private int shareNumber;
    private int commentNumber;
    private int favoriteNumber;
    private int isPicture;
    private String primaryPic;

    private String ispriv;


    public String getPrimaryPic() {
        return primaryPic;
    }

    /**
     * Every sourceFieldName in this class equals its property name exactly, including case, so
     * renaming a field or setter does not change the string the annotation carries.
     */
    @FieldMapping(sourceFieldName = "primaryPic")
    public void setPrimaryPic(String primaryPic) {
        this.primaryPic = primaryPic;
    }

    public String getIspriv() {
        return ispriv;
    }

    @FieldMapping(sourceFieldName = "ispriv")
    public void setIspriv(String ispriv) {
        this.ispriv = ispriv;
    }

    @Override
    public String toString() {
        // Starts the output with "SubRecords [" and leaves out loginTime, distance and ispriv. It
        // lists primaryPic and isPicture last, whatever their parcel position, and null strings
        // print as the word null.
        return "SubRecords [favID="
                + favID
                + ", title="
                + title
                + ", website="
                + website
                + ", content="
                + content
                + ", pictureAddr="
                + pictureAddr
                + ", originalPictureAddr="
                + originalPictureAddr
                + ", favoriteTime="
                + favoriteTime
                + ", saveView="
                + saveView
                + ", nickname="
                + nickname
                + ", avatar="
                + avatar
                + ", likeNumber="
                + likeNumber
                + ", favType="
                + favType
                + ", userId="
                + userId
                + ", shareNumber="
                + shareNumber
                + ", commentNumber="
                + commentNumber
                + ", favoriteNumber="
                + favoriteNumber
                + ", primaryPic=" + primaryPic
                + ", isPicture=" + isPicture + "]";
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

    public String getLoginTime() {
        return loginTime;
    }

    /**
     * loginTime is set only here and by no parcel step, so it is lost when a record is written to
     * and read from a Parcel.
     */
    @FieldMapping(sourceFieldName = "loginTime")
    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Like loginTime, distance is not written by writeToParcel, so a parceled copy returns null
     * from getDistance.
     */
    @FieldMapping(sourceFieldName = "distance")
    public void setDistance(String distance) {
        this.distance = distance;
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

    public String getWebsite() {
        return website;
    }

    @FieldMapping(sourceFieldName = "website")
    public void setWebsite(String website) {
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

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened form holds no file descriptors; the debug log
        // line runs on every call.
        Log.d("Parcelable", "describeContents");
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name when unparceling. newArray returns
     * an array of nulls of the requested length, so size 3 gives three null slots.
     */
    public static final Parcelable.Creator<NearlyFavRecords> CREATOR = new Parcelable.Creator<NearlyFavRecords>() {
        @Override
        public NearlyFavRecords[] newArray(int size) {
            return new NearlyFavRecords[size];
        }

        @Override
        public NearlyFavRecords createFromParcel(Parcel source) {
            // Reads strictly in write order: seven strings from favID to primaryPic, the isPicture
            // int, favoriteTime, favoriteNumber, saveView, five ints from likeNumber to userId,
            // then nickname, avatar and ispriv. One swapped step would shift every later value
            // into the wrong field or read a string slot as an int.
            NearlyFavRecords vo = new NearlyFavRecords();
            vo.favID = source.readString();
            vo.title = source.readString();
            vo.website = source.readString();
            vo.content = source.readString();
            vo.pictureAddr = source.readString();
            vo.originalPictureAddr = source.readString();
            vo.primaryPic = source.readString();
            // isPicture sits between primaryPic and favoriteTime in the parcel, matching its write
            // position rather than its place in the field list.
            vo.isPicture = source.readInt();

            vo.favoriteTime = source.readString();
            vo.favoriteNumber = source.readInt();
            vo.saveView = source.readString();
            vo.likeNumber = source.readInt();
            vo.commentNumber = source.readInt();
            vo.shareNumber = source.readInt();
            vo.favType = source.readInt();
            vo.userId = source.readInt();
            vo.nickname = source.readString();
            vo.avatar = source.readString();
            vo.ispriv = source.readString();
            return vo;
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This sequence defines the parcel format and must match createFromParcel step for step;
        // the flags argument is not used.
        dest.writeString(favID);
        dest.writeString(title);
        dest.writeString(website);
        dest.writeString(content);
        dest.writeString(pictureAddr);
        dest.writeString(originalPictureAddr);
        dest.writeString(primaryPic);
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
        // ispriv is the last value written, so a new field appended here must also be read after
        // ispriv in createFromParcel.
        dest.writeString(ispriv);
    }
}
