/*
 * Looks up package details and a per-install identifier, caching the version code, version name
 * and identifier through MemReadUtils properties so later calls skip the PackageManager query.
 */
package com.telvinor.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * APP相关信息检索<br>
 */
public class AppCheckUtil {

	/**
	 * 返回包信息
	 * @param context
	 * @return
	 */
	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;

		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), 0);

			return pi;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}

		// After a NameNotFoundException pi is still null, so callers get an empty PackageInfo
		// rather than null.
		return pi == null ? new PackageInfo() : pi;
	}

	/**
	 * 返回应用程安装包的程Code
	 * @param context
	 * @return
	 */
	public static int getVersionCode(final Context context) {
		int versionCode = -1;
		try {
			versionCode = MemReadUtils.getPropertyInt(context,
					Cons.CONF_APP_VERSIONCODE);
			// -1 is taken as not cached yet; the code from the package is then stored, so the next
			// call returns it directly.
			if(versionCode==-1){
				PackageManager manager = context.getPackageManager();
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
				versionCode = info.versionCode;
				MemReadUtils.setProperty(context, Cons.CONF_APP_VERSIONCODE, versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Fixed fallback when the package lookup fails; it is returned without being stored.
			versionCode = 133;
		}
		return versionCode;
	}

	/**
	 * 返回应用程序的版本名称
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		String versionName = "com.telvinor";
		try {
			versionName = MemReadUtils
					.getProperty(context, Cons.CONF_APP_VERSIONNAME);
			// A missing or empty stored name triggers the package query, and its result is stored
			// for later calls.
			if(StringUtils.isEmpty(versionName)){
				PackageManager manager = context.getPackageManager();
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
				versionName = info.versionName;
				MemReadUtils.setProperty(context, Cons.CONF_APP_VERSIONNAME,
					versionName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "com.telvinor";
		}
		return versionName;
	}

	public static String getAppId(Context context){
		String uuid;

		uuid = MemReadUtils.getProperty(context, Cons.CONF_APP_UNIQUEID);
		// A random UUID is made once and stored; later calls return that same string, hyphens
		// kept.
		if(StringUtils.isEmpty(uuid)){
			uuid = UUID.randomUUID().toString();
			MemReadUtils
			.setProperty(context, Cons.CONF_APP_UNIQUEID, uuid);
		}
		return uuid;
	}
}
