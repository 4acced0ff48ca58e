/*
 * Holds one service contact of a patient: who is served, their phone and address. It also records
 * whether the contact is the patient's default.
 */
package com.jallara.woundnurse.android.entity;

/**
 * 粉丝的服务地址（联系人）
 */
public class FansAddrEntity extends ServerJson {

	private String name;// 服务人

	private String phone;// 电话

	private String address;// 服务地址

	/**
	 * A String rather than a boolean; with "YES".equals(isDefault) a null value simply reads as
	 * not default.
	 */
	private String isDefault;// 是否默认 YES/NO

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

}
