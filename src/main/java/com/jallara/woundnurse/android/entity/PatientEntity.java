package com.jallara.woundnurse.android.entity;

import java.util.List;

/**
 * 患者档案（修改订单时读取），nurseMembers 为负责的护士，第一个为主护士
 */
public class PatientEntity extends ServerJson {

	private int id;// id

	private String name;// 姓名

	private String avatarFileId;// 头像文件id

	private String sex;// 性别 MALE/FEMALE

	private int age;// 年龄

	private String nursingTypeName;// 患者类型 住院病人/家庭病人

	private String nursingStatusName;// 护理状态

	private String nursingLevel;// 护理级别

	private String hosPatientNo;// 住院号

	private String hosWardName;// 病区

	private String hosBedNo;// 床号

	private String address;// 家庭地址

	private String contactPhone;// 联系电话

	private String contactType;// 联系人关系

	private String diagnosis;// 诊断

	private List<PatientEntity> nurseMembers;// 负责的护士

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

	public String getAvatarFileId() {
		return avatarFileId;
	}

	public void setAvatarFileId(String avatarFileId) {
		this.avatarFileId = avatarFileId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getNursingTypeName() {
		return nursingTypeName;
	}

	public void setNursingTypeName(String nursingTypeName) {
		this.nursingTypeName = nursingTypeName;
	}

	public String getNursingStatusName() {
		return nursingStatusName;
	}

	public void setNursingStatusName(String nursingStatusName) {
		this.nursingStatusName = nursingStatusName;
	}

	public String getNursingLevel() {
		return nursingLevel;
	}

	public void setNursingLevel(String nursingLevel) {
		this.nursingLevel = nursingLevel;
	}

	public String getHosPatientNo() {
		return hosPatientNo;
	}

	public void setHosPatientNo(String hosPatientNo) {
		this.hosPatientNo = hosPatientNo;
	}

	public String getHosWardName() {
		return hosWardName;
	}

	public void setHosWardName(String hosWardName) {
		this.hosWardName = hosWardName;
	}

	public String getHosBedNo() {
		return hosBedNo;
	}

	public void setHosBedNo(String hosBedNo) {
		this.hosBedNo = hosBedNo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactType() {
		return contactType;
	}

	public void setContactType(String contactType) {
		this.contactType = contactType;
	}

	public String getDiagnosis() {
		return diagnosis;
	}

	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}

	public List<PatientEntity> getNurseMembers() {
		return nurseMembers;
	}

	public void setNurseMembers(List<PatientEntity> nurseMembers) {
		this.nurseMembers = nurseMembers;
	}

}
