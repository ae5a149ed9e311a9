/*
 * Gathers a user's growth data: profile fields, a growth value, a level name, and two lists, one
 * of UserGrowthLvBean level entries and one of UserGrowthMissionBean task entries. Each setter,
 * including the two list setters, is annotated with FieldMapping under the field's own name, so
 * the nested beans use the same annotation scheme. Both lists are null until set.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

import java.util.ArrayList;

public class UserGrowthBean {
	//头像
	private String avatar;
	//昵称
	private String nickname;
	//用户id
	private int userId;
	//成长值
	private int creditsCount;
	
	/**
	 * userbookin is an int with no comment of its own and defaults to 0 until its setter runs.
	 */
	private int userbookin;
	
	//等级名称
	private String userLevelname;
	
	//等级信息
	private ArrayList<UserGrowthLvBean> growingBase;
	
	//任务信息
	private ArrayList<UserGrowthMissionBean> misson;

	public String getAvatar() {
		return avatar;
	}
	@FieldMapping(sourceFieldName = "avatar")
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public String getNickname() {
		return nickname;
	}
	@FieldMapping(sourceFieldName = "nickname")
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public int getUserId() {
		return userId;
	}
	@FieldMapping(sourceFieldName = "userId")
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public int getCreditsCount() {
		return creditsCount;
	}
	/**
	 * creditsCount is an int here, while UserCreditInfoBean and UserInfoBean keep a field of the
	 * same name as a String, so values moved between these beans need conversion.
	 */
	@FieldMapping(sourceFieldName = "creditsCount")
	public void setCreditsCount(int creditsCount) {
		this.creditsCount = creditsCount;
	}
	
	public int getUserbookin() {
		return userbookin;
	}
	@FieldMapping(sourceFieldName = "userbookin")
	public void setUserbookin(int userbookin) {
		this.userbookin = userbookin;
	}
	
	public String getUserLevelname() {
		return userLevelname;
	}
	@FieldMapping(sourceFieldName = "userLevelname")
	public void setUserLevelname(String userLevelname) {
		this.userLevelname = userLevelname;
	}
	
	/**
	 * Returns the stored list itself, not a copy made here, so changes a caller makes through it
	 * are seen by this bean and by any other holder of that list.
	 */
	public ArrayList<UserGrowthLvBean> getGrowingBase() {
		return growingBase;
	}
	@FieldMapping(sourceFieldName = "growingBase")
	public void setGrowingBase(ArrayList<UserGrowthLvBean> growingBase) {
		this.growingBase = growingBase;
	}

	public ArrayList<UserGrowthMissionBean> getMisson() {
		return misson;
	}
	@FieldMapping(sourceFieldName = "misson")
	public void setMisson(ArrayList<UserGrowthMissionBean> misson) {
		this.misson = misson;
	}
	
	
}
