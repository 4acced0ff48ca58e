/*
 * Supplies a pop-up list of plain text choices. Each PopEntity becomes a row in
 * nursing_pop_text_item showing getTextName, with the TextView cached through a holder on the row
 * tag. It shares its row layout with PopDrugAdapter but reads a different field of a different
 * entity.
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
import com.jallara.woundnurse.android.entity.PopEntity;

import java.util.List;

/***
 * @todo pop TextView显示列表
 */
public class PopTextAdapter extends BaseAdapter {
	// 专用容器
	private List<PopEntity> list;
	// 布局加载
	private LayoutInflater inflater;
	// 列表数据实体
	private PopEntity popEntity;

	public PopTextAdapter(Context context, List<PopEntity> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null mList is ignored. Otherwise the new items are appended after the existing ones and
	 * the widget is told to redraw.
	 */
	public void addList(List<PopEntity> mList) {
		if (mList != null) {
			list.addAll(mList);
			this.notifyDataSetChanged();
		}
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
		if (convertView != null && !(convertView instanceof View)) {
			holder = (Myholder) v.getTag();
		} else {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_pop_text_item, null);

			holder.name = (TextView) v.findViewById(R.id.pop_tv);

			v.setTag(holder);
		}
		// popEntity is reassigned for each row and must not be null at any position.
		popEntity = list.get(position);
		ViewBiz.setText(holder.name, popEntity.getTextName(), "");
		return v;
	}

	// 内部类
	private static class Myholder {
		private TextView name;
	}

}
