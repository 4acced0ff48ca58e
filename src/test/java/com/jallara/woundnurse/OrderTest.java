/*
 * Works through the nurse's orders against the stub server. It covers the three order-tab lists,
 * the order detail, and the screens the detail opens for chat, scores, appointments, photos,
 * dialing and patient records, plus the record form with its co-nurse picker. Helpers wrap the
 * common steps: orders waits for a list to hold its count, open taps a row and waits for the
 * detail to fill, confirm presses the last dialog's OK, and started and finished poll for a screen
 * starting or closing. Results between screens are handed over by hand with receiveResult, and
 * stub tables and the request log show what was saved or sent.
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
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jallara.woundnurse.android.MainActivity;
import com.jallara.woundnurse.android.acts.image.ImageDragActivity;
import com.jallara.woundnurse.android.acts.order.ChatActivity;
import com.jallara.woundnurse.android.acts.order.OrderDetailActivity;
import com.jallara.woundnurse.android.acts.order.add.AddOrderActivity;
import com.jallara.woundnurse.android.acts.order.add.select.SelectDocActivity;
import com.jallara.woundnurse.android.acts.order.recent.ServiceRecentActivity;
import com.jallara.woundnurse.android.acts.order.score.ScoreActivity;
import com.jallara.woundnurse.android.acts.order.time.DocTimeActivity;
import com.jallara.woundnurse.android.acts.patient.hspt.HospitalRecentActivity;
import com.jallara.woundnurse.android.entity.DocListEntity;
import com.jallara.woundnurse.android.entity.OrderUserEntity;
import com.jallara.woundnurse.android.views.MyDialog;
import com.jallara.woundnurse.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderTest extends AppTest {

	/** The co-nurses chosen are kept app-wide; a new process has none. */
	@Before
	public void freshProcess() {
		// Without this, nurses picked in one test would carry into the next test's form.
		DocListEntity.setPublicDocList(null);
	}

	/** The list under a button once it holds that button's n orders. */
	static ListView orders(MainActivity main, int button, int n) {
		// states lists the status names allowed on the first row. The finish button covers two
		// statuses, so its string joins both and contains matches either; any button other than
		// wait or left falls into that case.
		String states = button == R.id.order_wait_btn ? "待确认" : button == R.id.order_left_btn ? "进行中" : "待评价已评价";
		click(main, button);
		ListView list = main.findViewById(R.id.order_list);
		// Waiting on both the count and the first row's status keeps a list still showing the
		// previous button's orders from passing when the counts happen to match. For n = 0 the
		// status check is skipped, since there is no row.
		assertTrue("orders " + states, waitFor(() -> list.getAdapter().getCount() == n && (n == 0
				|| states.contains(((OrderUserEntity) list.getAdapter().getItem(0)).getNursingOrderStatus().getName()))));
		return list;
	}

	/** The order at a row of the list under a button, opened as a user taps it. */
	static OrderDetailActivity open(MainActivity main, int button, int n, int row) {
		ListView list = orders(main, button, n);
		tapRow(list, row);
		OrderDetailActivity detail = next(main, OrderDetailActivity.class);
		// The status text stays empty until the detail arrives, so a non-empty one marks the order
		// as loaded.
		assertTrue(waitFor(() -> text(detail, R.id.statusText).length() > 0));
		return detail;
	}

	/** Taps a row's chat icon: the chat's user, time, whether it started and its start. */
	static String chat(MainActivity main, ListView list, int i) {
		// A fresh row view is built and its chat icon clicked directly, so the icon's own listener
		// handles the click, not the list's row tap.
		list.getAdapter().getView(i, null, list).findViewById(R.id.chat_icon).performClick();
		Intent in = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), in.getComponent().getClassName());
		// Joins the four extras with spaces, and a missing isStart reads false. For example, row 1
		// gives its user, 0, true and its start time.
		return in.getStringExtra("userId") + " " + in.getStringExtra("time") + " " + in.getBooleanExtra("isStart", false)
				+ " " + in.getStringExtra("startTime");
	}

	/** Confirms the dialog shown last. */
	static void confirm(String question) {
		assertShows(question);
		// getBtnOk is static, so it is the OK button of the dialog built most recently;
		// performClick returns true only when a click listener is set.
		assertTrue(MyDialog.getBtnOk().performClick());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static JSONObject order(String id) {
		return StubServer.find("orders", "id", id);
	}

	static String status(String id) {
		// The stub keeps the status as an object, and its property field holds the name the tests
		// compare, such as FULFILLED, PAID or CANCELED.
		return order(id).getJSONObject("nursingOrderStatus").getString("property");
	}

	/** What a row of the list shows, laid out or not. */
	static String row(ListView list, int i) {
		return texts(list.getAdapter().getView(i, null, list), new StringBuilder());
	}


	/** Picks a row in the choice pop-up that a form row opens, and saves it. */
	static void pick(Activity activity, int rowId, int position) {
		click(activity, rowId);
		// A pop-up is its own window, so every root view the window manager holds is searched for
		// the choice list.
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			ListView list = root.findViewById(R.id.pop_list);
			// Roots that are not shown are skipped, so an earlier pop-up is not picked from.
			if (list != null && root.isShown()) {
				// rows is given position + 1 so the chosen index exists before it is tapped, and
				// pop_add saves the choice.
				tapRow(rows(list, position + 1), position);
				assertTrue(root.findViewById(R.id.pop_add).performClick());
				return;
			}
		}
		throw new AssertionError("no choice pop-up");
	}

	/** The intent of the activity that this one started, once it has. */
	static Intent started(Activity from) {
		// A one-element array lets the lambda keep the intent. getNextStartedActivity removes it
		// from the queue, so it must be stored at the moment the poll first finds it.
		Intent[] found = new Intent[1];
		assertTrue(waitFor(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null));
		return found[0];
	}

	static void finished(Activity activity, int resultCode) {
		assertTrue(waitFor(activity::isFinishing));
		// The result codes these tests expect are 31 for completing an order, 32 for taking one,
		// 33 for cancelling or booking a time, 25 for picked nurses and 27 for a saved record.
		assertEquals(resultCode, shadowOf(activity).getResultCode());
	}

	@Test
	public void orderTabListsHerOrdersUnderEachButton() throws Exception {
		MainActivity main = login();
		ListView list = orders(main, R.id.order_wait_btn, 2); // not the other nurse's new order
		// Exact row text: service, price, status, time slot and address, each followed by a
		// newline.
		assertEquals("PICC维护\n80.0元\n待确认\n2026-12-15 14:00-15:00\n长江路5号\n", row(list, 0));
		assertTrue(row(list, 1).contains("幸福路12号3单元"));
		TextView wait = main.findViewById(R.id.order_wait_btn);

		assertTrue(row(orders(main, R.id.order_left_btn, 2), 0).contains("人民路21号"));
		// The chosen button shows white text and the others the test colour, so the waiting button
		// turns back once in-progress is chosen.
		assertEquals(main.getColor(R.color.white), ((TextView) main.findViewById(R.id.order_left_btn)).getCurrentTextColor());
		assertEquals(main.getColor(R.color.test), wait.getCurrentTextColor());
		assertTrue(row(orders(main, R.id.order_right_btn, 2), 0).contains("长江路5号"));
	}

	@Test
	public void rowOpensTheOrderAndItsChatIconTheChat() throws Exception {
		MainActivity main = login();
		OrderDetailActivity detail = open(main, R.id.order_wait_btn, 2, 0);
		assertEquals("502", detail.getIntent().getStringExtra("id"));
		assertEquals("刘芳", text(detail, R.id.serviceManText));
		assertEquals("服务地址：长江路5号", text(detail, R.id.serviceAddressText));

		// an online consultation not started yet, and a plain one
		ListView list = orders(main, R.id.order_wait_btn, 2); // not the other nurse's new order
		assertEquals("patient_13900000012 30 false 2026-12-15 14:00", chat(main, list, 0));
		assertEquals("patient_13900000011 0 true 2026-12-14 09:00", chat(main, list, 1));
	}

	@Test
	public void completingAnOrderShowsItUnderFinish() throws Exception {
		MainActivity main = login();
		// Row 1 of the in-progress list is order 503, whose detail shows the complete button.
		OrderDetailActivity detail = open(main, R.id.order_left_btn, 2, 1);
		assertTrue(shown(detail, R.id.endOrderBtn));
		click(detail, R.id.endOrderBtn);
		confirm("确定完成订单");
		finished(detail, 31);
		assertEquals("FULFILLED", status("503"));
		assertTrue(order("503").getLongValue("completeTime") > 0);

		// The result is handed to the main screen by hand, which reloads the in-progress list;
		// that list falls from two orders to one.
		shadowOf(main).receiveResult(detail.getIntent(), 31, null);
		ListView list = main.findViewById(R.id.order_list);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		assertTrue(row(list, 0).contains("人民路21号"));
		// The finished list grows from two to three, with the completed order last, at position 2,
		// awaiting review.
		String done = row(orders(main, R.id.order_right_btn, 3), 2);
		assertTrue(done, done.contains("待评价") && done.contains("和平路8号"));
	}

	@Test
	public void takingAndRefusingNewOrders() throws Exception {
		MainActivity main = login();
		OrderDetailActivity detail = open(main, R.id.order_wait_btn, 2, 0);
		assertTrue(shown(detail, R.id.hidden_pay));
		assertEquals("80.0", text(detail, R.id.total_price));
		type(detail, R.id.total_price, "");
		click(detail, R.id.receiveBtn);
		assertShows("实际支付金额未填写");
		// A cleared price must stop the take request before it is sent, so the log holds no
		// applyNew1 request.
		assertEquals(0, requests("applyNew1"));

		type(detail, R.id.total_price, "95");
		detail.findViewById(R.id.offlinepay).performClick();
		click(detail, R.id.receiveBtn);
		confirm("确定提交订单");
		finished(detail, 32);
		// The saved order holds the typed 95 rather than the listed 80, and pay mode 2 after the
		// offline option was clicked.
		assertEquals("PAID 95.0 2", status("502") + " " + order("502").getDouble("amountPaid") + " " + order("502").get("payMode"));

		// Once 502 is taken only 501 is still waiting, so the list holds one order and row 0 is
		// that order.
		detail = open(main, R.id.order_wait_btn, 1, 0);
		click(detail, R.id.toolateBtn);
		confirm("确定取消订单");
		finished(detail, 33);
		assertEquals("CANCELED", status("501"));
		orders(main, R.id.order_wait_btn, 0);
		// The taken order joins in-progress as its third row and shows the price the nurse typed.
		String taken = row(orders(main, R.id.order_left_btn, 3), 2);
		assertTrue(taken, taken.contains("PICC维护") && taken.contains("95.0元"));
	}

	@Test
	public void scoreOfACommentedOrder() throws Exception {
		MainActivity main = login();
		OrderDetailActivity detail = open(main, R.id.order_right_btn, 2, 1);
		// The score label fills in after the detail opens, so it is polled until it shows the
		// order's general score.
		assertTrue(waitFor(() -> text(detail, R.id.commentPointText).equals("4.5分")));
		click(detail, R.id.commentPointText);
		ScoreActivity score = next(detail, ScoreActivity.class);
		assertShows("护士很专业，换药很仔细");
		assertEquals("4.5分 5.0分 4.0分", String.join(" ", text(score, R.id.generalText), text(score, R.id.specialityText),
				text(score, R.id.timeObeyText)));
		// four and a half stars: four full, one half
		assertEquals(5, ((android.view.ViewGroup) score.findViewById(R.id.generalLayout)).getChildCount());

		// Row 0 of the finished list is another order with its own score.
		OrderDetailActivity other = open(main, R.id.order_right_btn, 2, 0);
		assertTrue(waitFor(() -> text(other, R.id.commentPointText).equals("5.0分")));
	}

	@Test
	public void nextAppointmentIsTakenAndListed() throws Exception {
		MainActivity main = login();
		// the PICC order's nurse has no free time for it
		OrderDetailActivity picc = open(main, R.id.order_right_btn, 2, 0);
		assertTrue(shown(picc, R.id.appointBtn));
		click(picc, R.id.appointBtn);
		assertShows("该护士很忙，暂时没有服务时间");
		// With no free time the screen only shows the message and starts nothing.
		assertNull(shadowOf(picc).getNextStartedActivity());

		OrderDetailActivity detail = open(main, R.id.order_right_btn, 2, 1);
		click(detail, R.id.appointBtn);
		DocTimeActivity time = next(detail, DocTimeActivity.class);
		// Two dates with free times; each date row holds its own grid of slots.
		ListView dates = rows(time.findViewById(R.id.time_list), 2);
		assertShows("10:00-11:00");
		click(time, R.id.button_right);
		// Confirming before a slot is chosen is refused.
		assertShows("请先设置预约时间");
		GridView grid = dates.getAdapter().getView(0, null, dates).findViewById(R.id.time_gv);
		tapRow(rows(grid, 2), 1);
		click(time, R.id.button_right);
		confirm("确定预约该时间");
		finished(time, 33);
		// The time screen's result is handed back by hand, and the detail then shows the success
		// message.
		shadowOf(detail).receiveResult(time.getIntent(), 33, null);
		assertShows("成功预约下次服务");
		// Booking lowers the order's remaining appointments to 1 and drops the chosen slot, nstsId
		// 702, from the stub's free times.
		assertEquals(1, order("505").getIntValue("apptRemaining"));
		assertNull("the time is taken", StubServer.find("apptTimes", "nstsId", 702));

		click(detail, R.id.appointHint);
		ServiceRecentActivity recent = next(detail, ServiceRecentActivity.class);
		// The current appointment's period loads after the screen opens, so it is polled.
		assertTrue(waitFor(() -> text(recent, R.id.timePeriod).equals("2026-12-16 14:00-15:00")));
		assertEquals("已预约", text(recent, R.id.status));
		ListView list = rows(recent.findViewById(R.id.recent_list), 2);
		assertEquals("2026-12-08 09:00-10:00\n已完成\n", row(list, 1));
	}

	@Test
	public void photosOpenLargeAndThePhoneDials() throws Exception {
		MainActivity main = login();
		OrderDetailActivity plain = open(main, R.id.order_left_btn, 2, 0);
		// An order with no photos hides the whole image area.
		assertFalse(shown(plain, R.id.imageLL));

		OrderDetailActivity detail = open(main, R.id.order_right_btn, 2, 1);
		assertTrue(shown(detail, R.id.img_order_detail3));
		click(detail, R.id.img_order_detail2);
		ImageDragActivity image = next(detail, ImageDragActivity.class);
		// The second photo's id travels as imgId, and the large image is then fetched from the
		// media endpoint with that id.
		assertEquals("photo2", image.getIntent().getStringExtra("imgId"));
		assertTrue(waitFor(() -> ((ImageView) image.findViewById(R.id.popupImage)).getDrawable() != null));
		assertTrue(requests("care-media/image/img/photo2") > 0);

		click(detail, R.id.mobileText);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call; the
		// data is a tel URI of the patient's number.
		assertEquals(Intent.ACTION_DIAL + " tel:13900000015", dial.getAction() + " " + dial.getDataString());
	}

	@Test
	public void patientWithoutARecordGetsANewOne() throws Exception {
		MainActivity main = login();
		OrderDetailActivity detail = open(main, R.id.order_left_btn, 2, 1);
		click(detail, R.id.topRightBtn);
		// This patient already has a record, so the record id 301 and the patient's name go to the
		// record screen.
		Intent record = started(detail);
		assertEquals(HospitalRecentActivity.class.getName() + " 301 陈强", record.getComponent().getClassName() + " "
				+ record.getStringExtra("id") + " " + record.getStringExtra("name"));
		// Building the record screen from that intent is enough for it to ask for the patient's
		// task list by record id.
		Robolectric.buildActivity(HospitalRecentActivity.class, record).setup();
		assertTrue(waitFor(() -> requests("care-nurse/nursing/task/list/301") > 0));

		OrderDetailActivity other = open(main, R.id.order_left_btn, 2, 0);
		click(other, R.id.topRightBtn);
		// The other order's patient has no record, so the detail shows the message and opens the
		// record form.
		assertShows("该患者还没有病历");
		AddOrderActivity add = next(other, AddOrderActivity.class);
		// Nine characters, one more than the eight allowed, so saving is refused.
		type(add, R.id.nameText, "赵敏赵敏赵敏赵敏赵");
		click(add, R.id.right_btn);
		assertShows("姓名不能为空且最多为8个字");

		type(add, R.id.nameText, "赵敏");
		// Gender position 1 is saved as FEMALE and age position 61 as 62. Type position 1 makes
		// the address label read as a home address, as checked next.
		pick(add, R.id.chooseGender, 1);
		pick(add, R.id.chooseAge, 61);
		pick(add, R.id.chooseType, 1);
		assertEquals("家庭地址", text(add, R.id.update_notv));
		type(add, R.id.update_no, "人民路21号");
		pick(add, R.id.chooseArea, 2);
		type(add, R.id.update_bed_et, "13900000041");
		pick(add, R.id.chooseLevel, 2);
		click(add, R.id.addpati_hl);
		type(add, R.id.diagnoseText, "PICC置管");
		click(add, R.id.addpati_amend);
		SelectDocActivity select = next(add, SelectDocActivity.class);
		ListView nurses = rows(select.findViewById(R.id.doc_list), 1);
		assertEquals("the primary nurse is left out", 1, nurses.getAdapter().getCount());
		tapRow(nurses, 0);
		click(select, R.id.go_click);
		// Code 25 with the picker's result intent hands the chosen nurse back, and the first
		// co-nurse slot then shows.
		shadowOf(add).receiveResult(select.getIntent(), 25, shadowOf(select).getResultIntent());
		assertTrue(shown(add, R.id.hidden_rl1));
		assertEquals("李敏", text(add, R.id.userName1));
		StubServer.down.add("care-nurse/nursing/record/add"); // a failed save closes its loading dialog
		click(add, R.id.right_btn);
		confirm("确定新增患者？");
		// The wait ends only when the add request is logged and the loading text has left the
		// screen, so a failed save that left the dialog up would time out here.
		assertTrue(waitFor(() -> requests("record/add") > 0 && !screenTexts().contains("加载中")));
		StubServer.down.clear();
		click(add, R.id.right_btn);
		confirm("确定新增患者？");
		// Retried with the endpoint back up, the same form saves and closes with 27.
		finished(add, 27);

		// Found by the patient's mobile, which comes with the order rather than from a typed
		// field.
		JSONObject saved = StubServer.find("records", "patientMobile", "13900000014");
		// nurseMembers holds the logged-in nurse 7 and the picked nurse 8.
		assertEquals("赵敏 FEMALE 62 家庭病人 护理 人民路21号 女儿 13900000041 二级 [7, 8]", String.join(" ", saved.getString("name"),
				saved.getString("sex"), saved.getString("age"), saved.getString("nursingTypeName"), saved.getString("nursingStatusName"),
				saved.getString("address"), saved.getString("contactType"), saved.getString("contactPhone"), saved.getString("nursingLevel"),
				saved.getJSONArray("nurseMembers").stream().map(m -> ((JSONObject) m).getString("id")).toList().toString()));
		// Now that a record is saved, the same button opens it instead of the form.
		click(other, R.id.topRightBtn);
		record = started(other);
		assertEquals(saved.getString("id"), record.getStringExtra("id"));

		// the next new record's form starts with no co-nurses
		AddOrderActivity again = Robolectric.buildActivity(AddOrderActivity.class, add.getIntent()).setup().get();
		// Nothing is tapped in this picker, so its result carries no nurses and the co-nurse slot
		// stays hidden.
		click(again, R.id.addpati_amend);
		select = next(again, SelectDocActivity.class);
		rows(select.findViewById(R.id.doc_list), 1);
		click(select, R.id.go_click);
		shadowOf(again).receiveResult(select.getIntent(), 25, shadowOf(select).getResultIntent());
		assertFalse(shown(again, R.id.hidden_rl1));
	}

	@Test
	public void recordIsChangedFromItsForm() throws Exception {
		MainActivity main = login();
		OrderDetailActivity detail = open(main, R.id.order_right_btn, 2, 1);
		click(detail, R.id.topRightBtn);
		Intent record = started(detail);
		// Row 1 of the finished list leads to record 302.
		assertEquals("302", record.getStringExtra("id"));

		// the record screen's edit button opens the form with the record's id
		Intent edit = new Intent(detail, AddOrderActivity.class).putExtra("id", "302").putExtra("isUpdate", true);
		// The form is built straight from an edit intent, and isUpdate makes it load record 302
		// into its fields.
		AddOrderActivity form = Robolectric.buildActivity(AddOrderActivity.class, edit).setup().get();
		assertTrue(waitFor(() -> text(form, R.id.nameText).equals("孙丽")));
		assertEquals("修改病历 女 住院病人 Z2026001 外科 病床", String.join(" ", text(form, R.id.titleText), text(form, R.id.genderText),
				text(form, R.id.typeText), text(form, R.id.update_no), text(form, R.id.update_area), text(form, R.id.update_bedtv)));
		type(form, R.id.update_bed_et, "15");
		// addpati_cy selects the status that is saved as discharged below.
		click(form, R.id.addpati_cy);
		click(form, R.id.primaryNurice);
		SelectDocActivity select = next(form, SelectDocActivity.class);
		ListView nurses = rows(select.findViewById(R.id.doc_list), 2);
		// Row 1 of the two nurses becomes the co-nurse.
		tapRow(nurses, 1);
		click(select, R.id.go_click);
		shadowOf(form).receiveResult(select.getIntent(), 25, shadowOf(select).getResultIntent());
		// opened again and confirmed untouched, the picker keeps her
		click(form, R.id.primaryNurice);
		select = next(form, SelectDocActivity.class);
		click(select, R.id.go_click);
		shadowOf(form).receiveResult(select.getIntent(), 25, shadowOf(select).getResultIntent());
		click(form, R.id.right_btn);
		confirm("确定修改患者？");
		finished(form, 27);

		JSONObject saved = StubServer.find("records", "id", 302);
		assertEquals("15", saved.getString("hosBedNo"));
		assertEquals("出院", saved.getString("nursingStatusName"));
		// Only nurse 8 is stored, with id, name and avatar id, so reopening the picker added no
		// second copy.
		assertEquals("[{\"id\":8,\"name\":\"李敏\",\"avatarFileId\":\"avatar8\"}]", saved.getString("nurseMembers"));
	}

	@Test
	public void coNursesPickedAgainStayAtMostEight() throws Exception {
		// Eight more nurses in hospital 3 make ten in all once the list loads, enough to pass the
		// limit of eight.
		for (int i = 0; i < 8; i++)
			StubServer.table("nurses").add(new JSONObject().fluentPut("id", 90 + i).fluentPut("name", "护士" + i).fluentPut("hospitalId", 3));
		login();
		AddOrderActivity add = Robolectric.buildActivity(AddOrderActivity.class).setup().get();
		// The form loads the nurse list into a static holder, and waiting for all ten means the
		// picker will show every row.
		assertTrue(waitFor(() -> DocListEntity.getTotalDocList().size() == 10));
		click(add, R.id.addpati_amend);
		SelectDocActivity select = next(add, SelectDocActivity.class);
		for (int i = 0; i < 8; i++)
			tapRow(select.findViewById(R.id.doc_list), i);
		click(select, R.id.go_click);
		click(add, R.id.addpati_amend);
		select = next(add, SelectDocActivity.class);
		// A ninth pick after reopening is refused with the limit message.
		tapRow(select.findViewById(R.id.doc_list), 8);
		assertShows("共同护理人最多8名");
	}

	@Test
	public void anEmptyAnswerLeavesTheOrderUnshown() throws Exception {
		MainActivity main = login();
		ListView list = orders(main, R.id.order_wait_btn, 2);
		// The endpoint is blanked after the list has loaded, so only the detail request comes back
		// empty.
		StubServer.blank.add("care-nurse/nursing/order/detail");
		tapRow(list, 0);
		OrderDetailActivity detail = next(main, OrderDetailActivity.class);
		assertShows("服务端无响应");
		// The status text stays empty because no order arrived.
		assertEquals("", text(detail, R.id.statusText));
		// with no order, the phone and photo do nothing
		click(detail, R.id.serviceMobileImage);
		click(detail, R.id.img_order_detail1);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void failedTimeRequestsCloseTheLoadingDialog() throws Exception {
		OrderDetailActivity detail = open(login(), R.id.order_right_btn, 2, 1);
		click(detail, R.id.appointBtn);
		Intent in = started(detail);
		// The endpoint goes down after the detail has started the time screen, so only that
		// screen's own request fails.
		StubServer.down.add("care-nurse/serviceTime/getByAppointment");
		// Built by hand from the stored intent, since started has already taken it from the queue.
		Robolectric.buildActivity(DocTimeActivity.class, in).setup();
		assertShows("连接超时");
		assertTrue(waitFor(() -> !screenTexts().contains("加载中")));

		StubServer.down.clear();
		// A second screen built from the same intent loads normally once the endpoint is back.
		DocTimeActivity time = Robolectric.buildActivity(DocTimeActivity.class, in).setup().get();
		ListView dates = rows(time.findViewById(R.id.time_list), 2);
		tapRow(rows(dates.getAdapter().getView(0, null, dates).findViewById(R.id.time_gv), 2), 1);
		// Now the booking request fails, and the screen must drop its loading dialog and stay
		// open.
		StubServer.down.add("care-nurse/nursing/order/appointment/next");
		click(time, R.id.button_right);
		confirm("确定预约该时间");
		assertTrue(waitFor(() -> requests("appointment/next") > 0 && !screenTexts().contains("加载中")));
		assertFalse(time.isFinishing());
	}

	@Test
	public void anOrderWithoutAppointmentsListsNone() throws Exception {
		// Removing order 506's appointment leaves it none. The PICC order on finished row 0 is
		// that order.
		StubServer.table("appointments").remove(StubServer.find("appointments", "orderId", "506"));
		OrderDetailActivity picc = open(login(), R.id.order_right_btn, 2, 0);
		click(picc, R.id.appointHint);
		ServiceRecentActivity recent = next(picc, ServiceRecentActivity.class);
		ListView list = recent.findViewById(R.id.recent_list);
		// The adapter is set once the answer arrives, so its presence marks the load; with no
		// appointments it holds no rows.
		assertTrue(waitFor(() -> list.getAdapter() != null));
		assertEquals(0, list.getAdapter().getCount());
	}
}
