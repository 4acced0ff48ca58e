/*
 * Decides whether a server version string is newer than the installed app by turning the string
 * into an int and comparing it with the package's versionCode.
 */
package com.jallara.woundnurse.android.biz;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telvinor.framework.utils.StringUtils;

/**
 * upgrade biz
 * */
public class VersionBiz {
	private Context context;
	public VersionBiz(Context context) {
		this.context = context;
	}

	/**
	 * Scans from the last character down. An empty string returns true.
	 */
	private boolean isNumeric(String str) {
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Dots are removed, so "1.2.3" becomes 123. Null, empty or non-digit input gives 111. "..."
	 * becomes "", which passes isNumeric and makes Integer.valueOf throw NumberFormatException, as
	 * do digit strings beyond int range.
	 */
	private int changeVersion(String codeStr) {
		int code = 111;
		if (!StringUtils.isEmpty(codeStr)) {
			String str = codeStr.replace(".", "");
			if (isNumeric(str)) {
				code = Integer.valueOf(str);
			}
		}
		return code;
	}
	
	/**
	 * compare server version with local version
	 * @param codeStr server version
	 * @return whether server version is newer than local version
	 * @throws Exception 
	 * */
	public boolean isNewerVersion(String codeStr) throws Exception{
		int serverCode=changeVersion(codeStr);
		int localCode=getApkVersion(context);
		// Strictly greater, so an equal code returns false.
		if(serverCode > localCode){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * A package-lookup failure from getPackageInfo propagates out through isNewerVersion.
	 */
	private int getApkVersion(Context context) throws Exception {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
		return pi.versionCode;
	}

}
