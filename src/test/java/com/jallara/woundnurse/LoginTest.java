/*
 * Tests the app's login screen by driving it against the stub server. A launch lands on the login
 * screen. The seeded nurse's credentials open the main screen and store her session in the app's
 * shared preferences. A wrong password keeps the server's message on screen and starts nothing. An
 * empty phone number is refused before any request is sent.
 */
package com.jallara.woundnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import com.jallara.woundnurse.android.MainActivity;
import com.jallara.woundnurse.android.acts.LoginActivity;
import com.jallara.woundnurse.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

	/**
	 * Reads the preferences file named after the package, which the tests below check the app
	 * writes its session into; mode 0 is private.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.jallara.woundnurse", 0);
	}

	@Test
	public void appStartsOnTheLoginScreen() throws Exception {
		Activity first = launch();
		assertTrue(first instanceof LoginActivity);
		assertShows("登录");
	}

	@Test
	public void seededNurseLogsInAndHerSessionIsSaved() throws Exception {
		MainActivity main = login();
		assertTrue(main.findViewById(R.id.main_content) != null);
		assertEquals("7", prefs().getString("nurseId", null));
		assertEquals("王丽", prefs().getString("userName", null));
		assertTrue(prefs().getBoolean("isLogin", false));
		// Only checks that a key was stored, because the test does not fix its value.
		assertFalse(prefs().getString("sessionKey", "").isEmpty());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() throws Exception {
		LoginActivity login = (LoginActivity) launch();
		type(login, R.id.username, NURSE_MOBILE);
		type(login, R.id.password, "654321");
		click(login, R.id.login);
		assertShows("用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(prefs().getBoolean("isLogin", false));
	}

	@Test
	public void emptyPhoneNumberIsRefusedWithoutAsking() throws Exception {
		LoginActivity login = (LoginActivity) launch();
		type(login, R.id.password, NURSE_PASSWORD);
		click(login, R.id.login);
		assertShows("手机号不能为空");
		// An empty request log shows the refusal happened on the device, before any request was
		// sent.
		assertTrue(StubServer.log.isEmpty());
	}
}
