/*
 * Formats the current time or a millisecond timestamp as text in the device's default time zone.
 * Each call builds its own SimpleDateFormat, because that class is not thread-safe and these
 * static methods may run on any thread.
 */
package com.telvinor.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化
 */
public class DateUtils {

	// getTime(long)使用的默认格式
	private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private DateUtils() {
	}

	/**
	 * 当前时间，中文格式，如 2015年03月12日 14:30:05
	 */
	public static String getDateCN() {
		return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * 当前时间，数字格式，如 2015-03-12 14:30:05
	 */
	public static String getDateEN() {
		// Locale.US keeps the digits ASCII whatever the device language is.
		return new SimpleDateFormat(DEFAULT_FORMAT, Locale.US).format(new Date());
	}

	/**
	 * 毫秒时间戳按默认格式 yyyy-MM-dd HH:mm:ss 格式化
	 */
	public static String getTime(long timeInMillis) {
		return getTime(timeInMillis, new SimpleDateFormat(DEFAULT_FORMAT, Locale.US));
	}

	/**
	 * 毫秒时间戳按给定格式格式化
	 */
	public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
		// The caller's format is used as it is; sharing one instance across threads needs outside
		// locking.
		return dateFormat.format(new Date(timeInMillis));
	}
}
