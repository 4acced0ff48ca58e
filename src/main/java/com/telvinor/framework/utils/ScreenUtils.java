/*
 * Reads the display density factor; px = dp × density, so 16 dp at 2.0 is 32 px.
 */
package com.telvinor.framework.utils;

import android.content.Context;

/**
 * 屏幕相关
 */
public class ScreenUtils {

	private ScreenUtils() {
	}

	/**
	 * 屏幕密度（dp到px的倍数，如 1.5、2.0、3.0）
	 */
	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
