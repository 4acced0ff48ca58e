/*
 * Pushes the current user's chat profile. The nickname goes both to the static
 * AppApplication.currentUserNick and to the EMChatManager singleton, and the avatar bitmap goes to
 * EaseHelper.
 */
package com.jallara.woundnurse.android.biz;

import android.graphics.Bitmap;

import com.easemob.chat.EMChatManager;
import com.jallara.woundnurse.android.base.AppApplication;
import com.jallara.woundnurse.ease.EaseHelper;

/**
 * 环信用户资料：昵称、头像
 */
public class HXBiz {

	/**
	 * 更新聊天服务上的昵称（登录成功后调用），同时记在 AppApplication.currentUserNick
	 */
	public static void updateRemoteNick(String nickName) {
		AppApplication.currentUserNick = nickName;
		EMChatManager.getInstance().updateCurrentUserNick(nickName);
	}

	/**
	 * 更新当前用户头像
	 */
	public static void updateHead(Bitmap photo) {
		EaseHelper.getInstance().setCurrentUserAvatar(photo);
	}
}
