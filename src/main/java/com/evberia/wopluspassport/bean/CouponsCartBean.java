/*
 * Describes a coupon category with a name, an integer id, a picture and content text. Each is set
 * through a FieldMapping-tagged setter named after the property.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class CouponsCartBean {

	private String cateName;

	/**
	 * The id is an int, so an unset id reads 0, and this bean alone cannot tell that apart from a
	 * real id of 0.
	 */
	private int cateId;

	private String catePic;

	private String cateContent;

	public String getCateName() {
		return cateName;
	}

	@FieldMapping(sourceFieldName = "cateName")
	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public int getCateId() {
		return cateId;
	}

	@FieldMapping(sourceFieldName = "cateId")
	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	public String getCatePic() {
		return catePic;
	}

	@FieldMapping(sourceFieldName = "catePic")
	public void setCatePic(String catePic) {
		this.catePic = catePic;
	}

	public String getCateContent() {
		return cateContent;
	}

	@FieldMapping(sourceFieldName = "cateContent")
	public void setCateContent(String cateContent) {
		this.cateContent = cateContent;
	}
}
