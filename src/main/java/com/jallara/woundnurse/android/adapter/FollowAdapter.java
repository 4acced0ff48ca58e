/*
 * Shows ArchivesEntity records with name, age, a record-type label and icon, and the time of the
 * last update. RecordBiz maps the same record type to both the label and the icon, so the two
 * always match within a row. addList appends a further batch to the list it holds and redraws,
 * which lets more pages load into one adapter.
 */
package com.jallara.woundnurse.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvinor.framework.utils.DateUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.biz.RecordBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.ArchivesEntity;
import com.jallara.woundnurse.android.views.RoundImageView;

import java.util.List;

public class FollowAdapter extends BaseAdapter {
	private List<ArchivesEntity> list;

	private LayoutInflater inflater;
	
	/**
	 * The entity bound by the latest getView call. It is overwritten on each call.
	 */
	private ArchivesEntity ae;

	public FollowAdapter(Context context,List<ArchivesEntity> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * The list passed in is grown in place. notifyDataSetChanged then makes the view read the new
	 * count.
	 */
	public void addList(List<ArchivesEntity> mList) {
		list.addAll(mList);
		notifyDataSetChanged();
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

		if (convertView == null || v instanceof View == false) {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_patient_follow, null);
			holder.name = (TextView) v.findViewById(R.id.pati_name);
			holder.depart = (TextView) v.findViewById(R.id.pati_depart);
			holder.age = (TextView) v.findViewById(R.id.pati_age);
			holder.addr = (TextView) v.findViewById(R.id.pati_addr);
			holder.header = (RoundImageView) v.findViewById(R.id.pati_img);
			v.setTag(holder);
		} else {
			holder = (Myholder) v.getTag();

		}

		ae = list.get(position);
		
		if (ae != null) {
			ViewBiz.setText(holder.name, ae.getName(), "");
			// A fixed suffix follows the numeric age.
			ViewBiz.setText(holder.age, ae.getAge()+"\u5c81", "");
			ViewBiz.setText(holder.depart, RecordBiz.getType(ae.getRecordType()), "");
			// The add date is formatted by DateUtils.getTime and shown after a label.
			ViewBiz.setText(holder.addr, "\u66f4\u65b0\u4e8e\uff1a" + DateUtils.getTime(ae.getAddDate()), "");
			// The icon is only set for a non-null entity. A recycled row for a null entry keeps
			// the icon and text of its earlier use.
			holder.header.setImageResource(RecordBiz.getIcon(ae.getRecordType()));
		}
		
		return v;
	}

	private static class Myholder {
		private TextView name;
		private TextView age;
		private TextView depart;
		private TextView addr;
		private RoundImageView header;
		
	}
}
