/*
 * Describes one doctor time slot with a check flag that records whether the slot is ticked. A slot
 * holds ids for the slot record, nurse, weekday and period, the weekday and period display texts,
 * a date and a nursing type. It implements Serializable, and all of its own fields are strings,
 * ints or a boolean.
 */
package com.jallara.woundnurse.android.entity;

import java.io.Serializable;

/**
 * 医生被对勾选中的时间段 需要序列化
 */
public class DocTimeEntity extends ServerJson implements Serializable {

	/**
	 * Fixed at 1. If it changes, data serialized under the old value no longer deserializes into
	 * this class.
	 */
	private static final long serialVersionUID = 1L;

	private  int nstsId;

	private  int nurseId;
	
	private String nursingType;
	
	private int weekDayId;
	
	private String weekDay;
	
	private int timePeriodId;
	
	private String timePeriod;
	
	private String date;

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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getNstsId() {
		return nstsId;
	}

	public void setNstsId(int nstsId) {
		this.nstsId = nstsId;
	}

	public int getNurseId() {
		return nurseId;
	}

	public void setNurseId(int nurseId) {
		this.nurseId = nurseId;
	}
	
	
	public String getNursingType() {
		return nursingType;
	}

	public void setNursingType(String nursingType) {
		this.nursingType = nursingType;
	}
	
	
	/**
	 * 是否被对勾选中
	 */
	private boolean isChecked = false;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Builds a one-line name=value dump of every field, including the check flag. Unset strings
	 * print as null and unset ids as 0.
	 */
	@Override
	public String toString() {
		return "DocTimeEntity [weekDayId=" + weekDayId + ", weekDay="
				+ weekDay + ", timePeriodId=" + timePeriodId
				+ ", timePeriod=" + timePeriod + ", date=" + date
				+ ", nstsId=" + nstsId + ", nurseId=" + nurseId
				+ ", nursingType=" + nursingType
				+ ", isChecked=" + isChecked + "]";
	}
	
	

}
