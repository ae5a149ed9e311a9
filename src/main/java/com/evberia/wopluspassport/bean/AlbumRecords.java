/*
 * Describes an album with the same id, name, follower count, class name and thumbnail fields as
 * AlbumData but with no description. The values are filled through FieldMapping setters and passed
 * around as a Parcelable. They travel through the Parcel by position, so writeToParcel and
 * createFromParcel must stay in step.
 */
package com.evberia.wopluspassport.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.evberia.framework.annotation.FieldMapping;

/**
 * 相册Entity
 * 
 */
@SuppressLint("ParcelCreator")
public class AlbumRecords implements Parcelable {

	private String albumID;

	private String albumName;
	// 相册关注人数
	private int focusAccounts;

	private String className;

	private String thumb;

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
		// Emits a debug log each time and reports 0, meaning the parcel has no special contents.
		Log.d("Parcelable", "describeContents");
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Five values go out in a fixed order, four strings around one int in the third position;
		// the reader below depends on exactly this sequence.
		dest.writeString(albumID);
		dest.writeString(albumName);
		dest.writeInt(focusAccounts);
		dest.writeString(className);
		dest.writeString(thumb);

	}

	public static final Creator<AlbumRecords> CREATOR = new Creator<AlbumRecords>() {

		@Override
		public AlbumRecords createFromParcel(Parcel source) {

			// Reads back the five values in the order they were written; a string written as null,
			// such as a missing albumID, comes back as null.
			AlbumRecords albumRecords = new AlbumRecords();
			albumRecords.albumID = source.readString();
			albumRecords.albumName = source.readString();
			albumRecords.focusAccounts = source.readInt();
			albumRecords.className = source.readString();
			albumRecords.thumb = source.readString();

			return albumRecords;
		}

		@Override
		public AlbumRecords[] newArray(int size) {

			return new AlbumRecords[size];
		}
	};
}
