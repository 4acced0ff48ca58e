/*
 * Covers the case tab: the template list, each template's tasks by day, a task's detail page with
 * its photos, the photo viewer's handling of taps and drags, the info page, refreshing, and a
 * template removed on the server. The pull-to-refresh lists count a header and a footer, so list
 * and openTemplate shift counts and positions by these two extra items. Checks compare the joined
 * screen texts, or StubServer's request log and tables, which some tests change in place to steer
 * what the app receives.
 */
package com.jallara.woundnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.woundnurse.android.MainActivity;
import com.jallara.woundnurse.android.acts.casus.CasusActivity;
import com.jallara.woundnurse.android.acts.casus.OrderH5;
import com.jallara.woundnurse.android.acts.casus.recent.CasusRecentActivity;
import com.jallara.woundnurse.android.acts.image.ImageDragActivity;
import com.jallara.woundnurse.android.entity.CasusListEntity;
import com.jallara.woundnurse.stub.StubServer;

import org.junit.Test;

public class CasusTest extends AppTest {

	/** The pull-to-refresh list's own rows, past its header and footer. */
	private static ListView list(Activity activity, int n) {
		// Waits for n + 2 adapter items: the case tab's two templates give 4, and a template's
		// three tasks give 5, with the first task at position 1.
		return rows(((PullToRefreshListView) activity.findViewById(R.id.casus_list)).getRefreshableView(), n + 2);
	}

	private static String shown(Activity activity) {
		return texts(activity.getWindow().getDecorView(), new StringBuilder());
	}

