/*
 * Holds one entry of an order's service timeline: a time range and the state for that range, both
 * as text from the server.
 */
package com.jallara.woundnurse.android.entity;

/**
 * 订单服务记录：时间段和状态
 */
public class OrderDetailInfo extends ServerJson {

	private String time;// 时间段

	private String state;// 状态

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
