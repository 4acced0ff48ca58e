/*
 * Models a page of patients (fans) and each patient on it. The outer object fills result, and each
 * nested instance fills the patient fields. The nested instances also carry a local selection flag
 * for multi-select screens.
 */
package com.jallara.woundnurse.android.entity;

import java.util.List;

/**
 * 粉丝（患者）：result 为一页粉丝
 */
public class FansEntity extends ServerJson {

	/**
	 * Self-typed; null when the server omits the page.
	 */
	private List<FansEntity> result;// 当前页粉丝

	private int id;// 患者id

	private String name;// 姓名

	private String mobile;// 手机号

	/**
	 * A code string, MALE or FEMALE, not display text; null when unknown.
	 */
	private String sex;// 性别 MALE/FEMALE

	private String address;// 服务地址

	/**
	 * A file id, not a URL, so the image address must be built from it.
	 */
	private String avatarFileId;// 头像文件id

	/**
	 * Never expected from the server; it defaults to false on each newly parsed item and is
	 * flipped by the client.
	 */
	private boolean select;// 是否被选中（本地）

	public List<FansEntity> getResult() {
		return result;
	}

	public void setResult(List<FansEntity> result) {
		this.result = result;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAvatarFileId() {
		return avatarFileId;
	}

	public void setAvatarFileId(String avatarFileId) {
		this.avatarFileId = avatarFileId;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
