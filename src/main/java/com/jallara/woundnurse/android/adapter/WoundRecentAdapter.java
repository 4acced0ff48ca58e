/*
 * Shows CasusEntity names as rows of the casus index layout, with text size 14 and the add_text
 * colour set in code. changeList replaces the list's contents and then refreshes the view.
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
import com.jallara.woundnurse.android.entity.CasusEntity;

import java.util.List;

public class WoundRecentAdapter extends BaseAdapter {
	/**
	 * The constructor keeps the caller's list object itself, so the clear and addAll in changeList
	 * also change that caller-owned list.
	 */
	private List<CasusEntity> list;
	private LayoutInflater inflater;
	private CasusEntity currentItem;
	private Context context;
	
	public WoundRecentAdapter(Context context, List<CasusEntity>list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * If mList is that same list object, clear empties it before addAll, leaving zero rows. A null
	 * mList throws from addAll after the old rows are already gone.
	 */
	public void changeList(List<CasusEntity> mList) {
		if(list.size()!=0){
			list.clear();
		}
		list.addAll(mList);
		notifyDataSetChanged();
		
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
		Myholder holder = null;
		if(convertView == null||convertView instanceof View){
			holder = new Myholder();
			convertView = inflater.inflate(R.layout.nursing_casus_index_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.casus_text);
			convertView.setTag(holder);
		}
		else{
			holder = (Myholder) convertView.getTag();
		}
		currentItem = list.get(position);
		// Size and colour are set on every bind, so they override what the layout declares, and a
		// null entry keeps the layout defaults.
		if(currentItem != null){
			ViewBiz.setText(holder.name, currentItem.getName(), "");
			holder.name.setTextSize(14);
			holder.name.setTextColor(context.getResources().getColor(R.color.add_text));
		}
		return convertView;
	}
	   /**
	    * Holds the row's single text view and is stored as the row's tag.
	    */
	   private static class Myholder {
		   private TextView name;
	   }
	
}
