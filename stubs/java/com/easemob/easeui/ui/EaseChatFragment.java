/*
 * Stand-in for the Easemob EaseUI library (com.easemob.easeui): the chat page, a support-v4
 * Fragment for the conversation with one user or group (arguments "userId" and "chatType",
 * see EaseConstant). Built in code: a title bar (back image, title, right image), a top area
 * with a timer text and a progress bar, the list of messages, an input with a send button,
 * and a bottom text shown instead of the input when set. Sending goes through the in-memory
 * EMChatManager and shows the message in the list; after setOverChat() nothing can be sent.
 * View ids: R.id.title_bar, left_image, title, right_image, spv_ll, timer, spv, list,
 * input_menu, et_sendmessage, btn_send, chat_bottom_tv.
 */
package com.easemob.easeui.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.widget.EaseProgressView;
import com.jallara.woundnurse.R;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {

	/** 单聊 CHATTYPE_SINGLE 或群聊 CHATTYPE_GROUP */
	public int chatType = EaseConstant.CHATTYPE_SINGLE;
	/** 对方用户名或群 id */
	protected String toChatUsername;
	protected EMConversation conversation;
	/** 对话已结束，不能再发送 */
	protected boolean isOver;

	protected LinearLayout titleBar;
	protected ImageView leftImage;
	protected TextView titleView;
	protected ImageView rightImage;
	protected LinearLayout topLayout;
	protected TextView timerView;
	protected EaseProgressView progress;
	protected ListView listView;
	protected LinearLayout inputMenu;
	protected EditText editText;
	protected Button sendButton;
	protected TextView bottomTv;

	private final MessageAdapter adapter = new MessageAdapter();
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	// 视图创建前设置的值，在 onCreateView 中应用
	private Integer titleBackground;
	private Integer titleColor;
	private int leftImgRes;
	private int rightImgRes;
	private Integer timerColor;
	private Integer progressColor;
	private CharSequence timerText;
	private CharSequence bottomText;
	private boolean topVisible = true;
	private boolean menuHidden;

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		readArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments(getArguments());
	}

	private void readArguments(Bundle args) {
		if (args == null)
			return;
		chatType = args.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
		toChatUsername = args.getString(EaseConstant.EXTRA_USER_ID);
	}

	/**
	 * Builds the whole page in code and inflates no layout file, unlike the EaseUI chat fragment,
	 * which inflates its view from an XML layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		// 标题栏
		titleBar = new LinearLayout(context);
		titleBar.setId(R.id.title_bar);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setPadding(pad, pad, pad, pad);
		leftImage = new ImageView(context);
		leftImage.setId(R.id.left_image);
		leftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.addView(leftImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		titleView = new TextView(context);
		titleView.setId(R.id.title);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(18);
		titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		rightImage = new ImageView(context);
		rightImage.setId(R.id.right_image);
		rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTitleRightClick();
			}
		});
		titleBar.addView(rightImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// 计时与进度
		topLayout = new LinearLayout(context);
		topLayout.setId(R.id.spv_ll);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.setPadding(pad, pad / 2, pad, pad / 2);
		timerView = new TextView(context);
		timerView.setId(R.id.timer);
		timerView.setGravity(Gravity.CENTER);
		topLayout.addView(timerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		progress = new EaseProgressView(context);
		progress.setId(R.id.spv);
		topLayout.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad / 2));
		root.addView(topLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// 消息列表
		listView = new ListView(context);
		listView.setId(R.id.list);
		listView.setAdapter(adapter);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		// 输入框与发送
		inputMenu = new LinearLayout(context);
		inputMenu.setId(R.id.input_menu);
		inputMenu.setOrientation(LinearLayout.HORIZONTAL);
		inputMenu.setGravity(Gravity.CENTER_VERTICAL);
		editText = new EditText(context);
		editText.setId(R.id.et_sendmessage);
		editText.setHint("输入消息");
		inputMenu.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		sendButton = new Button(context);
		sendButton.setId(R.id.btn_send);
		sendButton.setText("发送");
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendTextMessage(editText.getText().toString());
			}
		});
		inputMenu.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(inputMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// 底部提示
		bottomTv = new TextView(context);
		bottomTv.setId(R.id.chat_bottom_tv);
		bottomTv.setGravity(Gravity.CENTER);
		bottomTv.setPadding(pad, pad, pad, pad);
		bottomTv.setVisibility(View.GONE);
		root.addView(bottomTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		applySettings();
		titleView.setText(getChatTitle());
		refreshMessages();
		return root;
	}

	private void applySettings() {
		if (titleBackground != null)
			titleBar.setBackgroundColor(titleBackground);
		if (titleColor != null)
			titleView.setTextColor(titleColor);
		if (leftImgRes != 0)
			leftImage.setImageResource(leftImgRes);
		if (rightImgRes != 0)
			rightImage.setImageResource(rightImgRes);
		if (timerColor != null)
			timerView.setTextColor(timerColor);
		if (progressColor != null)
			topLayout.setBackgroundColor(progressColor);
		if (timerText != null)
			timerView.setText(timerText);
		topLayout.setVisibility(topVisible ? View.VISIBLE : View.GONE);
		inputMenu.setVisibility(menuHidden ? View.GONE : View.VISIBLE);
		if (bottomText != null) {
			bottomTv.setText(bottomText);
			bottomTv.setVisibility(View.VISIBLE);
		}
	}

	/** 标题：群聊为群名，单聊为对方用户名 */
	protected String getChatTitle() {
		if (chatType == EaseConstant.CHATTYPE_GROUP) {
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
			if (group != null)
				return group.getGroupName();
		}
		return toChatUsername;
	}

	/** 从会话重新读取消息并滚到最后一条 */
	public void refreshMessages() {
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		messages.clear();
		messages.addAll(conversation.getAllMessages());
		adapter.notifyDataSetChanged();
		if (listView != null && messages.size() > 0)
			listView.setSelection(messages.size() - 1);
	}

	/** 发送一条文本消息；空文本或对话已结束时不发送 */
	protected void sendTextMessage(String content) {
		if (content == null || content.trim().length() == 0)
			return;
		if (isOver) {
			Toast.makeText(getActivity(), "对话已结束", Toast.LENGTH_SHORT).show();
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		if (chatType == EaseConstant.CHATTYPE_GROUP)
			message.setChatType(EMMessage.ChatType.GroupChat);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				editText.setText("");
				refreshMessages();
			}

			@Override
			public void onError(int code, String error) {
				Toast.makeText(getActivity(), "发送失败：" + error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** 标题栏右侧按钮：清空聊天记录（先确认） */
	protected void onTitleRightClick() {
		emptyHistory();
	}

	protected void emptyHistory() {
		new AlertDialog.Builder(getActivity()).setMessage("是否清空所有聊天记录")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EMChatManager.getInstance().clearConversation(toChatUsername);
						refreshMessages();
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 返回：关闭所在的 Activity */
	public void onBackPressed() {
		getActivity().finish();
	}

	/** 结束对话：之后不能再发送 */
	public void setOverChat() {
		isOver = true;
	}

	/** 隐藏输入栏 */
	public void hiddenMenu() {
		menuHidden = true;
		if (inputMenu != null)
			inputMenu.setVisibility(View.GONE);
	}

	/** 在底部显示一段提示文字 */
	public void setBottomTv(String text) {
		bottomText = text;
		if (bottomTv != null) {
			bottomTv.setText(text);
			bottomTv.setVisibility(View.VISIBLE);
		}
	}

	/** 计时文字 */
	public void setTimer(String text) {
		timerText = text;
		if (timerView != null)
			timerView.setText(text);
	}

	public void setTimerColor(int color) {
		timerColor = color;
		if (timerView != null)
			timerView.setTextColor(color);
	}

	/** 计时与进度条区域是否显示 */
	public void setTopVisible(boolean visible) {
		topVisible = visible;
		if (topLayout != null)
			topLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** 进度条（对话已进行的时间 / 总时长） */
	public EaseProgressView getProgress() {
		return progress;
	}

	/** 计时与进度条区域的背景色 */
	public void setProgressColor(int color) {
		progressColor = color;
		if (topLayout != null)
			topLayout.setBackgroundColor(color);
	}

	public void setChatTitleBackgroud(int color) {
		titleBackground = color;
		if (titleBar != null)
			titleBar.setBackgroundColor(color);
	}

	public void setChatTitleColor(int color) {
		titleColor = color;
		if (titleView != null)
			titleView.setTextColor(color);
	}

	public void setChatTitleLeftImg(int resId) {
		leftImgRes = resId;
		if (leftImage != null)
			leftImage.setImageResource(resId);
	}

	public void setChatTitleRightImg(int resId) {
		rightImgRes = resId;
		if (rightImage != null)
			rightImage.setImageResource(resId);
	}

	/** 消息行：自己发的靠右，别人发的靠左并带发送人 */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = new TextView(parent.getContext());
				int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
				tv.setPadding(pad, pad, pad, pad);
				tv.setTextColor(Color.BLACK);
			}
			EMMessage message = getItem(position);
			String content = message.getBody().getMessage();
			String from = message.getFrom();
			if (from != null && from.equals(EMChatManager.getInstance().getCurrentUser())) {
				tv.setGravity(Gravity.END);
				tv.setText(content);
			} else {
				tv.setGravity(Gravity.START);
				tv.setText(from + "：" + content);
			}
			return tv;
		}
	}
}
