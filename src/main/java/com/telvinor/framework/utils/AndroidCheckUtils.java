package com.telvinor.framework.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 检索Android的版本<br>
 *
 *	Android 1.6：值为4，发行日期2009年9月15日发行的SDK1.6，对应某1.6正式版ROM (android api level = 4)<br>
 *	Android 2.0：值为5，这也是2.0没有多点触控，多分辨率，蓝牙支持的原因  (android api level = 5)<br>
 *	Android 2.0.1：值为6  (android api level = 6)<br>
 *	Android 2.1：值为7  (android api level = 7)<br>
 *	Android 2.2：值为8  (android api level = 8)<br>
 *	Android 2.3：值为9  (android api level = 9)<br>
 *	Android 2.3.3：值为10 (android api level = 10)<br>
 *	Android 3.0：值为11  (android api level = 11)<br>
 *	Android 3.1：值为12  (android api level = 12)<br>
 *	Android 4.0：值为14  (android api level = 14)<br>
 *	Android 4.0.3：值为15  (android api level = 15)<br>
 *	Android 4.1.1：值为16  (android api level = 16)<br>
 */

public class AndroidCheckUtils {

	/**
	 * Private constructor; every member is static.
	 */
	private AndroidCheckUtils() {
	};

	/**
	 * Android 1.6<br>
	 * 检查当前设备上的API的版本是否等于或高于1.6 ( readme VERSION_CODES#DONUT )
	 * e.g:
	 * if (AndroidCheckUtils.hasDonut()) {
	 * 	// 1.6的代码
	 * }
	 * @return true if the current device supports Android 1.6 and higher
	 */
	public static boolean hasDonut() {
		// 4 is the API level of Android 1.6, following the table above. The other checks compare
		// against that table's levels in the same way.
		return Build.VERSION.SDK_INT >= 4;
	}

	/**
	 * Android 2.0<br>
	 * 检查当前设备上的API的版本是否等于或高于2.0 ( readme VERSION_CODES#ECLAIR )
	 * @return true if the current device supports Android 2.0 and higher
	 */
	public static boolean hasEclair() {
		return Build.VERSION.SDK_INT >= 5;
	}

	/**
	 * Android 2.2<br>
	 * 检查当前设备上的API的版本是否等于或高于2.2 ( readme VERSION_CODES#FROYO )
	 * @return true if the current device supports Android 2.2 and higher
	 */
	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= 8;
	}

	/**
	 * Android 2.3<br>
	 * 检查当前设备上的API的版本是否等于或高于2.3( readme VERSION_CODES#GINGERBREAD )
	 * @return true if the current device supports Android 2.3 and higher
	 */
	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= 9;
	}

	/**
	 * Android 3.0<br>
	 * 检查当前设备上的API的版本是否等于或高于3.0 ( readme VERSION_CODES#HONEYCOMB )
	 * @return true if the current device supports Android 3.0 and higher
	 */
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= 11;
	}

	/**
	 * Android 3.1<br>
	 * 检查当前设备上的API的版本是否等于或高于3.1 ( readme VERSION_CODES#HONEYCOMB_MR1 )
	 * @return true if the current device supports Android 3.1 and higher
	 */
	public static boolean hasHoneycombMR1() {
		return Build.VERSION.SDK_INT >= 12;
	}

	/**
	 * Android 4.0.0<br>
	 * 检查当前设备上的API的版本是否等于或高于4.0.0 ( readme VERSION_CODES#ICE_CREAM_SANDWICH )
	 * @return true if the current device supports Android 4.0 and higher
	 */
	public static boolean hasIcecreamsandwich() {
		return Build.VERSION.SDK_INT >= 14;
	}

	/**
	 * Returns the network operator name and the device ID joined by "/"; without a device ID, a
	 * UUID kept in the preferences.
	 */
	public static String getDeviceID(Context context){
		// Requires the telephony service; the cast assumes getSystemService returns a
		// TelephonyManager.
		TelephonyManager  phoe = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		StringBuilder sb=new StringBuilder();
		String id = phoe.getDeviceId();
		String ser = phoe.getNetworkOperatorName();
		sb.append(ser+"/"+id);
		if(id!=null){
			return sb.toString();
		}else{
			// The UUID is stored under SP_FIRST_UUID without hyphens, so later calls return the
			// same value.
			String uuidstr = PreferencesUtils.getString(context, Cons.SP_FIRST_UUID, "");
			if(uuidstr.equals("")){
				UUID uuid = UUID.randomUUID();
				uuidstr = uuid.toString().replace("-", "");
				PreferencesUtils.putString(context, Cons.SP_FIRST_UUID, uuidstr);
			}
			return uuidstr.toString().replace("-", "");

		}
	}

	/**
	 * Example result: "maker/model/19/4.4.2", which is manufacturer, model, SDK level and release,
	 * each separated by "/".
	 */
	public static String getDeviceInfo(){
		StringBuilder sb=new StringBuilder();
		sb.append(Build.MANUFACTURER+"/");
		sb.append(Build.MODEL+"/");
		sb.append(Build.VERSION.SDK_INT+"/");
		sb.append(Build.VERSION.RELEASE);
		return sb.toString();
	}

	/**
	 * Returns an empty string when the Wi-Fi service or connection info is missing, or when any
	 * exception is thrown.
	 */
	public static String getMacAddress(Context context) {
		String macAddress = "";
		try{
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
			if(null != wifiInfo && !StringUtils.isEmpty(wifiInfo.getMacAddress())){
				macAddress = wifiInfo.getMacAddress();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return macAddress;
	}

	public static String getIMEI(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = mTelephonyMgr.getDeviceId();
		return imei;
	}

	/**
	 * Returns ANDROID_ID with hyphens removed. Unlike getAndroidId, it has no fallback or
	 * exception handling.
	 */
	public static String getDeviceCode(Context context){
		String str = "";
		str = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID).toString().replace("-", "");
		return str;
	}

	public static String getAndroidId(Context context){
		String tm;
		try {
			tm=Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
			if(!StringUtils.isEmpty(tm)){
				return tm;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Fixed fallback returned when ANDROID_ID is empty or reading it throws.
		return "000000000000000";
	}

	/**
	 * 得到访问凭证
	 * @param context
	 * @return
	 */
	public static String toToken(Context context,String name){
		// Joins language, app ID, device code, device ID, device info and name with "/", then
		// hashes them. Changing the order, a separator or any part changes the token.
		String kk="";
		StringBuilder sb=new StringBuilder();
		sb.append(context.getResources().getConfiguration().locale.getLanguage()).append("/");
		sb.append(AppCheckUtil.getAppId(context)).append("/");
		sb.append(AndroidCheckUtils.getDeviceCode(context)).append("/");
		sb.append(AndroidCheckUtils.getDeviceID(context)).append("/");
		sb.append(AndroidCheckUtils.getDeviceInfo()).append("/");
		sb.append(name);
		// MD5 of the joined string, so the same inputs always give the same token.
		kk = MD5.encode(""+sb.toString());
		return kk;
	}


}
