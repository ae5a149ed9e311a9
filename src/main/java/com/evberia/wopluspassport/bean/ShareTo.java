/*
 * Holds the name, user ID and avatar string of a share target, set through FieldMapping-annotated
 * setters, and declares itself Parcelable.
 */
package com.evberia.wopluspassport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evberia.framework.annotation.FieldMapping;

public class ShareTo  implements Parcelable{
	private String shareToName;
	private String shareUserID;
	private String shareUserAvatar;
	
	public String getShareToName() {
		return shareToName;
	}
	@FieldMapping(sourceFieldName="shareToName")
	public void setShareToName(String shareToName) {
		this.shareToName = shareToName;
	}
	public String getShareUserID() {
		return shareUserID;
	}
	@FieldMapping(sourceFieldName="shareUserID")
	public void setShareUserID(String shareUserID) {
		this.shareUserID = shareUserID;
	}
	public String getShareUserAvatar() {
		return shareUserAvatar;
	}
	@FieldMapping(sourceFieldName="shareUserAvatar")
	public void setShareUserAvatar(String shareUserAvatar) {
		this.shareUserAvatar = shareUserAvatar;
	}
	/**
	 * Returning 0 tells the Parcelable contract that the flattened form holds no special objects
	 * such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
}
