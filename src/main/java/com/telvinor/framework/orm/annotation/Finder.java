package com.telvinor.framework.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/***
 * 关联查找(一对多)<br>
 * 如：<br>
 * 	MyAccount类<br>
 *  	{<br> 
 *  		...<br>
 *			// 关联的对象myBillRecords的targetColumn字段的值, <br>
 *			// 等于当前对象的valueColumn字段的值<br>
 * 			 &#064;Finder(valueColumn = "id", targetColumn= "user_id")<br>
 * 			 public List<MyBillRecord> myBillRecords;
 * 		}<br>
 * 以上查找的是<pre><code>
 * 			MyBillRecord.user_id = MyAccount.id</code></pre><br>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Finder {

	// Column on the owning object whose value is matched, for example "id".
	public String valueColumn();
	// Column on the related objects that must equal valueColumn, for example "user_id".
	public String targetColumn();
	
}
