/*
 * Wires the year, month and day WheelViews found inside the given view into a date picker. The
 * years run from 1900 to the current year or the given year, whichever is later. A shared listener
 * on the year and month wheels rebuilds the day wheel whenever the month length changes.
 * initDateTimePicker must be called before getTime, which turns the three wheel positions back
 * into a yyyy-MM-dd string.
 */
package com.jallara.woundnurse.android.wheelview;

import android.view.View;

import com.jallara.woundnurse.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择：在传入的view（nursing_timepicker）上建年、月、日三个滚轮，
 * getTime()返回选中的日期 yyyy-MM-dd
 */
public class WheelMain {
	/** 最早的年份 */
	private static final int START_YEAR = 1900;
	/** 屏幕高度，用来定滚轮字号 */
	public static int screenheight;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private int endYear;

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * @param year  年
	 * @param month 月，从0开始（Calendar.MONTH）
	 * @param day   日，从1开始
	 */
	public void initDateTimePicker(int year, int month, int day) {
		// 年份到今年为止
		endYear = Math.max(Calendar.getInstance().get(Calendar.YEAR), year);

		// Year index = year - 1900. For example, 1990 becomes item 90.
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, endYear));
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		// The month is 0-based, matching item indices of the 1..12 adapter, so March (2) shows
		// "3".
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setAdapter(new NumericWheelAdapter(1, daysOfMonth(year, month)));
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		// The day is 1-based but the item index is 0-based, hence day - 1.
		wv_day.setCurrentItem(day - 1);

		// 年、月变了，日的天数跟着变
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// Only year and month changes can alter the month length, so the day wheel gets no
		// listener.
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);

		// 按屏幕高度定字号
		if (screenheight > 0) {
			// Example: screenheight 1920 gives (1920 / 100) * 3 = 19 * 3 = 57 px. Integer division
			// drops the remainder first. When screenheight is 0 (never set), the wheels keep their
			// default size.
			int textSize = (screenheight / 100) * 3;
			wv_year.setTextSize(textSize);
			wv_month.setTextSize(textSize);
			wv_day.setTextSize(textSize);
		}
	}

	private void updateDays() {
		// The wheel positions are converted back to a real year and a 0-based month before asking
		// the calendar.
		int max = daysOfMonth(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem());
		int current = wv_day.getCurrentItem();
		wv_day.setAdapter(new NumericWheelAdapter(1, max));
		// Clamps the day only when it no longer exists. For example, the 31st (index 30) moving to
		// February 1990 with 28 days becomes index 27, the 28th.
		if (current > max - 1) {
			wv_day.setCurrentItem(max - 1);
		}
	}

	/** 某年某月（从0开始）的天数 */
	private static int daysOfMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time and other fields, so only the year, month and day set
		// next are used.
		c.clear();
		c.set(year, month, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 选中的日期，如 1990-05-07
	 */
	public String getTime() {
		// Locale.US keeps ASCII digits. For example, wheel items 90, 4 and 6 give "1990-05-07".
		return String.format(Locale.US, "%d-%02d-%02d", wv_year.getCurrentItem() + START_YEAR,
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}
}
