/*
 * Binds archive follow-up entries to rows showing title, creation date, content, who uploaded the
 * entry and up to three thumbnails. Thumbnails load through the shared ImageLoader, from a fixed
 * image server prefix plus the stored file name. Tapping a thumbnail that has a file name opens
 * ImageDragActivity for that image, with a request code that marks which of the three slots was
 * tapped.
 */
package com.jallara.woundnurse.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvinor.framework.images.core.ImageLoader;
import com.telvinor.framework.utils.DateUtils;
import com.telvinor.framework.utils.StringUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.image.ImageDragActivity;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.ArchivesDetailEntity;

import java.text.SimpleDateFormat;
import java.util.List;

public class ArchivesDetailAdapter extends BaseAdapter {
	private Context context;
	private List<ArchivesDetailEntity> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	/**
	 * Entry of the row being bound; each getView call overwrites it, and it is only read within
	 * that call.
	 */
	private ArchivesDetailEntity currentItem;
	public ArchivesDetailAdapter(Context context,
			List<ArchivesDetailEntity> list,ImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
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
		// The condition holds for null and for any View, so every call inflates a fresh row and
		// the tag lookup in the else branch is not reached.
		if (convertView == null || convertView instanceof View) {
			holder = new Myholder();
			convertView = inflater.inflate(
					R.layout.nursing_user_archives_detail_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.detail_title);
			holder.date = (TextView) convertView.findViewById(R.id.detail_date);
			holder.content = (TextView) convertView
					.findViewById(R.id.detail_content);
			holder.bottom = (TextView) convertView
					.findViewById(R.id.detail_bottom);
			holder.img1 = (ImageView) convertView.findViewById(R.id.detail_img1);
			holder.img2 = (ImageView) convertView.findViewById(R.id.detail_img2);
			holder.img3 = (ImageView) convertView.findViewById(R.id.detail_img3);
			convertView.setTag(holder);
		} else {
			holder = (Myholder) convertView.getTag();
		}
		// If this entry is null, its text and images are skipped.
		currentItem = list.get(position);
		if (currentItem != null) {
			ViewBiz.setText(holder.title, currentItem.getTitle(), "");
			ViewBiz.setText(holder.date,
					DateUtils.getTime(currentItem.getCreateTime(),new SimpleDateFormat("yyyy-MM-dd")), "");
			ViewBiz.setText(holder.content, currentItem.getContent(), "");
			// Follow-up type 1 credits the nurse by name; every other type, including 0, credits
			// the patient.
			if(currentItem.getFollowupType()==1){
				ViewBiz.setText(holder.bottom, "由"+currentItem.getNurseName()+"上传", "");
			}else{
				ViewBiz.setText(holder.bottom, "由患者上传", "");
			}
			
		}
		// When any of the three names is set, img1 is shown and loaded from image 1's name. img2
		// and img3 are only made visible and loaded when their own name is set.
		if (currentItem != null && (!StringUtils.isEmpty(currentItem.getFollowupImage1())
				|| !StringUtils.isEmpty(currentItem.getFollowupImage2())
				|| !StringUtils.isEmpty(currentItem.getFollowupImage3()))) {

			holder.img1.setVisibility(View.VISIBLE);
			imageLoader.displayImage("https://media.example:8080/care-media/image/simg/" + currentItem.getFollowupImage1(),
					holder.img1);

			if (!StringUtils.isEmpty(currentItem.getFollowupImage2())) {
				holder.img2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(
						"https://media.example:8080/care-media/image/simg/" + currentItem.getFollowupImage2(), holder.img2);
			}

			if (!StringUtils.isEmpty(currentItem.getFollowupImage3())) {
				holder.img3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(
						"https://media.example:8080/care-media/image/simg/" + currentItem.getFollowupImage3(), holder.img3);
			}
		} else {
			// With a null entry or no image names at all, all three image views are hidden.
			holder.img1.setVisibility(View.GONE);
			holder.img2.setVisibility(View.GONE);
			holder.img3.setVisibility(View.GONE);
		}
		// The listener looks the entry up by position at tap time instead of using currentItem,
		// which by then holds whichever row was bound last.
		holder.img1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, ImageDragActivity.class);
				in.putExtra("imgId", list.get(position).getFollowupImage1());
				// Launches only when this slot has a file name. The context must be an Activity,
				// because it is cast for startActivityForResult. Request codes 86, 87 and 88 tell
				// the three slots apart in the result.
				if(!StringUtils.isEmpty(list.get(position).getFollowupImage1())){
					((Activity) context).startActivityForResult(in,
							86);
				}

			}
		});
		holder.img2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, ImageDragActivity.class);
				in.putExtra("imgId", list.get(position).getFollowupImage2());
				if(!StringUtils.isEmpty(list.get(position).getFollowupImage2())){
					((Activity) context).startActivityForResult(in,
							87);
				}

			}
		});
		holder.img3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, ImageDragActivity.class);
				in.putExtra("imgId", list.get(position).getFollowupImage3());
				if(!StringUtils.isEmpty(list.get(position).getFollowupImage3())){
					((Activity) context).startActivityForResult(in,
							88);
				}

			}
		});
		return convertView;
	}

	/**
	 * Caches one row's views and is stored as that row's tag.
	 */
	private static class Myholder {
		private TextView title;
		private TextView date;
		private TextView content;
		private TextView bottom;
		private ImageView img1;
		private ImageView img2;
		private ImageView img3;

	}

}
