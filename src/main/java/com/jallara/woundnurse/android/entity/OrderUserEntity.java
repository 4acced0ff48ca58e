/*
 * Holds one order row in the nurse's order list. It carries the patient's identity and contact
 * details and the booked service, with its status and paid amount. It also holds the appointment
 * slot and the state of the chat or online consultation tied to the order. The service type and
 * status reuse ServiceType and the status class nested in OrderDetailEntity.
 */
package com.jallara.woundnurse.android.entity;

/**
 * 订单列表项
 */
public class OrderUserEntity extends ServerJson {

	/**
	 * The order id is a String while patientId is an int, so the two must not be compared or
	 * parsed alike.
	 */
	private String id;// 订单id
	private int patientId;// 患者id

	private String patientName;// 患者姓名

	private String patientAddress;// 服务地址

	/**
	 * A file id from which the avatar address is built, not a URL.
	 */
	private String patientAvatarFileId;// 患者头像文件id

	/**
	 * The chat account is built by prefixing this number, so mobile 12345 gives the user name
	 * patient_12345.
	 */
	private String patientAccountMobile;// 患者账号手机号（环信用户 patient_手机号）

	private ServiceType serviceType;// 服务项目

	/**
	 * Shares the status type with OrderDetailEntity, so the same property codes apply to list rows
	 * and details.
	 */
	private OrderDetailEntity.NursingOrderStatus nursingOrderStatus;// 订单状态

	/**
	 * A money amount as a double; 0 when unset.
	 */
	private double amountPaid;// 实收金额

	/**
	 * Date, time period and start time are all kept as the server's text, not parsed times.
	 */
	private String apptDate;// 预约日期

	private String timePeriod;// 预约时间段

	private String apptStartTime;// 预约开始时间

	/**
	 * An unset value is 0, which is none of the three listed states.
	 */
	private int chatState;// 消息状态 1新消息 2已回复 3等待

	/**
	 * Null or empty marks a simple consultation, so test for emptiness before reading it as a
	 * status code.
	 */
	private String onlineConsultationStatus;// 在线咨询状态 NOTSTART等，空为简单咨询

	/**
	 * The duration is text, not a number, and may be null for simple consultations.
	 */
	private String onlineConsultationTime;// 在线咨询时长

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPatientId() {
		return patientId;
	}

	public void setPatientId(int patientId) {
		this.patientId = patientId;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getPatientAddress() {
		return patientAddress;
	}

	public void setPatientAddress(String patientAddress) {
		this.patientAddress = patientAddress;
	}

	public String getPatientAvatarFileId() {
		return patientAvatarFileId;
	}

	public void setPatientAvatarFileId(String patientAvatarFileId) {
		this.patientAvatarFileId = patientAvatarFileId;
	}

	public String getPatientAccountMobile() {
		return patientAccountMobile;
	}

	public void setPatientAccountMobile(String patientAccountMobile) {
		this.patientAccountMobile = patientAccountMobile;
	}

	public ServiceType getServiceType() {
		return serviceType;
	}

	public void setServiceType(ServiceType serviceType) {
		this.serviceType = serviceType;
	}

	public OrderDetailEntity.NursingOrderStatus getNursingOrderStatus() {
		return nursingOrderStatus;
	}

	public void setNursingOrderStatus(OrderDetailEntity.NursingOrderStatus nursingOrderStatus) {
		this.nursingOrderStatus = nursingOrderStatus;
	}

	public double getAmountPaid() {
		return amountPaid;
	}

	public void setAmountPaid(double amountPaid) {
		this.amountPaid = amountPaid;
	}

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

	public String getApptStartTime() {
		return apptStartTime;
	}

	public void setApptStartTime(String apptStartTime) {
		this.apptStartTime = apptStartTime;
	}

	public int getChatState() {
		return chatState;
	}

	public void setChatState(int chatState) {
		this.chatState = chatState;
	}

	public String getOnlineConsultationStatus() {
		return onlineConsultationStatus;
	}

	public void setOnlineConsultationStatus(String onlineConsultationStatus) {
		this.onlineConsultationStatus = onlineConsultationStatus;
	}

	public String getOnlineConsultationTime() {
		return onlineConsultationTime;
	}

	public void setOnlineConsultationTime(String onlineConsultationTime) {
		this.onlineConsultationTime = onlineConsultationTime;
	}

}
