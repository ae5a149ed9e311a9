/*
 * Holds one cake's name, description, original and discounted price as strings, and its sales
 * count.
 */
package com.evberia.cake.bean;

/**
 * 蛋糕的细节信息定义
 */
public class CakeDetailInfo {
	
	/**
	 * 蛋糕的名字
	 */
	private String cakeName;
	
	private String cakeDesc;
	
	/**
	 * 蛋糕的原价
	 */
	private String cakePrice;
	
	/**
	 * 蛋糕的折价
	 */
	private String cakeDiscountPrice;
	
	/**
	 * 蛋糕的销售量
	 */
	private int boughtCount;

}
