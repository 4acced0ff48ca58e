/*
 * Drives the account features end to end through the screens, using AppTest's helpers to log in
 * the seeded nurse, tap views, wait for texts and follow the activities each screen starts. Each
 * test then checks effects beyond the screens: rows in StubServer's tables, its request log, and
 * the app's preferences file. StubServer.down and StubServer.blank make chosen paths fail or
 * answer empty, and Gallery.path feeds the registered content provider, so each must be set before
 * the step that reaches it. Steps follow the user's order, since next and receiveResult only see
 * activities and results a screen has already produced.
 */
package com.jallara.woundnurse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jallara.woundnurse.android.MainActivity;
import com.jallara.woundnurse.android.acts.LoginActivity;
import com.jallara.woundnurse.android.acts.RegisterActivity;
import com.jallara.woundnurse.android.acts.ResetPasswordActivity;
import com.jallara.woundnurse.android.acts.UpdatePasswordActivity;
import com.jallara.woundnurse.android.acts.user.UserInfoActivity;
import com.jallara.woundnurse.android.acts.user.feedback.FeedbackActivity;
import com.jallara.woundnurse.android.acts.version.VersionActivity;
import com.jallara.woundnurse.android.base.AppApplication;
import com.jallara.woundnurse.android.service.DownloadService;
import com.jallara.woundnurse.android.wheelview.WheelView;
import com.jallara.woundnurse.stub.StubServer;
import com.telvinor.framework.utils.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** The user tab and the account: profile, avatar, password, reset, register page, feedback, version, logout. */
public class AccountTest extends AppTest {

	/**
	 * Looks the nurse up again on every call, so each assertion sees the server row as the latest
	 * request left it.
	 */
	private static JSONObject nurse() {
		return StubServer.find("nurses", "mobile", NURSE_MOBILE);
	}

