/*
 * Reads the screen height in pixels once, at construction, from the activity's default display.
 */
package com.jallara.woundnurse.android.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕高度（像素），WheelMain按屏幕高度定字号
 */
public class ScreenInfo {
	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The value is not refreshed, so later rotation or resizing is not reflected.
		height = metric.heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
