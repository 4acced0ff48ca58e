package com.telvinor.framework.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sql中的属性注解<br>
 * 示例：<br> MyAccount类<br><pre><code>
 *  Class MyAccount
 *  	 implements ISaveKeyValue<br>
 *{
 *	  &#064;Id<br>
 *	  &#064;Column(column="ID")<br>
 *	  private int ID;<br>
 *	  ...
 *	}<br></code></pre>
 *与之对应的表是account，那么<br>
 *	 &#064;Account<br>
 *	 &#064;Column(column="userName")<br>
 *	 private String userName;<br>
 *	 的ID就是对应账户表account的userName字段<br>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Column {
	
	// Table column name for this field; an empty string is the default.
	public String column() default "";

	// Default column value as text; an empty string is the default.
	public String defaultValue() default "";
	
}
