package com.telvinor.framework.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表名注解<br>
 * 此注解可在类上使用，告诉sqlite，表名是什么<br>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Table {

	/**
	 * 表名<br>
	 * @return
	 */
	public String name() default "";

	/**
	 * 表创建后，立即执行的方法，也可以是多条SQL语句<br>
	 * e.g.:<br>
	 * 	CREATE VIEW V_FF AS SELECT ...;<br>
	 *  INSERT INTO Table SET ... ;<br>
	 */
	public String execAfterTableCreated() default "";
	
}
