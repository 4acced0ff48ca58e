/*
 * Models one cell of the weekday by time-period grid. A cell holds its weekday and period ids,
 * their display texts, a morning/afternoon flag and a three-way selection state. AmPmeEntity sorts
 * lists of these cells by timePeriodId, so that id sets a cell's position within its half-day.
 */
package com.jallara.woundnurse.android.entity;

import java.io.Serializable;

/**
 * 时间日期表格用
 * 
 */
public class TimeSetEntity extends ServerJson implements Serializable{
	private static final long serialVersionUID = 1L;
	private String ampmFlag;//上午下午标识
	private int weekDayId;
	private int selectState = 0;// 0 未选择 1 选择 2 半可选
	private String weekDay;
	private int timePeriodId;
	private String timePeriod;

	public int getWeekDayId() {
		return weekDayId;
	}

	public void setWeekDayId(int weekDayId) {
		this.weekDayId = weekDayId;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	

	public String getAmpmFlag() {
		return ampmFlag;
	}

	public void setAmpmFlag(String ampmFlag) {
		this.ampmFlag = ampmFlag;
	}

	public int getTimePeriodId() {
		return timePeriodId;
	}

	public void setTimePeriodId(int timePeriodId) {
		this.timePeriodId = timePeriodId;
	}

	public String getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}
	
	public TimeSetEntity() {
		super();
	}
	
	/**
	 * Identifies a cell by weekday and period alone. The flag and texts stay null and selectState
	 * stays 0 (not selected).
	 */
	public TimeSetEntity(int weekDayId,int timePeriodId){
		this.weekDayId  = weekDayId;
		this.timePeriodId = timePeriodId;
	}

	/**
	 * Sets only the period text. Both ids stay 0 and selectState stays 0.
	 */
	public TimeSetEntity(String  timePeriod ){
		this.timePeriod = timePeriod;
	}
	
	public int getSelectState() {
		return selectState;
	}

	public void setSelectState(int selectState) {
		this.selectState = selectState;
	}

	

}
