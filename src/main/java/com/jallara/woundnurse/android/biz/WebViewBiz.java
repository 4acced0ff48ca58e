package com.jallara.woundnurse.android.biz;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * H5页面的WebView设置
 */
public class WebViewBiz {

	/**
	 * Turns on JavaScript and DOM storage, and keeps every link opened in this view instead of
	 * handing it to the browser.
	 */
	public static void settingWV(WebView wv) {
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Used only for pages that do not declare their own charset.
		settings.setDefaultTextEncodingName("utf-8");
		// 页面内跳转仍在当前WebView中打开
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every URL, whatever its scheme, is loaded here; returning true keeps the WebView
				// from loading it again itself.
				view.loadUrl(url);
				return true;
			}
		});
	}
}
