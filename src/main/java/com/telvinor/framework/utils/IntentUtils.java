package com.telvinor.framework.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 界面跳转工具<br>
 */
public class IntentUtils {

	private IntentUtils() {
	}

	/**
	 * 打开另一个界面
	 * @param activity 当前界面
	 * @param cls 要打开的界面
	 * @param isFinish 是否同时关闭当前界面
	 */
	public static void jumpActivity(Activity activity, Class<?> cls, boolean isFinish) {
		Intent intent = new Intent(activity, cls);
		// The new screen is started before finishing, so the current one is never finished without
		// a successor.
		activity.startActivity(intent);
		if (isFinish) {
			activity.finish();
		}
	}

	/**
	 * 以startActivityForResult打开另一个界面，结果回到当前界面的onActivityResult
	 * @param activity 当前界面
	 * @param cls 要打开的界面
	 * @param requestCode 请求码
	 * @param isFinish 是否同时关闭当前界面（关闭后收不到结果）
	 */
	public static void jumpActivity_ForResult(Activity activity, Class<?> cls,
			int requestCode, boolean isFinish) {
		Intent intent = new Intent(activity, cls);
		// If isFinish is true, this activity finishes right away and its onActivityResult is never
		// called.
		activity.startActivityForResult(intent, requestCode);
		if (isFinish) {
			activity.finish();
		}
	}

	/**
	 * 设置返回码并关闭当前界面（返回上一界面），上一界面在onActivityResult中按resultCode处理；不带数据
	 * @param activity 当前界面
	 * @param resultCode 返回码
	 */
	public static void jumpActivity_Result(Activity activity, int resultCode) {
		// setResult must come before finish, or the previous screen receives the default result.
		activity.setResult(resultCode);
		activity.finish();
	}
}
