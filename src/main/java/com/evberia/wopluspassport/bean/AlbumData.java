/*
 * Holds one album's id, name, follower count, class name, thumbnail and description, each settable
 * through a FieldMapping-tagged setter, and can cross Android component boundaries as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must move the six values in the same
 * order, because a Parcel stores them by position, not by name.
 */
package com.evberia.wopluspassport.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.evberia.framework.annotation.FieldMapping;

public class AlbumData implements Parcelable {

	private String albumID;
	private String albumName;
	/**
	 * 相册关注人数
	 */
	private int focusAccounts;
	/**
	 * 相册分类
	 */
	private String className;
	/**
	 * 缩略图
	 */
	private String thumb;
	/**
	 * 相册描述
	 */
	private String description;

	public String getDescription() {
		return description;
	}

	@FieldMapping(sourceFieldName = "description")
	public void setDescription(String description) {
		this.description = description;
	}

	public String getAlbumID() {
		return albumID;
	}

	@FieldMapping(sourceFieldName = "albumID")
	public void setAlbumID(String albumID) {
		this.albumID = albumID;
	}

	public String getAlbumName() {
		return albumName;
	}

	@FieldMapping(sourceFieldName = "albumName")
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public int getFocusAccounts() {
		return focusAccounts;
	}

	@FieldMapping(sourceFieldName = "focusAccounts")
	public void setFocusAccounts(int focusAccounts) {
		this.focusAccounts = focusAccounts;
	}

	public String getClassName() {
		return className;
	}

	@FieldMapping(sourceFieldName = "className")
	public void setClassName(String className) {
		this.className = className;
	}

	public String getThumb() {
		return thumb;
	}

	@FieldMapping(sourceFieldName = "thumb")
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	@Override
	public int describeContents() {
		// Logs a debug line on each call and returns 0, declaring no special contents such as file
		// descriptors.
		Log.d("Parcelable", "describeContents");
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is albumID, albumName, focusAccounts, className, thumb, description.
		// Adding a string after albumName here but not in createFromParcel would make readInt
		// consume that string's bytes as focusAccounts and misalign every later read.
		dest.writeString(albumID);
		dest.writeString(albumName);
		dest.writeInt(focusAccounts);
		dest.writeString(className);
		dest.writeString(thumb);
		dest.writeString(description);
	}

	public static final Parcelable.Creator<AlbumData> CREATOR = new Parcelable.Creator<AlbumData>() {
		@Override
		public AlbumData createFromParcel(Parcel source) {
			// Built with the implicit no-argument constructor and filled field by field, in the
			// same order writeToParcel uses.
			AlbumData data = new AlbumData();
			data.albumID = source.readString();
			data.albumName = source.readString();
			data.focusAccounts = source.readInt();
			data.className = source.readString();
			data.thumb = source.readString();
			data.description = source.readString();
			return data;
		}

		@Override
		public AlbumData[] newArray(int size) {
			return new AlbumData[size];
		}
	};
}
