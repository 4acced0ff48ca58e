package com.jallara.woundnurse.android.biz;

import android.widget.TextView;

/**
 * 控件赋值
 */
public class ViewBiz {

	/**
	 * Shows value in the view; a null or empty value shows fallback instead.
	 */
	public static void setText(TextView view, String value, String fallback) {
		// Only null and "" fall back; text of just spaces is shown as it is.
		if (value == null || value.length() == 0) {
			view.setText(fallback);
		} else {
			view.setText(value);
		}
	}
}
