/*
 * Draws TimeTemplateEntity time slots in grid cells, with the style picked from selectState: 1
 * gives a red background, 2 a blue one, and any other value a transparent one with the docitem
 * text colour. It uses the same cell layout as DocTimeItemAdapter. The text comes from the
 * entity's current service time.
 */
package com.jallara.woundnurse.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.TimeTemplateEntity;

import java.util.List;

public class MonthTimeSetItemAdapter extends BaseAdapter {
	private List<TimeTemplateEntity> list;

	private LayoutInflater inflater;
	private Context context;
	/**
	 * The entity of the cell drawn most recently. It is overwritten on each getView call.
	 */
	private TimeTemplateEntity currentItem;

	public MonthTimeSetItemAdapter(Context context, List<TimeTemplateEntity> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so a grid can take this adapter before its data arrives.
		// With a count of 0 the grid asks for no items.
		return list != null ? list.size() : 0;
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
		DocHolder holder;

		if (convertView == null || v instanceof View == false) {
			holder = new DocHolder();
			v = inflater.inflate(R.layout.nursing_doctime_itemtime, null);
			holder.name = (TextView) v.findViewById(R.id.docitem_tv);
			holder.rl = (RelativeLayout) v.findViewById(R.id.timePeriodWrapper);
			v.setTag(holder);
		} else {
			holder = (DocHolder) v.getTag();

		}

		currentItem = list.get(position);
		
		// For example, state 2 gives a blue background with black text, while state 0 or 3 falls
		// through to the transparent case. Every branch sets both the background and the colour,
		// so recycled cells are fully restyled.
		if (list.get(position).getSelectState() == 1) {
			holder.rl.setBackgroundResource(R.drawable.red_backgroud);
			holder.name.setTextColor(context.getResources().getColor(R.color.black));
		} else if (list.get(position).getSelectState() == 2) {
			holder.rl.setBackgroundResource(R.drawable.blue_backgroud);
			holder.name.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			holder.rl.setBackgroundResource(R.color.transparent);
			holder.name.setTextColor(context.getResources().getColor(R.color.docitem));
		}
		if (currentItem != null) {
			// Each entity needs a non-null current service time, because its time period is read
			// here.
			ViewBiz.setText(holder.name, currentItem.getCurrentServiceTime().getTimePeriod(), "");

		}
		return v;
	}

	private static class DocHolder {
		private TextView name;
		private RelativeLayout rl;
	}
}
