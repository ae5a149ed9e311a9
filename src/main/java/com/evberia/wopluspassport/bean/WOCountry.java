package com.evberia.wopluspassport.bean;

/**
 * 国家，本地城市库表 WOCountry 的一行
 */
public class WOCountry {
	private int conutryId;
	private String name;

	public int getConutryId() {
		return conutryId;
	}

	public String getName() {
		return name;
	}
}
