/*
 * Lists the chat conversations that hold at least one message, ordered by the time of their last
 * message with the newest first, and opens ChatActivity for a tapped row. The list is rebuilt from
 * the chat SDK's conversations on every onResume. The adapter and the click handler both read the
 * same list field, so rows and click positions agree after each refresh. The static list helper
 * builds the list-plus-empty-text view, and GroupFragment reuses it.
 */
package com.jallara.woundnurse.android.acts.chatgroup.frags;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.EaseConstant;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.order.ChatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息：当前用户有消息的会话，最近的在前；点击进入聊天
 */
public class ChatFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView listView;
	/**
	 * Shared by refresh, the adapter and onItemClick. Because it is final, refresh must clear and
	 * refill it in place.
	 */
	private final List<EMConversation> list = new ArrayList<EMConversation>();
	private final ConversationAdapter adapter = new ConversationAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The whole view is built in code, with no layout resource.
		FrameLayout root = new FrameLayout(getActivity());
		listView = list(root, "暂无消息");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return root;
	}

	/** 铺满 root 的列表，没有数据时显示 emptyText（消息与群组两页共用） */
	static ListView list(FrameLayout root, String emptyText) {
		ListView listView = new ListView(root.getContext());
		listView.setId(R.id.list);
		root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Both children fill root. setEmptyView hides the list and shows this text while the
		// adapter has no rows, and swaps them back once rows arrive.
		TextView empty = new TextView(root.getContext());
		empty.setText(emptyText);
		empty.setGravity(Gravity.CENTER);
		root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setEmptyView(empty);
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on resume picks up conversations that changed while another screen was on top.
		refresh();
	}

	/** 重新读取会话 */
	public void refresh() {
		list.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// Conversations with zero messages are left out of the list.
			if (conversation.getMsgCount() > 0)
				list.add(conversation);
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				long ta = a.getLastMessage().getMsgTime();
				long tb = b.getLastMessage().getMsgTime();
				// Sorts by descending last-message time. For example, times 200 and 100 give -1,
				// so the conversation at 200 comes first. It compares instead of subtracting, so
				// two large long times cannot overflow an int result. Equal times give 0, and
				// Collections.sort is stable, so those conversations keep their relative order.
				return ta == tb ? 0 : (ta > tb ? -1 : 1);
			}
		});
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes list directly, because this ListView has no header.
		EMConversation conversation = list.get(position);
		Intent in = new Intent(getActivity(), ChatActivity.class);
		// The conversation's user name is the chat target. For a group, the adapter treats this
		// same value as the group id.
		in.putExtra(EaseConstant.EXTRA_USER_ID, conversation.getUserName());
		in.putExtra(EaseConstant.EXTRA_CHAT_TYPE,
				conversation.isGroup() ? EaseConstant.CHATTYPE_GROUP : EaseConstant.CHATTYPE_SINGLE);
		// 单聊不知道所属订单的咨询时间：与已完成的咨询一样打开，只看记录
		in.putExtra("time", "0");
		in.putExtra("isStart", true);
		startActivity(in);
	}

	/** 两行：对方（群名）和最后一条消息 */
	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public EMConversation getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// simple_list_item_2 supplies text1 and text2. A recycled row is reused as it is,
				// and both texts are overwritten below.
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						android.R.layout.simple_list_item_2, parent, false);
			}
			EMConversation conversation = getItem(position);
			String name = conversation.getUserName();
			if (conversation.isGroup()) {
				// A group row shows the group name when the group manager knows the id; otherwise
				// the raw id stays.
				EMGroup group = EMGroupManager.getInstance().getGroup(name);
				if (group != null)
					name = group.getGroupName();
			}
			EMMessage last = conversation.getLastMessage();
			String text = last.getBody().getMessage();
			// Group rows prefix the last message with its sender, as "sender：text".
			if (conversation.isGroup())
				text = last.getFrom() + "：" + text;
			((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
			((TextView) convertView.findViewById(android.R.id.text2)).setText(text);
			return convertView;
		}
	}
}
