/*
 * One row of the HsptFragment list: a layout type chosen from 0, 1 or 2, plus the HsptListEntity
 * that holds the row's data.
 */
package com.jallara.woundnurse.android.views.list;

import com.jallara.woundnurse.android.entity.HsptListEntity;

/**
 * HsptFragment列表的一行：0 病区标题，1 住院患者，2 家庭病床患者
 */
public class HsptItemData {

	private HsptListEntity listEntity;

	/**
	 * Row kind: 0 ward title, 1 inpatient, 2 home-bed patient.
	 */
	private int layoutType;

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public HsptListEntity getHle() {
		return listEntity;
	}

	public void setHle(HsptListEntity listEntity) {
		this.listEntity = listEntity;
	}

}
