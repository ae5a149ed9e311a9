/*
 * Groups one contact's name with lists of phone numbers, emails and addresses. Each entry is a
 * small public-field holder with a type code, a value and a label. The lists start empty, so
 * getters return a non-null list unless a setter replaced it with null.
 */
package com.evberia.wopluspassport.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人：姓名、电话、邮箱、住址。三个列表初始为空列表
 */
public class ContactInfo {
	private String name;
	/**
	 * The getter hands out this same list, so adding to what it returns changes this contact.
	 */
	private List<PhoneInfo> phoneList = new ArrayList<PhoneInfo>();
	private List<EmailInfo> email = new ArrayList<EmailInfo>();
	private List<AdrInfo> adress = new ArrayList<AdrInfo>();

	public ContactInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<PhoneInfo> getPhoneList() {
		return phoneList;
	}

	public void setPhoneList(List<PhoneInfo> phoneList) {
		this.phoneList = phoneList;
	}

	public List<EmailInfo> getEmail() {
		return email;
	}

	public void setEmail(List<EmailInfo> email) {
		this.email = email;
	}

	public List<AdrInfo> getAdress() {
		return adress;
	}

	public void setAdress(List<AdrInfo> adress) {
		this.adress = adress;
	}

	/** 电话：类型同 ContactsContract 的 Phone.TYPE */
	public static class PhoneInfo {
		public int type;
		public String number;
		public String label;
	}

	/** 邮箱：类型同 Email.TYPE */
	public static class EmailInfo {
		public int type;
		public String email;
		public String label;
	}

	/** 住址：类型同 StructuredPostal.TYPE */
	public static class AdrInfo {
		public int type;
		public String adress;
		public String label;
	}
}
