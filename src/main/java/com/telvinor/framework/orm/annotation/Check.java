package com.telvinor.framework.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sql中的CHECK校验注解
 * 如：<br>@see MyAccount<br>
 *  Class MyAccount
 *  	 implements ISaveKeyValue<br>
 *  {
 *  	...
 *		&#064;Check("ID>10, IV<10")<br>
 *		&#064;Id<br>
 *		&#064;Column(column="ID")<br>
 *		private int ID;
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Check {
	
	// Raw SQL CHECK condition text, for example "ID>10"; the text is not validated here.
	public String value();
}
