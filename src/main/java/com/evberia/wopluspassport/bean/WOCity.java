package com.evberia.wopluspassport.bean;

/**
 * 城市，本地城市库表 WOCity 的一行
 */
public class WOCity {
	private int cityId;
	/** 所属国家，对应 WOCountry 的 conutryId */
	private int countryId;
	private String name;

	public int getCityId() {
		return cityId;
	}

	public int getCountryId() {
		return countryId;
	}

	public String getName() {
		return name;
	}
}
