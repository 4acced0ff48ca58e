/*
 * Shows user comments in a list and supports appending more comments later. Each row uses the
 * commenter's mobile number as the name and shows the general rating, the comment time and the
 * comment text.
 */
package com.jallara.woundnurse.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.CommentsEntity;

import java.util.List;

public class CommentsAdapter extends BaseAdapter {
	private List<CommentsEntity> list;
	private LayoutInflater inflater;
	/**
	 * Entry of the row being bound, overwritten on each getView call.
	 */
	private CommentsEntity ce;

	public CommentsAdapter(Context context,
			List<CommentsEntity> list) {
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
		return position;
	}
	/**
	 * Appends to the list given to the constructor and refreshes. Unlike CasusPopAdapter.addList
	 * there is no null check here, so mList must not be null.
	 */
	public void addList(List<CommentsEntity> mList){
		list.addAll(mList);
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myholder holder;
		// Holds for null and for any View, so each call inflates a new row.
		if (convertView == null || convertView instanceof View) {
			holder = new Myholder();
			convertView = inflater.inflate(R.layout.nursing_comments_item,
					null);
			holder.name = (TextView) convertView.findViewById(R.id.nameText);
			holder.score = (TextView) convertView
					.findViewById(R.id.pointText);
			holder.content = (TextView) convertView
					.findViewById(R.id.commentText);
			holder.time = (TextView) convertView
					.findViewById(R.id.timeText);
		
			convertView.setTag(holder);
		} else {
			holder = (Myholder) convertView.getTag();
		}
		ce = list.get(position);
		if (ce != null) {
			ViewBiz.setText(holder.name, ce.getMobile(), "");
			ViewBiz.setText(holder.score,
					ce.getRatingGeneral()+ "", "");
			ViewBiz.setText(holder.time, ce.getCommentTime(), "");
			
			// A fixed placeholder message is passed as the fallback text for the comment content.
			ViewBiz.setText(holder.content, ce.getContent(), "该用户很懒，没有留下文字评论");
		}
		return convertView;
	}

	private static class Myholder {
		private TextView name, score, content, time;

	}

}
