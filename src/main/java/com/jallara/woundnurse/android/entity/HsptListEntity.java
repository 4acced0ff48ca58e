/*
 * Holds one patient row of the current hospital ward list: ward, bed number, name, address, sex,
 * wound description and nursing level, type and status. Nursing type and status each come as a raw
 * value and a separate display name. The class keeps the two independent, so setting one never
 * updates the other.
 */
package com.jallara.woundnurse.android.entity;

/**
 * 当前医院病房信息
 * 
 */
public class HsptListEntity extends ServerJson {

	/**
	 * Reads 0 when never set, for example after either constructor.
	 */
	private int id;
	
	private String hosWardName;//病房
	
	private String name;//姓名
	
	private String address;//地址
	
	private String hosBedNo;//床号

	private String nursingLevel;//护理等级	
	
	private String nursingType;//护理方式
	
	private String nursingTypeName;//护理方式字符串
	
	private String nursingStatusName;//护理状态字符串
	
	private String sex;//性别
	
	private String woundDesc;//伤口描述
	
	private String nursingStatus;//护理状态

	
	
	
	/**
	 * Leaves every field at its default: null strings and id 0.
	 */
	public HsptListEntity() {
	}
	/**
	 * Sets only the ward name. Every other string stays null and id stays 0, so readers of the
	 * other fields must handle null.
	 */
	public HsptListEntity(String hosWardName) {
		this.hosWardName = hosWardName;
	}
	
	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHosBedNo() {
		return hosBedNo;
	}

	public void setHosBedNo(String hosBedNo) {
		this.hosBedNo = hosBedNo;
	}

	public String getHosWardName() {
		return hosWardName;
	}

	public void setHosWardName(String hosWardName) {
		this.hosWardName = hosWardName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNursingLevel() {
		return nursingLevel;
	}

	public void setNursingLevel(String nursingLevel) {
		this.nursingLevel = nursingLevel;
	}

	public String getNursingStatus() {
		return nursingStatus;
	}

	public void setNursingStatus(String nursingStatus) {
		this.nursingStatus = nursingStatus;
	}

	public String getNursingStatusName() {
		return nursingStatusName;
	}

	public void setNursingStatusName(String nursingStatusName) {
		this.nursingStatusName = nursingStatusName;
	}

	public String getNursingType() {
		return nursingType;
	}

	public void setNursingType(String nursingType) {
		this.nursingType = nursingType;
	}

	public String getNursingTypeName() {
		return nursingTypeName;
	}

	public void setNursingTypeName(String nursingTypeName) {
		this.nursingTypeName = nursingTypeName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getWoundDesc() {
		return woundDesc;
	}

	public void setWoundDesc(String woundDesc) {
		this.woundDesc = woundDesc;
	}
	
	
}
