/*
 * Holds one row of a patient archive list, parsed from a server response. The id from this row is
 * what the detail view receives as recordId.
 */
package com.jallara.woundnurse.android.entity;

/**
 * 患者档案列表项
 */
public class ArchivesEntity extends ServerJson {

	private int id;// 档案id（详情的 recordId）

	private String name;// 姓名

	private int age;// 年龄

	/**
	 * The int type and code list are kept apart from any display text, so the list must map codes
	 * 1–5 to labels itself; 0 means unset.
	 */
	private int recordType;// 档案类型 1伤口 2PICC 3妇幼 4慢性 5其他

	/**
	 * Unset, this stays 0, which formats as the epoch instant.
	 */
	private long addDate;// 更新时间（毫秒）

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

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getRecordType() {
		return recordType;
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	public long getAddDate() {
		return addDate;
	}

	public void setAddDate(long addDate) {
		this.addDate = addDate;
	}

}
