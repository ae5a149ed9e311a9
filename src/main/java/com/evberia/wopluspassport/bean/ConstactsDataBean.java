/*
 * Represents one phone contact in a selectable, grouped list: id, name, number, checked state, an
 * int charTitle, display text, clickability and group and child positions. As a Parcelable it
 * carries only six of these nine values. After a round trip, isCanClicked, groupPositon and
 * childPosition therefore return to their defaults. None of the setters carry a FieldMapping
 * annotation.
 */
package com.evberia.wopluspassport.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class ConstactsDataBean implements Parcelable {

	/**
	 * 联系人ID
	 * 
	 */

	private String contactId;
	/**
	 * 手机联系人姓名
	 */
	private String name;
	/**
	 * 手机联系人的号码
	 */
	private String phone;
	/**
	 * 是否被选中
	 */
	private boolean isChecked;

	private int charTitle;
	/**
	 * 区别显示phone or name
	 */
	private String showPhoneOrName;

	/**
	 * Starts as true. createFromParcel goes through the no-argument constructor, so a parcelled
	 * copy is clickable again even if the sender had set this to false.
	 */
	private boolean isCanClicked = true;
	/**
	 * 记录当前组的位置
	 */
	private int groupPositon;
	/**
	 * 记录当前子项位置
	 */
	private int childPosition;

	public int getGroupPositon() {
		return groupPositon;
	}

	public void setGroupPositon(int groupPositon) {
		this.groupPositon = groupPositon;
	}

	public int getChildPosition() {
		return childPosition;
	}

	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}

	public boolean isCanClicked() {
		return isCanClicked;
	}

	public void setCanClicked(boolean isCanClicked) {
		this.isCanClicked = isCanClicked;
	}

	public int getCharTitle() {
		return charTitle;
	}

	public void setCharTitle(int charTitle) {
		this.charTitle = charTitle;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getShowPhoneOrName() {
		return showPhoneOrName;
	}

	public void setShowPhoneOrName(String showPhoneOrName) {
		this.showPhoneOrName = showPhoneOrName;
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	@Override
	public int describeContents() {
		Log.d("Parcelable", "describeContents");
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(contactId);
		dest.writeString(name);
		dest.writeString(phone);
		// isChecked travels as one byte, 1 for true and 0 for false; createFromParcel treats any
		// nonzero byte as true.
		dest.writeByte((byte) (isChecked ? 1 : 0));
		dest.writeInt(charTitle);
		dest.writeString(showPhoneOrName);
	}

	public static final Creator<ConstactsDataBean> CREATOR = new Creator<ConstactsDataBean>() {

		@Override
		public ConstactsDataBean[] newArray(int size) {
			return new ConstactsDataBean[size];
		}

		@Override
		public ConstactsDataBean createFromParcel(Parcel source) {
			// Reads the six values in the order they were written; groupPositon and childPosition
			// are not in the parcel and stay 0.
			ConstactsDataBean data = new ConstactsDataBean();
			data.contactId = source.readString();
			data.name = source.readString();
			data.phone = source.readString();
			data.isChecked = source.readByte() != 0;
			data.charTitle = source.readInt();
			data.showPhoneOrName = source.readString();
			return data;
		}
	};
}
