/*
 * Holds a user's nickname, sex, address, description and face strings, each set through a
 * FieldMapping-annotated setter. Only getAddress changes its value on the way out; the other
 * getters return their fields as stored.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class UserInfo {
    private String nickname;
    
    private String sex;
    
	private String address;
	
	private String description;

	private String face;

	public String getSex() {
		return sex;
	}
	
	@FieldMapping(sourceFieldName = "sex")
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public String getAddress() {
		// keep only non-digit, non-dash characters
		String add = "";
		// For an address of "Aa-Bb-12" the loop keeps A, a, B and b and drops both dashes and both
		// digits, giving "AaBb"; a null address gives "". The test excludes only ASCII digits, so
		// characters outside ASCII are kept.
		if (address != null) {
			char[] c = address.toCharArray();
			for(int i = 0; i < c.length; i++) {
				if (c[i] > '9' || c[i] < '0') {
					if (c[i] != '-') {
					    add += c[i];
					}
				}
				
			}
		}
		return add;
	}
	
	@FieldMapping(sourceFieldName = "address")
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getDescription() {
		return description;
	}

	@FieldMapping(sourceFieldName = "description")
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getFace() {
		return face;
	}
	
	@FieldMapping(sourceFieldName = "face")
	public void setFace(String face) {
		this.face = face;
	}

	public String getNickname() {
		return nickname;
	}
	
	@FieldMapping(sourceFieldName = "nickname")
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
