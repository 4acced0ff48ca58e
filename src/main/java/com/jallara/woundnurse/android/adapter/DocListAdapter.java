/*
 * Lists nurses to choose from. Each row shows the nurse's name, a check mark when the entry is
 * marked as checked, and an avatar. The avatar loads through the ImageLoader from a fixed server
 * prefix plus the avatar file id.
 */
package com.jallara.woundnurse.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvinor.framework.images.core.ImageLoader;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.DocListEntity;
import com.jallara.woundnurse.android.views.RoundImageView;

import java.util.List;

public class DocListAdapter extends BaseAdapter {
	private List<DocListEntity> list;
	private LayoutInflater inflater;
	private DocListEntity de;
	private ImageLoader imageLoader;

	public DocListAdapter(Context context, List<DocListEntity> list,ImageLoader imageLoader) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
	}
	/**
	 * Replaces the list reference instead of copying into it, so later changes to mList show up in
	 * the adapter. mList must be non-null because getCount calls size() on it.
	 */
	public void changeData(List<DocListEntity> mList){
		list = mList;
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
		Myholder holder;
		// Holds for null and for any View, so each call inflates a new row.
		if (convertView == null || convertView instanceof View) {
			holder = new Myholder();
			convertView = inflater.inflate(
					R.layout.nursing_order_selectdoc_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.nurseName);
			holder.img = (RoundImageView) convertView.findViewById(R.id.nurseImg);
			convertView.setTag(holder);
		} else {
			holder = (Myholder) convertView.getTag();
		}
		de = list.get(position);
		if (de != null) {
			ViewBiz.setText(holder.name, de.getName(), "");
			
		}
		// The check image is set only for checked entries; an unchecked row keeps the icon from
		// the layout. Entries must be non-null here, because isCheck and getAvatarFileId are read
		// outside the null check above.
		if(de.isCheck()){
			holder.icon.setImageResource(R.drawable.round_check);	
		}
		imageLoader.displayImage("https://media.example:8080/care-media/image/simg/"+de.getAvatarFileId(), holder.img);
		return convertView;
	}

	private static class Myholder {
		private TextView name;
		private ImageView icon;
		private RoundImageView img;
	}

}
