/*
 * Binds a list of DocTimeEntity time periods to grid cells. Each cell's background and text colour
 * come from the entity's checked flag. The list is held by reference, so flags changed on the same
 * entities show up the next time the grid redraws.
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
import com.jallara.woundnurse.android.entity.DocTimeEntity;

import java.util.List;

public class DocTimeItemAdapter extends BaseAdapter {
	private List<DocTimeEntity> list;

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Only the entity of the cell drawn most recently. It is overwritten on every getView call.
	 */
	private DocTimeEntity currentItem;

	public DocTimeItemAdapter(Context context, List<DocTimeEntity> list) {
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		DocHolder holder;

		// On first use the cell layout is inflated and its child views are stored in the tag. A
		// recycled cell reuses them without another lookup.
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
		
		// Both branches set the background and the text colour, because a recycled cell may still
		// carry the styling of the entity it showed before.
		if (list.get(position).isChecked()) {
			holder.rl.setBackgroundResource(R.drawable.red_backgroud);
			holder.name.setTextColor(context.getResources().getColor(
					R.color.black));
		} else {
			holder.rl.setBackgroundResource(R.color.transparent);
			holder.name.setTextColor(context.getResources().getColor(
					R.color.docitem));
		}
		if (currentItem != null) {
			// The cell's text is the entity's time period.
			ViewBiz.setText(holder.name, currentItem.getTimePeriod(), "");

		}
		return v;
	}

	private static class DocHolder {
		private TextView name;
		private RelativeLayout rl;
	}
}
