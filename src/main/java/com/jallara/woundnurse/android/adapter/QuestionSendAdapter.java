/*
 * Supplies a list view with one row per QuestionSendEntity, showing its name, an icon that
 * RecordBiz picks from the entry's type, and a round check mark that reflects isSelect(). The
 * adapter only reads the entities, so a selection change made elsewhere appears the next time the
 * row is bound.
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
import com.jallara.woundnurse.android.biz.RecordBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.QuestionSendEntity;

import java.util.List;

/**
 * 问诊发送=所选问诊Adapter 
 * 
 *
 */
public class QuestionSendAdapter extends BaseAdapter {
	/**
	 * The adapter keeps the caller's list object itself, so items the caller adds, removes or
	 * edits are what getCount and getView see on the next pass.
	 */
	private List<QuestionSendEntity> list;
	private LayoutInflater inflater;
	/**
	 * getView reuses this field for the entry it is binding; nothing reads it between calls.
	 */
	private QuestionSendEntity currentItem;
	
	public QuestionSendAdapter(Context context, List<QuestionSendEntity>list){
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
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myholder holder = null;
		if(convertView == null||convertView instanceof View){
			holder = new Myholder();
			convertView = inflater.inflate(R.layout.nursing_user_archives_invitation_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.check = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		}
		else{
			holder = (Myholder) convertView.getTag();
		}
		// A null entry keeps the title and icon from the layout, and the check mark shows as
		// unchecked because the second test also needs a non-null item.
		currentItem = list.get(position);
		if(currentItem != null){
			ViewBiz.setText(holder.title, currentItem.getName(), "");
			holder.img.setImageResource(RecordBiz.getBigIcon(currentItem.getType()));
		}
		if(currentItem != null && currentItem.isSelect()){
			holder.check.setImageResource(R.drawable.round_check);
		}else{
			holder.check.setImageResource(R.drawable.round_uncheck);
		}
		return convertView;
	}
	   /**
	    * Holds the three child views looked up in the row layout and is stored as the row's tag.
	    */
	   private static class Myholder {
		   private ImageView img;
		   private TextView title;
		   private ImageView check;
	   }
	
}
