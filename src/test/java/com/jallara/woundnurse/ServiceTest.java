/*
 * Exercises the nurse's service settings under Robolectric against StubServer: each service's
 * price, note and switch, the month's working time slots, and named weekly time templates that can
 * be created, edited, applied and deleted. Helpers open screens from the user tab, confirm
 * dialogs, and read the morning and afternoon slot grids. Another helper turns the stub's stored
 * time rows into timePeriodId to flag maps for comparison. StubServer.log sizes taken before a
 * step show whether that step sent anything.
 */
package com.jallara.woundnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.woundnurse.android.MainActivity;
import com.jallara.woundnurse.android.acts.user.service.ServiceSettingActivity;
import com.jallara.woundnurse.android.acts.user.service.ServiceTimeActivity;
import com.jallara.woundnurse.android.acts.user.service.item.ServiceItemActivity;
import com.jallara.woundnurse.android.acts.user.service.item.set.TimeSettingActivity;
import com.jallara.woundnurse.android.acts.user.service.month.MonthTimeModActivity;
import com.jallara.woundnurse.android.acts.user.service.template.TemplateListActivity;
import com.jallara.woundnurse.android.entity.ServiceType;
import com.jallara.woundnurse.android.entity.TimeTemplateEntity;
import com.jallara.woundnurse.stub.StubServer;
import com.jallara.woundnurse.swipe.SwipeMenuListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.TreeMap;

public class ServiceTest extends AppTest {

	/** Taps OK on the dialog shown last, after typing into its field when text is given. */
	private static void ok(String text) {
		// Reads Robolectric's latest dialog, so this must come right after the step that opened
		// it. Null text taps OK without typing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("a dialog is shown", dialog);
		if (text != null)
			((EditText) dialog.findViewById(R.id.dialog_msg)).setText(text);
		assertTrue(dialog.findViewById(R.id.dialog_ok).performClick());
	}

	private static <T extends Activity> T fromUserTab(int entry, Class<T> screen) throws Exception {
		MainActivity main = login();
		tab(main, R.id.bottom_user);
		click(main, entry);
		return next(main, screen);
	}

	private static TemplateListActivity templates(ServiceTimeActivity times) {
		click(times, R.id.btn_servicetime_template);
		TemplateListActivity templates = next(times, TemplateListActivity.class);
		// Returns only once the template list has rows to tap.
		rows((ListView) templates.findViewById(R.id.template_list), 1);
		return templates;
	}

	/** The slot of the shown day's morning (half 0) or afternoon (half 1) grid; taps it first when tap is set. */
	private static TimeTemplateEntity slot(TimeSettingActivity set, int half, int pos, boolean tap) {
		// Position 0 of the week list is the morning grid and position 1 the afternoon grid. Each
		// call inflates a fresh row, so a state seen across calls lives in the entities, not in
		// the views.
		ListView week = rows((ListView) set.findViewById(R.id.user_list), 2);
		GridView grid = (GridView) week.getAdapter().getView(half, null, week).findViewById(R.id.time_gv);
		if (tap) {
			tapRow(grid, pos);
			waitFor(() -> true);
		}
		return (TimeTemplateEntity) grid.getAdapter().getItem(pos);
	}

	private static int state(GridView slots, int pos) {
		// 0 means a slot is not chosen. 1 and 2 are the two kinds of time, as the check of today's
		// times spells out.
		return ((TimeTemplateEntity) slots.getAdapter().getItem(pos)).getSelectState();
	}

	/** timePeriodId to hosptialTimeFlag of the rows, e.g. {96=0, 180=1}. */
	private static Map<Integer, Integer> times(JSONArray rows) {
		// The TreeMap orders entries by period id. A repeated id keeps its last flag.
		Map<Integer, Integer> out = new TreeMap<>();
		for (Object o : rows)
			out.put(((JSONObject) o).getInteger("timePeriodId"), ((JSONObject) o).getInteger("hosptialTimeFlag"));
		return out;
	}

	private static JSONArray nurseTimes(LocalDate day) {
		JSONArray out = new JSONArray();
		// Matches workDate against LocalDate.toString, the ISO yyyy-MM-dd form.
		for (Object o : StubServer.table("serviceNurseTimes"))
			if (((JSONObject) o).getString("workDate").equals(day.toString()))
				out.add(o);
		return out;
	}

	private static JSONObject template(String name) {
		// Returns null when no stored template has the name, which the delete test relies on.
		return StubServer.find("serviceTemplates", "templateName", name);
	}

