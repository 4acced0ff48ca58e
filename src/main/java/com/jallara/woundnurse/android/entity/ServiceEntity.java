package com.jallara.woundnurse.android.entity;

import java.util.List;

/**
 * 护士的服务项目配置
 */
public class ServiceEntity extends ServerJson {

	private List<ServiceType> configs;// 服务项目

	public List<ServiceType> getConfigs() {
		return configs;
	}

	public void setConfigs(List<ServiceType> configs) {
		this.configs = configs;
	}

}
