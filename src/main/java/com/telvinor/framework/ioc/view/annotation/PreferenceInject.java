/*
 * Marks a field whose value is to be filled at runtime from the preference entry named by value(),
 * as a string, object or array.
 */
package com.telvinor.framework.ioc.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 配置文件中注入值注解，可针对对象，字符数组，int数组等<br>
 * 使用该注解，在Preference的属性上e.g.<br><code>
 * 	@PreferenceInject("hei")<br>
 * 	private String hei;<br>
 * </code>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface PreferenceInject {
	public String value();
}