	@Test
	public void serviceItemsPriceNoteAndSwitchAreSavedAndShownAgain() throws Exception {
		ServiceSettingActivity settings = fromUserTab(R.id.serviceSettingsLayout, ServiceSettingActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) settings.findViewById(R.id.service_list);
		ListView list = rows(pull.getRefreshableView(), 3);
		assertShows("PICC维护");
		// Three services plus a header and a footer make five adapter entries, so position 3 is
		// the last service.
		assertEquals("her three items, a header and a footer", 5, list.getAdapter().getCount());

		tapRow(list, 3);
		ServiceItemActivity item = next(settings, ServiceItemActivity.class);
		assertShows("PICC维护");
		assertEquals("120.0", ((TextView) item.findViewById(R.id.priceText)).getText().toString());
		click(item, R.id.packageNumber);
		assertShows("服务单价");
		ok("150.5");
		// The typed 150.5 is shown with two decimals.
		assertShows("150.50");
		type(item, R.id.serviceAreaText, "城西区上门");
		ToggleButton toggle = (ToggleButton) item.findViewById(R.id.toggleBtn);
		assertFalse(toggle.isChecked());
		toggle.performClick();
		assertTrue(toggle.isChecked());
		click(item, R.id.hspt_rightBtn);
		assertShows("确定修改设置");
		ok(null);
		back(settings, item);

		JSONObject saved = StubServer.find("serviceConfigs", "serviceType", "PICC_CARE");
		// The stub stores the price as a number, the switch as YES and the typed note.
		// serviceRadius must come out as 3.
		assertEquals(150.5, saved.getDoubleValue("price"), 0.001);
		assertEquals("YES", saved.getString("isEnabled"));
		assertEquals("城西区上门", saved.getString("serviceNote"));
		assertEquals(3, saved.getIntValue("serviceRadius"));
		assertShows("更新服务设置成功！");
		// The list item at position 3 is updated in place after the settings screen returns.
		assertTrue(waitFor(() -> "YES".equals(((ServiceType) list.getAdapter().getItem(3)).getIsEnabled())));

		assertTrue(pull.pullDownToRefresh());
		assertTrue("the refresh ends with the answer", waitFor(() -> !pull.isRefreshing()));
		// The refresh must end and still show five entries, with no duplicates.
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void aFailedReloadLeavesTheServiceListUsable() throws Exception {
		ServiceSettingActivity settings = fromUserTab(R.id.serviceSettingsLayout, ServiceSettingActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) settings.findViewById(R.id.service_list);
		ListView list = rows(pull.getRefreshableView(), 3);
		tapRow(list, 3);
		ServiceItemActivity item = next(settings, ServiceItemActivity.class);
		StubServer.down.add("care-nurse/nurse/account/service/config/7");
		// A result for the item screen's intent makes the settings screen reload its list. With
		// the config path down, that reload fails.
		shadowOf(settings).receiveResult(item.getIntent(), 49, null);
		assertShows("网络连接有问题...");
		// After the failure, a row still opens and a pull still ends.
		tapRow(list, 3);
		assertTrue(pull.pullDownToRefresh());
		assertTrue("a failed refresh ends too", waitFor(() -> !pull.isRefreshing()));
	}

	@Test
	public void aFailedLoadOfTheMonthClosesItsSpinner() throws Exception {
		// The work-date query fails before the month opens, so its first load times out. The
		// latest dialog, its spinner, must be closed.
		StubServer.down.add("care-nurse/serviceNurseTime/queryWorkDate");
		ServiceTimeActivity times = fromUserTab(R.id.serviceTimeLayout, ServiceTimeActivity.class);
		click(times, R.id.btn_servicetime_current);
		next(times, MonthTimeModActivity.class);
		assertShows("连接超时");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void timesSavedOnTwoDaysAreReadBackForEachDay() throws Exception {
		ServiceTimeActivity times = fromUserTab(R.id.serviceTimeLayout, ServiceTimeActivity.class);
		click(times, R.id.btn_servicetime_current);
		MonthTimeModActivity month = next(times, MonthTimeModActivity.class);
		GridView days = rows((GridView) month.findViewById(R.id.week_gv), 30);
		GridView slots = rows((GridView) month.findViewById(R.id.time_gv), 8);
		LocalDate today = LocalDate.now(), tomorrow = today.plusDays(1);
		// Dates come from the device clock, and the month shows today as MM/dd.
		assertShows(today.format(DateTimeFormatter.ofPattern("MM/dd")));
		assertShows("08:00-09:00");

		// Slot 0 is chosen as one kind. The timeIn icon switches the kind before slot 5 is chosen,
		// giving period 96 with flag 0 and period 180 with flag 1 for today.
		tapRow(slots, 0);
		click(month, R.id.hspt_timeIn_icon);
		tapRow(slots, 5);
		click(month, R.id.bar_btn_right);
		ok(null);
		assertShows("保存设置成功！");
		assertEquals(Map.of(96, 0, 180, 1), times(nurseTimes(today)));

		// The log size before the day tap lets the test wait for tomorrow's fetch. The extra wait
		// then lets the grid rebind.
		int asked = StubServer.log.size();
		tapRow(days, 1);
		assertTrue(waitFor(() -> StubServer.log.size() > asked));
		waitFor(() -> true);
		assertEquals("tomorrow has no times yet", 0, state(slots, 0) + state(slots, 5));
		tapRow(slots, 2);
		click(month, R.id.bar_btn_right);
		ok(null);
		// Saving tomorrow stores only its own row, and today's rows stay as they were.
		assertTrue(waitFor(() -> times(nurseTimes(tomorrow)).equals(Map.of(120, 1))));
		assertEquals("today's times stay", Map.of(96, 0, 180, 1), times(nurseTimes(today)));

		// Going back to day 0 must show slot 0 as 1, slot 5 as 2, and slot 2 as not chosen.
		tapRow(days, 0);
		assertTrue("today shows its times again: 院外 red, 院内 blue",
				waitFor(() -> state(slots, 0) == 1 && state(slots, 5) == 2 && state(slots, 2) == 0));
	}

	@Test
	public void templateSetOnTwoDaysIsListedAndEditedAgain() throws Exception {
		ServiceTimeActivity times = fromUserTab(R.id.serviceTimeLayout, ServiceTimeActivity.class);
		TemplateListActivity templates = templates(times);
		assertShows("工作日上午");
		assertShows("周末下午");
		assertFalse("another nurse's template", screenTexts().contains("全周上午"));

		click(templates, R.id.bar_btn_right);
		TimeSettingActivity set = next(templates, TimeSettingActivity.class);
		// The first day's morning slot 0 is chosen. Then, after switching to the in-hospital kind,
		// the second day's afternoon slot 1 gets state 2.
		assertEquals("08:00-09:00", slot(set, 0, 0, true).getTimePeriod());
		click(set, R.id.two_ll);
		click(set, R.id.hspt_timeIn_ll);
		assertEquals(2, slot(set, 1, 1, true).getSelectState());
		click(set, R.id.hspt_rightBtn);
		assertShows("设置模板的名称");
		ok("夜班后");
		back(templates, set);
		assertShows("新增模板成功");
		assertShows("夜班后");
		// The JSON is compared exactly, so both field order and entry order count.
		JSONArray details = template("夜班后").getJSONArray("detailList");
		assertEquals("[{\"weekDayId\":1,\"timePeriodId\":96,\"hosptialTimeFlag\":0},"
				+ "{\"weekDayId\":2,\"timePeriodId\":180,\"hosptialTimeFlag\":1}]", details.toJSONString());

		ListView list = rows((ListView) templates.findViewById(R.id.template_list), 3);
		// The new template is the third row. Its saved details can arrive after the edit screen
		// opens, hence the wait.
		tapRow(list, 2);
		click(templates, R.id.update_mod);
		TimeSettingActivity edit = next(templates, TimeSettingActivity.class);
		assertTrue("Monday's saved time is shown", waitFor(() -> slot(edit, 0, 0, false).getSelectState() == 1));
		click(edit, R.id.two_ll);
		assertEquals(2, slot(edit, 1, 1, false).getSelectState());
		assertEquals("tapping a chosen time clears it", 0, slot(edit, 1, 1, true).getSelectState());
		click(edit, R.id.three_ll);
		// The third day's morning slot 3 becomes period 132 with flag 0. The edit replaces day 2's
		// entry, which was cleared just before.
		slot(edit, 0, 3, true);
		click(edit, R.id.hspt_rightBtn);
		assertShows("确定保存模板？");
		ok(null);
		back(templates, edit);
		assertShows("修改模板成功");
		assertEquals("[{\"weekDayId\":1,\"timePeriodId\":96,\"hosptialTimeFlag\":0},"
				+ "{\"weekDayId\":3,\"timePeriodId\":132,\"hosptialTimeFlag\":0}]",
				template("夜班后").getJSONArray("detailList").toJSONString());
	}

	@Test
	public void appliedTemplateFillsTheMonthAndASecondReplacesIt() throws Exception {
		ServiceTimeActivity times = fromUserTab(R.id.serviceTimeLayout, ServiceTimeActivity.class);
		// Applies template row 0, then row 1, each from a fresh template screen.
		for (int t = 0; t < 2; t++) {
			TemplateListActivity templates = templates(times);
			tapRow((ListView) templates.findViewById(R.id.template_list), t);
			click(templates, R.id.select_mod);
			back(times, templates);
			assertShows("应用模板成功！");
			if (t == 0) {
				// plusDays(7) followed by with(MONDAY) lands in the next calendar week. For
				// example, from a Wednesday it gives the Monday five days later.
				LocalDate monday = LocalDate.now().plusDays(7).with(java.time.DayOfWeek.MONDAY);
				LocalDate wednesday = monday.plusDays(2);
				assertEquals(Map.of(96, 0, 108, 0), times(nurseTimes(monday)));
				assertEquals(Map.of(96, 1), times(nurseTimes(wednesday)));
			}
		}
		LocalDate saturday = LocalDate.now().plusDays(7).with(java.time.DayOfWeek.SATURDAY);
		assertEquals(Map.of(168, 0), times(nurseTimes(saturday)));
		// Counts the Saturdays and Sundays among the 30 days from today, counting today as day 0.
		// One stored row per weekend day means the second apply replaced all of the first's rows.
		long weekendDays = java.util.stream.IntStream.range(0, 30)
				.filter(i -> LocalDate.now().plusDays(i).getDayOfWeek().getValue() >= 6).count();
		assertEquals("only the weekend template's times are left", weekendDays, StubServer.table("serviceNurseTimes").size());

		click(times, R.id.btn_servicetime_current);
		MonthTimeModActivity month = next(times, MonthTimeModActivity.class);
		GridView days = rows((GridView) month.findViewById(R.id.week_gv), 30);
		// Saturday's offset from today doubles as its index in the 30-day grid.
		int sat = (int) java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), saturday);
		GridView slots = rows((GridView) month.findViewById(R.id.time_gv), 8);
		tapRow(days, sat);
		assertTrue("the month shows Saturday's applied time", waitFor(() -> state(slots, 4) == 1));
	}

