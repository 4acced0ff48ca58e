/*
 * Keeps string properties in a process-wide map backed by a private SharedPreferences file,
 * reading through the map first and writing to both. getProperty and setProperty(String) are
 * synchronized on the class, and the int variants go through them, so the map and the file change
 * together.
 */
package com.telvinor.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用配置属性的读写（AppCheckUtil用来缓存版本号、版本名和APP唯一ID）<br>
 * 值先放在内存中，同时保存到私有配置文件，应用重启后仍可读到；卸载后清除。
 */
public class MemReadUtils {

	// 配置文件名（与PreferencesUtils的文件分开）
	private static final String CONF_NAME = "telvinor_framework_conf";

	// 内存缓存，进程内有效
	private static final Map<String, String> cache = new HashMap<String, String>();

	private MemReadUtils() {
	}

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取属性，没有时返回null
	 */
	public static synchronized String getProperty(Context context, String key) {
		// A cached key is answered without touching the file; a missing value is not cached, so
		// every miss reads the file again.
		if (cache.containsKey(key)) {
			return cache.get(key);
		}
		String value = getSp(context).getString(key, null);
		if (value != null) {
			cache.put(key, value);
		}
		return value;
	}

	/**
	 * 读取整数属性，没有或不是整数时返回-1
	 */
	public static int getPropertyInt(Context context, String key) {
		String value = getProperty(context, key);
		// Absent, empty and unparsable values all give -1, so a stored -1 looks the same as a
		// missing one.
		if (StringUtils.isEmpty(value)) {
			return -1;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * 保存属性；value为null时删除该属性
	 */
	public static synchronized void setProperty(Context context, String key, String value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		if (value == null) {
			// Removing from the map as well as the file keeps a later getProperty from returning
			// the old cached value.
			cache.remove(key);
			editor.remove(key);
		} else {
			cache.put(key, value);
			editor.putString(key, value);
		}
		// commit writes synchronously, so the value is on disk when this method returns.
		editor.commit();
	}

	/**
	 * 保存整数属性
	 */
	public static void setProperty(Context context, String key, int value) {
		setProperty(context, key, String.valueOf(value));
	}
}
