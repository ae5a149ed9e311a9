/*
 * Plain mutable holder for one address-book backup reply, filled through setters; the fields stay
 * at 0 or null until set.
 */
package com.evberia.wopluspassport.bean;

/**
 * 通讯录备份结果：返回码、新增联系人数、描述
 */
public class AddressBackupResultBean {
	private int resultCode;
	private int add;
	private String desc;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getAdd() {
		return add;
	}

	public void setAdd(int add) {
		this.add = add;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
