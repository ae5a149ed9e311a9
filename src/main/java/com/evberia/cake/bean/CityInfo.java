/*
 * Holds one city from the city list: its name, id, the first letter of its name and a hot flag.
 * Each setter is tied by FieldMapping to its JSON key.
 */
package com.evberia.cake.bean;

import com.evberia.framework.annotation.FieldMapping;

/**
 * 小蛋糕系统中城市的类
 */
public class CityInfo {

	
	/**
	 * 城市名字
	 */
	private String cityName;
	
	/**
	 * 城市Id
	 */
	private String cityId;
	
	/**
	 * 该城市名称的首字母
	 */
	private String firstLetter;
	
	/**
	 * 该城市是否为热门城市
	 */
	private int hotFlag;
	
	/**
	 * Creates an empty city whose fields are filled later through the setters.
	 */
	public CityInfo(){
		
	}
	
	/**
	 * Fills all four fields at once, in the order name, id, first letter, hot flag.
	 */
	public CityInfo(String cityName,String cityId,String firstLetter,int hotFlag){
		this.cityName = cityName;
		this.cityId = cityId;
		this.firstLetter = firstLetter;
		this.hotFlag = hotFlag;
	}
	
	public String getCityName() {
		return cityName;
	}
	
	@FieldMapping(sourceFieldName="cityname")
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	public String getCityId() {
		return cityId;
	}
	
	@FieldMapping(sourceFieldName="cityindex")
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	
	public String getFirstLetter() {
		return firstLetter;
	}
	
	@FieldMapping(sourceFieldName="firstletter")
	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public int getHotFlag() {
		return hotFlag;
	}

	/**
	 * The hot key is stored as an int flag rather than a boolean, and its value is not checked
	 * here.
	 */
	@FieldMapping(sourceFieldName="hot")
	public void setHotFlag(int hotFlag) {
		this.hotFlag = hotFlag;
	}

	
}
