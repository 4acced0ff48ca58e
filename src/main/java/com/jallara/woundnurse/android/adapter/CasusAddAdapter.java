/*
 * Lists case entries for selection, each row showing only the entry's name. The icon view is
 * looked up but not set here, and a null entry leaves the name as inflated.
 */
package com.jallara.woundnurse.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.CasusEntity;

import java.util.List;

public class CasusAddAdapter extends BaseAdapter {
	private List<CasusEntity> list;
	private LayoutInflater inflater;
	private CasusEntity ce;

	public CasusAddAdapter(Context context, List<CasusEntity> list) {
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
		Myholder holder;
		// Holds for null and for any View, so each call inflates a new row and the else branch is
		// not reached.
		if (convertView == null || convertView instanceof View) {
			holder = new Myholder();
			convertView = inflater.inflate(
					R.layout.nursing_patient_recent_addcasus_select_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.casusName);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (Myholder) convertView.getTag();
		}
		ce = list.get(position);
		if (ce != null) {
			ViewBiz.setText(holder.name, ce.getName(), "");
		}
		return convertView;
	}

	/**
	 * Public holder for a row's name and icon views, stored as the row's tag.
	 */
	public static class Myholder {
		public TextView name;
		public ImageView icon;
	}
}
