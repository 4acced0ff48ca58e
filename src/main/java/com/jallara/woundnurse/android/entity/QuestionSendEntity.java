package com.jallara.woundnurse.android.entity;

/**
 * 可发送的问卷
 */
public class QuestionSendEntity extends ServerJson {

	private int questionId;// 问卷id

	private String name;// 问卷名称

	private int type;// 类型 1伤口 2PICC 3妇幼 4慢性 5其他

	private boolean select;// 是否被选中（本地）

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
