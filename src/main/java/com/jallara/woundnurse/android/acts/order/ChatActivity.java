/*
 * Hosts the chat fragment and, for one-to-one chats, runs a countdown that limits the
 * consultation. onCreate adds ChatFragment with the intent extras and reads the total seconds, the
 * started flag and the start time. onStart styles the title and, on its first run only, sets the
 * progress maximum and either starts KjCountDownTimer or shows the chat as not yet started. Timer
 * messages reach the handler, which updates the timer text and progress; the finish message locks
 * the chat. A static field points at the live instance between onCreate and onDestroy.
 */
package com.jallara.woundnurse.android.acts.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.EaseChatFragment;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.biz.timer.KjCountDownTimer;
import com.jallara.woundnurse.android.biz.timer.TimerBiz;
import com.jallara.woundnurse.ease.ui.ChatFragment;

/**
 * 普通对话页面
 */
@ContentView(R.layout.em_activity_chat)
public class ChatActivity extends EaseBaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no chat page exists.
	 */
	public static ChatActivity activityInstance;
	private EaseChatFragment chatFragment;
	private String toChatUsername;

	private KjCountDownTimer kJCountDownTimer;// 开疆倒计时
	/**
	 * This 30-second default is always replaced in onCreate, either by the intent value or by 0.
	 */
	private long mSetTotalTime = 30 * 1000;// 倒计时总时长
	private long mSetDownValue = 1 * 1000;// 倒计时变化值,即多长时间变化一次
	private boolean isFirst = true;// 是否是第一次启动
	private boolean isStart = false;// 时间是否开始
	private static final int UI_KAI_JIANG_DAO_JI_SHI_MSG = KjCountDownTimer.MSG_TICK;// 开疆倒计时
	private static final int UI_KAI_JIANG_ZHONG_MSG = KjCountDownTimer.MSG_FINISH;// 开疆倒计时到0
	/**
	 * Counts the ticks received; progress is time*1000 ms, e.g. after 5 ticks the bar shows 5000
	 * of mSetTotalTime.
	 */
	private float time = 0;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message mMessage) {
			switch (mMessage.what) {
			case UI_KAI_JIANG_DAO_JI_SHI_MSG:
				time += 1;
				chatFragment.setTimer(TimerBiz.formatSecond(mMessage.obj
						.toString()));
				chatFragment.getProgress().setCurrentCount(time * 1000);
				break;
			case UI_KAI_JIANG_ZHONG_MSG:
				// 到0了
				chatFragment.getProgress().setCurrentCount(mSetTotalTime);
				chatFragment.setOverChat();
				chatFragment.hiddenMenu();
				chatFragment.setTimer("时间结束，查看聊天记录");
				break;
			}
		}
	};
	private String startTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		activityInstance = this;
		// 聊天人或群id
		toChatUsername = getIntent().getExtras().getString("userId");
		chatFragment = new ChatFragment();
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, chatFragment).commit();

		try {
			// The "time" extra is in seconds, e.g. "1800" gives 1,800,000 ms; a missing or
			// non-numeric value makes Long.valueOf throw, and the total becomes 0.
			mSetTotalTime = Long
					.valueOf(getIntent().getStringExtra("time")) * 1000;
		} catch (Exception e) {
			mSetTotalTime = 0;
		}

		isStart = getIntent().getBooleanExtra("isStart", false);
		startTime = getIntent().getStringExtra("startTime");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The title styling runs on every onStart, but the timer setup below runs only once.
		initChat();
		if (chatFragment.chatType != EaseConstant.CHATTYPE_GROUP) {
			// onStart runs on every return to the foreground; the isFirst flag stops a second
			// timer from being created and the countdown from restarting.
			if (isFirst) {
				isFirst = false;
				chatFragment.getProgress().setMaxCount(mSetTotalTime);
				kJCountDownTimer = new KjCountDownTimer(mSetTotalTime,
						mSetDownValue, handler);
				if (isStart) {
					kJCountDownTimer.start();

				} else {
					chatFragment.setOverChat();
					chatFragment.hiddenMenu();
					chatFragment.setTimer("尚未开始");
					chatFragment.setBottomTv("本次在线咨询尚未开始\n本次用户预约时间为：" + startTime);
				}
			}

		} else {
			// Group chats get no countdown; this replaces the right icon that initChat just set
			// and hides the top bar.
			chatFragment.setChatTitleRightImg(R.drawable.em_to_group_details_normal);
			chatFragment.setTopVisible(false);
		}

	}

	private void initChat() {
		chatFragment.setChatTitleBackgroud(getResources()
				.getColor(R.color.white));
		chatFragment.setChatTitleLeftImg(R.drawable.leftbtn_goback);
		chatFragment.setChatTitleColor(getResources()
				.getColor(R.color.black));
		chatFragment.setChatTitleRightImg(R.drawable.nurse_delete);
		chatFragment.setProgressColor(getResources().getColor(
				R.color.white));
		chatFragment.setTimerColor(getResources().getColor(
				R.color.black));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// The same contact keeps this page; a different one closes it and relaunches with the new
		// intent, so only one chat page is open.
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		// Back is handled by the fragment, not by the default activity behaviour.
		chatFragment.onBackPressed();
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
	}

}
