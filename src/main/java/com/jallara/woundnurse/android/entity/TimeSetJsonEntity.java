/*
 * Upload record for one chosen time cell: weekday id, period id and a flag that separates
 * available time from maybe-available time. Unlike the other entities here, it implements
 * Serializable without extending ServerJson.
 */
package com.jallara.woundnurse.android.entity;

import java.io.Serializable;

/**
 * 设置时间上传用
 * 
 */
public class TimeSetJsonEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private int weekDayId;
	private int timePeriodId;
	private int hosptialTimeFlag;  // 1为可能选择时间 0为可选时间
	public int getWeekDayId() {
		return weekDayId;
	}
	public void setWeekDayId(int weekDayId) {
		this.weekDayId = weekDayId;
	}
	public int getTimePeriodId() {
		return timePeriodId;
	}
	public void setTimePeriodId(int timePeriodId) {
		this.timePeriodId = timePeriodId;
	}
	
	
	public int getHosptialTimeFlag() {
		return hosptialTimeFlag;
	}
	public void setHosptialTimeFlag(int hosptialTimeFlag) {
		this.hosptialTimeFlag = hosptialTimeFlag;
	}
	
	public TimeSetJsonEntity() {
	}

	/**
	 * Leaves hosptialTimeFlag at 0, so under the field's 0/1 convention the cell uploads as
	 * available time.
	 */
	public TimeSetJsonEntity(int weekDayId,int timePeriodId){
		this.weekDayId  = weekDayId;
		this.timePeriodId = timePeriodId;
	}
	
	public TimeSetJsonEntity(int weekDayId,int timePeriodId,int hosptialTimeFlag){
		this.weekDayId  = weekDayId;
		this.timePeriodId = timePeriodId;
		this.hosptialTimeFlag = hosptialTimeFlag;
	}
	
	
}
