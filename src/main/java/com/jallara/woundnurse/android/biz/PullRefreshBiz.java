/*
 * Sets the pull, refreshing and release labels on a pull-to-refresh list: proxy (true,false)
 * covers the top pull-down refresh and proxy (false,true) the bottom load-more.
 */
package com.jallara.woundnurse.android.biz;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * refresh label
 * */
public class PullRefreshBiz {

	/**
	 * Each label is set through a fresh proxy lookup. Call this once on a list before it is shown.
	 */
	public static void callService(PullToRefreshListView refresh) {
		refresh.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		refresh.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新...");
		refresh.getLoadingLayoutProxy(true, false).setReleaseLabel("松开可以刷新...");
		refresh.getLoadingLayoutProxy(false, true).setPullLabel("加载更多...");
		refresh.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		refresh.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");

	}
}
