/*
 * Holds one number and checks it against an 11-digit pattern: 1, then a digit from 3 to 9, then
 * nine more digits; for example, 12812345678 fails on its second digit.
 */
package com.telvinor.framework.utils;

import java.util.regex.Pattern;

/**
 * 手机号码格式检查<br>
 * 合法的号码为11位数字，以1开头，第二位为3~9（如 13812345678），不带区号、空格或横线。
 */
public class MobileFormat {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private String mobile;

	public MobileFormat(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * 是否为合法的手机号码；null返回false
	 */
	public boolean isLawful() {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
