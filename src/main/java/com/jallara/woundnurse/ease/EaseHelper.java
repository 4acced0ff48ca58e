/*
 * Holds, in one lazily created instance, the application context given at startup and the current
 * user's avatar bitmap. Login state is not stored here; it is read from the EaseMob chat manager
 * each time.
 */
package com.jallara.woundnurse.ease;

import android.content.Context;
import android.graphics.Bitmap;

import com.easemob.chat.EMChatManager;

/**
 * 环信聊天的全局入口：应用启动时 init，之后查询登录状态、保存当前用户头像
 */
public class EaseHelper {

	private static EaseHelper instance;

	private Context appContext;
	/** 当前用户头像，修改个人信息时更新 */
	private Bitmap currentUserAvatar;

	private EaseHelper() {
	}

	/**
	 * synchronized, so two threads calling this at the same time still get the same single
	 * instance.
	 */
	public synchronized static EaseHelper getInstance() {
		if (instance == null) {
			instance = new EaseHelper();
		}
		return instance;
	}

	/**
	 * 在 Application.onCreate 中调用
	 */
	public void init(Context context) {
		// The application context is kept when there is one, so an activity passed in is not held.
		appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public Context getContext() {
		return appContext;
	}

	/** 是否已登录聊天服务 */
	public boolean isLoggedIn() {
		// Asks EMChatManager on every call rather than caching the state.
		return EMChatManager.getInstance().isLoggedIn();
	}

	public Bitmap getCurrentUserAvatar() {
		return currentUserAvatar;
	}

	public void setCurrentUserAvatar(Bitmap avatar) {
		currentUserAvatar = avatar;
	}
}
