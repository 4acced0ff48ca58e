package com.jallara.woundnurse.android.wheelview;

/**
 * Wheel scrolled listener interface. Wheel消息传递监听
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started. 开始滚动
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended. 滚动结束
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 */
	void onScrollingFinished(WheelView wheel);
}
