/*
 * Holds the full detail of one nursing order, as parsed from the server. It covers the patient
 * contact fields, the service type and the current status. It also covers payment, remaining
 * visits, completion time and up to three images. The status is a nested object holding both a
 * code and a display name.
 */
package com.jallara.woundnurse.android.entity;

/**
 * 订单详情
 */
public class OrderDetailEntity extends ServerJson {

	private String patientName;// 患者姓名

	private String patientPhone;// 患者电话

	private String patientAddress;// 服务地址

	private String patientNote;// 备注

	/**
	 * A nested object parsed from the response; null when the server omits it.
	 */
	private ServiceType serviceType;// 服务项目

	/**
	 * Nested status object, so read getProperty() for logic and getName() for display.
	 */
	private NursingOrderStatus nursingOrderStatus;// 订单状态

	/**
	 * A double holding a money amount, so format it for display rather than printing it raw.
	 */
	private double amountPaid;// 实收金额

	/**
	 * Visits still left on the order; 0 when unset or used up.
	 */
	private int apptRemaining;// 剩余服务次数

	/**
	 * Milliseconds since the epoch; 0 marks an order not yet completed.
	 */
	private long completeTime;// 完成时间（毫秒），0为未完成

	/**
	 * Three separate nullable image names instead of an array, each to be checked on its own.
	 */
	private String image1;// 图片1

	private String image2;// 图片2

	private String image3;// 图片3

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getPatientPhone() {
		return patientPhone;
	}

	public void setPatientPhone(String patientPhone) {
		this.patientPhone = patientPhone;
	}

	public String getPatientAddress() {
		return patientAddress;
	}

	public void setPatientAddress(String patientAddress) {
		this.patientAddress = patientAddress;
	}

	public String getPatientNote() {
		return patientNote;
	}

	public void setPatientNote(String patientNote) {
		this.patientNote = patientNote;
	}

	public ServiceType getServiceType() {
		return serviceType;
	}

	public void setServiceType(ServiceType serviceType) {
		this.serviceType = serviceType;
	}

	public NursingOrderStatus getNursingOrderStatus() {
		return nursingOrderStatus;
	}

	public void setNursingOrderStatus(NursingOrderStatus nursingOrderStatus) {
		this.nursingOrderStatus = nursingOrderStatus;
	}

	public double getAmountPaid() {
		return amountPaid;
	}

	public void setAmountPaid(double amountPaid) {
		this.amountPaid = amountPaid;
	}

	public int getApptRemaining() {
		return apptRemaining;
	}

	public void setApptRemaining(int apptRemaining) {
		this.apptRemaining = apptRemaining;
	}

	public long getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(long completeTime) {
		this.completeTime = completeTime;
	}

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public String getImage3() {
		return image3;
	}

	public void setImage3(String image3) {
		this.image3 = image3;
	}

	/** 订单状态：property 为状态码 APPLYED/PAID/FULFILLED/COMPLETED，name 为显示名 */
	public static class NursingOrderStatus {

		/**
		 * Compare against codes such as "PAID" here, since name is only the text shown to the user
		 * and may not match a code.
		 */
		private String property;// 状态码

		private String name;// 状态名

		public String getProperty() {
			return property;
		}

		public void setProperty(String property) {
			this.property = property;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

}
