/*
 * Lists the groups held by the chat SDK's group manager and opens a group chat for a tapped row.
 * It reuses ChatFragment.list for the list and its empty text, and rebuilds its list on every
 * onResume. The adapter and the click handler read the same list, so positions match.
 */
package com.jallara.woundnurse.android.acts.chatgroup.frags;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.EaseConstant;
import com.jallara.woundnurse.android.acts.order.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组：当前用户所在的群；点击进入群聊
 */
public class GroupFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView listView;
	/**
	 * Cleared and refilled in place by refresh, and read directly by the adapter.
	 */
	private final List<EMGroup> list = new ArrayList<EMGroup>();
	private final GroupAdapter adapter = new GroupAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		listView = ChatFragment.list(root, "暂无群组");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/** 重新读取群列表 */
	public void refresh() {
		list.clear();
		// Copies the manager's current groups into this list. Later changes there show up only
		// after the next refresh.
		list.addAll(EMGroupManager.getInstance().getAllGroups());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent in = new Intent(getActivity(), ChatActivity.class);
		// The group id is the chat target. Unlike ChatFragment, this sets no time or isStart
		// extras.
		in.putExtra(EaseConstant.EXTRA_USER_ID, list.get(position).getGroupId());
		in.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
		startActivity(in);
	}

	/** 两行：群名和人数 */
	private class GroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public EMGroup getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						android.R.layout.simple_list_item_2, parent, false);
			}
			EMGroup group = getItem(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(group.getGroupName());
			((TextView) convertView.findViewById(android.R.id.text2)).setText(group.getMembers().size() + "人");
			return convertView;
		}
	}
}
