/*
 * Static login helpers. Two validators test the fields in a fixed order, toast only the first
 * failing rule and return true only when every rule passes. saveLogin and Logout write and remove
 * the login keys in shared preferences and log in to or out of the chat service.
 */
package com.jallara.woundnurse.android.biz;

import android.content.Context;

import com.easemob.chat.EMChatManager;
import com.telvinor.framework.utils.MobileFormat;
import com.telvinor.framework.utils.PreferencesUtils;
import com.jallara.woundnurse.android.views.CustomToast;

public class LoginBiz {
	/**
	 * check username and password is lawful
	 * @param context
	 * @param username
	 * @param password
	 * @return
	 */
	public static boolean checkLogin(Context context, String username,
			String password) {
		// Order is empty phone, empty password, phone under 8 characters, MobileFormat check,
		// password under 6. For example, "1234567" with "abc" toasts the short-phone message and
		// never reaches the password-length rule. A null argument throws NullPointerException.
		boolean isLawful = false;
		// Built before the empty checks, but isLawful is only consulted after the length rules
		// pass.
		MobileFormat mf = new MobileFormat(username);
		if (0 == username.length()) {
			CustomToast.show(context, "手机号不能为空", 2000L);
		} else if (0 == password.length()) {
			CustomToast.show(context, "密码不能为空", 2000L);
		} else if (username.length() < 8) {
			CustomToast.show(context, "手机号太短，请重新输入", 2000L);
		} else if (!mf.isLawful()) {
			CustomToast.show(context, "手机号码格式不正确，请重新输入", 2000L);
		} else if (password.length() < 6) {
			CustomToast.show(context, "密码太短，请重新输入", 2000L);
		} else {
			isLawful = true;
		}
		return isLawful;
	}

	/**
	 * check old password and new password is match
	 * @param context
	 * @param username
	 * @param oldPassword
	 * @param password
	 * @param passwordAgain
	 * @return
	 */
	public static boolean checkUpdate(Context context, String username,
			String oldPassword, String password, String passwordAgain) {
		// All phone rules run before any password rule. The old password is only checked for being
		// non-empty, while the new one also needs at least 6 characters and must equal the
		// confirmation.
		boolean isLawful = false;
		MobileFormat mf = new MobileFormat(username);
		if (0 == username.length()) {
			CustomToast.show(context, "手机号不能为空", 2000L);
		} else if (username.length() < 8) {
			CustomToast.show(context, "手机号太短，请重新输入", 2000L);
		} else if (!mf.isLawful()) {
			CustomToast.show(context, "手机号码格式不正确，请重新输入", 2000L);
		} else if (0 == oldPassword.length()) {
			CustomToast.show(context, "旧密码不能为空", 2000L);
		} else if (0 == password.length()) {
			CustomToast.show(context, "密码不能为空", 2000L);
		} else if (password.length() < 6) {
			CustomToast.show(context, "密码太短，请重新输入", 2000L);
		} else if (0 == passwordAgain.length()) {
			CustomToast.show(context, "确认密码不能为空", 2000L);
		} else if (!password.equals(passwordAgain)) {
			CustomToast.show(context, "两次密码输入不相同", 2000L);
		} else {
			isLawful = true;
		}
		return isLawful;
	}
	
	/**
	 * save login token
	 * @param context
	 * @param userName
	 * @param nurseId
	 * @param phone
	 */
	public static void saveLogin(Context context, String userName,String nurseId,String phone){
		// The chat login with the phone runs before the preferences are written.
		// lastLoginSessionKey stores the current time in milliseconds.
		HXLoginBiz.HXLogin(context, phone);
		PreferencesUtils.putBoolean(context, "isLogin", true);
		PreferencesUtils.putString(context, "userName", userName);
		PreferencesUtils.putString(context, "nurseId", nurseId);
		PreferencesUtils.putString(context, "nursePhone", phone);
		PreferencesUtils.putLong(context, "lastLoginSessionKey", System.currentTimeMillis());
	}
	
	/**
	 * remove login token
	 * @param context
	 */
	public static void Logout(Context context){
		// isHXLogin is set to false rather than removed. The removal list also clears keys that
		// saveLogin never writes (sessionKey, accountName, accountPwd).
		EMChatManager.getInstance().logout();
		PreferencesUtils.putBoolean(context, "isHXLogin", false);
		PreferencesUtils.removeSomeThing(context, "isLogin");
		PreferencesUtils.removeSomeThing(context, "userName");
		PreferencesUtils.removeSomeThing(context, "nurseId");
		PreferencesUtils.removeSomeThing(context, "nursePhone");
		PreferencesUtils.removeSomeThing(context, "sessionKey");
		PreferencesUtils.removeSomeThing(context, "accountName");
		PreferencesUtils.removeSomeThing(context, "accountPwd");
		PreferencesUtils.removeSomeThing(context, "lastLoginSessionKey");
	}
}