	@Test
	public void deletedTemplateIsGoneAndCannotBeApplied() throws Exception {
		ServiceTimeActivity times = fromUserTab(R.id.serviceTimeLayout, ServiceTimeActivity.class);
		TemplateListActivity templates = templates(times);
		SwipeMenuListView list = rows((SwipeMenuListView) templates.findViewById(R.id.template_list), 2);
		tapRow(list, 0);
		// waitFor retries the swipe menu's item 0 on position 0 until the click is handled. That
		// click brings up the delete confirmation.
		assertTrue(waitFor(() -> list.performMenuItemClick(0, 0)));
		assertShows("确定删除该模板");
		ok(null);
		assertShows("模板删除成功");
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		assertShows("周末下午");
		assertFalse(screenTexts().contains("工作日上午"));
		// After the delete is confirmed, the stub no longer has that template.
		assertEquals(null, template("工作日上午"));

		int asked = StubServer.log.size();
		click(templates, R.id.select_mod);
		assertShows("请选择模板再提交");
		// The deleted row's selection is dropped, so applying sends nothing, shows the no-choice
		// message and leaves the screen open.
		assertEquals("nothing is asked for the deleted template", asked, StubServer.log.size());
		assertFalse(templates.isFinishing());
	}

	@Test
	public void aTemplateSwipedButKeptLeavesTheChosenOneToApply() throws Exception {
		ServiceTimeActivity times = fromUserTab(R.id.serviceTimeLayout, ServiceTimeActivity.class);
		TemplateListActivity templates = templates(times);
		SwipeMenuListView list = rows((SwipeMenuListView) templates.findViewById(R.id.template_list), 2);
		tapRow(list, 0);
		assertTrue(waitFor(() -> list.performMenuItemClick(1, 0)));
		assertShows("确定删除该模板");
		// The delete is cancelled, so applying sends templateId 1 for the row chosen before the
		// swipe.
		shown(R.id.dialog_cancel).performClick();
		click(templates, R.id.select_mod);
		back(times, templates);
		assertEquals("1", StubServer.log.stream().filter(r -> r.path.endsWith("applyTemplate")).findFirst().get().params.get("templateId"));
	}

	@Test
	public void templateWithNoNameOrNoChoiceIsRefused() throws Exception {
		ServiceTimeActivity times = fromUserTab(R.id.serviceTimeLayout, ServiceTimeActivity.class);
		TemplateListActivity templates = templates(times);
		int asked = StubServer.log.size();
		click(templates, R.id.update_mod);
		assertShows("请选择模板再编辑");
		click(templates, R.id.select_mod);
		assertShows("请选择模板再提交");
		// With nothing chosen, edit and apply both show messages and the log does not grow.
		assertEquals(asked, StubServer.log.size());

		click(templates, R.id.bar_btn_right);
		TimeSettingActivity set = next(templates, TimeSettingActivity.class);
		slot(set, 0, 0, true);
		click(set, R.id.hspt_rightBtn);
		// A name made only of spaces counts as empty. The screen stays open and the stub keeps its
		// three templates.
		ok("  ");
		assertShows("模板名称不能为空");
		assertFalse(set.isFinishing());
		assertEquals(3, StubServer.table("serviceTemplates").size());
	}
}
