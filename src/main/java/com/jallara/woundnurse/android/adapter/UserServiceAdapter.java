/*
 * Backs the nurse's service settings list, where each row shows a service name and a check icon.
 * Rows are recycled through a holder kept in the view's tag, which caches both the name TextView
 * and the icon ImageView. On every bind, both the text and the icon are set again. Setting both
 * matters because a recycled row still carries the previous service's icon. The caller's list
 * object is kept and read directly.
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
import com.jallara.woundnurse.android.entity.ServiceType;

import java.util.List;

/**
 * 护士服务设置列表：服务名称，开启的服务显示选中图标
 */
public class UserServiceAdapter extends BaseAdapter {
	// 服务配置列表
	private List<ServiceType> list;
	// 布局加载
	private LayoutInflater inflater;
	// 当前服务
	private ServiceType st;

	public UserServiceAdapter(Context context, List<ServiceType> list) {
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
		// Ids are positions, so they are not stable when services are added or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myholder holder;
		if (convertView == null) {
			holder = new Myholder();
			convertView = inflater.inflate(R.layout.nursing_service_template_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.templateName);
			holder.icon = (ImageView) convertView.findViewById(R.id.templateIcon);
			convertView.setTag(holder);
		} else {
			holder = (Myholder) convertView.getTag();
		}
		st = list.get(position);
		// An empty or null service name is shown as an empty string.
		ViewBiz.setText(holder.name, st.getServiceName(), "");
		// isEnabled 为 "YES" 时显示选中，其他值显示未选中
		if ("YES".equals(st.getIsEnabled())) {
			// The check is exact and case-sensitive, so "yes", "Y" or null all fall to the
			// unchecked icon; equals is called on the literal, so a null isEnabled cannot throw.
			holder.icon.setImageResource(R.drawable.round_check);
		} else {
			holder.icon.setImageResource(R.drawable.round_uncheck);
		}
		return convertView;
	}

	private static class Myholder {
		private TextView name;
		private ImageView icon;
	}

}
