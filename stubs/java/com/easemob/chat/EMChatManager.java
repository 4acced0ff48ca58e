/*
 * Stand-in for the Easemob chat SDK (com.easemob): the chat service, kept in memory in this
 * JVM. login() accepts any non-empty user name and password and calls back at once;
 * sendMessage() puts the message in the sender's conversation and delivers it to the
 * receiver's (or, for a group, to each member's), so after logging in as the receiver the
 * conversation is there. Each user sees only their own conversations.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {

	/** 用户名或密码为空 */
	public static final int ERROR_INVALID_USER = -1;
	/** 未登录 */
	public static final int ERROR_NOT_LOGGED_IN = -2;
	/** 群不存在或不在群里 */
	public static final int ERROR_NOT_IN_GROUP = -3;

	private static final EMChatManager instance = new EMChatManager();

	private String currentUser;
	private String currentUserNick;
	/** 用户名 -> (对方用户名或群 id -> 会话) */
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Any non-empty name and password succeed here, and the callback runs at once on the caller's
	 * thread; the Easemob SDK checks them on the server and calls back from another thread.
	 */
	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			callback.onError(ERROR_INVALID_USER, "username or password is empty");
			return;
		}
		synchronized (this) {
			currentUser = username;
			currentUserNick = null;
		}
		callback.onSuccess();
	}

	public synchronized void logout() {
		currentUser = null;
		currentUserNick = null;
	}

	public synchronized boolean isLoggedIn() {
		return currentUser != null;
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** 设置当前用户的昵称；未登录返回 false */
	public synchronized boolean updateCurrentUserNick(String nick) {
		if (currentUser == null)
			return false;
		currentUserNick = nick;
		return true;
	}

	public synchronized String getCurrentUserNick() {
		return currentUserNick;
	}

	/** 当前用户与 username（用户名或群 id）的会话，没有则新建 */
	public synchronized EMConversation getConversation(String username) {
		return conversationOf(currentUser == null ? "" : currentUser, username);
	}

	/** 当前用户的全部会话（副本），含没有消息的 */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		Hashtable<String, EMConversation> all = new Hashtable<String, EMConversation>();
		Map<String, EMConversation> mine = conversations.get(currentUser == null ? "" : currentUser);
		if (mine != null)
			all.putAll(mine);
		return all;
	}

	/** 清空当前用户与 username 的聊天记录 */
	public synchronized void clearConversation(String username) {
		getConversation(username).clear();
	}

	/**
	 * 发送：发件人为当前用户，消息进入自己的会话，并投递到对方（群聊为每个群成员）的会话。
	 * 未登录或不是群成员时回调 onError，消息不保存。
	 */
	public void sendMessage(EMMessage msg, EMCallBack callback) {
		String error = null;
		int code = 0;
		synchronized (this) {
			if (currentUser == null) {
				code = ERROR_NOT_LOGGED_IN;
				error = "not logged in";
			} else if (msg.getChatType() == EMMessage.ChatType.GroupChat) {
				EMGroup group = EMGroupManager.getInstance().getGroup(msg.getTo());
				if (group == null || !group.getMembers().contains(currentUser)) {
					code = ERROR_NOT_IN_GROUP;
					error = "not in the group";
				} else {
					msg.setFrom(currentUser);
					for (String member : group.getMembers())
						conversationOf(member, msg.getTo()).addMessage(msg);
				}
			} else {
				msg.setFrom(currentUser);
				conversationOf(currentUser, msg.getTo()).addMessage(msg);
				if (!currentUser.equals(msg.getTo()))
					conversationOf(msg.getTo(), currentUser).addMessage(msg);
			}
		}
		if (error != null)
			callback.onError(code, error);
		else
			callback.onSuccess();
	}

	private EMConversation conversationOf(String owner, String username) {
		Map<String, EMConversation> map = conversations.get(owner);
		if (map == null) {
			map = new HashMap<String, EMConversation>();
			conversations.put(owner, map);
		}
		EMConversation conversation = map.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username, EMGroupManager.getInstance().getGroup(username) != null);
			map.put(username, conversation);
		}
		return conversation;
	}
}
