package com.jallara.woundnurse.android.biz.timer;

/**
 * 倒计时时间格式化
 */
public class TimerBiz {

	/**
	 * Turns a number of seconds into "mm:ss", or "HH:mm:ss" from one hour up, so "90" gives
	 * "01:30". Throws NumberFormatException for text that isn't a whole number.
	 */
	public static String formatSecond(String second) {
		long total = Long.parseLong(second.trim());
		if (total < 0) {
			// Negative input shows as 00:00.
			total = 0;
		}
		long hour = total / 3600;
		// For example 3725 gives 1 hour, 2 minutes, 5 seconds, so "01:02:05".
		long minute = total % 3600 / 60;
		long sec = total % 60;
		if (hour > 0) {
			return String.format("%02d:%02d:%02d", hour, minute, sec);
		}
		return String.format("%02d:%02d", minute, sec);
	}
}
