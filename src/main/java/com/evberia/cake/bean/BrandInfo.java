/*
 * Holds a brand's icon, name and id as plain private fields.
 */
package com.evberia.cake.bean;

/**
 * 品牌类存放品牌信息
 */
public class BrandInfo {
	/**
	 *品牌图标 
	 */
	private String brandPic;
	/**
	 * 品牌名字
	 */
	private String brandName;
	
	private String brandId;
	
	
}
