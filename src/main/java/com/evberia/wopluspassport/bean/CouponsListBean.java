package com.evberia.wopluspassport.bean;

/**
 * 优惠券商品，来自优惠券接口 XML 的 item
 */
public class CouponsListBean {
	private String id;
	private String title;
	private String img;
	private String price_orignal;
	private String price_now;
	private String discount;
	private String click_url;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPrice_orignal() {
		return price_orignal;
	}

	public void setPrice_orignal(String price_orignal) {
		this.price_orignal = price_orignal;
	}

	public String getPrice_now() {
		return price_now;
	}

	public void setPrice_now(String price_now) {
		this.price_now = price_now;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getClick_url() {
		return click_url;
	}

	public void setClick_url(String click_url) {
		this.click_url = click_url;
	}
}
