package com.telvinor.framework.ioc.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Activity视图注解，用于在Activity上
 * 使用 {@link com.telvinor.framework.ioc.view.annotation.ContentView ContentView}的Activity类将会
 * 在{@link android.app.Activity#onCreate(android.os.Bundle) onCreate()}方法中调用<br>
 * Activity instances annotated with
 * {@link com.telvinor.framework.ioc.view.annotation.ContentView ContentView} will call through to
 * {@link android.app.Activity#setContentView(int)} during their
 * {@link android.app.Activity#onCreate(android.os.Bundle) onCreate()} method.
 * @see 	com.telvinor.framework.ioc.view.annotation.InjectView
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ContentView {
	/** 
	 * Activity的内容的布局ID<br>
	 * The resource identifier used as the argument to
	 * {@link android.app.Activity#setContentView(int)} during initialization.
	 */
	int value();
}
