package com.jallara.woundnurse.android.entity;

/**
 * 已发送的问卷记录
 */
public class QuestionRecordEntity extends ServerJson {

	private int qriId;// 问卷记录id

	private int questionId;// 问卷id

	private String name;// 问卷名称

	private int type;// 类型 1伤口 2PICC 3妇幼 4慢性 5其他

	private int isOver;// 0未填写 1未反馈 2已反馈

	private String feedback;// 反馈结果

	private String qHttpUrl;// 问卷页面地址

	public int getQriId() {
		return qriId;
	}

	public void setQriId(int qriId) {
		this.qriId = qriId;
	}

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

	public int getIsOver() {
		return isOver;
	}

	public void setIsOver(int isOver) {
		this.isOver = isOver;
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public String getqHttpUrl() {
		return qHttpUrl;
	}

	public void setqHttpUrl(String qHttpUrl) {
		this.qHttpUrl = qHttpUrl;
	}

}
