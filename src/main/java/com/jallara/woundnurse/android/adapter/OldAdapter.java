/*
 * Lists accepted patients for a nurse. Each row shows the nursing level, name, wound description
 * and nursing status from an OldListEntity, with the view lookups cached in a holder set as the
 * row tag. Rows can be appended through addList, which grows the shared list and asks the widget
 * to redraw.
 */
package com.jallara.woundnurse.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvinor.framework.utils.StringUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.OldListEntity;

import java.util.List;

/**
 * @TODO老人适配器(已承接列表)
 */
public class OldAdapter extends BaseAdapter {
	private Context context;
	private List<OldListEntity> list;
	private LayoutInflater inflater;
	/**
	 * Holds only the item currently being bound, and each getView call overwrites it.
	 */
	private OldListEntity oldItem;

	public OldAdapter(Context context, List<OldListEntity> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends to the same list the caller passed in, then notifies observers so that getCount and
	 * getView see the new items. mList must not be null, since addAll needs a collection.
	 */
	public void addList(List<OldListEntity> mList) {
		list.addAll(mList);
		this.notifyDataSetChanged();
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
	public View getView(int position, View converView, ViewGroup parent) {
		View v = converView;
		Myholder holder;
		if (converView != null && !(converView instanceof View)) {
			holder = (Myholder) v.getTag();
		} else {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_hspt_old_item, null);

			holder.level = (TextView) v.findViewById(R.id.levelText);
			holder.name = (TextView) v.findViewById(R.id.patientName);
			holder.part = (TextView) v.findViewById(R.id.nursePart);
			holder.state = (TextView) v.findViewById(R.id.partName);

			v.setTag(holder);
		}
		// The item is taken from the list by position and used for both the colour check and the
		// text fields below.
		oldItem = list.get(position);
		// 特级使用 state 颜色
		if (!StringUtils.isEmpty(oldItem.getNursingLevel())
				&& oldItem.getNursingLevel().equals("特级")) {
			// StringUtils.isEmpty runs first so a null level never reaches equals. Only the level
			// 特级 gets the state colour resource.
			holder.level.setTextColor(context.getResources().getColor(
					R.color.state));
		}
		if (oldItem != null) {
			// All four fields go through ViewBiz.setText with an empty string as the last
			// argument.
			ViewBiz.setText(holder.level, oldItem.getNursingLevel(), "");
			ViewBiz.setText(holder.name, oldItem.getName(), "");
			ViewBiz.setText(holder.part, oldItem.getWoundDesc(), "");
			ViewBiz.setText(holder.state, oldItem.getNursingStatusName(), "");
		}
		return v;
	}

	private static class Myholder {
		private TextView level;
		private TextView name;
		private TextView part;
		private TextView state;
	}

}
