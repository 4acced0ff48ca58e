package com.jallara.woundnurse.android.entity;

import java.io.Serializable;

/**
 * 弹出框列表项：本地文字项（textName），或病例设置项（服务端返回，需要序列化）
 */
public class PopEntity extends ServerJson implements Serializable {

	private static final long serialVersionUID = 1L;

	public PopEntity() {
	}

	public PopEntity(String textName) {
		this.textName = textName;
	}

	private String textName;// 显示的文字

	private int id;// 病例id

	private int templateCaseId;// 病例模板id

	private String templateCaseName;// 病例模板名称

	private String status;// 状态 IN_PROGRESS / COMPLETED

	private int startDay;// 开始天数

	private String bodyPartName;// 部位名称

	private String bodyPartCode;// 部位编码

	public String getTextName() {
		return textName;
	}

	public void setTextName(String textName) {
		this.textName = textName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTemplateCaseId() {
		return templateCaseId;
	}

	public void setTemplateCaseId(int templateCaseId) {
		this.templateCaseId = templateCaseId;
	}

	public String getTemplateCaseName() {
		return templateCaseName;
	}

	public void setTemplateCaseName(String templateCaseName) {
		this.templateCaseName = templateCaseName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getStartDay() {
		return startDay;
	}

	public void setStartDay(int startDay) {
		this.startDay = startDay;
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

}
