/*
 * Holds one cake as returned by the server. Each setter's FieldMapping names the JSON key it is
 * tied to, such as picurl, origprice, curprice or buynum. The prices stay strings exactly as
 * received, while the bought count is an int.
 */
package com.evberia.cake.bean;

import com.evberia.framework.annotation.FieldMapping;

/**
 * 小蛋糕系统中蛋糕的类
 */
public class CakeInfo {
	/**
	 * 小蛋糕的id
	 */
	private String cakeId;
	/**
	 * 小蛋糕的名字
	 */
	private String cakeName;
	/**
	 * 小蛋糕的品牌
	 */
	private String cakeBrand;
	/**
	 * 小蛋糕的图标
	 */
	private String cakeIconUrl;
	/**
	 * 小蛋糕的原价
	 */
	private String cakePrice;
	/**
	 * 小蛋糕的描述
	 */
	private String cakeDesc;
	/**
	 * 小蛋糕的购买数量
	 */
	private int boughtNum;
	
	/**
	 * Discounted (current) price, set from the curprice key.
	 */
	private String cakeDiscountPrice;
	
	public String getCakeName() {
		return cakeName;
	}
	
	@FieldMapping(sourceFieldName="cakeName")
	public void setCakeName(String cakeName) {
		this.cakeName = cakeName;
	}
	
	public String getCakeBrand() {
		return cakeBrand;
	}
	
	@FieldMapping(sourceFieldName="brandname")
	public void setCakeBrand(String cakeBrand) {
		this.cakeBrand = cakeBrand;
	}
	
	public String getCakeIconUrl() {
		return cakeIconUrl;
	}
	
	@FieldMapping(sourceFieldName="picurl")
	public void setCakeIconUrl(String cakeIconUrl) {
		this.cakeIconUrl = cakeIconUrl;
	}
	
	public String getCakePrice() {
		return cakePrice;
	}
	
	@FieldMapping(sourceFieldName="origprice")
	public void setCakePrice(String cakePrice) {
		this.cakePrice = cakePrice;
	}
	
	public String getCakeDesc() {
		return cakeDesc;
	}
	
	@FieldMapping(sourceFieldName="resume")
	public void setCakeDesc(String cakeDesc) {
		// A null description is stored as an empty string, so once this setter has run getCakeDesc
		// does not return null. Before any call the field is still null.
		this.cakeDesc = cakeDesc == null ? "" : cakeDesc;
	}
	
	
	public int getBoughtNum() {
		return boughtNum;
	}
	
	/**
	 * buynum is taken as an int, unlike the price keys, which stay strings.
	 */
	@FieldMapping(sourceFieldName="buynum")
	public void setBoughtNum(int boughtNum) {
		this.boughtNum = boughtNum;
	}

	public String getCakeDiscountPrice() {
		return cakeDiscountPrice;
	}
	
	@FieldMapping(sourceFieldName="curprice")
	public void setCakeDiscountPrice(String cakeDiscountPrice) {
		this.cakeDiscountPrice = cakeDiscountPrice;
	}

	public String getCakeId() {
		return cakeId;
	}
	
	@FieldMapping(sourceFieldName="cakeindex")
	public void setCakeId(String cakeId) {
		this.cakeId = cakeId;
	}
	
	
	
}
