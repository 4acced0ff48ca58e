/*
 * Shows a case's daily entries. Each row has a "Day" label built from the target day, that day's
 * medicine names and up to three thumbnails. The thumbnails load through the ImageLoader from a
 * fixed server prefix plus each image name. How many image views are filled follows the length of
 * the entry's image array.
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
import com.jallara.woundnurse.android.entity.CasusListEntity;

import java.util.List;

public class CasusListAdapter extends BaseAdapter {
	private List<CasusListEntity> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Entry of the row being bound, overwritten on each getView call.
	 */
	private CasusListEntity cle;

	public CasusListAdapter(Context context, List<CasusListEntity> list,
			ImageLoader imageLoader) {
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
		// Holds for null and for any View, so every call inflates a fresh row.
		if (convertView == null || convertView instanceof View) {
			holder = new Myholder();
			convertView = inflater.inflate(R.layout.nursing_casus_detail_item,
					null);
			holder.day = (TextView) convertView.findViewById(R.id.dayTitle);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.img1 = (ImageView) convertView.findViewById(R.id.immmg1);
			holder.img2 = (ImageView) convertView.findViewById(R.id.immmg2);
			holder.img3 = (ImageView) convertView.findViewById(R.id.immmg3);
			convertView.setTag(holder);
		} else {
			holder = (Myholder) convertView.getTag();
		}
		cle = list.get(position);
		if (cle != null) {
			ViewBiz.setText(holder.day, "Day" + cle.getTargetDay(), "");
			String str = "";
			// Each medicine name is followed by a space, so medicines A and B give "A B ", which
			// is shown after the medication label.
			for (CasusListEntity ce : cle.getMedicines()) {
				str += ce.getName()+" ";
			}
			ViewBiz.setText(holder.content, "用药："+str, "");
			
		}
		// A null entry shows no images.
		if(cle != null && cle.getImages()!=null){
        // With one image, img1 is loaded and img2 hidden; img3 is left as inflated.
        if (cle.getImages().length==1) {
            imageLoader.displayImage( "https://media.example:8080/care-media/image/simg/"
					+ cle.getImages()[0],
					holder.img1);
            holder.img2.setVisibility(View.GONE);

		}else if(cle.getImages().length==2){
			imageLoader.displayImage( "https://media.example:8080/care-media/image/simg/"
					+ cle.getImages()[0],
					holder.img1);
			imageLoader.displayImage( "https://media.example:8080/care-media/image/simg/"
					+ cle.getImages()[1],
					holder.img2);
		}else if(cle.getImages().length==3){
			// With three images, img3 is made visible first and then all three load in array
			// order.
			holder.img3.setVisibility(View.VISIBLE);
			imageLoader.displayImage( "https://media.example:8080/care-media/image/simg/"
					+ cle.getImages()[0],
					holder.img1);
			imageLoader.displayImage( "https://media.example:8080/care-media/image/simg/"
					+ cle.getImages()[1],
					holder.img2);
			imageLoader.displayImage( "https://media.example:8080/care-media/image/simg/"
					+ cle.getImages()[2],
					holder.img3);
		} else {
            // With zero or more than three images, img1 and img2 are hidden and img3 is left
            // untouched.
            holder.img1.setVisibility(View.GONE);
            holder.img2.setVisibility(View.GONE);
        }
	}else{
        // Also reached for a non-null entry whose image array is null.
        holder.img1.setVisibility(View.GONE);
        holder.img2.setVisibility(View.GONE);
	}

		return convertView;
	}

	private static class Myholder {
		private TextView day, content;
		private ImageView img1, img2,img3;

	}

}
