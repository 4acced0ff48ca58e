/*
 * Exercises chat: a timed consultation opened from an order, the conversations and groups lists
 * behind the user tab's 消息 entry, and a new group built from picked patients and nurses. Time is
 * driven by idling Robolectric's main looper, so the countdown checks depend on the exact seconds
 * passed. Results between activities are handed over by hand with receiveResult, and each new
 * group is checked both in StubServer's table and in EMGroupManager's member list.
 */
package com.jallara.woundnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.widget.EaseProgressView;
import com.jallara.woundnurse.android.MainActivity;
import com.jallara.woundnurse.android.acts.chatgroup.ChatGroupActivity;
import com.jallara.woundnurse.android.acts.order.ChatActivity;
import com.jallara.woundnurse.ease.ui.GroupPickContactsActivity;
import com.jallara.woundnurse.ease.ui.NewGroupActivity;
import com.jallara.woundnurse.stub.StubServer;

import org.junit.Test;

import java.time.Duration;

/**
 * Chat: the timed consultation opened from an order, the conversations and groups of the user
 * tab's 消息 entry, and a new group with the members picked from the server's list. The chat
 * service is the in-memory stand-in, shared by the whole JVM, so the lists are checked for what
 * each test made, not for their length.
 */
public class ChatTest extends AppTest {

	/**
	 * The nurse's chat user name, built from AppTest's NURSE_MOBILE; the expected group member
	 * lists begin with it.
	 */
	private static final String NURSE_HX = "nurse_" + NURSE_MOBILE;
	/**
	 * Callback for chat calls the tests make directly; onError throws, so a failed login or send
	 * fails the test instead of passing unnoticed.
	 */
	private static final EMCallBack DONE = new EMCallBack() {
		public void onSuccess() {
		}

		public void onError(int code, String message) {
			throw new AssertionError(message);
		}

		public void onProgress(int progress, String status) {
		}
	};

	/** The chat that the chat icon opens on a row of the order tab's list under a button. */
	private static ChatActivity consult(MainActivity main, int button, int row) {
		// OrderTest.orders waits for two rows under the given order button; the chat icon is
		// clicked on a freshly built row view.
		ListView list = OrderTest.orders(main, button, 2);
		assertTrue(list.getAdapter().getView(row, null, list).findViewById(R.id.chat_icon).performClick());
		return next(main, ChatActivity.class);
	}

	private static void send(Activity chat, String text) {
		type(chat, R.id.et_sendmessage, text);
		tap(chat, R.id.btn_send);
	}

	/** Clicks a view of the chat page, which the stand-in builds in code (its ids name no resource). */
	private static void tap(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
	}

