/*
 * Holds one gift's fields, filled through setters whose @FieldMapping annotations name a source
 * key for each field. Implements Parcelable so a Gift can travel between Android components:
 * writeToParcel writes the nine fields in a fixed order, and CREATOR reads them back in that same
 * order into a new instance.
 */
package com.evberia.wopluspassport.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.evberia.framework.annotation.FieldMapping;

public class Gift implements Parcelable{
	/**
	 * Kept as an int, unlike the string ids in GiftDesc and GiftRecord, so it is parceled with
	 * writeInt/readInt rather than as a string.
	 */
	private int giftID;
	private String giftName;
	private String giftDesc;
	private String giftType;
	/**
	 * Credits and count stay strings, so any arithmetic on them needs parsing first.
	 */
	private String giftCredits;
	private String giftCount;
	/**
	 * 磬ui使用的礼品小图地址
	 */
	private String giftIcon;
	/**使用的礼品的大图*/
	private String giftPic;
	/**磬ui使用该属性设置礼品是否有权限*/
	private String giftOwn;
	
	public String getGiftOwn() {
		return giftOwn;
	}
	@FieldMapping(sourceFieldName ="giftOwn")
	public void setGiftOwn(String giftOwn) {
		this.giftOwn = giftOwn;
	}
	public String getGiftPic() {
		return giftPic;
	}
	@FieldMapping(sourceFieldName="giftPic")
	public void setGiftPic(String giftPicAddress) {
		this.giftPic = giftPicAddress;
	}
	public int getGiftID() {
		return giftID;
	}
	@FieldMapping(sourceFieldName="giftID")
	public void setGiftID(int giftId) {
		this.giftID = giftId;
	}
	public String getGiftName() {
		return giftName;
	}
	@FieldMapping(sourceFieldName="giftName")
	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}
	public String getGiftDesc() {
		return giftDesc;
	}
	@FieldMapping(sourceFieldName="giftDesc")
	public void setGiftDesc(String giftDesc) {
		this.giftDesc = giftDesc;
	}
	public String getGiftType() {
		return giftType;
	}
	@FieldMapping(sourceFieldName="giftType")
	public void setGiftType(String giftType) {
		this.giftType = giftType;
	}
	public String getGiftCredits() {
		return giftCredits;
	}
	@FieldMapping(sourceFieldName="giftCredits")
	public void setGiftCredits(String giftCredits) {
		this.giftCredits = giftCredits;
	}
	public String getGiftCount() {
		return giftCount;
	}
	@FieldMapping(sourceFieldName="giftCount")
	public void setGiftCount(String giftCount) {
		this.giftCount = giftCount;
	}
	
	
	
	
	public String getGiftIcon() {
		return giftIcon;
	}
	@FieldMapping(sourceFieldName="giftIcon")
	public void setGiftIcon(String giftIconUrl) {
		this.giftIcon = giftIconUrl;
	}
	/*
	 * These functions for Parcelable (Start)
	 */
	@Override
	public int describeContents() {
		// Logs a debug line on each call and returns 0, meaning no special object kinds are
		// flagged in the parcel contents.
		Log.d("Parcelable", "describeContents");
		return 0;
		
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of writes is the wire format: createFromParcel reads the same nine values in
		// the same order, so any added, removed or moved field must change both methods
		// identically.
		dest.writeInt(giftID);
		dest.writeString(giftName);
		dest.writeString(giftDesc);
		dest.writeString(giftType);
		dest.writeString(giftCredits);
		dest.writeString(giftCount);
		dest.writeString(giftIcon);
		dest.writeString(giftPic);
		dest.writeString(giftOwn);
	}
	public static final Parcelable.Creator<Gift> CREATOR = new Parcelable.Creator<Gift>() {
		@Override
		public Gift[] newArray(int size) {
			return new Gift[size];
		}

		@Override
		public Gift createFromParcel(Parcel source) {
			// Fields are assigned directly rather than through the setters, so nothing annotated
			// on a setter runs here.
			Gift bean = new Gift();
			bean.giftID = source.readInt();
			bean.giftName=source.readString();
			bean.giftDesc = source.readString();
			bean.giftType=source.readString();
			bean.giftCredits=source.readString();
			bean.giftCount=source.readString();
			bean.giftIcon=source.readString();
			bean.giftPic = source.readString();
			bean.giftOwn = source.readString();
			return bean;
		}
	};
	/*
	 * These functions for Parcelable (END)
	 */
}
