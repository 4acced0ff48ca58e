/*
 * Callback for network changes: connected with its type, or disconnected.
 */
package com.telvinor.framework.network;

public interface NetChangeObserver {
	public void onConnect(NetWorkUtil.netType type);

	public void onDisConnect();
}
