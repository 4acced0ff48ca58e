package com.jallara.woundnurse.android.entity;

import java.io.Serializable;

/**
 * 服务项目（需要序列化）
 */
public class ServiceType extends ServerJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceType;// 服务类型编码

	private String serviceName;// 服务名称

	private double price;// 单价

	private int serviceRadius;// 服务半径

	private String serviceNote;// 服务区域说明

	private String isEnabled;// 是否开启 YES/NO

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getServiceRadius() {
		return serviceRadius;
	}

	public void setServiceRadius(int serviceRadius) {
		this.serviceRadius = serviceRadius;
	}

	public String getServiceNote() {
		return serviceNote;
	}

	public void setServiceNote(String serviceNote) {
		this.serviceNote = serviceNote;
	}

	public String getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(String isEnabled) {
		this.isEnabled = isEnabled;
	}

}
