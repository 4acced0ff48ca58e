/*
 * Holds references to a row's TextViews and a background RelativeLayout, with a getter and setter
 * for each. The three constructors fill different subsets: the type title only; bed number, level,
 * name, part, state and background; or name, level, part, address and state. Fields a constructor
 * skips stay null until their setter is called.
 */
package com.jallara.woundnurse.android.biz;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomBiz {
	private TextView typeTitle;
	private TextView bedNo;
	private TextView level;
	private TextView name;
	private TextView part;
	private TextView state;
	private TextView addr;
	private RelativeLayout bgImg;
	
	public CustomBiz(TextView typeTitle){
		this.typeTitle=typeTitle;
	}
	
	public CustomBiz(TextView bedNo, TextView level, TextView name, TextView part, TextView state,RelativeLayout bgImg){
		this.bedNo = bedNo;
		this.level = level;
		this.name = name;
		this.part = part;
		this.state = state;
		this.bgImg = bgImg;
	}
	
	/**
	 * The argument order differs from the six-view constructor: here name comes first and part
	 * third, so positional calls must follow this list.
	 */
	public CustomBiz(TextView name, TextView level,TextView part, TextView addr, TextView state){
		this.name = name;
		this.level = level;
		this.part = part;
		this.addr = addr;
		this.state = state;
	}

	public TextView getTypeTitle() {
		return typeTitle;
	}
	public void setTypeTitle(TextView typeTitle) {
		this.typeTitle = typeTitle;
	}

	public TextView getBedNo() {
		return bedNo;
	}

	public void setBedNo(TextView bedNo) {
		this.bedNo = bedNo;
	}

	public TextView getLevel() {
		return level;
	}

	public void setLevel(TextView level) {
		this.level = level;
	}

	public TextView getName() {
		return name;
	}

	public void setName(TextView name) {
		this.name = name;
	}

	public TextView getPart() {
		return part;
	}

	public void setPart(TextView part) {
		this.part = part;
	}

	public TextView getState() {
		return state;
	}

	public void setState(TextView state) {
		this.state = state;
	}

	public TextView getAddr() {
		return addr;
	}

	public void setAddr(TextView addr) {
		this.addr = addr;
	}

	public RelativeLayout getBgImg() {
		return bgImg;
	}

	public void setBgImg(RelativeLayout bgImg) {
		this.bgImg = bgImg;
	}
}
