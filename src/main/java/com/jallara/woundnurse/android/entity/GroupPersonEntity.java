/*
 * Lists the people who can be pulled into a group chat, split into patients and nurses. Both lists
 * hold instances of this same class. Those instances carry a display name, an avatar id, the chat
 * user name and a client-side selection flag.
 */
package com.jallara.woundnurse.android.entity;

import java.util.List;

/**
 * 可拉进群聊的人：patient 患者列表，nurse 护士列表
 */
public class GroupPersonEntity extends ServerJson {

	/**
	 * Self-typed list; only the outer object fills it, so nested entries leave it null.
	 */
	private List<GroupPersonEntity> patient;// 患者

	private List<GroupPersonEntity> nurse;// 护士

	private String name;// 姓名

	/**
	 * Used as the display fallback when name is null or empty.
	 */
	private String nickName;// 昵称（没有姓名时显示）

	private String avatarFileId;// 头像文件id

	/**
	 * The chat service's user name, which is what a group invite needs, rather than the display
	 * name.
	 */
	private String hxUserName;// 环信用户名

	/**
	 * Starts false for every parsed person and is only changed locally.
	 */
	private boolean select;// 是否被选中（本地）

	public List<GroupPersonEntity> getPatient() {
		return patient;
	}

	public void setPatient(List<GroupPersonEntity> patient) {
		this.patient = patient;
	}

	public List<GroupPersonEntity> getNurse() {
		return nurse;
	}

	public void setNurse(List<GroupPersonEntity> nurse) {
		this.nurse = nurse;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatarFileId() {
		return avatarFileId;
	}

	public void setAvatarFileId(String avatarFileId) {
		this.avatarFileId = avatarFileId;
	}

	public String getHxUserName() {
		return hxUserName;
	}

	public void setHxUserName(String hxUserName) {
		this.hxUserName = hxUserName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
