package com.jallara.woundnurse.android.biz;

import com.jallara.woundnurse.android.entity.MonthWeekEntity;
import com.jallara.woundnurse.android.entity.TimeTemplateEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 星期相关方法类
 */
public class WeekBiz {

	/**
	 * 去掉日期中的年份，并把月日转换成04/01的样式
	 * 
	 * @param date
	 * @return 04/01
	 */
	public static String checkDate(String date) {
		// Only the first "-" is cut, so "2016-04-01" becomes "04/01"; a string with no "-" gives
		// indexOf -1, substring(0) keeps it whole, and any later "-" still turns into "/".
		int subLength = date.indexOf("-");
		String monthDay = date.substring(subLength + 1);
		monthDay = monthDay.replace("-", "/");
		return monthDay;

	}
	/**
	 * 转换可用时间的星期
	 * @param list
	 * @return
	 */
	public static List<MonthWeekEntity> changeWeek(List<MonthWeekEntity> list) {
		List<MonthWeekEntity> weekList = new ArrayList<MonthWeekEntity>();

		// The entities are changed in place and added to a new list, so the returned list and the
		// input list share the same objects.
		for (MonthWeekEntity me : list) {
			me.setDateStr(checkDate(me.getDate()));
			// A weekDayId outside 1..7 leaves weekDayStr untouched, so it keeps whatever value it
			// had before.
			if (me.getWeekDayId() == 1) {
				me.setWeekDayStr("星期一");
			} else if (me.getWeekDayId() == 2) {
				me.setWeekDayStr("星期二");
			} else if (me.getWeekDayId() == 3) {
				me.setWeekDayStr("星期三");
			} else if (me.getWeekDayId() == 4) {
				me.setWeekDayStr("星期四");
			} else if (me.getWeekDayId() == 5) {
				me.setWeekDayStr("星期五");
			} else if (me.getWeekDayId() == 6) {
				me.setWeekDayStr("星期六");
			} else if (me.getWeekDayId() == 7) {
				me.setWeekDayStr("星期日");
			}
			weekList.add(me);
		}
		return weekList;
	}

	/**
	 * 把时间模板按7天和上下午分组，返回一个可选的格式，内容是时间列表。
	 * 
	 * @param list
	 *            时间列表
	 * @param useList
	 *            之前可选的时间段数组
	 * @param isUpdate
	 *            是否是更新可选时间
	 * @return
	 */
	public static Map<Integer, Map<String, List<TimeTemplateEntity>>> initNoTimeData(
			List<TimeTemplateEntity> list, List<TimeTemplateEntity> useList,
			boolean isUpdate) {
		// LinkedHashMap keeps insertion order, so the days come out as 1 to 7, and within each day
		// the flags come out in the order they first appear in the template list.
		Map<Integer, Map<String, List<TimeTemplateEntity>>> map = new LinkedHashMap<Integer, Map<String, List<TimeTemplateEntity>>>();
		// 获取一周
		for (int i = 1; i < 8; i++) {
			// Every template slot is copied into all seven days; an empty list gives an empty map,
			// so the update step below would throw a NullPointerException on weekMap.
			for (int j = 0; j < list.size(); j++) {
				String flag = list.get(j).getCurrentServiceTime().getAmPmFlag();
				Integer week = i;
				// The shared currentServiceTime is stamped with the day before cloning, so each
				// clone carries its own weekDayId while the original keeps the last value, 7.
				list.get(j).getCurrentServiceTime().setWeekDayId(i);
				Map<String, List<TimeTemplateEntity>> weekMap = map.get(week);
				if (weekMap == null) {
					weekMap = new LinkedHashMap<String, List<TimeTemplateEntity>>();
					map.put(week, weekMap);
				}
				List<TimeTemplateEntity> slots = map.get(week).get(flag);
				if (slots == null) {
					slots = new ArrayList<TimeTemplateEntity>();
					weekMap.put(flag, slots);
				}
				try {
					// The second call overwrites the first, so the template entity itself always
					// ends with selectState 2; the clone is taken from currentServiceTime, not
					// from this object.
					list.get(j).setSelectState(1);
					list.get(j).setSelectState(2);
					// The clone is shallow, so each day gets its own entity for the select state,
					// but references such as detailList stay shared.
					slots.add(list.get(j)
							.getCurrentServiceTime().clone());
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
		}
		if (isUpdate) {
			for (TimeTemplateEntity tte : useList) {
				List<TimeTemplateEntity> slots;
				Map<String, List<TimeTemplateEntity>> weekMap;
				weekMap = map.get(tte.getWeekDayId());
				// Period ids up to 144 count as AM and everything above as PM; a flag other than
				// "AM"/"PM" in the templates leaves slots null, and that entry is skipped.
				if (tte.getTimePeriodId() <= 144) {
					slots = weekMap.get("AM");
				} else {
					slots = weekMap.get("PM");
				}
				if (slots != null) {
					for (TimeTemplateEntity slot : slots) {
						if (slot.getId() == tte.getTimePeriodId()) {
							// hosptialTimeFlag 0 (usable) maps to select state 1 and any other
							// value to 2; only the first slot with a matching id in that day and
							// half is marked.
							slot.setSelectState(tte.getHosptialTimeFlag() == 0 ? 1
									: 2);
							break;
						}
					}
				}
			}
			return map;
		} else {

			return map;
		}

	}

}
