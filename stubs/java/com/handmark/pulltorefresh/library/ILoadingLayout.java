/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library):
 * the labels of a loading (header/footer) layout, as set through getLoadingLayoutProxy().
 */
package com.handmark.pulltorefresh.library;

/**
 * Lacks setLoadingDrawable and setTextTypeface, unlike the library.
 */
public interface ILoadingLayout {

	/** 副标题：上次更新时间等，空则隐藏 */
	public void setLastUpdatedLabel(CharSequence label);

	/** 未刷新时显示的文字 */
	public void setPullLabel(CharSequence pullLabel);

	/** 刷新中显示的文字 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/** 拉到位、松开即刷新时显示的文字 */
	public void setReleaseLabel(CharSequence releaseLabel);
}
