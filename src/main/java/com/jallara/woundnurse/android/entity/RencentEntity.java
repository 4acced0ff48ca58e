package com.jallara.woundnurse.android.entity;

/**
 * 订单的服务预约
 */
public class RencentEntity extends ServerJson {

	private String apptDate;// 预约日期

	private String timePeriod;// 时间段

	private String apptStatusName;// 预约状态

	public String getApptDate() {
		return apptDate;
	}

	public void setApptDate(String apptDate) {
		this.apptDate = apptDate;
	}

	public String getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	public String getApptStatusName() {
		return apptStatusName;
	}

	public void setApptStatusName(String apptStatusName) {
		this.apptStatusName = apptStatusName;
	}

}
