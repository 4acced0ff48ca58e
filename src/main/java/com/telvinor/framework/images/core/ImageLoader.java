package com.telvinor.framework.images.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telvinor.framework.images.core.assite.FailReason;
import com.telvinor.framework.images.core.listener.ImageLoadingListener;

/**
 * 图片加载（单例）<br>
 * 实际工作交给universal-image-loader的ImageLoader；使用前须先调用init(config)。
 */
public class ImageLoader {

	private static volatile ImageLoader instance;

	private final com.nostra13.universalimageloader.core.ImageLoader loader;

	private ImageLoader() {
		loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader();
				}
			}
		}
		return instance;
	}

	/**
	 * 用配置初始化（只有第一次调用生效）
	 */
	public synchronized void init(ImageLoaderConfiguration config) {
		loader.init(config);
	}

	/**
	 * 加载uri的图片并显示到imageView中
	 */
	public void displayImage(String uri, ImageView imageView) {
		loader.displayImage(uri, imageView);
	}

	/**
	 * 加载uri的图片并显示到imageView中，过程通过listener回调
	 */
	public void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
		loader.displayImage(uri, imageView, wrap(listener));
	}

	/**
	 * 只加载图片不显示，结果在listener.onLoadingComplete中返回
	 */
	public void loadImage(String uri, ImageLoadingListener listener) {
		loader.loadImage(uri, wrap(listener));
	}

	// 把本框架的回调转成UIL的回调
	private static com.nostra13.universalimageloader.core.listener.ImageLoadingListener wrap(
			final ImageLoadingListener listener) {
		if (listener == null) {
			return null;
		}
		return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.onLoadingStarted(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					com.nostra13.universalimageloader.core.assist.FailReason failReason) {
				listener.onLoadingFailed(imageUri, view, convert(failReason));
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.onLoadingComplete(imageUri, view, loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				listener.onLoadingCancelled(imageUri, view);
			}
		};
	}

	private static FailReason convert(com.nostra13.universalimageloader.core.assist.FailReason reason) {
		if (reason == null) {
			return new FailReason(FailReason.FailType.UNKNOWN, null);
		}
		FailReason.FailType type;
		switch (reason.getType()) {
		case IO_ERROR:
			type = FailReason.FailType.IO_ERROR;
			break;
		case DECODING_ERROR:
			type = FailReason.FailType.DECODING_ERROR;
			break;
		case NETWORK_DENIED:
			type = FailReason.FailType.NETWORK_DENIED;
			break;
		case OUT_OF_MEMORY:
			type = FailReason.FailType.OUT_OF_MEMORY;
			break;
		default:
			type = FailReason.FailType.UNKNOWN;
			break;
		}
		return new FailReason(type, reason.getCause());
	}
}
