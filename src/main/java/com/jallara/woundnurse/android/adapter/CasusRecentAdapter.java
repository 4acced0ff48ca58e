/*
 * Adapter that shows one name per row for a list it holds by reference. Each row is inflated once,
 * and its text view is cached in a holder kept in the row's tag. A null list counts as zero rows.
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

/**
 * 病历详情中的处理/用药列表，每行显示名称
 */
public class CasusRecentAdapter extends BaseAdapter {
	// 处理或用药列表，可以为null
	private List<CasusListEntity> list;
	// 布局加载
	private LayoutInflater inflater;
	// 当前条目
	private CasusListEntity cle;

	/**
	 * The list is kept by reference; a null list gives an empty adapter.
	 */
	public CasusRecentAdapter(Context context, List<CasusListEntity> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem and getView are not called for it.
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			holder = new Myholder();
			convertView = inflater.inflate(R.layout.nursing_casus_recent_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			// Stores the holder in the tag, so recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (Myholder) convertView.getTag();
		}
		// cle is a field overwritten on each call, so it holds only the row bound last.
		cle = list.get(position);
		if (cle != null) {
			ViewBiz.setText(holder.name, cle.getName(), "");
		}
		return convertView;
	}

	private static class Myholder {
		private TextView name;
	}

}
