/*
 * Shows FansEntity rows with a mobile number, a sex label, a service address and a round avatar.
 * addList appends entries to the list it holds and notifies the view, so more pages can be added
 * to the same adapter. Avatars go through ImageLoaderBiz, with a default drawable passed along for
 * each one.
 */
package com.jallara.woundnurse.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvinor.framework.images.core.ImageLoader;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.biz.ImageLoaderBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.FansEntity;
import com.jallara.woundnurse.android.views.RoundImageView;

import java.util.List;

public class FansAdapter extends BaseAdapter {
	private List<FansEntity> list;

	private LayoutInflater inflater;
	
	/**
	 * The entity being bound by the most recent getView call. It is overwritten on each call and
	 * has no meaning between calls.
	 */
	private FansEntity fe;
	
	private ImageLoader imageLoader;

	public FansAdapter(Context context, List<FansEntity> list, ImageLoader imageLoader) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
	}
	
	/**
	 * Appends in place, so the list passed to the constructor grows as well. notifyDataSetChanged
	 * makes the list view ask for getCount again and redraw.
	 */
	public void addList(List<FansEntity> mList) {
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
			v = inflater.inflate(R.layout.nursing_patient_item, null);
			holder.phone = (TextView) v.findViewById(R.id.pati_name);
			holder.gender = (TextView) v.findViewById(R.id.pati_depart);
			holder.addr = (TextView) v.findViewById(R.id.pati_addr);
			holder.header = (RoundImageView) v.findViewById(R.id.pati_img);
			v.setTag(holder);
		} else {
			holder = (Myholder) v.getTag();

		}

		fe = list.get(position);
		
		if (fe != null) {
			ViewBiz.setText(holder.phone, fe.getMobile(), "");
			// Only the exact value "MALE" picks the first label. Any other value, including
			// "male", gets the second.
			ViewBiz.setText(holder.gender, fe.getSex().equals("MALE") ? "\u7537" : "\u5973", "");
			ViewBiz.setText(holder.addr, "\u670d\u52a1\u5730\u5740\uff1a" + fe.getAddress(), "");
		}
		
		// 加载头像
		String avatarUrl = "https://www.media.example:8080/care-media/image/simg/" + fe.getAvatarFileId();
		// The request is bound to this row's image view, so a recycled row gets the avatar for its
		// new position.
		ImageLoaderBiz.loaderImage(imageLoader, avatarUrl, holder.header,R.drawable.default_doctor);
		return v;
	}

	private static class Myholder {
		private TextView phone;
		private TextView gender;
		private TextView addr;
		private RoundImageView header;

	}
}