	private static boolean visible(Activity activity, int id) {
		// Checks only the view's own visibility flag, not whether its parents are shown.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** From the case tab, taps the template in the given row and returns its tasks once n show. */
	private static CasusActivity openTemplate(MainActivity main, int row, int n) {
		tab(main, R.id.bottom_case);
		// row + 1 skips the header item, so row 0 is the first template.
		tapRow(list(main, 2), row + 1);
		CasusActivity casus = next(main, CasusActivity.class);
		list(casus, n);
		return casus;
	}

	private static void touch(View view, int action, float x, float y) {
		// A raw event with no meta state is sent straight to the view, not through the window, so
		// only the view's own touch handling decides what happens.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * The list holds 4 items, two templates plus header and footer, and the third template name
	 * must be absent.
	 */
	@Test
	public void caseTabListsTheTemplatesOfTheNursesHospital() throws Exception {
		MainActivity main = login();
		tab(main, R.id.bottom_case);
		assertEquals(4, list(main, 2).getAdapter().getCount());
		assertShows("压疮护理");
		assertShows("糖尿病足护理");
		assertFalse(screenTexts().contains("烧伤创面护理"));
	}

	@Test
	public void eachTemplateOpensItsTasksByDay() throws Exception {
		MainActivity main = login();
		CasusActivity pressure = openTemplate(main, 0, 3);
		assertTrue(shown(pressure).contains("护理案例"));
		// Texts are joined with newlines, so this pins each day's heading and its medicines in
		// order, each medicine followed by a space.
		assertTrue(shown(pressure), shown(pressure).contains("Day1\n用药：碘伏 生理盐水 \nDay3\n用药：生理盐水 \nDay7"));
		// The back button finishes the screen with result 24.
		click(pressure, R.id.btn_left);
		assertTrue(pressure.isFinishing());
		assertEquals(24, shadowOf(pressure).getResultCode());

		CasusActivity foot = openTemplate(main, 1, 2);
		assertTrue(shown(foot), shown(foot).contains("Day1\n用药：胰岛素 莫匹罗星软膏 \nDay5\n用药：胰岛素 "));
		// The second template's tasks are requested with its id at the end of the path.
		assertTrue(StubServer.log.stream().anyMatch(r -> r.path.equals("care-nurse/template/nursing/task/list/2")));
	}

	@Test
	public void aTaskShowsItsPageAndItsPhotosOpenFullScreen() throws Exception {
		MainActivity main = login();
		CasusActivity pressure = openTemplate(main, 0, 3);
		tapRow(list(pressure, 3), 1);
		CasusRecentActivity day1 = next(pressure, CasusRecentActivity.class);
		assertTrue(shown(day1), shown(day1).contains("护理单\n护理天数\nDay1\n伤口描述\n骶尾部2期压疮，3×4cm，基底红润，少量渗液\n"
				+ "处理方案\n清创\n泡沫敷料覆盖\n使用药品\n碘伏\n生理盐水\n备注\n每2小时翻身一次"));
		// partLayout is hidden for this task, while all three photo slots show.
		assertFalse(visible(day1, R.id.partLayout));
		assertTrue(visible(day1, R.id.cimg1) && visible(day1, R.id.cimg2) && visible(day1, R.id.cimg3));

		// Opening the second photo fetches its image from care-media/image by name, and the viewer
		// is waited on until its drawable is set.
		click(day1, R.id.cimg2);
		ImageDragActivity viewer = next(day1, ImageDragActivity.class);
		ImageView photo = (ImageView) viewer.findViewById(R.id.popupImage);
		assertTrue("the photo shows", waitFor(() -> photo.getDrawable() != null));
		assertTrue(StubServer.log.stream().anyMatch(r -> r.path.equals("care-media/image/img/casus101b")));

		CasusActivity foot = openTemplate(main, 1, 2);
		tapRow(list(foot, 2), 1);
		CasusRecentActivity footDay1 = next(foot, CasusRecentActivity.class);
		assertTrue(shown(footDay1).contains("左足底溃疡1.5cm，周围胼胝\n处理方案\n去除胼胝\n银离子敷料\n使用药品\n胰岛素\n莫匹罗星软膏"));
		assertTrue(visible(footDay1, R.id.cimg1) && visible(footDay1, R.id.cimg2));
		// This task has two photos, so the third slot stays hidden.
		assertFalse(visible(footDay1, R.id.cimg3));
		click(footDay1, R.id.btn_left);
		assertEquals(24, shadowOf(footDay1).getResultCode());
	}

	@Test
	public void infoButtonOpensTheCasePageSignedWithTheNurse() throws Exception {
		MainActivity main = login();
		tab(main, R.id.bottom_case);
		click(main, R.id.top_btn_info);
		OrderH5 page = next(main, OrderH5.class);
		assertTrue(shown(page).contains("资讯详情"));
		WebView web = (WebView) page.findViewById(R.id.webview_main);
		assertEquals("https://www.care-service.example:8080/care-nurse/h5/casus/info?from=nurse"
				+ "&commentby=nurse_7&commentbyName=%E7%8E%8B%E4%B8%BD", shadowOf(web).getLastLoadedUrl());
		page.onBackPressed();
		assertTrue(page.isFinishing());
		assertEquals(66, shadowOf(page).getResultCode());
	}

	@Test
	public void pullingTheTasksDownReplacesThemWithTheServersList() throws Exception {
		MainActivity main = login();
		CasusActivity pressure = openTemplate(main, 0, 3);
		// A fourth task, for day 14, is added to template 1 on the server after the list has been
		// shown.
		StubServer.table("casus_tasks").add(JSON.parseObject("{\"id\": 104, \"templateId\": 1, \"type\": \"WOUND_NURSING_RECORD\","
				+ " \"targetDay\": 14, \"description\": \"创面愈合\", \"images\": [], \"medicines\": [{\"id\": 12, \"name\": \"生理盐水\"}]}"));
		PullToRefreshListView ptr = (PullToRefreshListView) pressure.findViewById(R.id.casus_list);
		assertTrue(ptr.pullDownToRefresh());
		ListView tasks = ptr.getRefreshableView();
		// Waits for the count to move off 5 (three tasks plus header and footer); it must become
		// 6, with the new task at position 4, the last one before the footer.
		assertTrue(waitFor(() -> tasks.getAdapter().getCount() != 3 + 2));
		assertEquals(4 + 2, tasks.getAdapter().getCount());
		assertEquals(14, ((CasusListEntity) tasks.getAdapter().getItem(4)).getTargetDay());
		assertFalse(ptr.isRefreshing());

		// a pull that fails ends as well
		StubServer.down.add("care-nurse/template/nursing/task/list/1");
		assertTrue(ptr.pullDownToRefresh());
		assertTrue(waitFor(() -> !ptr.isRefreshing()));
	}

	@Test
	public void aTemplateGoneSinceTheListWasShownGivesTheServersMessage() throws Exception {
		MainActivity main = login();
		tab(main, R.id.bottom_case);
		ListView templates = list(main, 2);
		// Template 2 is removed after the list shows it, so tapping its row at position 2 asks for
		// a template that no longer exists; the server's message shows and the task list gets no
		// adapter.
		StubServer.table("casus_templates").remove(StubServer.find("casus_templates", "id", 2));
		tapRow(templates, 2);
		CasusActivity gone = next(main, CasusActivity.class);
		assertShows("案例模板不存在");
		assertNull(((PullToRefreshListView) gone.findViewById(R.id.casus_list)).getRefreshableView().getAdapter());
	}

	@Test
	public void aTaskWithoutPhotosOrTreatmentsShowsNone() throws Exception {
		MainActivity main = login();
		CasusActivity pressure = openTemplate(main, 0, 3);
		ListView tasks = list(pressure, 3);
		// Rows are built fresh from the adapter: position 3, Day7, hides both immmg1 and immmg2,
		// while position 2, Day3, shows only immmg1.
		View day7Row = tasks.getAdapter().getView(3, null, tasks);
		assertEquals(View.GONE, day7Row.findViewById(R.id.immmg1).getVisibility());
		assertEquals(View.GONE, day7Row.findViewById(R.id.immmg2).getVisibility());
		View day3Row = tasks.getAdapter().getView(2, null, tasks);
		assertEquals(View.VISIBLE, day3Row.findViewById(R.id.immmg1).getVisibility());
		assertEquals(View.GONE, day3Row.findViewById(R.id.immmg2).getVisibility());

		tapRow(tasks, 3);
		CasusRecentActivity day7 = next(pressure, CasusRecentActivity.class);
		assertTrue(shown(day7).contains("Day7"));
		assertFalse(visible(day7, R.id.cimg1) || visible(day7, R.id.cimg2) || visible(day7, R.id.cimg3));
		// On the Day7 page no photo shows, casus_list gets no adapter, and casus_uselist has an
		// adapter with no items.
		assertNull(((ListView) day7.findViewById(R.id.casus_list)).getAdapter());
		assertEquals(0, ((ListView) day7.findViewById(R.id.casus_uselist)).getAdapter().getCount());
	}

	@Test
	public void thePhotoViewerClosesOnATapButNotOnADrag() throws Exception {
		MainActivity main = login();
		CasusActivity pressure = openTemplate(main, 0, 3);
		tapRow(list(pressure, 3), 2);
		CasusRecentActivity day3 = next(pressure, CasusRecentActivity.class);
		click(day3, R.id.cimg1);
		ImageDragActivity viewer = next(day3, ImageDragActivity.class);
		View photo = viewer.findViewById(R.id.popupImage);
		assertTrue(waitFor(() -> ((ImageView) photo).getDrawable() != null));
		// A press and release 100 px apart vertically leaves the viewer open, while one that moves
		// 10 px and 20 px finishes it.
		touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
		touch(photo, MotionEvent.ACTION_UP, 100, 200);
		assertFalse(viewer.isFinishing());
		touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
		touch(photo, MotionEvent.ACTION_UP, 110, 120);
		assertTrue(viewer.isFinishing());
	}
}
