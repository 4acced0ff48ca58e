/*
 * Binds OrderDetailInfo entries to rows of the recent-order layout, showing each entry's time and
 * state as text. It has no selection or click handling; the row count and content come from the
 * list passed to the constructor.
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
import com.jallara.woundnurse.android.entity.OrderDetailInfo;

import java.util.List;

public class RecentAdapter extends BaseAdapter {
	/**
	 * The adapter keeps the caller's list object and never changes it.
	 */
	private List<OrderDetailInfo> list;
	private LayoutInflater inflater;
	private OrderDetailInfo currentItem;
	
	public RecentAdapter(Context context, List<OrderDetailInfo>list){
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
		// The id is the position, not a value taken from the order.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myholder holder = null;
		if(convertView == null||convertView instanceof View){
			holder = new Myholder();
			convertView = inflater.inflate(R.layout.nursing_order_recent_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.timePeriod);
			holder.state = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		}
		else{
			holder = (Myholder) convertView.getTag();
		}
		currentItem = list.get(position);
		// A null entry gives a row with the layout's default text.
		if(currentItem != null){
			// The time goes into the timePeriod view and the state into the status view.
			ViewBiz.setText(holder.time, currentItem.getTime(), "");
			ViewBiz.setText(holder.state, currentItem.getState(), "");
		}
		return convertView;
	}
	   /**
	    * Holds the two text views of a row and is stored as the row's tag.
	    */
	   private static class Myholder {
		   private TextView time;
		   private TextView state;
	   }
	
}
