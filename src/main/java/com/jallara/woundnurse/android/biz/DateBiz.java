package com.jallara.woundnurse.android.biz;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class DateBiz {

	/**
	 * Formats a time in milliseconds with the given SimpleDateFormat pattern, in the default
	 * time zone.
	 */
	public static String longToString(long time, String format) {
		// A new formatter per call, since a shared SimpleDateFormat is not thread-safe; the
		// default locale applies.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(time));
	}
}
