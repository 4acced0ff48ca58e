/*
 * Holds one wound body part: a display name, a code and a direction. It is Serializable so a
 * chosen part can be passed in an Intent.
 */
package com.jallara.woundnurse.android.entity;

import java.io.Serializable;

/**
 * 伤口部位（需要序列化）
 */
public class PartEntity extends ServerJson implements Serializable {

	/**
	 * Kept at 1; changing it makes earlier serialized parts fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String partName;// 部位名称

	/**
	 * The code, not the display name, identifies the part.
	 */
	private String partCode;// 部位编码

	private String direction;// 方位

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public String getPartCode() {
		return partCode;
	}

	public void setPartCode(String partCode) {
		this.partCode = partCode;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

}
