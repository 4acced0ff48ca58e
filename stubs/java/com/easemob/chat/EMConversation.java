/*
 * Stand-in for the Easemob chat SDK (com.easemob): the messages exchanged with one user, or
 * in one group (userName is then the group id), oldest first, kept in memory.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private final String userName;
	private final boolean isGroup;
	/**
	 * Kept in memory only; the SDK stores messages in a local database.
	 */
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String userName, boolean isGroup) {
		this.userName = userName;
		this.isGroup = isGroup;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public synchronized void addMessage(EMMessage msg) {
		messages.add(msg);
	}

	/** 全部消息的副本，按时间先后 */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	synchronized void clear() {
		messages.clear();
	}
}
