/*
 * Drives the patient archive screens end to end under Robolectric. It covers opening an archive
 * from the patient tab, adding and editing follow-ups with camera or gallery photos, questionnaire
 * records and feedback, messages to the patient, and inviting a patient to upload files. Each test
 * steps through the real activities with AppTest's helpers, then checks both the screen text and
 * what StubServer logged or stored, so the UI flow and the payload sent must stay in step.
 * Failures are produced by adding a request path to StubServer.down and clearing it before the
 * retry. Photos reach a form through takePhoto or choose, which answer the activity's pending
 * startActivityForResult by hand.
 */
package com.jallara.woundnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.woundnurse.android.MainActivity;
import com.jallara.woundnurse.android.acts.home.ArchivesDetailActivity;
import com.jallara.woundnurse.android.acts.home.InvitationActivity;
import com.jallara.woundnurse.android.acts.home.RecordDetailActivity;
import com.jallara.woundnurse.android.acts.home.include.QuestionDetailActivity;
import com.jallara.woundnurse.android.acts.home.include.QuestionRecordActivity;
import com.jallara.woundnurse.android.acts.home.include.SendMessageActivity;
import com.jallara.woundnurse.android.acts.home.include.SendQuestionActivity;
import com.jallara.woundnurse.android.acts.home.include.UpRecordActivity;
import com.jallara.woundnurse.android.adapter.ArchivesDetailAdapter;
import com.jallara.woundnurse.android.adapter.QuestionSendAdapter;
import com.jallara.woundnurse.android.entity.ArchivesDetailEntity;
import com.jallara.woundnurse.android.entity.QuestionSendEntity;
import com.jallara.woundnurse.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class ArchivesTest extends AppTest {

	/** The patient tab's archives list, after login. */
	private static ListView archives(MainActivity main) {
		// Switches to the patient tab and its follow tab before reading the list; rows waits for 2
		// rows, the number of archives the logged-in nurse has in the test data.
		tab(main, R.id.bottom_pati);
		click(main, R.id.top_btn_follow);
		return rows((ListView) main.findViewById(R.id.patient_list), 2);
	}

	/** Opens the archive on the row that shows the patient's name. */
	private static ArchivesDetailActivity open(MainActivity main, String patient) {
		// Selects the tab again on every call; checking the name on the detail screen waits for
		// the archive's data to arrive, not just for the activity to start.
		ListView list = archives(main);
		tapRow(list, rowWith(list, patient));
		ArchivesDetailActivity detail = next(main, ArchivesDetailActivity.class);
		assertOn(detail, patient);
		return detail;
	}

	/** Waits until the activity's own window shows the text. */
	private static void assertOn(Activity activity, String text) {
		// The message is built from the window's text, so a timeout reports what was on screen.
		assertTrue(text + " on " + on(activity), waitFor(() -> on(activity).contains(text)));
	}

	private static String on(Activity activity) {
		// Reads from the decor view rather than the content view, so text in the title bar counts
		// as well.
		return texts(activity.getWindow().getDecorView(), new StringBuilder());
	}

	private static boolean anyWindowHas(int id) {
		// Searches every attached window root, so dialogs and popups count as well as the
		// activity's window; othersFollowupsOnlyShow uses it to prove that no photo chooser opened
		// anywhere.
		return WindowManagerGlobal.getInstance().getWindowViews().stream().anyMatch(root -> root.findViewById(id) != null);
	}

	/** A pull-to-refresh list's rows, with its header and footer, once it shows at least n. */
	private static ListView list(Activity activity, int n) {
		// The refreshable view's adapter counts the header and footer as items, so n shown rows
		// means n + 2: for three follow-ups rows waits for 5 items, and the first follow-up is at
		// position 1.
		return rows(((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView(), n + 2);
	}

	/** The texts of all the list's rows, those scrolled out of sight too. */
	private static String all(ListView list) {
		// Asks the adapter for a fresh view of every position instead of reading the ListView's
		// children, which exist only for rows laid out on screen.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts(list.getAdapter().getView(i, null, list), sb);
		return sb.toString();
	}

	/**
	 * Returns the first adapter position whose row text contains the text, with a list header
	 * counted as position 0, and fails the test instead of returning -1.
	 */
	private static int rowWith(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (texts(list.getAdapter().getView(i, null, list), new StringBuilder()).contains(text))
				return i;
		throw new AssertionError("no row shows " + text);
	}

	/** The view with the id in the topmost window that has one (a dialog, a popup). */
	private static View inWindows(int id) {
		// found is overwritten on each match, so the root that comes last in the window manager's
		// list wins; the assert fails the test when no window holds the id.
		View found = null;
		for (View root : WindowManagerGlobal.getInstance().getWindowViews())
			if (root.findViewById(id) != null)
				found = root.findViewById(id);
		assertNotNull("a window with " + id, found);
		return found;
	}

	/** Taps a photo slot and takes a picture (one of the stand-in's images) with the camera. */
	private static void takePhoto(Activity activity, int slot, String picture) throws Exception {
		click(activity, slot);
		// The slot opens a chooser whose takepic button must handle the click; that click starts
		// the camera for a result.
		assertTrue(inWindows(R.id.takepic).performClick());
		var capture = shadowOf(activity).getNextStartedActivityForResult();
		// The camera answer carries no data Intent, so the picture is copied to temp.jpg in
		// external storage before receiveResult, which puts the file in place when the result is
		// handled; REPLACE_EXISTING lets a second shot in one test overwrite the first, as
		// followupKeepsOnlyThePhotoLastTakenInEachSlot needs.
		Files.createDirectories(Environment.getExternalStorageDirectory().toPath());
		Files.copy(Paths.get("stubs/server/images", picture + ".png"),
				Paths.get(Environment.getExternalStorageDirectory().getPath(), "temp.jpg"),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
	}

	/** Taps a photo slot, picks the camera or the gallery, and has it answer so. */
	private static void choose(Activity activity, int slot, int source, int result, Intent data) {
		click(activity, slot);
		assertTrue(inWindows(source).performClick());
		// Answers whatever activity the click started, with the given code and data;
		// RESULT_CANCELED with null data models a dismissed camera.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, result, data);
	}

	/** A gallery answer naming an image that the phone's media store does not hold. */
	private static Intent unknownImage() {
		return new Intent().setData(Uri.parse("content://media/external/images/media/31"));
	}

	private static JSONObject followup(String title) {
		// Looks the row up by title in StubServer's followups table; the assert turns a missing
		// row into a named failure instead of a later NullPointerException.
		JSONObject row = StubServer.find("followups", "title", title);
		assertNotNull(title, row);
		return row;
	}


	/**
	 * The list must hold exactly two archives, and each archive must show only its own follow-ups:
	 * the first has three uploaders and no PICC entry, the second has the PICC entry and none of
	 * the first's.
	 */
	@Test
	public void archivesListOpensEachArchiveWithItsFollowups() throws Exception {
		MainActivity main = login();
		ListView list = archives(main);
		assertEquals("only her own two archives", 2, list.getAdapter().getCount());
		assertShows("PICC");
		tapRow(list, rowWith(list, "张建国"));
		ArchivesDetailActivity detail = next(main, ArchivesDetailActivity.class);
		assertOn(detail, "68岁");
		// The header is on screen but follow-up rows may be scrolled away, so both sources are
		// joined before each text is looked for.
		String shown = on(detail) + all(list(detail, 3));
		for (String text : new String[] { "男", "伤口", "2026-03-02", "首次随访", "由王丽上传", "由患者上传", "由李敏上传" })
			assertTrue(text + " in " + shown, shown.contains(text));
		assertFalse(shown.contains("PICC维护"));

		// The main activity's list is tapped again while the first detail is open, and next is
		// asked for the detail that this second tap started.
		tapRow(list, rowWith(list, "刘芳"));
		detail = next(main, ArchivesDetailActivity.class);
		assertOn(detail, "女");
		assertTrue(all(list(detail, 1)).contains("PICC维护"));
		assertFalse(all(list(detail, 1)).contains("首次随访"));
	}

	/** The archive's new follow-up form, titled 拔管后随访 and described 穿刺点愈合良好. */
	private static UpRecordActivity newFollowup(ArchivesDetailActivity detail) {
		// Both fields are filled so that the form passes its own check for a title and a
		// description, the check seen in followupWithoutDescriptionIsRefusedWithoutAsking.
		click(detail, R.id.upload_record);
		UpRecordActivity up = next(detail, UpRecordActivity.class);
		type(up, R.id.record_title, "拔管后随访");
		type(up, R.id.record_desc, "穿刺点愈合良好");
		return up;
	}

	/** Opens the archive's follow-up with the title. */
	private static RecordDetailActivity openFollowup(ArchivesDetailActivity detail, String title) {
		// Waits for the archive's three follow-ups before searching, so rowWith does not miss a
		// title that has not loaded yet.
		ListView list = list(detail, 3);
		tapRow(list, rowWith(list, title));
		return next(detail, RecordDetailActivity.class);
	}

	/**
	 * A private follow-up with all three slots filled is saved: back must report 32, and the
	 * stored row must carry recordId 202, the logged-in nurse as author, followupRight 3 after the
	 * state_private click, and an uploaded image id starting with img in each slot.
	 */
	@Test
	public void newFollowupWithThreePhotosIsTheOneTheArchiveShowsNext() throws Exception {
		ArchivesDetailActivity detail = open(login(), "刘芳");
		UpRecordActivity up = newFollowup(detail);
		takePhoto(up, R.id.record_img_1, "follow301");
		takePhoto(up, R.id.record_img_2, "follow301");
		takePhoto(up, R.id.record_img_3, "follow301");
		click(up, R.id.state_private);
		click(up, R.id.right_btn);
		assertEquals(32, back(detail, up));
		assertShows("上传记录成功");
		// The archive had one follow-up before, so list waits for 2 rows and the new one must come
		// first, at position 1 right after the header.
		ListView list = list(detail, 2);
		assertEquals(1, rowWith(list, "拔管后随访"));
		JSONObject row = followup("拔管后随访");
		assertEquals(202, row.getIntValue("recordId"));
		assertEquals("王丽", row.getString("nurseName"));
		assertEquals(3, row.getIntValue("followupRight"));
		for (int i = 1; i <= 3; i++)
			assertTrue(row.getString("followupImage" + i).startsWith("img"));
	}

	@Test
	public void followupKeepsOnlyThePhotoLastTakenInEachSlot() throws Exception {
		ArchivesDetailActivity detail = open(login(), "刘芳");
		UpRecordActivity up = newFollowup(detail);
		// Two shots go into slot 1 and only the second survives, so a single image upload is
		// expected.
		takePhoto(up, R.id.record_img_1, "follow302");
		takePhoto(up, R.id.record_img_1, "follow301");
		// A cancelled camera and a gallery answer naming an image the media store lacks both leave
		// their slots empty, so slot 2 is stored as an empty string.
		choose(up, R.id.record_img_2, R.id.takepic, Activity.RESULT_CANCELED, null);
		choose(up, R.id.record_img_3, R.id.frompic, Activity.RESULT_OK, unknownImage());
		click(up, R.id.right_btn);
		assertEquals(32, back(detail, up));
		assertEquals("one photo, sent once", 1, requests("care-media/image"));
		assertEquals("", followup("拔管后随访").getString("followupImage2"));
	}

	@Test
	public void followupSavedAgainAfterAFailedPostSendsWhatTheFormHoldsNow() throws Exception {
		ArchivesDetailActivity detail = open(login(), "刘芳");
		UpRecordActivity up = newFollowup(detail);
		takePhoto(up, R.id.record_img_1, "follow301");
		takePhoto(up, R.id.record_img_2, "follow302");
		// Adding the save path to StubServer.down makes that request fail; the check that the
		// loading text is gone makes sure a failed post does not leave the spinner up.
		StubServer.down.add("care-nurse/fi/nurseAddFollowupInfo");
		click(up, R.id.right_btn);
		assertShows("网络连接有问题");
		assertFalse("the spinner ends", screenTexts().contains("加载中"));
		// Cleared before the retry, and slot 2 is emptied in between, so the second post must send
		// the form as it now stands, not the payload built for the failed one.
		StubServer.down.clear();
		click(up, R.id.record_del_img_2);
		click(up, R.id.right_btn);
		assertEquals(32, back(detail, up));
		JSONObject row = followup("拔管后随访");
		assertTrue(row.getString("followupImage1").startsWith("img"));
		assertEquals("the deleted photo is not sent", "", row.getString("followupImage2"));
	}

	@Test
	public void followupWithoutDescriptionIsRefusedWithoutAsking() throws Exception {
		ArchivesDetailActivity detail = open(login(), "张建国");
		click(detail, R.id.upload_record);
		UpRecordActivity up = next(detail, UpRecordActivity.class);
		type(up, R.id.record_title, "复查");
		click(up, R.id.right_btn);
		assertShows("标题或描述未填写");
		assertFalse(up.isFinishing());
		assertEquals(0, requests("nurseAddFollowupInfo"));
	}

	@Test
	public void nurseEditsHerOwnFollowupAndItsPhotos() throws Exception {
		ArchivesDetailActivity detail = open(login(), "张建国");
		RecordDetailActivity record = openFollowup(detail, "首次随访");
		assertShows("保存");
		type(record, R.id.title, "首次随访（已清创）");
		click(record, R.id.del_img_1);
		takePhoto(record, R.id.record_img_2, "follow301");
		takePhoto(record, R.id.record_img_3, "follow302");
		// layout2 changes the visibility setting, which the stored row then reports as
		// followupRight 2.
		click(record, R.id.layout2);
		click(record, R.id.right_btn);
		assertEquals(35, back(detail, record));
		assertShows("修改记录成功");
		assertTrue(waitFor(() -> all(list(detail, 3)).contains("首次随访（已清创）")));
		// Two new photos mean two uploads, followed by a single record update rather than one
		// update per photo.
		assertEquals("each new photo is sent once, then the record saved once", "2 1",
				requests("care-media/image") + " " + requests("updateAndSaveUpdateRecord"));
		// The uploaded files are taken from the request log in order; follow301 and follow302
		// differ, so equal bytes would mean one shot was sent twice.
		List<byte[]> sent = StubServer.log.stream().filter(r -> r.path.endsWith("care-media/image")).map(r -> r.files.get("file")).toList();
		assertFalse("each photo is its own shot", Arrays.equals(sent.get(0), sent.get(1)));
		JSONObject row = followup("首次随访（已清创）");
		assertEquals("the deleted photo is gone", "", row.getString("followupImage1"));
		assertTrue(row.getString("followupImage2").startsWith("img") && row.getString("followupImage3").startsWith("img"));
		assertEquals(2, row.getIntValue("followupRight"));
	}

	@Test
	public void editKeepsItsPhotosWhenCameraOrGalleryGivesNone() throws Exception {
		ArchivesDetailActivity detail = open(login(), "张建国");
		RecordDetailActivity record = openFollowup(detail, "首次随访");
		takePhoto(record, R.id.record_img_2, "follow302");
		choose(record, R.id.record_img_3, R.id.takepic, Activity.RESULT_CANCELED, null);
		choose(record, R.id.record_img_1, R.id.frompic, Activity.RESULT_OK, unknownImage());
		click(record, R.id.right_btn);
		assertEquals(35, back(detail, record));
		assertEquals(1, requests("care-media/image"));
		JSONObject row = followup("首次随访");
		assertEquals("follow301", row.getString("followupImage1"));
		assertEquals("", row.getString("followupImage3"));
	}

	@Test
	public void editThatFailsToSaveEndsItsSpinnerAndSavesOnTheNextTry() throws Exception {
		ArchivesDetailActivity detail = open(login(), "张建国");
		RecordDetailActivity record = openFollowup(detail, "首次随访");
		takePhoto(record, R.id.record_img_2, "follow302");
		// An emptied title is refused before anything is saved, and the spinner must still close.
		type(record, R.id.title, "");
		click(record, R.id.right_btn);
		assertShows("标题或描述未填写");
		assertFalse("the spinner ends", screenTexts().contains("加载中"));

		type(record, R.id.title, "首次随访");
		// The update path then fails at the server; after it is cleared a third press saves, and
		// the photo taken before both failures still reaches the stored row.
		StubServer.down.add("care-nurse/fi/updateAndSaveUpdateRecord");
		click(record, R.id.right_btn);
		assertShows("网络连接有问题");
		assertFalse("the spinner ends", screenTexts().contains("加载中"));
		StubServer.down.clear();
		click(record, R.id.right_btn);
		assertEquals(35, back(detail, record));
		assertTrue(followup("首次随访").getString("followupImage2").startsWith("img"));
	}

	@Test
	public void archiveThatFailsToLoadEndsItsPullAndOpensNothing() throws Exception {
		// Set before login, so the archive detail request fails on its very first load.
		StubServer.down.add("care-nurse/pcr/queryByDetail");
		MainActivity main = login();
		ListView archives = archives(main);
		tapRow(archives, rowWith(archives, "刘芳"));
		ArchivesDetailActivity detail = next(main, ArchivesDetailActivity.class);
		assertShows("网络连接有问题");
		// With no archive loaded, the message button starts nothing.
		click(detail, R.id.send_message);
		assertNull(shadowOf(detail).getNextStartedActivity());
		PullToRefreshListView pull = detail.findViewById(R.id.list);
		// The path is still down, so the second pull fails too; the test waits for both the second
		// request and the end of refreshing, which shows that a failed pull is released.
		assertTrue(pull.pullDownToRefresh());
		assertTrue("the pull ends", waitFor(() -> requests("queryByDetail") == 2 && !pull.isRefreshing()));
	}

	@Test
	public void aMissingRowIsDrawnBlank() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		View row = new ArchivesDetailAdapter(app, Arrays.asList((ArchivesDetailEntity) null), null).getView(0, null, null);
		assertEquals(View.GONE, row.findViewById(R.id.detail_img1).getVisibility());
		new QuestionSendAdapter(app, Arrays.asList((QuestionSendEntity) null)).getView(0, null, null);
	}

	@Test
	public void othersFollowupsOnlyShow() throws Exception {
		ArchivesDetailActivity detail = open(login(), "张建国");
		for (String title : new String[] { "家中换药照片", "会诊意见" }) {
			RecordDetailActivity record = openFollowup(detail, title);
			assertEquals(title, ((EditText) record.findViewById(R.id.title)).getText().toString());
			assertFalse(record.findViewById(R.id.title).isEnabled());
			assertFalse(record.findViewById(R.id.rightText).isShown());
			click(record, R.id.right_btn);
			click(record, R.id.record_img_1);
			waitFor(() -> true);
			assertFalse(record.isFinishing());
			assertFalse("no photo choice", anyWindowHas(R.id.takepic));
		}
		assertEquals(0, requests("updateAndSaveUpdateRecord"));
	}

	@Test
	public void questionnaireRecordsFeedbackAndDetail() throws Exception {
		ArchivesDetailActivity detail = open(login(), "张建国");
		click(detail, R.id.go_top_right);
		QuestionRecordActivity records = next(detail, QuestionRecordActivity.class);
		ListView list = list(records, 3);
		// A questionnaire of the other archive, the one seen in emptyFeedbackIsRefusedByTheServer,
		// must not show here.
		assertFalse(screenTexts().contains("PICC居家"));

		// Each look button reacts to the record's state: an unfinished questionnaire gives a
		// notice, an answered one shows its feedback, and one awaiting feedback opens a dialog.
		look(list, "伤口愈合情况调查");
		assertShows("患者尚未完成问卷");
		look(list, "慢性病生活质量问卷");
		assertShows("恢复良好，继续保持");

		look(list, "出院满意度调查");
		assertShows("请给用户填写反馈");
		((EditText) inWindows(R.id.dialog_msg)).setText("感谢配合，请按时复诊");
		assertTrue(inWindows(R.id.dialog_ok).performClick());
		assertShows("提交反馈成功");
		// The feedback is stored on record 502, whose isOver moves to 2.
		JSONObject r = StubServer.find("questionRecords", "qriId", 502);
		assertEquals(2, r.getIntValue("isOver"));
		assertEquals("感谢配合，请按时复诊", r.getString("feedback"));

		// The list is read again after the feedback; the detail page URL must name that row's
		// record and questionnaire ids, 503 and 404, with opFlag 0.
		list = list(records, 3);
		tapRow(list, rowWith(list, "慢性病生活质量问卷"));
		QuestionDetailActivity page = next(records, QuestionDetailActivity.class);
		String url = shadowOf((WebView) page.findViewById(R.id.webview_main)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("care-nurse/questionnaire/page?opFlag=0&qriId=503&questionId=404"));
	}

	private static void look(ListView list, String name) {
		// Clicks the button on a freshly built view of the matching row, which works only if the
		// adapter attaches the listener in getView.
		assertTrue(list.getAdapter().getView(rowWith(list, name), null, list).findViewById(R.id.lookBtn).performClick());
	}

	@Test
	public void emptyFeedbackIsRefusedByTheServer() throws Exception {
		ArchivesDetailActivity detail = open(login(), "刘芳");
		click(detail, R.id.go_top_right);
		ListView list = list(next(detail, QuestionRecordActivity.class), 1);
		look(list, "PICC居家自我护理问卷");
		assertTrue(inWindows(R.id.dialog_ok).performClick());
		assertShows("反馈内容不能为空");
		assertEquals(1, StubServer.find("questionRecords", "qriId", 504).getIntValue("isOver"));
	}

	@Test
	public void sentQuestionnaireIsListedAsSent() throws Exception {
		ArchivesDetailActivity detail = open(login(), "刘芳");
		click(detail, R.id.my_questionnaire);
		SendQuestionActivity send = next(detail, SendQuestionActivity.class);
		list(send, 2);
		assertShows("伤口愈合情况调查");
		assertFalse(screenTexts().contains("产后恢复问卷"));
		// Sending with nothing picked is refused on the device, and no request is made.
		click(send, R.id.title_right);
		assertShows("请先选择问卷");
		assertEquals(0, requests("sendQuestionnaire"));

		// rightButton switches to a list in which the questionnaire to send appears.
		click(send, R.id.rightButton);
		assertShows("出院满意度调查");
		ListView list = list(send, 2);
		tapRow(list, rowWith(list, "出院满意度调查"));
		click(send, R.id.title_right);
		assertEquals(23, back(detail, send));
		assertShows("发送问卷成功");

		click(detail, R.id.go_top_right);
		list = list(next(detail, QuestionRecordActivity.class), 2);
		rowWith(list, "出院满意度调查");
		// The new record is the second one under recordId 202, for questionnaire 403, and it is
		// not yet done (isOver 0).
		JSONObject sent = StubServer.filter("questionRecords", "recordId", 202).getJSONObject(1);
		assertEquals(403, sent.getIntValue("questionId"));
		assertEquals(0, sent.getIntValue("isOver"));
	}

	@Test
	public void messageGoesToTheArchivesPatient() throws Exception {
		ArchivesDetailActivity detail = open(login(), "张建国");
		click(detail, R.id.send_message);
		SendMessageActivity msg = next(detail, SendMessageActivity.class);
		type(msg, R.id.title, "复诊提醒");
		click(msg, R.id.send);
		assertShows("标题或内容未填写");
		assertEquals(0, requests("notifyMessage/add"));

		type(msg, R.id.content, "请于下周三上午来院复查伤口");
		click(msg, R.id.send);
		assertEquals(38, back(detail, msg));
		assertShows("发送消息成功");
		JSONObject row = StubServer.find("notices", "messageTitle", "复诊提醒");
		assertEquals("101", row.getString("targetId"));
		assertEquals(2, row.getIntValue("targetType"));
		assertEquals("7", row.getString("sourceId"));
	}

	@Test
	public void nurseInvitesOneOfHerFansToUploadFiles() throws Exception {
		MainActivity main = login();
		tab(main, R.id.bottom_user);
		click(main, R.id.patientsLayout);
		InvitationActivity invite = next(main, InvitationActivity.class);
		// The first page shows ten patients, and inviting with none picked is refused without a
		// request.
		list(invite, 10);
		click(invite, R.id.up_btn);
		assertShows("请先选择患者");
		assertEquals(0, requests("invitePatientUploadFile"));

		// Pulling up loads the next page: an eleventh row and the no-more-data notice appear, and
		// one patient stays off the list.
		assertTrue(((PullToRefreshListView) invite.findViewById(R.id.list)).pullUpToRefresh());
		ListView list = list(invite, 11);
		assertShows("暂无更多数据");
		assertFalse(screenTexts().contains("陈明"));
		tapRow(list, rowWith(list, "林淑珍"));
		click(invite, R.id.up_btn);
		// Inviting finishes the screen with 38 and stores one invitation from nurse 7 for patient
		// 112.
		assertTrue(waitFor(invite::isFinishing));
		assertEquals(38, shadowOf(invite).getResultCode());
		JSONObject row = StubServer.table("invitations").getJSONObject(0);
		assertEquals(7, row.getIntValue("nurseId"));
		assertEquals(112, row.getIntValue("patientId"));
	}
}
