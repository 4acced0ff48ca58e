package com.telvinor.framework.ioc.view;

/**
 * ResInject注入的资源类型
 */
public enum ResType {
	/** 字符串，R.string，注入String */
	String,
	/** 字符串数组，R.array，注入String[] */
	Array,
	/** 颜色，R.color，注入int */
	Color
}
