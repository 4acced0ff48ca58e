/*
 * Validates registration input, showing a toast for the first failing rule and returning false, or
 * returning true when every rule passes.
 */
package com.jallara.woundnurse.android.biz;

import android.content.Context;

import com.telvinor.framework.utils.MobileFormat;
import com.jallara.woundnurse.android.views.CustomToast;

/**
 * check register input
 * */
public class RegBiz {
	private Context context;

	public RegBiz(Context context) {
		this.context = context;
	}

	/**
	 * Order is empty, under 5 characters, over 18, then the MobileFormat check. For example,
	 * "1234" toasts the too-short message. A null phone throws NullPointerException.
	 */
	public boolean checkPhone(String phone) {
		boolean flag = false;
		if (phone.equals("")) {
			CustomToast.show(context, "手机号码为空，请重新输入！", 2000L);
		} else if (phone.length() < 5) {
			CustomToast.show(context, "手机号码过短，请重新输入！", 2000L);
		} else if (phone.length() > 18) {
			CustomToast.show(context, "手机号码过长，请核实！", 2000L);
		} else {
			MobileFormat mf = new MobileFormat(phone);
			if (!mf.isLawful()) {
				CustomToast.show(context, "当前号码不是手机号！", 2000L);
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Runs checkPhone first, so phone errors show before code or password errors. Only a
	 * 6-character minimum is enforced on the passwords, then equality.
	 */
	public boolean checkEnter(String phone, String code, String pwd,
			String pwdAgain) {
		boolean flag = false;
		boolean isLawful = checkPhone(phone);
		if (isLawful) {
			if (code.equals("")) {
				CustomToast.show(context, "验证码为空，请重新输入！", 2000L);
			} else if (pwd.equals("")) {
				CustomToast.show(context, "新密码为空，请重新输入！", 2000L);
			} else if (pwdAgain.equals("")) {
				CustomToast.show(context, "再次输入新密码不能为空！", 2000L);
			} else if (pwd.length() < 6 || pwdAgain.length() < 6) {
				CustomToast.show(context, "新密码长度为6~16位！", 2000L);
			} else if (!pwd.equals(pwdAgain)) {
				CustomToast.show(context, "两次密码输入不一致！", 2000L);
			} else {
				flag = true;
			}
		}
		return flag;
	}
}
