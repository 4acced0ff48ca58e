/*
 * Stand-in for the Easemob chat SDK (com.easemob): callback of an asynchronous call such as
 * EMChatManager.login or sendMessage. The in-memory stand-in calls it at once, on the
 * calling thread.
 */
package com.easemob;

public interface EMCallBack {

	public void onSuccess();

	public void onError(int code, String message);

	public void onProgress(int progress, String status);
}
