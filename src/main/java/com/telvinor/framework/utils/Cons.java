/*
 * String keys under which the utility classes store the first device UUID, the version name, the
 * version code and the per-install app id.
 */
package com.telvinor.framework.utils;

/***
 * 常量类<br>
 */
public class Cons {

	// 首次生成的设备UUID的存储键
	public static String SP_FIRST_UUID = "sp_first_uuid";

	/**
	 * app的版本名称，如2.2.1
	 */
	public final static String CONF_APP_VERSIONNAME = "juai_app_versionname";

	/**
	 * 配置apk文件的版本号，如：133
	 */
	public final static String CONF_APP_VERSIONCODE = "juai_app_versioncode";

	/**
	 * APP的唯一ID，是一个UUID
	 */
	public final static String CONF_APP_UNIQUEID = "juai_app_uniqueid";

	public static final String APP_ID = "com.juai2014.android";


}
