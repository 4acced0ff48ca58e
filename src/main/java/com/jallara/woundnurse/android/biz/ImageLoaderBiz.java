/*
 * Wraps ImageLoader.displayImage with a listener that uses defaultImage as a placeholder. The
 * background is set to it on start and on failure, the bitmap is set as the image on success, and
 * the default is set as the image resource on cancel.
 */
package com.jallara.woundnurse.android.biz;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.telvinor.framework.images.core.ImageLoader;
import com.telvinor.framework.images.core.assite.FailReason;
import com.telvinor.framework.images.core.listener.ImageLoadingListener;

public class ImageLoaderBiz {

	public static void loaderImage(ImageLoader imageLoader, String uri,
			final ImageView imageAware, final int defaultImage) {
		imageLoader.displayImage(uri, imageAware, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// 图片开始加载
				view.setBackgroundResource(defaultImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// 加载失败
				view.setBackgroundResource(defaultImage);
			}

			// The placeholder background set on start is not cleared, so it remains behind the
			// bitmap.
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// 加载成功-->将图片加载到ImageView中
				imageAware.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				imageAware.setImageResource(defaultImage);
			}
		});
	}
}
