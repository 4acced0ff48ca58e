package com.telvinor.framework.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/***
 * 外键(一对一)<br>
 * 如：<br>
 * 	MyAccount类<br>
 *  	Class MyAccount<br>
 *  	{<br> 
 *  		...<br>
 * 			 &#064;Foreign(column = "user_id", foreign="id")<br>
 * 			 public List<MyBillRecord> myBillRecords;
 * 		}<br>
 * 以上意思为：<br>
 * MyBillRecord.user_id = MyAccount.id
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Foreign {

	// Local column holding the foreign key value; empty by default.
	public String column() default "";
	// Referenced column on the other table; it is required and has no default.
	public String foreign();
}
