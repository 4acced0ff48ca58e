package com.jallara.woundnurse.android.entity;

import java.util.List;

/**
 * 提交伤口护理记录用，JSON.toJSONString 后作为 detail 上传
 * 只用于上传，不继承 ServerJson（和 TimeSetJsonEntity 一样）
 */
public class UpJsonObject {

	private String type;// 记录类型 WOUND_NURSING_RECORD

	private String bodyPartName;// 部位名称

	private String bodyPartCode;// 部位编码

	private int targetDay;// 第几天

	private String description;// 描述

	private List<CasusEntity> medicines;// 使用药品

	private List<CasusEntity> treatments;// 处理方案

	private String note;// 备注

	private List<String> images;// 图片名

	private int uploadBy;// 上传护士id

	private String uploadTime;// 上传时间 yyyy-MM-dd HH:mm:ss

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBodyPartName() {
		return bodyPartName;
	}

	public void setBodyPartName(String bodyPartName) {
		this.bodyPartName = bodyPartName;
	}

	public String getBodyPartCode() {
		return bodyPartCode;
	}

	public void setBodyPartCode(String bodyPartCode) {
		this.bodyPartCode = bodyPartCode;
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

	public List<CasusEntity> getMedicines() {
		return medicines;
	}

	public void setMedicines(List<CasusEntity> medicines) {
		this.medicines = medicines;
	}

	public List<CasusEntity> getTreatments() {
		return treatments;
	}

	public void setTreatments(List<CasusEntity> treatments) {
		this.treatments = treatments;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public int getUploadBy() {
		return uploadBy;
	}

	public void setUploadBy(int uploadBy) {
		this.uploadBy = uploadBy;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

}
