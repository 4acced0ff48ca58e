/*
 * Feeds a list widget with notice rows. Each getView call fills nursing_notice_item from the
 * NoticeEntity at that position: title, content, formatted date, an unread marker and a type icon.
 * The view lookups are cached in a holder that is stored as the row's tag. The adapter keeps the
 * caller's list by reference, so changes the caller makes show up on the next refresh.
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
import com.jallara.woundnurse.android.biz.DateBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.NoticeEntity;

import java.util.List;

/**
 * 公告信息
 */
public class NoticeAdapter extends BaseAdapter {
	// 专用容器
	private List<NoticeEntity> list;
	// 数据信息
	private NoticeEntity notice;
	// 布局加载
	private LayoutInflater inflater;

	/**
	 * Keeps the given list itself, not a copy, and builds the inflater once from the context for
	 * every row.
	 */
	public NoticeAdapter(Context context, List<NoticeEntity> list) {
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
		// The id is just the position, so it shifts whenever items are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		View v = converView;
		Myholder holder;
		if (converView == null || converView instanceof View) {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_notice_item, null);

			holder.name = (TextView) v.findViewById(R.id.notice_name);
			holder.content = (TextView) v.findViewById(R.id.notice_content);
			holder.date = (TextView) v.findViewById(R.id.notice_date);
			holder.msg = (TextView) v.findViewById(R.id.notice_newmsg);
			holder.img = (ImageView) v.findViewById(R.id.notice_img);

			// Storing the holder as the tag lets a reused row skip the findViewById lookups.
			v.setTag(holder);
		} else {
			holder = (Myholder) v.getTag();
		}
		// The notice field is overwritten on every call and only holds the row currently being
		// bound.
		notice = list.get(position);

		if (notice != null) {// 显示
			ViewBiz.setText(holder.name, notice.getMessageTitle(), "");
			ViewBiz.setText(holder.content, notice.getMessageContent(), "");
			// addDate is a long that is turned into month-day hour:minute text before display.
			ViewBiz.setText(holder.date,
					DateBiz.longToString(notice.getAddDate(), "MM-dd HH:mm"), "");
			holder.content.setText(notice.getMessageContent());
		}
		if (notice.getMessageStatus() == 1)
			holder.msg.setVisibility(View.VISIBLE);
		// Type 1 shows notice_order, 10 shows notice_msg and any other value shows notice_text, so
		// every row sets some icon.
		if (notice.getMessageType() == 1) {
			holder.img.setImageResource(R.drawable.notice_order);
		} else if (notice.getMessageType() == 10) {
			holder.img.setImageResource(R.drawable.notice_msg);
		} else {
			holder.img.setImageResource(R.drawable.notice_text);
		}

		return v;
	}

	// 内部类
	private static class Myholder {
		private TextView name, content, date, msg;
		private ImageView img;
	}
}
