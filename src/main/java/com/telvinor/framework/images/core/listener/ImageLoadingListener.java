package com.telvinor.framework.images.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.telvinor.framework.images.core.assite.FailReason;

/**
 * 图片加载过程的回调（在主线程中调用）<br>
 * loadImage时没有显示的View，view参数为null。
 */
public interface ImageLoadingListener {

	/** 开始加载 */
	void onLoadingStarted(String imageUri, View view);

	/** 加载失败 */
	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	/** 加载成功 */
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	/** 加载被取消（如View已用于其他图片） */
	void onLoadingCancelled(String imageUri, View view);
}
