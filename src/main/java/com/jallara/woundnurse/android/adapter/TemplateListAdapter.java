/*
 * Lists TemplateEntity objects as rows with the template name and a round check mark taken from
 * isSelect(), so the list shows which templates are chosen. Every entry must be non-null, because
 * getView calls isSelect() on it directly.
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
import com.jallara.woundnurse.android.entity.TemplateEntity;

import java.util.List;

public class TemplateListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The adapter keeps the caller's list object, and each time a row is bound its check mark
	 * follows the entity's current isSelect() value.
	 */
	private List<TemplateEntity> list;
	private TemplateEntity currentItem;

	public TemplateListAdapter(Context context,List<TemplateEntity> list) {
		super();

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
		// The id is the position, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myholder holder = null;
		if(convertView == null||convertView instanceof View){
			holder = new Myholder();
			convertView = inflater.inflate(R.layout.nursing_service_template_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.templateName);
			holder.icon=(ImageView) convertView.findViewById(R.id.templateIcon);		
			convertView.setTag(holder);
		}
		else{
			holder = (Myholder) convertView.getTag();
		}
		currentItem = list.get(position);
		// Both branches set an image, so a row always shows exactly one of the two check
		// drawables.
		if(currentItem.isSelect()){
			holder.icon.setImageResource(R.drawable.round_check);
		}else{
			holder.icon.setImageResource(R.drawable.round_uncheck);
		}
		// The name is written after the icon, using the template's getTemplateName() value.
		ViewBiz.setText(holder.name, currentItem.getTemplateName(), "");

		return convertView;
	}


		   /**
		    * Holds the icon and name views of a row and is stored as the row's tag.
		    */
		   private static class Myholder {
			   private ImageView icon;
			   private TextView name;
		   }
}
