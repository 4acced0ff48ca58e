package com.telvinor.framework.http.util;

/**
 * http请求的回调，AsyncHttpClient 在主线程上依次调用：
 * onStart、onSuccess 或 onFailure、onFinish
 */
public class AsyncHttpResponseHandler {

	public void onStart() {
	}

	public void onProgress(long totalSize, long currSize, long speed) {
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
	}

	public void onFinish() {
	}
}
