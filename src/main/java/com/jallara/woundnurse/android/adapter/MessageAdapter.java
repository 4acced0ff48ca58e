/*
 * Lists MessageEntity items, each with the sender's mobile number, the message text, the reply
 * text, the reply time and an avatar. changeDate turns the long reply time into text through
 * DateBiz, and avatars load through the ImageLoader passed to the constructor. Rows are recycled
 * through a holder kept in the view's tag.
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
import com.jallara.woundnurse.android.biz.DateBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.MessageEntity;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private List<MessageEntity> list;

	private LayoutInflater inflater;
	
	/**
	 * The entity bound by the latest getView call. It is overwritten on each call.
	 */
	private MessageEntity me;
	
	private ImageLoader imageLoader;

	public MessageAdapter(Context context,List<MessageEntity> list, ImageLoader imageLoader) {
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

		if (convertView == null || v instanceof View == false) {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_message_item, null);
			holder.name = (TextView) v.findViewById(R.id.message_name);
			// topContent shows the message itself, and bomContent below it shows the reply.
			holder.topContent = (TextView) v.findViewById(R.id.message_txt);
			holder.bomContent = (TextView) v.findViewById(R.id.message_re_txt);
			holder.time = (TextView) v.findViewById(R.id.message_time);
			holder.img = (ImageView) v.findViewById(R.id.message_img);
			v.setTag(holder);
		} else {
			holder = (Myholder) v.getTag();

		}

		me = list.get(position);
		
		if (me != null) {
			// All three text fields are set on every bind, so a recycled row shows only the
			// current message.
			ViewBiz.setText(holder.name, me.getMobile(), "");
			ViewBiz.setText(holder.topContent, me.getMessageContent(), "");
			ViewBiz.setText(holder.bomContent, me.getReplyContent(), "");
		}
		
		// A reply time of 0 is treated as no reply, and the time label is emptied for that row.
		if (me.getReplyTime() != 0) {
			ViewBiz.setText(holder.time, changeDate(me.getReplyTime()), "");
		} else {
			holder.time.setText("");
		}
		
		// The avatar URL is a fixed image path followed by the avatar file id. It is loaded into
		// this row's image view, which replaces any avatar a recycled row still shows.
		imageLoader.displayImage("https://www.media.example:8080/care-media/image/simg/" + me.getAvatarFileId(), holder.img);
		
		return v;
	}

	private static class Myholder {
		private TextView name;
		private TextView topContent;
		private TextView bomContent;
		private TextView time;
		private ImageView img;
	}
	
	/**
	 * Formats the time with DateBiz using the fixed pattern year-month-day hour:minute:second.
	 */
	private String changeDate (long time) {
		return DateBiz.longToString(time, "yyyy-MM-dd HH:mm:ss");
	}
}
