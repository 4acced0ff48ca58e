/*
 * Models a page of notifications and each notification on it. The outer object fills result. Each
 * nested notice has a read status, and its type decides what sourceId refers to.
 */
package com.jallara.woundnurse.android.entity;

import java.util.List;

/**
 * 通知：result 为一页通知
 */
public class NoticeEntity extends ServerJson {

	/**
	 * Self-typed; null when the server sends no page.
	 */
	private List<NoticeEntity> result;// 当前页通知

	private int id;// 通知id

	private String messageTitle;// 标题

	private String messageContent;// 内容

	private long addDate;// 时间（毫秒）

	/**
	 * An unset value is 0, which is neither unread nor read.
	 */
	private int messageStatus;// 1为未读（列表显示未读标记），2为已读

	/**
	 * Only 1 and 10 carry a linked source; every other value, including 0, is treated as plain
	 * text.
	 */
	private int messageType;// 1订单 10留言 其他文字

	/**
	 * A String, though the ids it points at are numbers, so it needs parsing before use as an int;
	 * for example a type-10 notice with "35" refers to message 35.
	 */
	private String sourceId;// 对应订单或留言的id

	public List<NoticeEntity> getResult() {
		return result;
	}

	public void setResult(List<NoticeEntity> result) {
		this.result = result;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public long getAddDate() {
		return addDate;
	}

	public void setAddDate(long addDate) {
		this.addDate = addDate;
	}

	public int getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(int messageStatus) {
		this.messageStatus = messageStatus;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

}
