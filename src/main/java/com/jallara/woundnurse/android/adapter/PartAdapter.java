/*
 * Backs a list view of wound body parts, used for both the first and the second level. getView
 * inflates a row only when no recycled view is offered, and keeps the row's name TextView in a
 * holder stored as the view's tag. It then fills that TextView from the PartEntity at the
 * requested position. The adapter keeps the caller's list object itself, so changes to that list
 * show after notifyDataSetChanged.
 */
package com.jallara.woundnurse.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.PartEntity;

import java.util.List;

/**
 * 伤口部位列表（一级、二级共用），每行显示部位名称
 */
public class PartAdapter extends BaseAdapter {
	// 部位列表
	private List<PartEntity> list;
	// 布局加载
	private LayoutInflater inflater;
	// 当前部位
	private PartEntity pe;

	public PartAdapter(Context context, List<PartEntity> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		// The position doubles as the id, so an id follows the row's place and not the part once
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myholder holder;
		if (convertView == null) {
			holder = new Myholder();
			convertView = inflater.inflate(R.layout.nursing_patient_woundpart_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			// Storing the holder in the tag means findViewById runs once per inflated row, not on
			// every scroll.
			convertView.setTag(holder);
		} else {
			holder = (Myholder) convertView.getTag();
		}
		// pe is overwritten on each call, so it only ever holds the part bound most recently.
		pe = list.get(position);
		// A null or empty part name leaves the row blank instead of showing stale text from a
		// recycled view.
		ViewBiz.setText(holder.name, pe.getPartName(), "");
		return convertView;
	}

	private static class Myholder {
		private TextView name;
	}

}
