package com.jallara.woundnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.woundnurse.android.MainActivity;
import com.jallara.woundnurse.android.acts.patient.FansActivity;
import com.jallara.woundnurse.android.acts.patient.HospitalActivity;
import com.jallara.woundnurse.android.acts.patient.hspt.HospitalRecentActivity;
import com.jallara.woundnurse.stub.StubServer;

import org.junit.Test;

public class PatientTest extends AppTest {

	/** The patient tab of the logged-in nurse. */
	private static MainActivity patientTab() throws Exception {
		MainActivity main = login();
		tab(main, R.id.bottom_pati);
		return main;
	}

	/** The records in care, opened from the patient tab's title. */
	private static HospitalActivity hospital() throws Exception {
		MainActivity main = patientTab();
		click(main, R.id.rightText);
		return next(main, HospitalActivity.class);
	}

	/** The rows of a pull-to-refresh list, without its loading header and footer. */
	private static int items(ListView lv) {
		return lv.getAdapter() == null ? 0 : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	private static ListView pullList(android.app.Activity activity, int id) {
		assertTrue(waitFor(() -> activity.findViewById(id) != null));
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	private static int requests(String path) {
		return (int) StubServer.log.stream().filter(r -> r.path.startsWith(path)).count();
	}

	@Test
	public void patientTabListsHerFansAndTheirAddresses() throws Exception {
		MainActivity main = patientTab();
		ListView list = rows((ListView) main.findViewById(R.id.patient_list), 2);
		assertEquals(2, list.getAdapter().getCount());
		assertShows("13900000012");
		assertShows("服务地址：幸福路1号");
		assertFalse("another nurse's fan", screenTexts().contains("13900000013"));
		tapRow(list, 0);
		FansActivity fans = next(main, FansActivity.class);
		rows((ListView) fans.findViewById(R.id.fans_list), 2);
		assertShows("13900000011");
		assertShows("服务人：张小明");
		assertShows("服务地址：光明路5号3单元");
		ListView addrs = fans.findViewById(R.id.fans_list);
		View first = addrs.getAdapter().getView(0, null, addrs), second = addrs.getAdapter().getView(1, null, addrs);
		assertEquals(View.VISIBLE, first.findViewById(R.id.fans_addr_img).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.fans_addr_img).getVisibility());
	}

	@Test
	public void orderPatientsAreListedOnceEachAndOpenTheirAddresses() throws Exception {
		MainActivity main = patientTab();
		rows((ListView) main.findViewById(R.id.patient_list), 2);
		click(main, R.id.top_btn_casus);
		assertShows("PICC维护");
		ListView list = main.findViewById(R.id.patient_list);
		assertEquals("陈秀英's two orders make one row", 2, list.getAdapter().getCount());
		assertFalse("another nurse's order", screenTexts().contains("建设路6号"));
		tapRow(list, 1);
		FansActivity fans = next(main, FansActivity.class);
		assertEquals("504", fans.getIntent().getStringExtra("id"));
		assertShows("服务地址：长江路22号");
	}

	@Test
	public void recordsInCareAreGroupedByWardAndRefreshFromTheServer() throws Exception {
		HospitalActivity hospital = hospital();
		ListView lv = pullList(hospital, R.id.temp_list);
		assertTrue(waitFor(() -> items(lv) == 5));
		assertShows("住院-外科病房");
		assertShows("家庭病床");
		assertShows("和平路18号");
		assertShows("特级");
		assertFalse("another nurse's record", screenTexts().contains("周强"));
		int asked = requests("care-nurse/nursing/record/list/active/7");
		((PullToRefreshListView) hospital.findViewById(R.id.temp_list)).pullDownToRefresh();
		assertTrue(waitFor(() -> requests("care-nurse/nursing/record/list/active/7") == asked + 1));
		assertTrue(waitFor(() -> items(lv) == 5));
	}

	@Test
	public void historyLoadsMorePagesAndOpensTheTappedRecord() throws Exception {
		HospitalActivity hospital = hospital();
		click(hospital, R.id.top_btn_right);
		ListView lv = pullList(hospital, R.id.old_list);
		assertTrue(waitFor(() -> items(lv) == 10));
		assertShows("孙丽");
		((PullToRefreshListView) hospital.findViewById(R.id.old_list)).pullUpToRefresh();
		assertTrue(waitFor(() -> items(lv) == 12));
		assertShows("暂无更多数据");
		assertEquals("2", StubServer.log.get(StubServer.log.size() - 1).params.get("pageNum"));
		tapRow(lv, 12);
		Intent in = shadowOf(hospital).getNextStartedActivity();
		assertEquals(HospitalRecentActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("122", in.getStringExtra("id"));
		assertEquals("蒋平", in.getStringExtra("name"));
		assertTrue(in.getBooleanExtra("isOver", false));
	}
}
