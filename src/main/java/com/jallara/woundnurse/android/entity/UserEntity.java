package com.jallara.woundnurse.android.entity;

/**
 * 护士账号信息
 * 登录返回 sessionKey 和 sessionUser.value，账号详情直接返回各字段
 */
public class UserEntity extends ServerJson {

	private int id;// 账号id

	private String name;// 姓名

	private String sex;// 性别 MALE/FEMALE

	private String mobile;// 手机号

	private String avatarFileId;// 头像文件id

	private String birthday;// 生日

	private String mail;// 邮箱

	private String intro;// 简介

	private int hospitalId;// 医院id

	private String hospitalName;// 医院名称

	private int wardId;// 病区id

	private String wardName;// 病区名称

	private String sessionKey;// 登录会话key

	private SessionUser sessionUser;// 登录用户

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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAvatarFileId() {
		return avatarFileId;
	}

	public void setAvatarFileId(String avatarFileId) {
		this.avatarFileId = avatarFileId;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public int getWardId() {
		return wardId;
	}

	public void setWardId(int wardId) {
		this.wardId = wardId;
	}

	public String getWardName() {
		return wardName;
	}

	public void setWardName(String wardName) {
		this.wardName = wardName;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public SessionUser getSessionUser() {
		return sessionUser;
	}

	public void setSessionUser(SessionUser sessionUser) {
		this.sessionUser = sessionUser;
	}

	/** 登录用户：{"value":{用户信息}} */
	public static class SessionUser {

		private UserEntity value;// 用户信息

		public UserEntity getValue() {
			return value;
		}

		public void setValue(UserEntity value) {
			this.value = value;
		}
	}

}
