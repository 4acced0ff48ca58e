/*
 * Marks a method with an array of ints; runtime retention keeps the mark visible to reflection,
 * and it applies only to methods.
 */
package com.telvinor.framework.ioc.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 列表项点击注解：方法参数同 AdapterView.OnItemClickListener.onItemClick
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnItemClick {
	int[] value();
}
