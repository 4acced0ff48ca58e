/*
 * One class models both an archive-detail response and each item inside it. The outer object fills
 * detail and followupList. detail is another instance whose patient fields (patientId, name, age,
 * sex, recordType, addDate) are read. Each followupList item is an instance whose follow-up fields
 * (id through followupImage3) are read. Fields that do not apply to a given role stay at null or
 * 0. Serializable lets follow-up items be put into an Intent; the class's own fields are all
 * primitives, Strings or lists of the class itself.
 */
package com.jallara.woundnurse.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 档案详情：detail 为档案信息，followupList 为随访记录
 * 随访记录放进 Intent 传给记录详情，需要序列化
 */
public class ArchivesDetailEntity extends ServerJson implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances written under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Self-typed, so the same getters serve the inner archive record; nothing in the type limits
	 * how deep detail can nest.
	 */
	private ArchivesDetailEntity detail;// 档案信息

	private List<ArchivesDetailEntity> followupList;// 随访记录列表

	private int patientId;// 患者id

	private String name;// 姓名

	private int age;// 年龄

	private String sex;// 性别 MALE/FEMALE

	private int recordType;// 档案类型

	/**
	 * Milliseconds since the epoch, the form DateBiz.longToString takes; an unset value stays 0.
	 */
	private long addDate;// 建档时间（毫秒）

	/**
	 * This is the follow-up record's own id, not the archive id; on the detail object it stays 0.
	 */
	private int id;// 随访记录id

	private String title;// 标题

	private String content;// 内容

	private long createTime;// 上传时间（毫秒）

	/**
	 * Only the value 1 means nurse. Any other value, including the default 0 of an unset field,
	 * reads as patient.
	 */
	private int followupType;// 上传者 1护士 其他患者

	private int nurseId;// 上传护士id

	private String nurseName;// 上传护士姓名

	/**
	 * Unset, the int stays 0, which matches none of the three listed scopes.
	 */
	private int followupRight;// 可见范围 1公开 2自己 3私密

	/**
	 * The three images are separate nullable Strings rather than an array, so each one must be
	 * checked on its own.
	 */
	private String followupImage1;// 图片1

	private String followupImage2;// 图片2

	private String followupImage3;// 图片3

	public ArchivesDetailEntity getDetail() {
		return detail;
	}

	public void setDetail(ArchivesDetailEntity detail) {
		this.detail = detail;
	}

	public List<ArchivesDetailEntity> getFollowupList() {
		return followupList;
	}

	public void setFollowupList(List<ArchivesDetailEntity> followupList) {
		this.followupList = followupList;
	}

	public int getPatientId() {
		return patientId;
	}

	public void setPatientId(int patientId) {
		this.patientId = patientId;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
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

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getFollowupType() {
		return followupType;
	}

	public void setFollowupType(int followupType) {
		this.followupType = followupType;
	}

	public int getNurseId() {
		return nurseId;
	}

	public void setNurseId(int nurseId) {
		this.nurseId = nurseId;
	}

	public String getNurseName() {
		return nurseName;
	}

	public void setNurseName(String nurseName) {
		this.nurseName = nurseName;
	}

	public int getFollowupRight() {
		return followupRight;
	}

	public void setFollowupRight(int followupRight) {
		this.followupRight = followupRight;
	}

	public String getFollowupImage1() {
		return followupImage1;
	}

	public void setFollowupImage1(String followupImage1) {
		this.followupImage1 = followupImage1;
	}

	public String getFollowupImage2() {
		return followupImage2;
	}

	public void setFollowupImage2(String followupImage2) {
		this.followupImage2 = followupImage2;
	}

	public String getFollowupImage3() {
		return followupImage3;
	}

	public void setFollowupImage3(String followupImage3) {
		this.followupImage3 = followupImage3;
	}

}
