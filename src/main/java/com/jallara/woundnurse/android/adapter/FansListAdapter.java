/*
 * Lists FansAddrEntity service addresses. Each row shows a labelled name, the phone number, a
 * labelled address and an icon that marks the default entry. The list is fixed at construction,
 * and rows are recycled through a holder kept in each view's tag.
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
import com.jallara.woundnurse.android.entity.FansAddrEntity;

import java.util.List;

public class FansListAdapter extends BaseAdapter {
	private List<FansAddrEntity> list;
	private LayoutInflater inflater;
	/**
	 * The entity being bound by the latest getView call. It is overwritten on each call.
	 */
	private FansAddrEntity fae;
	
	public FansListAdapter(Context context,List<FansAddrEntity> list){
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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

		// A new view is inflated only when there is no view to recycle. A recycled view brings
		// back its stored child views from the tag.
		if (convertView == null || v instanceof View == false) {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_patient_fans_item, null);
			holder.name = (TextView) v.findViewById(R.id.fans_addr_name);
			holder.phone = (TextView) v.findViewById(R.id.fans_addr_phone);
			holder.addr = (TextView) v.findViewById(R.id.fans_addr);
			holder.img = (ImageView) v.findViewById(R.id.fans_addr_img);
			v.setTag(holder);
		} else {
			holder = (Myholder) v.getTag();

		}

		fae = list.get(position);
		
		if (fae != null) {
			// The name and the address get a fixed label in front. The phone number is shown as it
			// is.
			ViewBiz.setText(holder.name, "\u670d\u52a1\u4eba\uff1a" + fae.getName(), "");
			ViewBiz.setText(holder.phone, fae.getPhone(), "");
			ViewBiz.setText(holder.addr, "\u670d\u52a1\u5730\u5740\uff1a" + fae.getAddress(), "");
		}
		
		// Only the exact string "YES" shows the default icon; a reused row hides it otherwise.
		// getIsDefault must not return null here.
		if (fae.getIsDefault().equals("YES")) {
			holder.img.setVisibility(View.VISIBLE);
		} else {
			holder.img.setVisibility(View.GONE);
		}
		
		return v;
	}

	private static class Myholder {
		private TextView name;
		private TextView phone;
		private TextView addr;
		private ImageView img;
	}
}
