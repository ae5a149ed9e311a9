/*
 * Holds a user's account and profile data: id, username, email, phone, avatar, sex, address,
 * description, password, credits count and background. Every String field starts as "", so its
 * getter returns an empty string rather than null until a setter stores something else. getAddress
 * is the only getter that reshapes its value; the others return their fields as stored.
 */
package com.evberia.wopluspassport.bean;

import com.evberia.framework.annotation.FieldMapping;

public class UserInfoBean {
	private int userId;
    private String username = "";
    private String email = "";
    private String phone = "";
    private String avatar = "";
    private String sex = "";
	private String address = "";
	private String description = "";
	private String password = "";
	private String creditsCount = "";
	private String userbackground = "";
	
	public String getUserbackground() {
		return userbackground;
	}
	/**
	 * The background, credits count and password setters carry no FieldMapping annotation, unlike
	 * the other setters in this class.
	 */
	public void setUserbackground(String userbackground) {
		this.userbackground = userbackground;
	}
	public String getCreditsCount() {
		return creditsCount;
	}
	public void setCreditsCount(String creditsCount) {
		this.creditsCount = creditsCount;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getSex() {
		return sex;
	}
	
	@FieldMapping(sourceFieldName = "sex")
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public String getAddress() {
		// drop digits and dashes; the second dash becomes a space
		String add = "";
		// count tallies every dash seen, so only the second dash turns into a space. For
		// "Aa-Bb-Cc-9", the first dash is dropped, the second adds a space, the third is dropped
		// and the digit fails the first test, giving "AaBb Cc"; a null address returns "".
		int count = 0;
		if (address != null) {
			char[] c = address.toCharArray();
			for(int i = 0; i < c.length; i++) {
				if (c[i] > '9' || c[i] < '0') {
					if (c[i] != '-') {
					    add += c[i];
					} else {
						count++;
						if (count == 2) {
							add += " ";
						}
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
	
	public String getAvatar() {
		return avatar;
	}
	
	@FieldMapping(sourceFieldName = "avatar")
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getUserId() {
		return userId;
	}
	
	@FieldMapping(sourceFieldName = "userId")
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public String getUsername() {
		return username;
	}
	
	@FieldMapping(sourceFieldName = "username")
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getEmail() {
		return email;
	}
	
	@FieldMapping(sourceFieldName = "email")
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getPhone() {
		return phone;
	}
	
	@FieldMapping(sourceFieldName = "phone")
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
}
