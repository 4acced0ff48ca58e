package com.telvinor.framework.ioc.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * View注入注解，对于View与View之间的关系，如果是布局viewA中的ScrollView下面的View，
 * 能使用parent关联，如果是与viewA同级别的view，就更简单了<br>
 * 使用该注解，在Activity的View属性上
 * 该注解将确保属性注入到Activity布局中的View。这些组件无法在 {@link android.app.Activity#setContentView(int)}中被调用，<br>
 * 						Activity的布局中的view<br>
 * 						如果是在某个view下面的view，请使用{@link #parentId()}<br>
 * 例如：<pre><code>
 * &#64;InjectView(R.id.my_button_id)
 * private Button mButton;
 * 
 * &#64;InjectView(value=R.id.btn_detail, parentId=R.id.listView_item)
 *  private Button mButton;
 *  
 *  这里的View分两种：
 *  1）是activity中setContentView下面的view
 *  2）是在某个view下面的view
 *  此时使用parentId
 * </pre><code>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface InjectView {
	/**
     * Activity中setContentView下面的view<br>
     * 或者是在某个view下面的view<br><br>
     * The ID of the view to inject.
     */
    int value();
	
    /**
     * The ID of this view's parent view to inject
     */
    int parentId() default 0;
}
