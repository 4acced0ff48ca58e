/*
 * Groups the kinds of connected network as an enum inside a class that cannot be instantiated.
 */
package com.telvinor.framework.network;

/**
 * 网络类型定义（NetChangeObserver.onConnect回调使用）
 */
public class NetWorkUtil {

	private NetWorkUtil() {
	}

	/** 已连接的网络类型 */
	public static enum netType {
		/** WIFI网络 */
		wifi,
		/** 手机数据网络 */
		mobile,
		/** 其他网络（以太网、蓝牙等） */
		other
	}
}
