/*
 * Stand-in for the Easemob chat SDK (com.easemob): a text chat message, to one user (Chat)
 * or to a group (GroupChat, "to" is the group id). The sender is filled in by
 * EMChatManager.sendMessage.
 */
package com.easemob.chat;

public class EMMessage {

	public static enum ChatType {
		Chat, GroupChat
	}

	private String from;
	private final String to;
	private final TextMessageBody body;
	private ChatType chatType = ChatType.Chat;
	private final long msgTime;

	private EMMessage(String to, TextMessageBody body) {
		this.to = to;
		this.body = body;
		this.msgTime = System.currentTimeMillis();
	}

	/** 创建一条发给 username（单聊用户名或群 id）的文本消息 */
	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(username, new TextMessageBody(content));
	}

	public String getFrom() {
		return from;
	}

	void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public TextMessageBody getBody() {
		return body;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
