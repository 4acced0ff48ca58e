/*
 * One Serializable shape is reused for several roles. It is a wound nursing record or new-wound
 * record, told apart by type. It is also each medicine or treatment item in such a record, where
 * mainly name is filled. And it is a carrier whose sendList bundles body parts to pass between
 * screens. Fields that do not apply to a role stay null or 0. Every nested list is of this same
 * class, so the whole tree can go into one Intent extra.
 */
package com.jallara.woundnurse.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 护理记录（伤口护理记录、新增伤口记录），也用作伤口部位和用药项
 * 放进 Intent 传递，需要序列化
 */
public class CasusListEntity extends ServerJson implements Serializable {

	/**
	 * Fixed at 1; a different value makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int id;// 记录id

	/**
	 * Holds one of the two listed constant strings; compare with equals, since null is possible
	 * when unset.
	 */
	private String type;// 记录类型 WOUND_NURSING_RECORD / WOUND_ADD_RECORD

	private String name;// 名称（用药、方案项）

	private String bodyPartCode;// 部位编码

	private String bodyPartName;// 部位名称

	private String woundType;// 伤口类型

	private String woundDesc;// 伤口描述

	/**
	 * An int, so a missing day reads as 0 rather than null.
	 */
	private int targetDay;// 第几天

	private String description;// 描述

	private String note;// 备注

	private String comment;// 评论

	/**
	 * Kept as text, unlike the millisecond longs in other entities, so DateBiz.longToString does
	 * not apply to it.
	 */
	private String uploadTime;// 上传时间

	/**
	 * Image file names only, not full paths; the array is null when the server sends none.
	 */
	private String[] images;// 图片名

	/**
	 * Self-typed items in which the name field carries the medicine.
	 */
	private List<CasusListEntity> medicines;// 使用药品

	/**
	 * Same self-typed shape as medicines, with name carrying the treatment step.
	 */
	private List<CasusListEntity> treatments;// 处理方案

	/**
	 * A bundle of parts for moving between pages; it stays null on objects that were only parsed
	 * from the server.
	 */
	private List<CasusListEntity> sendList;// 伤口部位列表（页面间传递）

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBodyPartCode() {
		return bodyPartCode;
	}

	public void setBodyPartCode(String bodyPartCode) {
		this.bodyPartCode = bodyPartCode;
	}

	public String getBodyPartName() {
		return bodyPartName;
	}

	public void setBodyPartName(String bodyPartName) {
		this.bodyPartName = bodyPartName;
	}

	public String getWoundType() {
		return woundType;
	}

	public void setWoundType(String woundType) {
		this.woundType = woundType;
	}

	public String getWoundDesc() {
		return woundDesc;
	}

	public void setWoundDesc(String woundDesc) {
		this.woundDesc = woundDesc;
	}

	public int getTargetDay() {
		return targetDay;
	}

	public void setTargetDay(int targetDay) {
		this.targetDay = targetDay;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

	public List<CasusListEntity> getMedicines() {
		return medicines;
	}

	public void setMedicines(List<CasusListEntity> medicines) {
		this.medicines = medicines;
	}

	public List<CasusListEntity> getTreatments() {
		return treatments;
	}

	public void setTreatments(List<CasusListEntity> treatments) {
		this.treatments = treatments;
	}

	public List<CasusListEntity> getSendList() {
		return sendList;
	}

	public void setSendList(List<CasusListEntity> sendList) {
		this.sendList = sendList;
	}

}
