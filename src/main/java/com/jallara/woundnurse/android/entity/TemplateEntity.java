package com.jallara.woundnurse.android.entity;

/**
 * 服务时间模板
 */
public class TemplateEntity extends ServerJson {

	private int templateId;// 模板id

	private String templateName;// 模板名称

	private boolean select;// 是否被选中（本地）

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
