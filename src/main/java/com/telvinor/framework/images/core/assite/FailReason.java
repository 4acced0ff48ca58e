package com.telvinor.framework.images.core.assite;

/**
 * 图片加载失败的原因
 */
public class FailReason {

	/** 失败类型 */
	public static enum FailType {
		/** 读取或下载出错 */
		IO_ERROR,
		/** 图片解码出错 */
		DECODING_ERROR,
		/** 不允许网络下载 */
		NETWORK_DENIED,
		/** 内存不足 */
		OUT_OF_MEMORY,
		/** 其他原因 */
		UNKNOWN
	}

	private final FailType type;

	private final Throwable cause;

	public FailReason(FailType type, Throwable cause) {
		this.type = type;
		this.cause = cause;
	}

	public FailType getType() {
		return type;
	}

	/** 引起失败的异常，可能为null */
	public Throwable getCause() {
		return cause;
	}
}
