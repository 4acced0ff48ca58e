/*
 * Drives the user tab's notice, consultation and comment screens against the stub server's seeded
 * tables, and checks both what each list shows and what the stub stores after a tap. Each test
 * logs in through open, which taps a user-tab entry and returns the screen that entry starts.
 * Lists are pull-to-refresh views whose adapter count includes a header and a footer row, so n
 * records give n + 2 rows and data starts at position 1. Tests seed stub tables or blank endpoints
 * before opening a screen, and read the stub's request log to see which requests were sent.
 */
package com.jallara.woundnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.woundnurse.android.MainActivity;
import com.jallara.woundnurse.android.acts.order.OrderDetailActivity;
import com.jallara.woundnurse.android.acts.user.comm.CommentsActivity;
import com.jallara.woundnurse.android.acts.user.msg.ReturnMsgActivity;
import com.jallara.woundnurse.android.acts.user.msg.UserMessageActivity;
import com.jallara.woundnurse.android.acts.user.notice.NoticeActivity;
import com.jallara.woundnurse.stub.StubServer;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.ZoneId;

/** Notices, consultation messages and their answers, and comments: the user tab's entries. */
public class NoticeTest extends AppTest {

	/** The nurse logs in, opens the user tab and taps one of its entries. */
	private static <T extends Activity> T open(int entry, Class<T> screen) throws Exception {
		MainActivity main = login();
		tab(main, R.id.bottom_user);
		click(main, entry);
		// The returned screen has the type of the class passed in, so callers need no cast.
		return next(main, screen);
	}

	/** The pull-to-refresh list's own list view; its first row is the pull-down header. */
	private static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The texts a row of the list shows. */
	private static String row(ListView list, int position) {
		// Passing null as the convert view makes the adapter build a fresh row, so the text
		// reflects the current data rather than a recycled view.
		return texts(list.getAdapter().getView(position, null, list), new StringBuilder());
	}


	@Test
	public void tappedNoticesAreMarkedReadAndOpenWhatTheyAreAbout() throws Exception {
		NoticeActivity notices = open(R.id.noticeLayout, NoticeActivity.class);
		ListView list = rows(list(notices, R.id.notice_list), 4 + 2);
		assertEquals("her four notices, no other nurse's, and the header and footer", 6, list.getAdapter().getCount());
		assertShows("消息列表");
		assertTrue(row(list, 1).contains("新订单\n未读\n患者张华预约了上门伤口换药"));
		assertFalse("a read notice shows no unread mark", row(list, 3).contains("未读"));

		// an order notice: marked read, and the order's detail is opened
		tapRow(list, 1);
		// getNextStartedActivity removes the intent from Robolectric's queue, so later checks see
		// only activities started after this one.
		Intent order = shadowOf(notices).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		// Position 1 is notice 501, and the id extra passed to the order screen carries that same
		// value.
		assertEquals("501", order.getStringExtra("id"));
		// The unread mark goes away only after the read request comes back, so the row is polled
		// rather than checked once.
		assertTrue(waitFor(() -> !row(list, 1).contains("未读")));
		// In the stub, messageStatus 2 marks a read notice; unread ones hold 1, as in the rows the
		// paging test adds.
		assertEquals(2, StubServer.find("notices", "id", 501).getIntValue("messageStatus"));

		// a message notice: marked read, and the message is opened to be answered
		tapRow(list, 2);
		ReturnMsgActivity reply = next(notices, ReturnMsgActivity.class);
		assertShows("换药后伤口有些渗液，需要马上去医院吗？");
		assertEquals(View.VISIBLE, reply.findViewById(R.id.returnLL).getVisibility());
		assertTrue(waitFor(() -> StubServer.find("notices", "id", 502).getIntValue("messageStatus") == 2));

		// a plain notice is only marked read
		assertTrue(row(list, 4).contains("未读"));
		tapRow(list, 4);
		assertTrue(waitFor(() -> StubServer.find("notices", "id", 504).getIntValue("messageStatus") == 2));
		// This check follows the status poll, so the tap's handler has already run by the time it
		// asserts that nothing was started.
		assertNull(shadowOf(notices).getNextStartedActivity());
		assertTrue(waitFor(() -> !row(list, 4).contains("未读")));
	}

