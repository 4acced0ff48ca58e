/*
 * Drives the nurse app's patient screens under Robolectric against StubServer, and checks both
 * what the screens show and what the stub stores or logs. The private helpers walk one path: log
 * in, open the patient tab, open the in-care list, then tap one record's row. From a record, tests
 * reach the popups and add screens for cases, wounds, care tasks and comments. All tests share the
 * stub's tables, its request log and its down set of failing paths. Before a list is read or
 * tapped, a wait lets its asynchronous load land.
 */
package com.jallara.woundnurse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.woundnurse.android.MainActivity;
import com.jallara.woundnurse.android.acts.image.ImageDragActivity;
import com.jallara.woundnurse.android.acts.order.add.AddOrderActivity;
import com.jallara.woundnurse.android.acts.patient.*;
import com.jallara.woundnurse.android.acts.patient.hspt.HospitalRecentActivity;
import com.jallara.woundnurse.android.acts.patient.hspt.add.*;
import com.jallara.woundnurse.android.acts.patient.hspt.add.select.SelectCasusActivity;
import com.jallara.woundnurse.android.acts.patient.hspt.pop.*;
import com.jallara.woundnurse.android.acts.patient.hspt.pop.part.WoundPartActivity;
import com.jallara.woundnurse.android.acts.patient.hspt.pop.part.detail.WoundPartDetailActivity;
import com.jallara.woundnurse.android.acts.patient.hspt.pop.part.detail.custom.CustomPartActivity;
import com.jallara.woundnurse.android.acts.patient.hspt.pop.record.RecordActivity;
import com.jallara.woundnurse.android.entity.*;
import com.jallara.woundnurse.android.views.MyDialog;
import com.jallara.woundnurse.android.views.list.RecentListData;
import com.jallara.woundnurse.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public class PatientTest extends AppTest {

	/** The records in care, opened from the patient tab's title. */
	private static HospitalActivity hospital() throws Exception {
		// The in-care list opens from the title's right text on the patient tab, so the tab must
		// be selected before the click.
		MainActivity main = login();
		tab(main, R.id.bottom_pati);
		click(main, R.id.rightText);
		return next(main, HospitalActivity.class);
	}

	/** The rows of a pull-to-refresh list, without its loading header and footer. */
	private static int items(ListView lv) {
		// A pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the outer count
		// includes the loading views. The wrapped adapter's count is the number of data rows. An
		// adapter not yet set counts as 0, so a wait can start before the first load.
		return lv.getAdapter() == null ? 0 : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	private static ListView pullList(Activity activity, int id) {
		// Waits until the view exists, so the cast never runs on null. If the view never appears,
		// the assertion fails the test.
		assertTrue(waitFor(() -> activity.findViewById(id) != null));
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The record of a row of the in-care list: 2 张建国, 3 刘洋 (no wounds), 8 陈秀英. */
	private static HospitalRecentActivity record(int row) throws Exception {
		HospitalActivity hospital = hospital();
		ListView lv = pullList(hospital, R.id.temp_list);
		// Rows are tapped only once all eight in-care rows have loaded. Tapping earlier would hit
		// an adapter with no rows yet.
		assertTrue(waitFor(() -> items(lv) == 8));
		tapRow(lv, row);
		HospitalRecentActivity recent = next(hospital, HospitalRecentActivity.class);
		// Waits for the record's own list view, so callers can read it at once.
		pullList(recent, R.id.recent_list);
		return recent;
	}

	private static void tapShown(int id) {
		shown(id).performClick();
		// The result is ignored; the wait is here only to let the work that follows the tap run
		// before the next step.
		waitFor(() -> true);
	}

	/** Picks a row of the popup list shown last and saves it. */
	private static void pick(int row) {
		// Depends on shown finding the popup currently open, so it must follow the tap that opened
		// that popup.
		tapRow((ListView) shown(R.id.pop_list), row);
		tapShown(R.id.pop_add);
	}

	/** Types into the dialog shown last, or none, and taps its OK button. */
	private static void okay(String... typed) {
		// Each string replaces the field's text, so with several strings only the last one
		// remains. With none, the dialog is confirmed as it stands.
		for (String t : typed)
			((EditText) shown(R.id.dialog_msg)).setText(t);
		// MyDialog keeps its OK button statically, so this confirms whichever dialog was built
		// last. performClick returns true only when a listener ran.
		assertTrue(MyDialog.getBtnOk().performClick());
		waitFor(() -> true);
	}

	/** Taps a row of a list that is laid out on the screen. */
	private static void tapChild(ListView list, int position) {
		// Unlike tapRow, this needs the row laid out as a child view. getChildAt counts only
		// laid-out children, so position must be below getChildCount. The id passed is the
		// position itself.
		assertTrue(waitFor(() -> list.getChildCount() > position));
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private static String texts(Activity activity, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids)
			sb.append(sb.length() == 0 ? "" : " ").append(((TextView) activity.findViewById(id)).getText());
		return sb.toString();
	}

	private static void shows(String... texts) {
		// Asserts the texts in order, so the first one missing stops the test.
		for (String t : texts)
			assertShows(t);
	}


	@Test
	public void patientTabListsHerFansAndTheirAddresses() throws Exception {
		MainActivity main = login();
		tab(main, R.id.bottom_pati);
		// The tab lists only this nurse's fans, two rows, so another nurse's fan number must be
		// absent.
		ListView list = rows((ListView) main.findViewById(R.id.patient_list), 2);
		shows("13900000102", "服务地址：和平路12号3单元");
		assertFalse("another nurse's fan", screenTexts().contains("13900000103"));
		tapRow(list, 0);
		FansActivity fans = next(main, FansActivity.class);
		ListView addrs = rows((ListView) fans.findViewById(R.id.fans_list), 2);
		shows("13900000101", "服务人：张小明", "服务地址：光明路5号3单元");
		// Builds both address rows fresh and compares their marker visibilities as one string, so
		// a failure shows both values.
		assertEquals("only the default address is marked", View.VISIBLE + " " + View.GONE,
				addrs.getAdapter().getView(0, null, addrs).findViewById(R.id.fans_addr_img).getVisibility() + " "
						+ addrs.getAdapter().getView(1, null, addrs).findViewById(R.id.fans_addr_img).getVisibility());
		// Row 0's view is passed back as the convertView for row 1. A recycled row must hide the
		// default-address marker that row 0 had made visible.
		assertEquals("a reused row too", View.GONE, addrs.getAdapter().getView(1, addrs.getAdapter().getView(0, null, addrs), addrs)
				.findViewById(R.id.fans_addr_img).getVisibility());
	}

	@Test
	public void orderPatientsAreListedOnceEachAndOpenTheirAddresses() throws Exception {
		MainActivity main = login();
		tab(main, R.id.bottom_pati);
		click(main, R.id.top_btn_casus);
		assertShows("PICC维护");
		ListView list = main.findViewById(R.id.patient_list);
		// The adapter has five entries even though one patient has two orders, so orders are
		// merged into one row per patient.
		assertEquals("刘芳's two orders make one row", 5, list.getAdapter().getCount());
		assertFalse("another nurse's order", screenTexts().contains("解放路9号"));
		tapRow(list, 2);
		// The tapped row hands the patient's id to FansActivity as the "id" extra.
		assertEquals("504", next(main, FansActivity.class).getIntent().getStringExtra("id"));
		assertShows("服务地址：人民路21号");
	}

	@Test
	public void recordsInCareAreGroupedByWardAndRefreshFromTheServer() throws Exception {
		HospitalActivity hospital = hospital();
		ListView lv = pullList(hospital, R.id.temp_list);
		assertTrue(waitFor(() -> items(lv) == 8));
		shows("住院-外科病房", "特级", "骶尾部压疮");
		// Positions 6 and 8 are read through the outer adapter, built fresh, and searched for the
		// ward-type text and the address text.
		assertTrue(texts(lv.getAdapter().getView(6, null, lv), new StringBuilder()).contains("家庭病床"));
		assertTrue(texts(lv.getAdapter().getView(8, null, lv), new StringBuilder()).contains("和平路18号"));
		assertFalse("another nurse's record", screenTexts().contains("周强"));
		// Row 3's view is recycled for row 2. The empty level text shows the rebind overwrites the
		// label instead of keeping row 3's text.
		assertEquals("刘洋's row reused for 张建国 (一级)", "", ((TextView) lv.getAdapter().getView(2, lv.getAdapter().getView(3, null, lv), lv)
				.findViewById(R.id.patientLevel)).getText().toString());
		((PullToRefreshListView) hospital.findViewById(R.id.temp_list)).pullDownToRefresh();
		// A second request to the active-list path proves the pull asked the server again. The
		// count staying at eight means the reload replaced the rows rather than appending them.
		assertTrue(waitFor(() -> requests("care-nurse/nursing/record/list/active/7") == 2 && items(lv) == 8));
	}

	@Test
	public void historyLoadsMorePagesAndOpensTheTappedRecord() throws Exception {
		HospitalActivity hospital = hospital();
		// The title's right button switches to the history list. It pages: ten rows first, two
		// more after pulling up, then the end-of-data notice.
		click(hospital, R.id.top_btn_right);
		ListView lv = pullList(hospital, R.id.old_list);
		assertTrue(waitFor(() -> items(lv) == 10));
		((PullToRefreshListView) hospital.findViewById(R.id.old_list)).pullUpToRefresh();
		assertTrue(waitFor(() -> items(lv) == 12));
		assertShows("暂无更多数据");
		// Position 12 is the last loaded row. The record it opens gets id 122 as its extra.
		tapRow(lv, 12);
		HospitalRecentActivity recent = next(hospital, HospitalRecentActivity.class);
		assertEquals("122", recent.getIntent().getStringExtra("id"));
		assertShows("蒋平");
		// On a closed record, both add icons must be gone.
		assertEquals("a closed record takes no new cases or wounds", View.GONE + " " + View.GONE,
				recent.findViewById(R.id.img_right_last).getVisibility() + " " + recent.findViewById(R.id.img_right).getVisibility());
	}

	@Test
	public void historyAsksAgainForAPageThatFailedToLoad() throws Exception {
		HospitalActivity hospital = hospital();
		click(hospital, R.id.top_btn_right);
		ListView lv = pullList(hospital, R.id.old_list);
		assertTrue(waitFor(() -> items(lv) == 10));
		PullToRefreshListView ptr = hospital.findViewById(R.id.old_list);
		// Requests to paths in StubServer.down fail, which brings up the timeout message for the
		// next history page.
		StubServer.down.add("care-nurse/nursing/record/list/history");
		ptr.pullUpToRefresh();
		assertShows("连接超时");
		StubServer.down.clear();
		// The failed pull must stop, or a second pullUpToRefresh would not start. The retry must
		// load the same page again, taking the count from 10 to 12 rather than skipping that page.
		assertTrue("the pull ends", waitFor(() -> !ptr.isRefreshing()) && ptr.pullUpToRefresh());
		assertTrue(waitFor(() -> items(lv) == 12));
	}

	@Test
	public void aRecordsRefreshEndsWhenTheNetworkFails() throws Exception {
		HospitalRecentActivity recent = record(2);
		PullToRefreshListView ptr = recent.findViewById(R.id.recent_list);
		assertTrue(waitFor(() -> items(ptr.getRefreshableView()) == 2));
		// Only the record's task-list path is failed, so the pull-down reaches the server and gets
		// an error.
		StubServer.down.add("care-nurse/nursing/task/list/101");
		assertTrue(ptr.pullDownToRefresh());
		assertShows("网络连接有问题...");
		// Checked with no wait right after the message, so the pull must already have ended when
		// the failure was reported.
		assertFalse("the pull ends", ptr.isRefreshing());
	}

	@Test
	public void aRecordsRowsShowOnlyTheirOwnPhotos() throws Exception {
		// Gives task 301 a photo and adds task 305 to record 101 with no images, so the record
		// lists three rows.
		StubServer.find("tasks", "id", 301).put("images", Arrays.asList("photo1"));
		StubServer.table("tasks").add(new JSONObject().fluentPut("id", 305).fluentPut("recordId", 101)
				.fluentPut("type", "WOUND_NURSING_RECORD").fluentPut("targetDay", 1).fluentPut("uploadTime", "2025-11-30 09:00:00"));
		ListView lv = pullList(record(2), R.id.recent_list);
		assertTrue(waitFor(() -> items(lv) == 3));
		ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		View row = rows.getView(0, null, lv);
		ImageView img = row.findViewById(R.id.img1);
		// Row 0 is built fresh and loads its photo into img1 asynchronously, hence the wait.
		assertTrue("task 302's photo", waitFor(() -> img.getDrawable() != null));
		// Reusing row 0's view for position 2 must clear the image at once, because that row has
		// no photo.
		rows.getView(2, row, lv);
		assertNull("the row reused for task 305, which has none", img.getDrawable());
		rows.getView(1, null, lv);
		// Position 1 is built in a separate view. A false waitFor means img stayed empty for the
		// whole wait, so no load from another row landed on it.
		assertFalse("the added wound's photo stays off it", waitFor(() -> img.getDrawable() != null));
	}

	@Test
	public void anAddedWoundOpenedFromItsRecordAsksForAPartBeforeSaving() throws Exception {
		HospitalRecentActivity recent = record(2);
		ListView lv = pullList(recent, R.id.recent_list);
		assertTrue(waitFor(() -> items(lv) == 2));
		// Position 2 is the wound row. Its add screen opens already filled in with the wound's
		// type and part.
		tapRow(lv, 2);
		WoundAddActivity wound = next(recent, WoundAddActivity.class);
		assertEquals("压疮 骶尾部", texts(wound, R.id.typeText, R.id.partText));
		click(wound, R.id.rightBtn);
		// Even with the part text filled in, saving still asks for a part to be chosen.
		assertShows("您尚未选择伤口部位");
	}

	@Test
	public void aRecordShowsItsTasksAndWoundsNewestFirstWithItsCasesAndEdit() throws Exception {
		HospitalRecentActivity recent = record(2);
		ListView lv = pullList(recent, R.id.recent_list);
		assertTrue(waitFor(() -> items(lv) == 2));
		shows("张建国", "Day3", "用药：碘伏 银离子敷料", "部位：骶尾部", "类型：压疮");
		String texts = screenTexts();
		// Comparing indexes in the screen text checks that the care-record row comes before the
		// new-wound row.
		assertTrue(texts, texts.indexOf("伤口护理记录") < texts.indexOf("新增伤口记录"));
		// Thumbnails come from the small-image path. The wait needs both that request and a
		// drawable on the second laid-out child.
		assertTrue("the task's photo", waitFor(() -> requests("care-media/image/simg/wound302") > 0
				&& ((ImageView) lv.getChildAt(1).findViewById(R.id.img1)).getDrawable() != null));
		click(recent, R.id.img_right_last);
		assertShows("压疮护理方案");
		click(recent, R.id.update);
		// getNextStartedActivity returns the intent the edit button started. It must target
		// AddOrderActivity with the record id and isUpdate set to true.
		Intent edit = shadowOf(recent).getNextStartedActivity();
		assertEquals(AddOrderActivity.class.getName() + " 101 true", edit.getComponent().getClassName() + " "
				+ edit.getStringExtra("id") + " " + edit.getBooleanExtra("isUpdate", false));
	}

	@Test
	public void aRecordWithoutWoundsAsksForAWoundBeforeACase() throws Exception {
		HospitalRecentActivity recent = record(3);
		click(recent, R.id.img_right_last);
		tapShown(R.id.pop_add);
		assertShows("暂无伤口部位，请新增");
		// A record with no wounds stops with a message after one wound-list request, and starts no
		// screen.
		assertEquals(1, requests("care-nurse/nursing/wound/list/103"));
		assertNull(shadowOf(recent).getNextStartedActivity());
	}

	@Test
	public void aNewCaseOnARecordsWoundIsTheOneItListsNext() throws Exception {
		HospitalRecentActivity recent = record(8);
		click(recent, R.id.img_right_last);
		tapShown(R.id.pop_add);
		CasusAddActivity add = next(recent, CasusAddActivity.class);
		// Saving before choosing a plan fails first.
		click(add, R.id.rightbtn);
		assertShows("您尚未设置护理方案");
		click(add, R.id.casusName_ll);
		SelectCasusActivity select = next(add, SelectCasusActivity.class);
		click(select, R.id.rightBtn);
		assertShows("请先选择案例再保存");
		// The second laid-out template row is chosen. Saving with none chosen had been refused
		// just before.
		tapChild(rows((ListView) select.findViewById(R.id.select_list), 2), 1);
		click(select, R.id.rightBtn);
		back(add, select);
		click(add, R.id.day_ll);
		// The day dialog takes typed text, here "2".
		okay("2");
		click(add, R.id.status_ll);
		pick(0);
		click(add, R.id.part_ll);
		pick(0);
		// The joined texts show the chosen plan, day, status and part as labels.
		assertEquals("糖尿病足护理 2 进行中 左足跟", texts(add, R.id.casusName, R.id.day, R.id.status, R.id.part));
		click(add, R.id.rightbtn);
		okay();
		back(recent, add);
		assertShows("新增护理方案成功");
		click(recent, R.id.img_right_last);
		assertShows("糖尿病足护理");
		// The stub stores codes, L101 and IN_PROGRESS, not the labels the screen showed.
		JSONObject c = StubServer.find("cases", "recordId", 102);
		assertEquals("L101 IN_PROGRESS", c.getString("bodyPartCode") + " " + c.getString("status"));
	}

	@Test
	public void aCasesStatusIsChangedInItsSettings() throws Exception {
		HospitalRecentActivity recent = record(2);
		click(recent, R.id.img_right_last);
		// Row 0 of the cases popup opens that case's settings rather than the add screen.
		tapRow((ListView) shown(R.id.pop_list), 0);
		CasusSettingsActivity settings = next(recent, CasusSettingsActivity.class);
		assertEquals("压疮护理方案 3 进行中 骶尾部", texts(settings, R.id.casusName, R.id.day, R.id.status, R.id.part));
		click(settings, R.id.status_ll);
		// Status option 1 shows as completed, and saving stores COMPLETED on case 401.
		pick(1);
		assertEquals("已完成", texts(settings, R.id.status));
		click(settings, R.id.rightbtn);
		okay();
		back(recent, settings);
		assertShows("护理方案更新成功");
		assertEquals("COMPLETED", StubServer.find("cases", "id", 401).getString("status"));
	}

	@Test
	public void aCaseSavedWithoutAStatusChosenSendsItsOwn() throws Exception {
		HospitalRecentActivity recent = record(2);
		click(recent, R.id.img_right_last);
		tapRow((ListView) shown(R.id.pop_list), 0);
		CasusSettingsActivity settings = next(recent, CasusSettingsActivity.class);
		click(settings, R.id.rightbtn);
		okay();
		back(recent, settings);
		// With no pick, the update still sends the case's current status. findFirst().get() throws
		// if no update request was logged, which fails the test.
		assertEquals("IN_PROGRESS", StubServer.log.stream().filter(r -> r.path.endsWith("nursing/case/update"))
				.findFirst().get().params.get("status"));
	}

	/** The record's new wound: its add screen. */
	private static WoundAddActivity addWound(HospitalRecentActivity recent) {
		// img_right opens a chooser whose add-wound item starts WoundAddActivity.
		click(recent, R.id.img_right);
		tapShown(R.id.addWoundPartItemLayout);
		return next(recent, WoundAddActivity.class);
	}

	@Test
	public void aWoundNeedsATypeAndAPartAndIsListedOnItsRecord() throws Exception {
		HospitalRecentActivity recent = record(2);
		WoundAddActivity add = addWound(recent);
		click(add, R.id.choose);
		// Choosing type option 1 alone is not enough; saving still asks for a part.
		pick(1);
		click(add, R.id.rightBtn);
		assertShows("您尚未选择伤口部位");
		click(add, R.id.choosePart);
		WoundPartActivity parts = next(add, WoundPartActivity.class);
		// Waits for three first-level parts and taps position 1, then position 1 of the second
		// level. The choice returns through both part screens, in this order, to the add screen.
		tapRow(rows((ListView) parts.findViewById(R.id.part_list), 3), 1);
		WoundPartDetailActivity detail = next(parts, WoundPartDetailActivity.class);
		assertShows("躯干");
		tapRow(rows((ListView) detail.findViewById(R.id.part_list), 2), 1);
		back(parts, detail);
		back(add, parts);
		assertEquals("手术伤口 背部", texts(add, R.id.typeText, R.id.partText));
		type(add, R.id.descripText, "切口红肿");
		click(add, R.id.rightBtn);
		okay();
		back(recent, add);
		assertEquals(1, requests("care-nurse/nursing/wound/add"));
		shows("新增伤口成功", "类型：手术伤口", "部位：背部");
		// filter returns the record's wounds in stored order. Index 1 is the wound just added,
		// after the one the record already had.
		JSONObject wound = StubServer.filter("wounds", "recordId", 101).getJSONObject(1);
		assertEquals("T102 切口红肿", wound.getString("bodyPartCode") + " " + wound.getString("woundDesc"));
	}

	/** The first-level parts for women, once the list has them. */
	private static ListView womensParts(WoundPartActivity parts) {
		ListView first = rows((ListView) parts.findViewById(R.id.part_list), 3);
		click(parts, R.id.gender_img);
		// The gender image reloads the first level for women. The first item's code changing to H2
		// signals the reload has landed, so the rows can then be tapped.
		assertTrue(waitFor(() -> first.getAdapter().getCount() > 0 && ((PartEntity) first.getAdapter().getItem(0)).getPartCode().equals("H2")));
		return first;
	}

	@Test
	public void aCustomPartNeedsANameAndIsListedWithinItsPartAfter() throws Exception {
		WoundAddActivity add = addWound(record(8));
		click(add, R.id.choosePart);
		WoundPartActivity parts = next(add, WoundPartActivity.class);
		tapRow(womensParts(parts), 2);
		WoundPartDetailActivity detail = next(parts, WoundPartDetailActivity.class);
		click(detail, R.id.toCustomPart);
		CustomPartActivity custom = next(detail, CustomPartActivity.class);
		click(custom, R.id.toPost);
		// With an empty name, the screen refuses to post.
		assertShows("部位名称不能为空");
		type(custom, R.id.selfDefinePartText, "右足底");
		click(custom, R.id.toPost);
		back(detail, custom);
		back(parts, detail);
		back(add, parts);
		// Exactly one second-level add request is sent. The new name becomes the wound's part
		// text, and reopening the same first-level part lists it.
		assertEquals(1, requests("care-nurse/wound/bodypart/second/add"));
		assertShows("添加自定义伤口部位成功");
		assertEquals("右足底", texts(add, R.id.partText));
		click(add, R.id.choosePart);
		WoundPartActivity again = next(add, WoundPartActivity.class);
		tapRow(womensParts(again), 2);
		rows((ListView) next(again, WoundPartDetailActivity.class).findViewById(R.id.part_list), 2);
		assertShows("右足底");
	}

	/** The record's new care task: its add screen. */
	private static WoundRecentActivity careTask(HospitalRecentActivity recent) {
		click(recent, R.id.img_right);
		// The care item of the same chooser starts WoundRecentActivity.
		tapShown(R.id.addWoundCareItemLayout);
		return next(recent, WoundRecentActivity.class);
	}

	/** The nurse takes a photo for the care task. */
	private static void photo(WoundRecentActivity task) throws Exception {
		click(task, R.id.addpic);
		tapShown(R.id.takepic);
		Intent camera = shadowOf(task).getNextStartedActivity();
		// The JPEG, 200 by 150, is written to temp.jpg before the OK result is delivered. The
		// result carries no data Intent.
		try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg"))) {
			Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(task).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void aCareTaskWithItsDrugTreatmentAndPhotoIsListedOnItsRecord() throws Exception {
		HospitalRecentActivity recent = record(8);
		WoundRecentActivity task = careTask(recent);
		click(task, R.id.part);
		pick(0);
		click(task, R.id.day);
		okay("6");
		// add1 opens a drug row. Its first laid-out child opens a popup where option 1 is picked,
		// which makes one treatments request for the chosen item.
		click(task, R.id.add1);
		tapChild(task.findViewById(R.id.wound_ulv), 0);
		pick(1);
		assertTrue(waitFor(() -> requests("care-nurse/wound/treatments/2") == 1));
		// add2 adds a treatment the same way, taking option 0.
		click(task, R.id.add2);
		tapChild(task.findViewById(R.id.wound_clv), 0);
		pick(0);
		type(task, R.id.remark, "三天后复查");
		photo(task);
		click(task, R.id.navigatorZoneRightBtn);
		okay();
		back(recent, task);
		shows("新增伤口护理记录成功", "Day6", "用药：生理盐水");
		// The saved task is found by its day, 6. It must hold record 102, part L101, the chosen
		// treatment's name and the remark.
		JSONObject saved = StubServer.find("tasks", "targetDay", 6);
		assertEquals("102 L101 生理盐水冲洗 三天后复查", saved.get("recordId") + " " + saved.get("bodyPartCode") + " "
				+ saved.getJSONArray("treatments").getJSONObject(0).get("name") + " " + saved.get("note"));
		String photo = saved.getJSONArray("images").getString(0);
		ListView lv = pullList(recent, R.id.recent_list);
		assertTrue(waitFor(() -> items(lv) == 3));
		tapRow(lv, 1);
		// Tapping the new row starts a screen with the serialized entity. Its first image id,
		// opened full size, is fetched from the img path once, not from simg.
		CasusListEntity opened = (CasusListEntity) shadowOf(recent).getNextStartedActivity().getSerializableExtra("casus");
		ImageDragActivity full = Robolectric.buildActivity(ImageDragActivity.class,
				new Intent().putExtra("imgId", opened.getImages()[0])).setup().get();
		assertTrue("the photo, full size", waitFor(() -> requests("care-media/image/img/" + photo) == 1
				&& ((ImageView) full.findViewById(R.id.popupImage)).getDrawable() != null));
	}

	@Test
	public void aCareTaskSavedAgainAfterItsPhotoFailedToUploadKeepsOnePhoto() throws Exception {
		HospitalRecentActivity recent = record(8);
		WoundRecentActivity task = careTask(recent);
		click(task, R.id.part);
		pick(0);
		click(task, R.id.day);
		okay("6");
		photo(task);
		// The first save, with image upload down, shows the timeout and must close its loading
		// dialog.
		StubServer.down.add("care-media/image");
		click(task, R.id.navigatorZoneRightBtn);
		okay();
		assertShows("连接超时");
		assertTrue("the loading dialog closes", waitFor(() -> !screenTexts().contains("加载中...")));
		StubServer.down.clear();
		click(task, R.id.navigatorZoneRightBtn);
		okay();
		back(recent, task);
		// The second save uploads again, yet the stored task must hold exactly one image id.
		assertEquals(1, StubServer.find("tasks", "targetDay", 6).getJSONArray("images").size());
	}

	@Test
	public void aPhotoPickedFromAnAppThatGivesNoFileIsTurnedDown() throws Exception {
		WoundRecentActivity task = careTask(record(8));
		click(task, R.id.addpic);
		tapShown(R.id.frompic);
		shadowOf(task).receiveResult(shadowOf(task).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertShows("无法读取该图片");
	}

	@Test
	public void aCommentIsNeededOnceAndThenShownOnItsTask() throws Exception {
		HospitalRecentActivity recent = record(2);
		ListView lv = pullList(recent, R.id.recent_list);
		assertTrue(waitFor(() -> items(lv) == 2 && lv.getChildCount() > 1));
		// The comment icon on laid-out row 1 opens RecordActivity. A save with no text is refused
		// first.
		lv.getChildAt(1).findViewById(R.id.commentIcon).performClick();
		RecordActivity comment = next(recent, RecordActivity.class);
		click(comment, R.id.img_right);
		assertShows("点评内容未填写");
		type(comment, R.id.record_comm, "敷料更换规范");
		click(comment, R.id.img_right);
		okay();
		back(recent, comment);
		assertShows("点评提交成功");
		assertEquals(1, requests("care-nurse/nursing/task/comment/add"));
		assertEquals("敷料更换规范", StubServer.find("tasks", "id", 302).getString("comment"));
		// After the save, the list reloads and the icon's RecentListData tag must carry the
		// comment.
		assertTrue(waitFor(() -> ((RecentListData) lv.getChildAt(1).findViewById(R.id.commentIcon).getTag())
				.getRle().getComment() != null));
		lv.getChildAt(1).findViewById(R.id.commentIcon).performClick();
		RecordActivity seen = next(recent, RecordActivity.class);
		// Reopening shows the comment read-only: the input is gone and the text is in record_tv.
		assertEquals(View.GONE + " 敷料更换规范", seen.findViewById(R.id.record_comm).getVisibility() + " " + texts(seen, R.id.record_tv));
	}
}
