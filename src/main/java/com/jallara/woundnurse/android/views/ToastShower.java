/*
 * Shows short or long toast messages through one shared Toast that is built on first use from a
 * custom layout and then reused, so each new message replaces the text and duration of that same
 * toast instead of creating another. Every public show method does nothing when the context is
 * null, and cancel hides the shared toast only once one exists.
 */
package com.jallara.woundnurse.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jallara.woundnurse.R;

public class ToastShower {

	/**
	 * Holds the single reused toast; it stays null until the first show call, and cancel relies on
	 * that null check.
	 */
	public static Toast toast = null;

	/**
	 * 显示短时间吐司
	 * 
	 * @param context
	 * @param infoString
	 */
	public static void showToastShort(Context context, String infoString) {
		if (context != null)
			showToastText(context, infoString, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示短时间吐司
	 * 
	 * @param context
	 * @param infoStringResId
	 */
	public static void showToastShort(Context context, int infoStringResId) {
		if (context != null)
			showToastText(context, context.getString(infoStringResId),
					Toast.LENGTH_SHORT);
	}

	/**
	 * 显示长时间吐司
	 * 
	 * @param context
	 * @param infoString
	 */
	public static void showToastLong(Context context, String infoString) {
		if (context != null)
			showToastText(context, infoString, Toast.LENGTH_LONG);
	}

	/**
	 * 显示长时间吐司
	 * 
	 * @param context
	 * @param infoStringResId
	 */
	public static void showToastLong(Context context, int infoStringResId) {
		if (context != null)
			showToastText(context, context.getString(infoStringResId),
					Toast.LENGTH_LONG);
	}

	/**
	 * 显示网络异常
	 * 
	 * @param context
	 */
	public static void showToastNetError(Context context) {
		if (context != null)
			showToastText(context, "网络异常", Toast.LENGTH_SHORT);
	}

	public static void cancel() {
		if (toast != null)
			toast.cancel();
	}

	/**
	 * @param toastSet
	 *            the toast to set
	 */
	private static void setToast(Toast toastSet) {
		toast = toastSet;
	}

	/**
	 * @return the toast
	 */
	private static Toast getToast(Context context) {
		// The toast and its inflated view are created once; later calls only reuse them.
		if (toast == null) {
			toast = new Toast(context.getApplicationContext());
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.nursing_toast, null);
			toast.setView(v);
			setToast(toast);
		}
		// Duration is reset to short on every fetch, and showToastText then overrides it with the
		// requested value.
		toast.setDuration(Toast.LENGTH_SHORT);
		return toast;
	}

	private static void showToastText(Context context, String infoStr,
			int duration) {
		toast = getToast(context);
		// The nursing_toast layout must contain a TextView with id tv_toast, or findViewById
		// returns null and setText throws.
		TextView textView = (TextView) toast.getView().findViewById(
				R.id.tv_toast);
		textView.setText(infoStr);
		/* 设置提示显示时间 */
		toast.setDuration(duration);
		toast.show();
	}
}
