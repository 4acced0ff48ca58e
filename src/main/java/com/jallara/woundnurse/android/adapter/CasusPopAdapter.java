/*
 * Feeds a popup list in which each row shows one entry's body part name, and lets callers append
 * more entries.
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
import com.jallara.woundnurse.android.entity.CasusListEntity;

import java.util.List;

public class CasusPopAdapter extends BaseAdapter {
	private List<CasusListEntity> list;
	private LayoutInflater inflater;
	/**
	 * Entry of the row being bound, overwritten on each getView call.
	 */
	private CasusListEntity cle;

	public CasusPopAdapter(Context context,
			List<CasusListEntity> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Appends the given entries to the adapter's list; when it is non-null the adapter refreshes.
	 */
	public void addList(List<CasusListEntity> list){
		// Appends into the same list object that was passed to the constructor, so a caller
		// holding that list sees the added entries too.
		if(list!=null){
			this.list.addAll(list);
			notifyDataSetChanged();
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
		Myholder holder;
		// Holds for null and for any View, so each call inflates a new row.
		if (convertView == null || convertView instanceof View) {
			holder = new Myholder();
			convertView = inflater.inflate(
					R.layout.nursing_pop_text_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.pop_tv);
			convertView.setTag(holder);
		} else {
			holder = (Myholder) convertView.getTag();
		}
		cle = list.get(position);
		if (cle != null) {
			// A null entry leaves the text as inflated.
			ViewBiz.setText(holder.name, cle.getBodyPartName(), "");
		}
		return convertView;
	}

	private static class Myholder {
		private TextView name;

	}

}
