package com.jallara.woundnurse.android.utils;

/**
 * 全局常量及页面间共享的值
 */
public class Constants {
	/** 未登录时用户名的默认值 */
	public static final String USER_NAME = "";
	/** HospitalActivity 打开时默认选中的标签：0 住院，1 出院 */
	public static int CURREN_FRAG = 0;
	/** 输入框对话框最近一次确认的内容（价格、天数、模板名、反馈等） */
	public static String Price = "";
	/** 当前操作的问卷记录id(qriId) */
	public static long ID = 0;
}
