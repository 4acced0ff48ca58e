/*
 * Reports the active connection's type code, or -1 when there is no connectivity service or no
 * connected network.
 */
package com.telvinor.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查（需要ACCESS_NETWORK_STATE权限）
 */
public class CheckNetWork {

	private CheckNetWork() {
	}

	/**
	 * 当前网络类型
	 * @return -1：没有连接；否则为ConnectivityManager的网络类型（TYPE_MOBILE=0，TYPE_WIFI=1 ……）
	 */
	public static int getAPNType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService can return null; that is treated as no connection.
		if (cm == null) {
			return -1;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is not connected yet also counts as none.
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}
}
