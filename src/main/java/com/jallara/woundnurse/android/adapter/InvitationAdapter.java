/*
 * Lists FansEntity contacts for an invitation. Each row shows a name, an avatar and a round check
 * mark drawn from the entity's select flag. The adapter only reads isSelect. When the flag is
 * changed on the shared entities and the adapter is refreshed, the check marks follow.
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
import com.jallara.woundnurse.android.entity.FansEntity;

import java.util.List;

/**
 * 我的邀请
 */
public class InvitationAdapter extends BaseAdapter {
	private List<FansEntity> list;

	private LayoutInflater inflater;
	
	/**
	 * The entity bound by the latest getView call. It is overwritten on each call.
	 */
	private FansEntity fe;
	
	private ImageLoader imageLoader;

	public InvitationAdapter(Context context,List<FansEntity> list, ImageLoader imageLoader) {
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
		View v = convertView;
		Myholder holder;

		// On the first pass the row is inflated and its title, avatar and check views are stored
		// in the tag, so recycled rows skip that lookup.
		if (convertView == null || v instanceof View == false) {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_user_archives_invitation_item, null);
			holder.title = (TextView) v.findViewById(R.id.title);
			holder.img = (ImageView) v.findViewById(R.id.img);
			holder.check = (ImageView) v.findViewById(R.id.check);
			v.setTag(holder);
		} else {
			holder = (Myholder) v.getTag();

		}

		fe = list.get(position);
		
		if (fe != null) {
			ViewBiz.setText(holder.title, fe.getName(), "");
		}
		
		// The avatar URL is a fixed image path plus the entity's avatar file id. The image is
		// loaded into this row's view through the ImageLoader passed to the constructor.
		imageLoader.displayImage("https://www.media.example:8080/care-media/image/simg/" + fe.getAvatarFileId(), holder.img);
		
		// Both cases set the image explicitly, so a recycled row never keeps the check state of
		// the row it showed before.
		if (fe.isSelect() ) {
			holder.check.setImageResource(R.drawable.round_check);
		} else {
			holder.check.setImageResource(R.drawable.round_uncheck);
		}
		
		return v;
	}

	private static class Myholder {
		private TextView title;
		private ImageView img;
		private ImageView check;
	}
}
