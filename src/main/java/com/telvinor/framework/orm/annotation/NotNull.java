package com.telvinor.framework.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sql中的非空校验注解
 * 如：<br>@see MyAccount<br>
 *  Class MyAccount<br>
 *  	 implements ISaveKeyValue<br>
 *  {
 *  	...
 *		&#064;NotNull<br>
 *		&#064;Id<br>
 *		&#064;Column(column="ID")<br>
 *		private int ID;
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface NotNull {

}
