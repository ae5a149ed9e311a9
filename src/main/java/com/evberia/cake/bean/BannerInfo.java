package com.evberia.cake.bean;

/**
 * Banner图片的信息
 */
public class BannerInfo {
	
	/**
	 * banner图片的id
	 */
	private String bannerId;
	
	/**
	 * Banner图片对应的url
	 */
	private String bannerUrl;
	
	/**
	 * Banner图片跳转的链接地址
	 */
	private String bannerGoto;
	
}
