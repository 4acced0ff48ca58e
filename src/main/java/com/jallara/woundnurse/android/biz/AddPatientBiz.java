/*
 * Validation and option lists for the patient form. Both checkPost overloads check fields in a
 * fixed order, toast the first one that fails for 2000 ms and return false, and return true only
 * when every check passes. The shorter overload checks type and address, and the longer one checks
 * hospital, admission number, ward area and bed. initData builds the option list for a picker key.
 */
package com.jallara.woundnurse.android.biz;

import android.app.Activity;

import com.jallara.woundnurse.android.entity.PopEntity;
import com.jallara.woundnurse.android.views.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class AddPatientBiz {

	/**
	 * 校验post参数
	 */
	public static boolean checkPost(Activity act,String name, String sex, String type, String addr, String level){
		boolean flag=false;
		
		// A name must be 1 to 8 characters long; for example, a 9-character name fails here even
		// though it is not empty.
		if(name.equals("") || name.length()>8){
			CustomToast.show(act,"姓名不能为空且最多为8个字",2000);
		} else if(sex.equals("")){
			CustomToast.show(act,"性别不能为空",2000);
		} else if(type.equals("")){
			CustomToast.show(act,"类型不能为空",2000);
		} else if(addr.equals("")){
			CustomToast.show(act,"家庭地址不能为空",2000);
		} else if(level.equals("")){
			CustomToast.show(act,"护理级别不能为空",2000);
		} else{
			flag=true;
		}
		
		return flag;
	}
	
	/**
	 * 校验post参数
	 */
	public static boolean checkPost(Activity act, String name, String sex, String hospital, String code, String area, String bed, String level){
		boolean flag=false;
		
		if(name.equals("") || name.length()>8){
			CustomToast.show(act,"姓名不能为空且最多为8个字",2000);
		} else if(sex.equals("")){
			CustomToast.show(act,"性别不能为空",2000);
		} else if(hospital.equals("")){
			CustomToast.show(act,"类型不能为空",2000);
		} else if(code.equals("")){
		    CustomToast.show(act,"住院号不能为空",2000);
		} else if(area.equals("")){
		    CustomToast.show(act,"病区不能为空",2000);
		} else if(bed.equals("")){
		    CustomToast.show(act,"病床不能为空",2000);
		}  else if(level.equals("")){
			CustomToast.show(act,"护理级别不能为空",2000);
		} else{
			flag=true;
		}
		
		return flag;
	}
	
	/**
	 * 初始化默认数据
	 */
	public static List<PopEntity> initData(String key) {
		List<PopEntity> data = new ArrayList<PopEntity>();
		
		// Keys are matched exactly, so any other key, including a misspelled one, gets the
		// relationship list from the else branch.
		if(key.equals("gender")){
			data.add(new PopEntity("男"));
			data.add(new PopEntity("女"));
		} else if(key.equals("age")){
			// Produces the strings "1" through "120", which is 120 entries in ascending order.
			for(int i = 1; i <= 120; i++){
				data.add(new PopEntity(i + ""));
			}
		} else if(key.equals("type")){
			data.add(new PopEntity("住院病人"));
			data.add(new PopEntity("家庭病人"));
		} else if(key.equals("area")){
			data.add(new PopEntity("内科"));
			data.add(new PopEntity("外科"));
			data.add(new PopEntity("门诊"));
			data.add(new PopEntity("骨康复科"));
		} else if(key.equals("level")){
			data.add(new PopEntity("特级"));
			data.add(new PopEntity("一级"));
			data.add(new PopEntity("二级"));
			data.add(new PopEntity("三级"));
		} else{
			data.add(new PopEntity("本人"));
			data.add(new PopEntity("儿子"));
			data.add(new PopEntity("女儿"));
			data.add(new PopEntity("父亲"));
			data.add(new PopEntity("母亲"));
			data.add(new PopEntity("其他"));
		}
		
		return data;
	}
	
}
