package com.telvinor.framework.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * id主键注解，内部使用 sqlite的自增长，行号，作为主键
 * 如：<br>
 * 	MyAccount类<br><pre><code>
 *  	Class MyAccount
 *  	{<br> 
 * 			 &#064;Id<br>
 * 			 &#064;Column(column = '_id')<br>
 * 			 public int _id;
 * 		}<br></code></pre>
*/
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Id {

	// Primary key column name; empty by default, as with Column.
	public String column() default "";

}
