package com.evberia.wopluspassport.bean;

import java.util.ArrayList;

/**
 * 热门专辑：专辑主人、专辑信息和前几张图片
 */
public class TagSpecialBean {
	private String nickname;
	private int useid;
	private String useravatar;
	private int albumID;
	private String albumName;
	private int focusAccounts;
	private String className;
	private ArrayList<SubRecords> pic;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getUseid() {
		return useid;
	}

	public void setUseid(int useid) {
		this.useid = useid;
	}

	public String getUseravatar() {
		return useravatar;
	}

	public void setUseravatar(String useravatar) {
		this.useravatar = useravatar;
	}

	public int getAlbumID() {
		return albumID;
	}

	public void setAlbumID(int albumID) {
		this.albumID = albumID;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setFocusAccounts(int focusAccounts) {
		this.focusAccounts = focusAccounts;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public ArrayList<SubRecords> getPic() {
		return pic;
	}

	public void setPic(ArrayList<SubRecords> pic) {
		this.pic = pic;
	}
}
