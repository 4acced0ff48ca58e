/*
 * Draws a strip of MonthWeekEntity cells that show a weekday and a date, with one cell highlighted
 * at the position stored by changeClick. clickTemp starts at -1, which matches no position, so no
 * cell is highlighted until changeClick is called.
 */
package com.jallara.woundnurse.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.MonthWeekEntity;

import java.util.List;

public class MonthTopAdapter extends BaseAdapter {
	private List<MonthWeekEntity> list;

	private LayoutInflater inflater;

	private MonthWeekEntity mwe;
	private int clickTemp = -1; // 设置默认选中项

	public MonthTopAdapter(Context context, List<MonthWeekEntity> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only stores the position and does not notify the view. The highlight moves when the caller
	 * refreshes the adapter, for example with notifyDataSetChanged.
	 */
	public void changeClick(int position) {
		this.clickTemp = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Myholder holder;

		if (convertView == null || v instanceof View == false) {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_service_monthtop, null);
			holder.top = (LinearLayout) v.findViewById(R.id.topTv);
			holder.week = (TextView) v.findViewById(R.id.week);
			holder.day = (TextView) v.findViewById(R.id.day);
			v.setTag(holder);
		} else {
			holder = (Myholder) v.getTag();

		}

		mwe = list.get(position);

		// Both branches reset the selected state, the colours and the background, because a
		// recycled cell may still carry an earlier highlight. For example, after changeClick(3),
		// only position 3 gets white text and the circle background.
		if (clickTemp == position) {

			holder.day.setSelected(true);
			holder.week.setTextColor(Color.WHITE);
			holder.day.setTextColor(Color.WHITE);
			holder.top.setBackgroundResource(R.drawable.circle_message);

		} else {

			holder.day.setSelected(false);
			holder.week.setTextColor(Color.BLACK);
			holder.day.setTextColor(Color.BLACK);
			holder.top.setBackgroundColor(Color.TRANSPARENT);

		}

		if (mwe != null) {
			// The weekday and date strings come straight from the entity. A null entity leaves a
			// recycled cell's earlier text in place.
			ViewBiz.setText(holder.week, mwe.getWeekDayStr(), "");
			ViewBiz.setText(holder.day, mwe.getDateStr(), "");
		}

		return v;
	}

	private static class Myholder {
		private TextView week;
		private TextView day;
		private LinearLayout top;
	}
}
