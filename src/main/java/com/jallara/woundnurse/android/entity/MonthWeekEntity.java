/*
 * Holds one calendar day as a raw date string and its weekday number, plus two display strings
 * that WeekBiz.changeWeek fills in.
 */
package com.jallara.woundnurse.android.entity;

public class MonthWeekEntity extends ServerJson{
	
	private  String date; //日期
	
	private  int weekDayId; //1-7
	
	/**
	 * WeekBiz.changeWeek sets this to the date without its year, with dashes turned into slashes:
	 * yyyy-MM-dd gives MM/dd. It is null before that call.
	 */
	private  String dateStr;
	
	private String weekDayStr;
	
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getWeekDayId() {
		return weekDayId;
	}
	public void setWeekDayId(int weekDayId) {
		this.weekDayId = weekDayId;
	}
	public String getDateStr() {
		return dateStr;
	}
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
	public String getWeekDayStr() {
		return weekDayStr;
	}
	public void setWeekDayStr(String weekDayStr) {
		this.weekDayStr = weekDayStr;
	}
	
	
	

}