	@Test
	public void noticesComeTenAPageAndPullingUpAppendsTheNextUntilTheLast() throws Exception {
		// Eleven extra unread notices for nurse 7 bring her total to 4 + 11 = 15. Since addDate
		// drops by one per index, notice 10 is the oldest added and is expected on the last row.
		for (int i = 0; i < 11; i++)
			StubServer.table("notices").add(new JSONObject().fluentPut("id", 900 + i).fluentPut("targetId", 7)
					.fluentPut("targetType", 1).fluentPut("messageType", 2).fluentPut("messageStatus", 1)
					.fluentPut("messageTitle", "通知" + i).fluentPut("messageContent", "内容" + i)
					.fluentPut("addDate", 1700000000000L - i));
		NoticeActivity notices = open(R.id.noticeLayout, NoticeActivity.class);
		PullToRefreshListView ptr = notices.findViewById(R.id.notice_list);
		// The first page holds ten notices plus the header and footer, so 12 rows.
		ListView list = rows(ptr.getRefreshableView(), 10 + 2);
		assertEquals(12, list.getAdapter().getCount());

		assertTrue(ptr.pullUpToRefresh());
		// The second page appends the remaining five, giving 15 + 2 = 17 rows; position 15 is the
		// fifteenth notice.
		rows(list, 15 + 2);
		assertShows("暂无更多数据");
		assertTrue(row(list, 15).contains("通知10"));
		assertFalse(ptr.isRefreshing());

		// past the last page, pulling up asks nothing and ends the pull
		long asked = requests("queryConditionByPage");
		assertTrue(ptr.pullUpToRefresh());
		// The wait's own result is left unchecked, because the next line asserts the same state.
		waitFor(() -> !ptr.isRefreshing());
		assertFalse(ptr.isRefreshing());
		assertEquals(asked, requests("queryConditionByPage"));

		// a notice read on the second page reloads from the first, with no row twice
		tapRow(list, 13);
		// Position 13 is on the second page. Reading it sends exactly one page request, and the
		// list drops back to 12 rows, the first page alone, so second-page rows are not kept
		// beside the reload.
		assertTrue(waitFor(() -> requests("queryConditionByPage") == asked + 1));
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 12));

		// pulling down starts again from the first page
		assertTrue(ptr.pullDownToRefresh());
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 12));
		// The stub's last logged request is the refresh, and its page parameter is sent as the
		// string 1.
		assertEquals("1", StubServer.log.get(StubServer.log.size() - 1).params.get("page"));
	}

	@Test
	public void nurseReadsHerConsultationsAndAnswersOne() throws Exception {
		// Built in the system default zone, so the stored milliseconds format to the expected
		// local answer time whatever zone the test runs in.
		long afternoon = LocalDateTime.of(2026, 3, 5, 14, 5).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		StubServer.find("messages", "id", 602).put("replyTime", afternoon);
		UserMessageActivity messages = open(R.id.messageLayout, UserMessageActivity.class);
		ListView list = rows(list(messages, R.id.msg_list), 2 + 2);
		assertEquals("her two messages, not another nurse's", 4, list.getAdapter().getCount());
		assertShows("会诊消息");
		assertShows("13912345678");
		assertShows("一般每周两次，视伤口情况调整。");
		assertShows("2026-03-05 14:05:00");
		// Row 2 is the answered message. Its view is handed to getView for row 1 as a recycled
		// convert view, so any answer time the row keeps from its last use would show up in row
		// 1's texts.
		View answeredRow = list.getAdapter().getView(2, null, list);
		assertFalse("a row reused for an open message shows no answer time",
				row(list, 1).contains("2026") || texts(list.getAdapter().getView(1, answeredRow, list), new StringBuilder()).contains("2026"));

		// an answered message shows its answer and no answer field
		tapRow(list, 2);
		ReturnMsgActivity answered = next(messages, ReturnMsgActivity.class);
		assertShows("压疮护理一般多久上门一次？");
		assertEquals(View.VISIBLE, answered.findViewById(R.id.replyLL).getVisibility());
		assertEquals(View.GONE, answered.findViewById(R.id.returnLL).getVisibility());

		// an open one is answered; the answer is kept with it and the list shows it on return
		tapRow(list, 1);
		ReturnMsgActivity reply = next(messages, ReturnMsgActivity.class);
		assertShows("换药后伤口有些渗液，需要马上去医院吗？");
		assertEquals(View.GONE, reply.findViewById(R.id.replyLL).getVisibility());
		// Padded with spaces, so the stored value shows that the answer is trimmed before it is
		// sent.
		type(reply, R.id.edit_message_response, " 先用无菌纱布覆盖，明天上门查看。 ");
		click(reply, R.id.submitTv);
		// The reply screen closes itself once the update succeeds, and polling isFinishing waits
		// for that.
		assertTrue(waitFor(reply::isFinishing));
		JSONObject stored = StubServer.find("messages", "id", 601);
		assertEquals("先用无菌纱布覆盖，明天上门查看。", stored.getString("replyContent"));
		// replyTime is only checked to be set, because its value is taken when the answer is
		// saved.
		assertTrue(stored.getLongValue("replyTime") > 0);

		// Robolectric does not deliver activity results on its own, so the reply's result code is
		// handed to the list by hand; the list then shows the new answer.
		shadowOf(messages).receiveResult(reply.getIntent(), shadowOf(reply).getResultCode(), null);
		assertTrue(waitFor(() -> row(list, 1).contains("先用无菌纱布覆盖，明天上门查看。")));
	}

	@Test
	public void anEmptyAnswerIsRefusedWithoutAsking() throws Exception {
		UserMessageActivity messages = open(R.id.messageLayout, UserMessageActivity.class);
		tapRow(rows(list(messages, R.id.msg_list), 4), 1);
		ReturnMsgActivity reply = next(messages, ReturnMsgActivity.class);
		assertShows("换药后伤口有些渗液，需要马上去医院吗？");
		// Whitespace only: the check runs after trimming, so this counts as empty.
		type(reply, R.id.edit_message_response, "   ");
		click(reply, R.id.submitTv);
		assertShows("留言回复不能为空！");
		assertFalse(reply.isFinishing());
		// No update request in the stub log proves the refusal happened on the device.
		assertEquals(0, requests("advisoryMessage/update"));
		assertEquals("", StubServer.find("messages", "id", 601).getString("replyContent"));
	}

	@Test
	public void aMessageThatComesBackEmptyShowsNothing() throws Exception {
		// The stub's blank set makes this endpoint come back empty. The message screen is then
		// expected to show the no-response text and stay open.
		StubServer.blank.add("care-nurse/advisoryMessage/queryAdvisoryMessage");
		UserMessageActivity messages = open(R.id.messageLayout, UserMessageActivity.class);
		tapRow(rows(list(messages, R.id.msg_list), 4), 1);
		ReturnMsgActivity reply = next(messages, ReturnMsgActivity.class);
		assertShows("服务端无响应");
		assertFalse(reply.isFinishing());
	}

	@Test
	public void commentsOnHerOrdersShowNewestFirst() throws Exception {
		CommentsActivity comments = open(R.id.commentsLayout, CommentsActivity.class);
		PullToRefreshListView ptr = comments.findViewById(R.id.com_list);
		ListView list = rows(ptr.getRefreshableView(), 2 + 2);
		assertEquals("her two comments, not another nurse's", 4, list.getAdapter().getCount());
		assertShows("患者评价");
		// Exact row text: phone, score label and value, comment and time, each view's text
		// followed by a newline.
		assertEquals("13912345678\n评分：\n5.0\n王护士很专业，换药动作很轻。\n2024-03-10 15:30\n", row(list, 1));
		assertTrue("an empty comment shows the placeholder", row(list, 2).contains("该用户很懒，没有留下文字评论"));

		// Both comments fit on one page, so pulling up reports that there is no more data and the
		// count stays at 2 + 2.
		assertTrue(ptr.pullUpToRefresh());
		assertShows("暂无更多数据");
		assertEquals(4, list.getAdapter().getCount());
	}
}
