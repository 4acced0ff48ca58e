/*
 * Stand-in for the Easemob EaseUI library (com.easemob.easeui): keys and values shared by
 * the chat screens. The chat page reads EXTRA_USER_ID and EXTRA_CHAT_TYPE from its arguments.
 */
package com.easemob.easeui;

public class EaseConstant {

	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	public static final String EXTRA_CHAT_TYPE = "chatType";
	public static final String EXTRA_USER_ID = "userId";
}
