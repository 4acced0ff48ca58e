/*
 * Chat screen built on EaseChatFragment. In group chats the title bar's right button opens an
 * alert listing the group's name, owner and members. In any other chat type the button keeps the
 * base class behaviour.
 */
package com.jallara.woundnurse.ease.ui;

import android.app.AlertDialog;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.ui.EaseChatFragment;

/**
 * 聊天页面（ChatActivity 使用）：单聊时标题栏右侧按钮清空聊天记录，群聊时显示群资料
 */
public class ChatFragment extends EaseChatFragment {

	@Override
	protected void onTitleRightClick() {
		// chatType and toChatUsername are inherited fields. In a group chat, toChatUsername holds
		// the group id.
		if (chatType == EaseConstant.CHATTYPE_GROUP) {
			showGroupDetails();
		} else {
			super.onTitleRightClick();
		}
	}

	/** 群资料：群名、群主、成员 */
	private void showGroupDetails() {
		// Nothing is shown if the group manager has no group for this id.
		EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
		if (group == null)
			return;
		StringBuilder members = new StringBuilder();
		// Member names are joined with "、", the Chinese enumeration comma, and without a trailing
		// separator.
		for (String member : group.getMembers()) {
			if (members.length() > 0)
				members.append("、");
			members.append(member);
		}
		// The "确定" (OK) button has no listener; it just closes the alert.
		new AlertDialog.Builder(getActivity()).setTitle(group.getGroupName())
				.setMessage("群主：" + group.getOwner() + "\n成员（" + group.getMembers().size() + "）："
						+ members)
				.setPositiveButton("确定", null).show();
	}
}