	private static void passTime(int seconds) {
		// Advances the main looper's clock and runs the timers due within that span, so a
		// countdown moves by exactly that many seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The user tab's 消息 entry. */
	private static ChatGroupActivity messages(MainActivity main) {
		tab(main, R.id.bottom_user);
		click(main, R.id.chatLayout);
		return next(main, ChatGroupActivity.class);
	}

	/** The list of the tab shown in ChatGroupActivity (or the only list of another screen). */
	private static ListView shownList(Activity activity) {
		waitFor(() -> true);
		// ChatGroupActivity keeps its tabs' lists under R.id.content; other screens lack that view
		// and fall back to their own list.
		ViewGroup content = activity.findViewById(R.id.content);
		if (content == null)
			return activity.findViewById(R.id.list);
		// Scans from the last child backwards and returns the list of the last visible one, or
		// null when every child is hidden.
		for (int i = content.getChildCount() - 1; i >= 0; i--)
			if (content.getChildAt(i).getVisibility() == View.VISIBLE)
				return content.getChildAt(i).findViewById(R.id.list);
		return null;
	}

	/** Each row's texts, one string a row. */
	private static String row(ListView list, int position) {
		// Newlines become spaces and the ends are trimmed, so a row holding only a name reads as
		// exactly that name.
		return texts(list.getAdapter().getView(position, null, list), new StringBuilder()).replace('\n', ' ').trim();
	}

	private static int rowOf(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (row(list, i).contains(text))
				return i;
		throw new AssertionError("no row with " + text);
	}

	@Test
	public void consultationCountsDownTakesMessagesAndEndsAtZero() throws Exception {
		// order 503, paid and in progress: its five-minute consultation is running
		ChatActivity chat = consult(login(), R.id.order_left_btn, 1);
		assertShows("patient_13900000013");
		assertShows("05:00");
		send(chat, "今天伤口还疼吗？");
		assertShows("今天伤口还疼吗？");
		// The input is emptied after sending, and the text becomes the conversation's last message
		// in EMChatManager.
		assertEquals("", ((TextView) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		assertEquals("今天伤口还疼吗？", EMChatManager.getInstance().getConversation("patient_13900000013")
				.getLastMessage().getBody().getMessage());

		passTime(30);
		assertShows("04:30");
		EaseProgressView progress = chat.findViewById(R.id.spv);
		assertEquals(300000f, progress.getMaxCount(), 0f);
		assertTrue(progress.getCurrentCount() >= 30000f && progress.getCurrentCount() <= 32000f);

		// 271 more seconds make 301 in all, past the 300 allowed, so the chat ends, the input
		// hides and the count stops at exactly 300000.
		passTime(271);
		assertShows("时间结束，查看聊天记录");
		assertEquals(View.GONE, chat.findViewById(R.id.input_menu).getVisibility());
		assertEquals(300000f, progress.getCurrentCount(), 0f);
		assertShows("今天伤口还疼吗？");
	}

	@Test
	public void consultationNotStartedOrWithoutLengthTakesNoMessages() throws Exception {
		MainActivity main = login();
		// An order booked for later shows its start time and no input, and a minute later it still
		// has not started.
		ChatActivity early = consult(main, R.id.order_wait_btn, 0);
		assertShows("尚未开始");
		assertShows("本次在线咨询尚未开始\n本次用户预约时间为：2026-12-15 14:00");
		assertEquals(View.GONE, early.findViewById(R.id.input_menu).getVisibility());
		passTime(60);
		assertTrue(screenTexts().contains("尚未开始"));
		early.finish();

		// an order with a plain consultation, which has no length: the chat is over at once, its history shown
		ChatActivity over = consult(main, R.id.order_wait_btn, 1);
		assertShows("时间结束，查看聊天记录");
		assertEquals(View.GONE, over.findViewById(R.id.input_menu).getVisibility());
	}

	@Test
	public void messagesTabListsTheConversationsAndOpensOne() throws Exception {
		MainActivity main = login();
		send(consult(main, R.id.order_left_btn, 1), "换药后记得抬高患肢");

		ChatGroupActivity groups = messages(main);
		assertShows("消息");
		ListView list = rows(shownList(groups), 1);
		assertTrue(row(list, rowOf(list, "patient_13900000013")).contains("换药后记得抬高患肢"));

		tapRow(list, rowOf(list, "patient_13900000013"));
		ChatActivity chat = next(groups, ChatActivity.class);
		assertShows("换药后记得抬高患肢");
		assertShows("时间结束，查看聊天记录");
		assertFalse(screenTexts().contains("null"));
	}

	@Test
	public void groupsTabListsTheGroupsAndAGroupChats() throws Exception {
		// a colleague makes two groups with this nurse in them and writes in one
		EMChatManager.getInstance().login("nurse_13800000002", "pw", DONE);
		EMGroup ward = EMGroupManager.getInstance().createPrivateGroup("外科换药组", "", new String[] { NURSE_HX }, false, 200);
		EMGroupManager.getInstance().createPrivateGroup("压疮会诊组", "", new String[] { NURSE_HX, "patient_13900000013" }, false, 200);
		EMMessage hello = EMMessage.createTxtSendMessage("今晚交班请看3床", ward.getGroupId());
		hello.setChatType(EMMessage.ChatType.GroupChat);
		EMChatManager.getInstance().sendMessage(hello, DONE);

		ChatGroupActivity groups = messages(login());
		ListView chats = rows(shownList(groups), 1);
		assertTrue(row(chats, rowOf(chats, "外科换药组")).contains("nurse_13800000002：今晚交班请看3床"));

		// goup_rightView switches to the groups tab.
		click(groups, R.id.goup_rightView);
		ListView list = rows(shownList(groups), 2);
		assertTrue(row(list, rowOf(list, "外科换药组")).contains("2人"));
		assertTrue(row(list, rowOf(list, "压疮会诊组")).contains("3人"));

		tapRow(list, rowOf(list, "压疮会诊组"));
		ChatActivity chat = next(groups, ChatActivity.class);
		assertShows("压疮会诊组");
		// A group chat hides the countdown bar, and right_image opens the group's info, which
		// names its owner.
		assertEquals(View.GONE, chat.findViewById(R.id.spv_ll).getVisibility());
		send(chat, "请大家看下今天的照片");
		assertShows("请大家看下今天的照片");
		tap(chat, R.id.right_image);
		assertShows("群主：nurse_13800000002");
	}

	@Test
	public void newGroupWithPickedMembersIsCreatedAndListed() throws Exception {
		ChatGroupActivity groups = messages(login());
		click(groups, R.id.img_right);
		NewGroupActivity form = next(groups, NewGroupActivity.class);
		type(form, R.id.edit_group_name, "糖尿病足随访群");
		type(form, R.id.edit_group_introduction, "每周一随访");
		click(form, R.id.btn_new_ok);

		GroupPickContactsActivity pick = next(form, GroupPickContactsActivity.class);
		// The picker first lists three patients; tapping the third row twice leaves it unpicked.
		ListView people = rows(shownList(pick), 3);
		assertEquals("张华", row(people, 0));
		assertEquals("刘阿姨", row(people, 1));
		tapRow(people, 0);
		tapRow(people, 2);
		tapRow(people, 2); // 陈强 picked by mistake, and unpicked
		// nurse_rightBtn switches to the nurses, who fill two rows.
		click(pick, R.id.nurse_rightBtn);
		people = rows(shownList(pick), 2);
		assertEquals("李敏", row(people, 0));
		tapRow(people, 0);
		click(pick, R.id.nurse_fioni_save);
		assertTrue(pick.isFinishing());

		// Robolectric does not carry one activity's result to another, so the picker's code and
		// data are handed to the form here.
		shadowOf(form).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertTrue("the form closes once the server has the group", waitFor(form::isFinishing));
		assertEquals(56, shadowOf(form).getResultCode());
		JSONObject saved = StubServer.find("chatGroups", "groupName", "糖尿病足随访群");
		assertEquals("7", saved.getString("founderId"));
		assertEquals("0", saved.getString("isPublicGroup"));
		assertEquals("每周一随访", saved.getString("description"));
		EMGroup group = EMGroupManager.getInstance().getGroup(saved.getString("groupId"));
		// Members come in the order nurse, picked nurse, picked patient, three in all, which the
		// 3人 in the list row reflects.
		assertEquals("[" + NURSE_HX + ", nurse_13800000002, patient_13900000011]", group.getMembers().toString());

		// The form's result 56 is handed to the groups screen, which then shows its notice and
		// lists the new group.
		shadowOf(groups).receiveResult(form.getIntent(), 56, null);
		assertShows("新建群组成功");
		ListView list = rows(shownList(groups), 1);
		assertTrue(row(list, rowOf(list, "糖尿病足随访群")).contains("3人"));
		// the tab headers follow: 消息 is not the selected tab, so tapping it shows the conversations
		assertEquals(groups.getResources().getColor(R.color.group),
				((TextView) groups.findViewById(R.id.group_rightTv)).getCurrentTextColor());
		click(groups, R.id.goup_leftView);
		ListView chats = shownList(groups);
		// No conversation row shows a member count, which confirms that the conversations list is
		// the one on screen.
		for (int i = 0; i < chats.getAdapter().getCount(); i++)
			assertFalse(row(chats, i).contains("3人"));
		assertEquals(groups.getResources().getColor(R.color.group),
				((TextView) groups.findViewById(R.id.group_leftTv)).getCurrentTextColor());
	}

	@Test
	public void emptyGroupNameIsRefusedAndACancelledPickCreatesNothing() throws Exception {
		ChatGroupActivity groups = messages(login());
		click(groups, R.id.img_right);
		NewGroupActivity form = next(groups, NewGroupActivity.class);
		click(form, R.id.btn_new_ok);
		assertShows("群组名称不能为空");
		// Without a name the form starts no picker.
		assertNull(shadowOf(form).getNextStartedActivity());

		type(form, R.id.edit_group_name, "不建的群");
		click(form, R.id.btn_new_ok);
		GroupPickContactsActivity pick = next(form, GroupPickContactsActivity.class);
		// The picker is left with group_return; once its result is handed back, the form stays
		// open and StubServer stores no group.
		click(pick, R.id.group_return);
		shadowOf(form).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		waitFor(() -> true);
		assertFalse(form.isFinishing());
		assertTrue(StubServer.table("chatGroups").isEmpty());
	}
}
