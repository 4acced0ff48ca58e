/*
 * Draws one section's time periods as grid cells and colours each by its TimeTemplateEntity's
 * select state: state 1 red, state 2 blue, anything else transparent with the docitem text colour.
 * While drawing, it also writes the matching hospital flag for states 1 and 2 back onto the
 * entity.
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

public class TimeSetItemAdapter extends BaseAdapter {
	private List<TimeTemplateEntity> list;
	private LayoutInflater inflater;
	private TimeTemplateEntity currentItem;
	private Context context;


	public TimeSetItemAdapter(Context context,List<TimeTemplateEntity> list) {
		super();
		this.context=context;
		// May be null, in which case getCount reports 0 and the grid shows no cells.
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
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
		DocHolder holder = null;
		if(convertView == null||convertView instanceof View){
			holder = new DocHolder();
			convertView = inflater.inflate(R.layout.nursing_doctime_itemtime, null);
			holder.name = (TextView) convertView.findViewById(R.id.docitem_tv);
			holder.rl = (RelativeLayout) convertView
					.findViewById(R.id.timePeriodWrapper);

			convertView.setTag(holder);
		}
		else{
			holder = (DocHolder) convertView.getTag();
		}
		currentItem = list.get(position);
		// Setting the flag here keeps it in line with the state even if only the state was
		// changed, so a state 2 cell always leaves getView with flag 1. States other than 1 and 2
		// leave the flag as it was.
		if(list.get(position).getSelectState()==1){//第一个选中状态,医院
			currentItem.setHosptialTimeFlag(0);
			holder.rl.setBackgroundResource(R.drawable.red_backgroud);
			holder.name.setTextColor(context.getResources().getColor(R.color.black));
		}else if(list.get(position).getSelectState()==2){//第二个选中状态，家庭
			currentItem.setHosptialTimeFlag(1);
			holder.rl.setBackgroundResource(R.drawable.blue_backgroud);
			holder.name.setTextColor(context.getResources().getColor(R.color.black));
		}else{
			// Unselected cells get a transparent background and the docitem colour instead of
			// black.
			holder.rl.setBackgroundResource(R.color.transparent);
			holder.name.setTextColor(context.getResources().getColor(R.color.docitem));

		}
		// The period text is set after the colours, whatever the state.
		ViewBiz.setText(holder.name, currentItem.getTimePeriod(), "");
		return convertView;
	}

	/**
	 * Holds the label and its wrapping layout, whose background shows the state.
	 */
	private static class DocHolder {
		private TextView name;
		private RelativeLayout rl;
	}

}