	/**
	 * The app's own preferences file, where mode 0 is MODE_PRIVATE; tests read sessionKey and
	 * userImg from it.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.jallara.woundnurse", 0);
	}


	/** Taps the shown text in any window, as on a dialog's button. */
	private static void tapText(String text) {
		// Walks every window's touchable views and clicks each shown TextView whose whole text
		// equals the argument, so a dialog's button is reached without knowing its id.
		for (View root : WindowManagerGlobal.getInstance().getWindowViews())
			for (View v : root.getTouchables())
				if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown())
					v.performClick();
	}

	/** Logs in and opens an entry of the user tab. */
	private static <T extends Activity> T fromUserTab(int entry, Class<T> screen) throws Exception {
		// The user tab must be shown before its entry is clicked, and next then asserts that the
		// entry opened the expected screen class.
		MainActivity main = login();
		tab(main, R.id.bottom_user);
		click(main, entry);
		return next(main, screen);
	}

	/**
	 * Starts a fresh login screen each time; a failed login starts nothing, so the test waits for
	 * the error text instead of a next activity.
	 */
	private static void logsIn(String password, boolean succeeds) throws Exception {
		LoginActivity login = (LoginActivity) launch();
		type(login, R.id.username, NURSE_MOBILE);
		type(login, R.id.password, password);
		click(login, R.id.login);
		if (succeeds)
			next(login, MainActivity.class);
		else
			assertShows("用户名或密码错误");
	}

	@Test
	public void userTabShowsTheNurseAndLogsOut() throws Exception {
		// Logging out must close the main screen, open the login screen and drop the stored
		// session key.
		MainActivity main = login();
		tab(main, R.id.bottom_user);
		assertShows("王丽");
		click(main, R.id.logoutLayout);
		next(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		assertFalse(prefs().contains("sessionKey"));
	}

	@Test
	public void anOlderAppIsOfferedTheNewReleaseAndDownloadsIt() throws Exception {
		AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
		// Sets the installed version code to 90; with that, the test expects the version screen to
		// open right after login.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 90;
		// The service is built and bound by hand, so the screen's bindService receives its binder
		// and the download runs in this process.
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.onBind(null));
		VersionActivity version = next(login(), VersionActivity.class);
		assertShows("1.0.0");
		assertShows("修复上传头像失败的问题");
		click(version, R.id.toUpdate);
		// Tapping update must start the download service and close the version screen.
		assertEquals(DownloadService.class.getName(), shadowOf(version).getNextStartedService().getComponent().getClassName());
		assertTrue(version.isFinishing());
		// Runs the screen's destroy step directly so that it unbinds; the app must then have
		// exactly one released service connection.
		ReflectionHelpers.callInstanceMethod(version, "performDestroy");
		assertEquals("the closed screen lets the service go", 1, shadowOf(app).getUnboundServiceConnections().size());
		byte[] served = Files.readAllBytes(Paths.get("stubs/server/files/woundnurse-1.0.0.apk"));
		File apk = new File(app.getExternalFilesDir(null), "woundnurse.apk");
		// Waits until the saved file has the served length and the app no longer reports a
		// download in progress, then compares every byte.
		assertTrue("the package is downloaded", waitFor(() -> apk.length() == served.length && !app.isDownload()));
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void theCurrentAppIsToldItIsUpToDate() throws Exception {
		MainActivity main = login();
		tab(main, R.id.bottom_user);
		click(main, R.id.updateLayout);
		assertShows("当前已是最新版本");
		// Expects two version checks: the one after login, which opens the version screen in the
		// test above, and the one this tap sends.
		assertEquals(2, requests("care-nurse/app/version/mostRecent"));
		// An up-to-date app only shows the notice and starts no screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void profileShowsAndSavesBirthdayMailAndIntro() throws Exception {
		UserInfoActivity info = fromUserTab(R.id.userImgLayout, UserInfoActivity.class);
		assertShows("市第一人民医院");
		assertShows("1988-05-16");
		assertEquals("女", ((TextView) info.findViewById(R.id.genderText)).getText().toString());
		// The date wheels count from zero. Year item 90 is 1990 because the items start at 1900,
		// month item 2 is March and day item 7 is the 8th, which together give 1990-03-08.
		click(info, R.id.timeArea);
		((WheelView) shown(R.id.year)).setCurrentItem(1990 - 1900);
		((WheelView) shown(R.id.month)).setCurrentItem(2);
		((WheelView) shown(R.id.day)).setCurrentItem(7);
		// Saves the wheel dialog's choice into the birthday field.
		tapText("保存");
		assertEquals("1990-03-08", ((TextView) info.findViewById(R.id.birthText)).getText().toString());
		type(info, R.id.mailText, "wl@care.example");
		// An emptied introduction is sent, and stored as an empty string.
		type(info, R.id.introText, "");
		click(info, R.id.btnRightAdd);
		assertShows("确定保存信息？");
		// Confirms the save dialog; the update is sent only after this tap.
		shown(R.id.dialog_ok).performClick();
		assertTrue(waitFor(info::isFinishing));
		// The screen closes and hands its caller result code 29.
		assertEquals(29, shadowOf(info).getResultCode());
		assertEquals("1990-03-08", nurse().getString("birthday"));
		assertEquals("wl@care.example", nurse().getString("mail"));
		assertEquals("", nurse().getString("intro"));
		// Saving the profile leaves the seeded avatar id unchanged.
		assertEquals("avatar7", nurse().getString("avatarFileId"));
	}

	@Test
	public void aProfileThatFailedToLoadIsNotSaved() throws Exception {
		// Makes the profile fetch fail; with no loaded profile, the save must be refused and no
		// update request sent.
		StubServer.down.add("care-nurse/nurse/account/7");
		UserInfoActivity info = fromUserTab(R.id.userImgLayout, UserInfoActivity.class);
		assertShows("连接超时");
		click(info, R.id.btnRightAdd);
		shown(R.id.dialog_ok).performClick();
		assertShows("网络连接有问题...");
		assertFalse(info.isFinishing());
		assertEquals(0, requests("care-nurse/nurse/account/update"));
	}

	/** The crop screen's answer: the photo cut to 200x200. */
	private static void crop(UserInfoActivity info) {
		// Takes the screen's next activity started for a result, which must be the crop action,
		// and answers it with a 200x200 bitmap in the data extra.
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF2A8CE6);
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	/** The uploaded photo is the nurse's avatar: on the server, in the setting the user tab shows, on the screen. */
	private static void avatarChanged() {
		// The seeded avatar id is avatar7, so any other id means the upload was stored.
		assertTrue("the avatar is changed", waitFor(() -> !nurse().getString("avatarFileId").equals("avatar7")));
		String id = nurse().getString("avatarFileId");
		// requests matches by path suffix, so the later care-media/image/simg/ fetches are not
		// counted here; exactly one upload is expected.
		assertEquals(1, requests("care-media/image"));
		// The user tab reads the avatar id from the userImg preference.
		assertTrue("the user tab's setting holds it", waitFor(() -> id.equals(prefs().getString("userImg", null))));
		assertTrue("the new avatar loads", waitFor(() -> requests("care-media/image/simg/" + id) > 0));
	}

	@Test
	public void avatarTakenWithTheCameraIsUploaded() throws Exception {
		// The camera answer is first cancelled, then accepted, so exactly one upload follows.
		UserInfoActivity info = fromUserTab(R.id.userImgLayout, UserInfoActivity.class);
		click(info, R.id.userImg);
		shown(R.id.takepic).performClick();
		IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the nurse backs out of the camera: nothing is cut or sent
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		// After the cancel, the next screen started for a result is UserInfoActivity itself; peek
		// leaves it queued.
		assertEquals(UserInfoActivity.class.getName(),
				shadowOf(info).peekNextStartedActivityForResult().intent.getComponent().getClassName());
		click(info, R.id.userImg);
		shown(R.id.takepic).performClick();
		// A camera answer that carries no data still leads to the crop step.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		crop(info);
		assertShows("上传头像成功");
		avatarChanged();
	}

	/** The gallery's content provider: each picked image is the file it names. */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		// the rest is not used
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void avatarPickedFromTheGalleryIsUploaded() throws Exception {
		// Copies a served image into the cache so that the path the provider returns names a real
		// file.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wound.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			out.write(Files.readAllBytes(Paths.get("stubs/server/images/avatar8.png")));
		}
		Gallery.path = picked.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		UserInfoActivity info = fromUserTab(R.id.userImgLayout, UserInfoActivity.class);
		click(info, R.id.userImg);
		shown(R.id.frompic).performClick();
		IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/31")));
		// The crop is started on the file the provider named, not on the picked content URI.
		assertEquals(Uri.fromFile(picked), shadowOf(info).peekNextStartedActivityForResult().intent.getData());
		crop(info);
		avatarChanged();
	}

	/** The nurse's phone, the old password and the new one, once or twice as typed. */
	private static void changePassword(UpdatePasswordActivity pwd, String old, String... typed) {
		type(pwd, R.id.username, NURSE_MOBILE);
		type(pwd, R.id.oldPassword, old);
		type(pwd, R.id.password, typed[0]);
		type(pwd, R.id.passwordAgain, typed[typed.length - 1]);
		click(pwd, R.id.submit);
	}

	@Test
	public void changedPasswordIsTheOneTheNextLoginChecks() throws Exception {
		MainActivity main = login();
		tab(main, R.id.bottom_user);
		click(main, R.id.updatePWDLayout);
		UpdatePasswordActivity pwd = next(main, UpdatePasswordActivity.class);
		changePassword(pwd, NURSE_PASSWORD, "wound2024");
		assertShows("恭喜您修改密码成功");
		// Advances the main looper three seconds so that the screen's delayed close runs after the
		// success notice.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(pwd.isFinishing());
		// Hands the child's result code to the main screen, which must then open the login screen.
		shadowOf(main).receiveResult(pwd.getIntent(), shadowOf(pwd).getResultCode(), null);
		next(main, LoginActivity.class);
		// The server keeps the MD5 hex of the password, not the password text.
		assertEquals(MD5.encode("wound2024"), nurse().getString("password"));
		logsIn(NURSE_PASSWORD, false);
		logsIn("wound2024", true);
	}

	@Test
	public void passwordChangeRefusesDifferentPasswordsAndAWrongOldOne() throws Exception {
		UpdatePasswordActivity pwd = fromUserTab(R.id.updatePWDLayout, UpdatePasswordActivity.class);
		changePassword(pwd, NURSE_PASSWORD, "wound2024", "wound2025");
		assertShows("两次密码输入不相同");
		assertEquals(0, requests("care-nurse/nurse/account/modifyPwd"));
		changePassword(pwd, "654321", "wound2024");
		assertShows("旧密码不正确");
		assertTrue(waitFor(() -> pwd.findViewById(R.id.submit).isEnabled()));
		assertFalse(pwd.isFinishing());
		assertEquals(MD5.encode(NURSE_PASSWORD), nurse().getString("password"));
	}

	/**
	 * Opens the reset screen through the login screen's forgotten-password link.
	 */
	private static ResetPasswordActivity resetScreen() throws Exception {
		LoginActivity login = (LoginActivity) launch();
		click(login, R.id.forget_password);
		return next(login, ResetPasswordActivity.class);
	}

	/**
	 * Fills in the code and the same new password twice, then submits.
	 */
	private static void resetWith(ResetPasswordActivity reset, String code) {
		type(reset, R.id.verifyCode, code);
		type(reset, R.id.password, "heal8888");
		type(reset, R.id.passwordAgain, "heal8888");
		click(reset, R.id.submit);
	}

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
		ResetPasswordActivity reset = resetScreen();
		assertEquals("找回密码", ((TextView) reset.findViewById(R.id.titleText)).getText().toString());
		type(reset, R.id.username, NURSE_MOBILE);
		click(reset, R.id.send_verify_btn);
		assertShows("验证码发送成功");
		// Reads the code the server stored for this phone and uses it as the texted code.
		resetWith(reset, StubServer.find("verifyCodes", "mobile", NURSE_MOBILE).getString("code"));
		assertShows("密码重置成功");
		next(reset, LoginActivity.class);
		// A code that has been used is deleted from the server.
		assertNull("the code is used up", StubServer.find("verifyCodes", "mobile", NURSE_MOBILE));
		logsIn("heal8888", true);
	}

	@Test
	public void resetRefusesAShortPhoneAndAWrongCode() throws Exception {
		ResetPasswordActivity reset = resetScreen();
		// Four digits are too short: the field is cleared and no request of any kind is logged.
		type(reset, R.id.username, "1380");
		click(reset, R.id.send_verify_btn);
		assertShows("手机号码过短");
		assertEquals("", ((TextView) reset.findViewById(R.id.username)).getText().toString());
		assertTrue(StubServer.log.isEmpty());
		type(reset, R.id.username, NURSE_MOBILE);
		click(reset, R.id.send_verify_btn);
		assertShows("验证码发送成功");
		String code = StubServer.find("verifyCodes", "mobile", NURSE_MOBILE).getString("code");
		// Picks a code that is sure to differ from the stored one: 111111 when the stored code is
		// 000000, otherwise 000000.
		resetWith(reset, code.equals("000000") ? "111111" : "000000");
		assertShows("验证码错误");
		assertFalse(reset.isFinishing());
		assertEquals(MD5.encode(NURSE_PASSWORD), nurse().getString("password"));
	}

	@Test
	public void registerPageOpensInTheAppAndKeepsItsLinks() throws Exception {
		LoginActivity login = (LoginActivity) launch();
		click(login, R.id.register);
		RegisterActivity reg = next(login, RegisterActivity.class);
		WebView web = reg.findViewById(R.id.webview_main);
		String url = reg.getString(R.string.reg_h5);
		// The page named by the reg_h5 string loads in the screen's web view, with JavaScript on.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// Fetches the same page directly to check that it is the registration form and that it
		// posts to the register path.
		String page = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(page, page.contains("护士注册") && page.contains("/care-nurse/nurse/account/register"));
		String link = "https://h5.nurse-portal.example:8080/care-nurse/h5/agreement.html";
		// A followed link stays in the app: the client takes it over and loads it in the same web
		// view.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void feedbackIsSentOnlyWithContentAndAfterConfirming() throws Exception {
		FeedbackActivity feedback = fromUserTab(R.id.feedbackLayout, FeedbackActivity.class);
		// Submitting with no content shows a prompt and sends nothing.
		click(feedback, R.id.right_btn);
		assertShows("请先填写您宝贵的意见再提交");
		assertEquals(0, requests("care-nurse/feedback/add"));
		type(feedback, R.id.feedbackContent, "  希望能按病区筛选患者  ");
		click(feedback, R.id.right_btn);
		// Content alone only opens the confirm dialog; the request waits for confirmation.
		assertShows("确定提交反馈");
		assertEquals(0, requests("care-nurse/feedback/add"));
		// The server answers this path with an empty body, which must count as a failure and keep
		// the screen open.
		StubServer.blank.add("care-nurse/feedback/add");
		shown(R.id.dialog_ok).performClick();
		assertShows("服务端无响应");
		assertFalse("an empty answer is no saved feedback", feedback.isFinishing());
		StubServer.blank.clear();
		// Once blank answers are cleared, a second confirm succeeds and closes the screen.
		click(feedback, R.id.right_btn);
		shown(R.id.dialog_ok).performClick();
		assertTrue(waitFor(feedback::isFinishing));
		JSONObject sent = StubServer.table("feedback").getJSONObject(0);
		// The stored row carries the nurse's user id 7, and the content with its surrounding
		// spaces trimmed.
		assertEquals(7, sent.getIntValue("userId"));
		assertEquals("希望能按病区筛选患者", sent.getString("content"));
	}
}
