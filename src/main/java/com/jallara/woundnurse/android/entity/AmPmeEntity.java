/*
 * Holds the morning and afternoon lists of time-grid cells and sorts each list in place by
 * ascending time period id.
 */
package com.jallara.woundnurse.android.entity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用来给时间日期表上下午时间排序
 */
public class AmPmeEntity {

	private List<TimeSetEntity> am;
	private List<TimeSetEntity> pm;

	public List<TimeSetEntity> getAm() {
		return am;
	}

	public void setAm(List<TimeSetEntity> am) {
		this.am = am;
	}

	public List<TimeSetEntity> getPm() {
		return pm;
	}

	public void setPm(List<TimeSetEntity> pm) {
		this.pm = pm;
	}

	private void sort(List<TimeSetEntity> list) {
		Collections.sort(list, new Comparator<TimeSetEntity>() {

			@Override
			public int compare(TimeSetEntity lhs, TimeSetEntity rhs) {

				// Negative when lhs has the smaller period id, so periods 150 and 145 end up
				// ordered 145, 150.
				return lhs.getTimePeriodId() - rhs.getTimePeriodId();
			}
		});
	}

	/**
	 * 排序上下午时间模板 升序
	 */
	public void sortAmPm() {
		// Both lists must be set first, because a null list makes Collections.sort throw. Each
		// list is reordered in place, so any other holder of the same list sees the new order.
		sort(this.am);
		sort(this.pm);
	}

}
