/*
 * Checks four case fields in order. It shows a 2-second toast for the first empty field and
 * returns true only when all four are non-empty; a null argument throws NullPointerException.
 */
package com.jallara.woundnurse.android.biz;

import android.content.Context;

import com.jallara.woundnurse.android.views.CustomToast;

public class AddCasusBiz {
	
	/**
	 * 校验post参数
	 */
	public static boolean checkParams(Context context, String name,
			String day, String state, String part) {
		boolean flag = false;

		if (name.equals("")) {
			CustomToast.show(context, "您尚未设置护理方案", 2000);
		} else if (day.equals("")) {
			CustomToast.show(context, "您尚未设置当前进度", 2000);
		} else if (state.equals("")) {
			CustomToast.show(context, "您尚未设置状态", 2000);
		} else if (part.equals("")) {
			CustomToast.show(context, "您尚未设置伤口部位", 2000);
		} else {
			flag = true;
		}

		return flag;
	}
	
	
}
