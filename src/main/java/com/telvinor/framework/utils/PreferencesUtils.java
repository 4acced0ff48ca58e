/*
 * Reads and writes single values in one private SharedPreferences file, named by the mutable
 * static PREFERENCE_NAME. Every put and remove opens its own editor and commits synchronously,
 * returning commit's success flag, and every get falls back to the given default when the key is
 * absent. Several changes therefore cost several separate disk writes.
 */
package com.telvinor.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写工具<br>
 * 所有值保存在名为 PREFERENCE_NAME 的配置文件中（MODE_PRIVATE），应用启动时先设置 PREFERENCE_NAME。
 */
public class PreferencesUtils {

	// 配置文件名，由Application在读写之前设置
	public static String PREFERENCE_NAME = "com.telvinor.framework";

	private PreferencesUtils() {
	}

	private static SharedPreferences getSp(Context context) {
		// The name is read on every call, so changing PREFERENCE_NAME afterwards moves all
		// following reads and writes to another file.
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存字符串，返回是否写入成功
	 */
	public static boolean putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		// A null value acts like removing the key.
		editor.putString(key, value);
		return editor.commit();
	}

	/**
	 * 读取字符串，不存在时返回null
	 */
	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	/**
	 * 读取字符串，不存在时返回defaultValue
	 */
	public static String getString(Context context, String key, String defaultValue) {
		// A key stored with another type, such as a boolean, makes getString throw
		// ClassCastException instead of returning the default.
		return getSp(context).getString(key, defaultValue);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	/**
	 * 读取布尔值，不存在时返回defaultValue
	 */
	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		// Returns defaultValue only when the key is absent; a stored false is returned as false.
		return getSp(context).getBoolean(key, defaultValue);
	}

	public static boolean putLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	/**
	 * 读取长整型，不存在时返回defaultValue
	 */
	public static long getLong(Context context, String key, long defaultValue) {
		return getSp(context).getLong(key, defaultValue);
	}

	/**
	 * 删除某个键及其值
	 */
	public static boolean removeSomeThing(Context context, String key) {
		SharedPreferences.Editor editor = getSp(context).edit();
		editor.remove(key);
		return editor.commit();
	}
}
