/*
 * Pairs one case list entity with a layout type number, so a list row can choose its layout.
 * getRle and setRle read and replace the entity.
 */
package com.jallara.woundnurse.android.views.list;

import com.jallara.woundnurse.android.entity.CasusListEntity;

public class RecentListData {

	private CasusListEntity listEntity;
	
	private int layoutType ;

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public CasusListEntity getRle() {
		return listEntity;
	}

	public void setRle(CasusListEntity listEntity) {
		this.listEntity = listEntity;
	}

}
