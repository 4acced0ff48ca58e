/*
 * Supplies a pop-up list of drugs, one text row per DrugEntity showing its name. It uses
 * nursing_pop_text_item, with the TextView cached in a holder on the row tag. addList appends to
 * the caller's list and refreshes the widget.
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
import com.jallara.woundnurse.android.entity.DrugEntity;

import java.util.List;

/**
 * @TODO 选择用药适配器
 */
public class PopDrugAdapter extends BaseAdapter {
	// 专用容器
	private List<DrugEntity> list;
	// 布局加载
	private LayoutInflater inflater;
	// 当前药品
	private DrugEntity drug;

	public PopDrugAdapter(Context context, List<DrugEntity> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null list is ignored, so nothing is added and no refresh is sent.
	 */
	public void addList(List<DrugEntity> list) {
		if (list != null) {
			this.list.addAll(list);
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
		// The holder created in the other branch is what this branch reads back from the tag.
		if (convertView != null && !(convertView instanceof View)) {
			holder = (Myholder) v.getTag();
		} else {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_pop_text_item, null);
			holder.name = (TextView) v.findViewById(R.id.pop_tv);
			v.setTag(holder);
		}
		// drug is overwritten for each row. The entry at position must be non-null because getName
		// is called on it directly.
		drug = list.get(position);
		ViewBiz.setText(holder.name, drug.getName(), "");
		return v;
	}

	private static class Myholder {
		private TextView name;
	}

}
