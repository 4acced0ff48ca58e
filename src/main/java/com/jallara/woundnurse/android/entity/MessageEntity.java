/*
 * Holds one patient consultation message with the nurse's reply, if any. Whether a reply exists is
 * shown by replyTime, and replyContent holds the reply text.
 */
package com.jallara.woundnurse.android.entity;

/**
 * 患者咨询留言
 */
public class MessageEntity extends ServerJson {

	private int id;// 留言id

	/**
	 * The sender is known only by phone number, so this is the field to display as the sender.
	 */
	private String mobile;// 留言人手机号

	private String avatarFileId;// 头像文件id

	private String messageContent;// 留言内容

	private String replyContent;// 回复内容

	/**
	 * Because 0 marks an unanswered message, an object with replyTime 0 and a null replyContent is
	 * still open; any nonzero value is a reply time in milliseconds.
	 */
	private long replyTime;// 回复时间（毫秒），0为未回复

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAvatarFileId() {
		return avatarFileId;
	}

	public void setAvatarFileId(String avatarFileId) {
		this.avatarFileId = avatarFileId;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public long getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(long replyTime) {
		this.replyTime = replyTime;
	}

}
