/*
 * Forwards debug and error messages to android.util.Log; String.valueOf turns a null message into
 * the text null.
 */
package com.telvinor.framework.utils;

import android.util.Log;

/**
 * 日志输出，转给android.util.Log
 */
public class MyLog {

	// 不带tag时使用的默认tag
	private static final String TAG = "MyLog";

	private MyLog() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
