/*
 * Holds the fields of one gift's detail response: a result code and a description, plus the gift's
 * id, name, content text, type, credits, count, icon and picture. Each setter's @FieldMapping
 * names the source key it takes.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

/**
 * 礼物描述，点击礼物弹出的弹窗具有的属性，用于设置弹窗的样式
 */
public class GiftDesc {
	/**
	 * The only int field; the gift values, including giftID, are strings here even though Gift
	 * keeps its id as an int.
	 */
	int resultCode;
	String desc;
	String giftID;
	String giftName;
	/**
	 * Filled from source key "giftContent"; the setter's parameter is named giftDesc but writes
	 * this field, not the desc field above.
	 */
	String giftContent;
	String giftType;
	String giftCredits;
	String giftCount;
	String giftIcon;
	String giftPic;
	public int getResultCode() {
		return resultCode;
	}
	@FieldMapping(sourceFieldName = "resultCode")
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public String getDesc() {
		return desc;
	}
	@FieldMapping(sourceFieldName = "desc")
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getGiftID() {
		return giftID;
	}
	@FieldMapping(sourceFieldName = "giftID")
	public void setGiftID(String giftID) {
		this.giftID = giftID;
	}
	public String getGiftName() {
		return giftName;
	}
	@FieldMapping(sourceFieldName = "giftName")
	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}
	public String getGiftContent() {
		return giftContent;
	}
	@FieldMapping(sourceFieldName="giftContent")
	public void setGiftContent(String giftDesc) {
		this.giftContent = giftDesc;
	}
	public String getGiftType() {
		return giftType;
	}
	@FieldMapping(sourceFieldName = "giftType")
	public void setGiftType(String giftType) {
		this.giftType = giftType;
	}
	public String getGiftCredits() {
		return giftCredits;
	}
	@FieldMapping(sourceFieldName = "giftCredits")
	public void setGiftCredits(String giftCredits) {
		this.giftCredits = giftCredits;
	}
	public String getGiftCount() {
		return giftCount;
	}
	@FieldMapping(sourceFieldName = "giftCount")
	public void setGiftCount(String giftCount) {
		this.giftCount = giftCount;
	}
	public String getGiftIcon() {
		return giftIcon;
	}
	@FieldMapping(sourceFieldName ="giftIcon")
	public void setGiftIcon(String giftIcon) {
		this.giftIcon = giftIcon;
	}
	public String getGiftPic() {
		return giftPic;
	}
	@FieldMapping(sourceFieldName ="giftPic")
	public void setGiftPic(String giftPic) {
		this.giftPic = giftPic;
	}
	
}
