/*
 * Null-safe emptiness check; whitespace-only text such as " " counts as not empty.
 */
package com.telvinor.framework.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	private StringUtils() {
	}

	/**
	 * null或长度为0时返回true（空格不算空）
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
