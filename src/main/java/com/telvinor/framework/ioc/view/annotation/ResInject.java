/*
 * Marks a field for runtime injection of an Android resource: id picks the resource and type says
 * which kind it is, such as a string array.
 */
package com.telvinor.framework.ioc.view.annotation;

import com.telvinor.framework.ioc.view.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Android工程资源注入注解（strings, array, colors）。<br>
 * 
 * 例如：<pre><code>
 * &#64;ResInject(id=R.array.array,type=ResType.Array)
 * String [] array;
 * </pre><code>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ResInject {

	int id();

	ResType type();

}
