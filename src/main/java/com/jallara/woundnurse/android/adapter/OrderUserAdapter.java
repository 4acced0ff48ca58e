/*
 * Shows patient rows for orders. Each row holds the patient name, the service name, a service
 * address line and a round avatar, filled from an OrderUserEntity and cached through a holder on
 * the row tag. addList appends more entities to the shared list and refreshes the widget. Avatars
 * are fetched by the ImageLoader the caller passes in.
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
import com.jallara.woundnurse.android.entity.OrderUserEntity;
import com.jallara.woundnurse.android.views.RoundImageView;

import java.util.List;

/**
 * @todo 患者信息适配器
 */
public class OrderUserAdapter extends BaseAdapter {

	private List<OrderUserEntity> list;
	private LayoutInflater inflater;
	private OrderUserEntity orderUser;
	/**
	 * Loader supplied by the caller; this adapter uses it only to fetch avatars.
	 */
	private ImageLoader imageLoader;

	public OrderUserAdapter(Context context, List<OrderUserEntity> list,
			ImageLoader imageLoader) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
	}

	/**
	 * Adds to the caller's list in place and notifies the widget. mList must not be null.
	 */
	public void addList(List<OrderUserEntity> mList) {
		list.addAll(mList);
		this.notifyDataSetChanged();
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
	public View getView(final int position, View converView, ViewGroup parent) {
		View v = converView;
		Myholder holder;
		if (converView != null && !(converView instanceof View)) {
			holder = (Myholder) v.getTag();
		} else {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_patient_item, null);

			holder.name = (TextView) v.findViewById(R.id.pati_name);
			holder.depart = (TextView) v.findViewById(R.id.pati_depart);
			holder.addr = (TextView) v.findViewById(R.id.pati_addr);
			holder.header = (RoundImageView) v.findViewById(R.id.pati_img);

			v.setTag(holder);
		}
		// orderUser is reassigned per row, and the avatar load below reads it outside the null
		// check.
		orderUser = list.get(position);
		if (orderUser != null) {
			ViewBiz.setText(holder.name, orderUser.getPatientName(), "");
			ViewBiz.setText(holder.depart, orderUser.getServiceType()
					.getServiceName(), "");
			// The address gets the label 服务地址： in front, so an address X shows as 服务地址：X.
			ViewBiz.setText(holder.addr,
					"服务地址：" + orderUser.getPatientAddress(), "");
		}
		// The avatar URL is a fixed image base plus the avatar file id, with default_doctor as the
		// loader's placeholder.
		ImageLoaderBiz.loaderImage(imageLoader,
				"https://www.media-host.example:8080/care-media/image/simg/"
				+ orderUser.getPatientAvatarFileId(), holder.header,
				R.drawable.default_doctor);
		return v;
	}

	private static class Myholder {
		private TextView name, depart, addr;
		private RoundImageView header;
	}

}
