package com.evberia.wopluspassport.bean;

/**
 * 优惠券分类，来自优惠券接口 XML 的 category
 */
public class CouponsBean {
	private String id;
	private String is_parent;
	private String name;
	private String description;

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_parent(String is_parent) {
		this.is_parent = is_parent;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
