/*
 * Stand-in for the Easemob EaseUI library (com.easemob.easeui): list adapter of EaseUser.
 * Each row inflates the given layout and fills R.id.name with the user name and R.id.avatar
 * (if the layout has them) with the avatar URL through Universal Image Loader.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.domain.EaseUser;
import com.jallara.woundnurse.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EaseContactAdapter extends ArrayAdapter<EaseUser> {

	private final int res;
	private final LayoutInflater layoutInflater;

	public EaseContactAdapter(Context context, int resource, List<EaseUser> objects) {
		super(context, resource, objects);
		this.res = resource;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(res, parent, false);
		}
		EaseUser user = getItem(position);
		TextView nameView = (TextView) convertView.findViewById(R.id.name);
		if (nameView != null)
			nameView.setText(user.getUsername());
		ImageView avatarView = (ImageView) convertView.findViewById(R.id.avatar);
		if (avatarView != null && user.getAvatar() != null && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView);
		}
		return convertView;
	}
}
