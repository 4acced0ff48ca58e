package com.jallara.woundnurse;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.jallara.woundnurse.android.MainActivity;
import com.jallara.woundnurse.android.acts.LoginActivity;
import com.jallara.woundnurse.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stand-in server, the app started from its launcher intent, the seeded
 * nurse's login, and reading and waiting on what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	public static final String NURSE_MOBILE = "13800000001";
	public static final String NURSE_PASSWORD = "123456";

	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	/**
	 * Lets answers still on their way arrive and the app's delayed work run (its toasts hiding)
	 * before the next test, until the main looper stays quiet.
	 */
	@After
	public void letTimePass() throws InterruptedException {
		// Stops only after five idle checks in a row. Any busy check resets the count, because
		// answers from the server thread can post new work.
		for (int quiet = 0; quiet < 5;) {
			// Advances the paused looper clock by ten seconds so delayed work, such as toasts
			// hiding, actually runs.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
			Thread.sleep(50);
			quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
		}
	}

	/** The activity that the manifest's launcher intent names, started as Android starts it. */
	public static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull("the manifest names a launcher activity", intent);
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start and resume, as a real launch does.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, for up to five seconds. */
	public static boolean waitFor(BooleanSupplier condition) {
		// Measured on the wall clock, because answers arrive on other threads in real time.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			// Runs the main-thread tasks posted so far, without moving the clock.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return false;
	}

	/** Every text shown in every window (activities, dialogs, toasts), one per line. */
	public static String screenTexts() {
		StringBuilder sb = new StringBuilder();
		for (View root : WindowManagerGlobal.getInstance().getWindowViews())
			texts(root, sb);
		return sb.toString();
	}

	public static String texts(View view, StringBuilder sb) {
		// INVISIBLE and GONE views are skipped along with all of their children.
		if (view.getVisibility() != View.VISIBLE)
			return sb.toString();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			sb.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), sb);
		return sb.toString();
	}

	/** Waits until some window shows the text. */
	public static void assertShows(String text) {
		assertTrue("shows " + text + " in:\n" + screenTexts(), waitFor(() -> screenTexts().contains(text)));
	}

	/** The activity that this one started (normally or for a result), built and run as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent[] found = new Intent[1];
		// getNextStartedActivity consumes the intent, so the lambda keeps it for the checks below.
		waitFor(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull(from.getClass().getSimpleName() + " starts " + expected.getSimpleName(), found[0]);
		assertTrue("starts " + expected.getName() + ", not " + found[0].getComponent(),
				found[0].getComponent().getClassName().equals(expected.getName()));
		ActivityController<T> controller = Robolectric.buildActivity(expected, found[0]);
		return controller.setup().get();
	}

	/** Types into a field and clicks, as a user does. */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		assertTrue("clickable " + activity.getResources().getResourceEntryName(id),
				activity.findViewById(id).performClick());
	}

	/** Shows a tab of the main screen: R.id.bottom_order, bottom_pati, bottom_case or bottom_user. */
	public static void tab(MainActivity main, int tabId) {
		click(main, tabId);
		// A condition that is always true makes waitFor idle the looper exactly once.
		waitFor(() -> true);
	}

	/** Waits until the list holds at least n rows, and returns it. */
	public static <T extends AdapterView<?>> T rows(T list, int n) {
		// At least n rows, not exactly n.
		assertTrue("a list of " + n + " rows", waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n));
		return list;
	}

	/** Taps a row of the list, as a user does. */
	public static void tapRow(AdapterView<?> list, int position) {
		// Builds a fresh row view for the position and clicks through the list, as a tap would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
	}

	/** How many requests the app sent to the stand-in server on a path that ends so. */
	public static long requests(String path) {
		// Matches by suffix, so the path may omit the host and leading segments.
		return StubServer.log.stream().filter(r -> r.path.endsWith(path)).count();
	}

	/** A view shown in any window (activity, popup, dialog), the newest first. */
	public static View shown(int id) {
		View[] found = new View[1];
		waitFor(() -> {
			List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
			// Newer windows come last in the list, so the search runs backwards and stops at the
			// first shown match.
			for (int i = roots.size() - 1; i >= 0 && found[0] == null; i--) {
				View v = roots.get(i).findViewById(id);
				// A view that is found but hidden counts as absent, so older windows are still
				// searched.
				found[0] = v != null && v.isShown() ? v : null;
			}
			return found[0] != null;
		});
		assertNotNull("shows " + id, found[0]);
		return found[0];
	}

	/** The child screen closes with a result, which its parent receives as Android delivers it; returns the code. */
	public static int back(Activity parent, Activity child) {
		assertTrue(child.getClass().getSimpleName() + " closes", waitFor(child::isFinishing));
		int code = shadowOf(child).getResultCode();
		// Passes on both the code and the result intent, as Android delivers them to
		// onActivityResult.
		shadowOf(parent).receiveResult(child.getIntent(), code, shadowOf(child).getResultIntent());
		waitFor(() -> true);
		return code;
	}

	/** The seeded nurse logs in from the launcher screen; returns the hub that login opens. */
	public static MainActivity login() throws Exception {
		LoginActivity login = (LoginActivity) launch();
		type(login, R.id.username, NURSE_MOBILE);
		type(login, R.id.password, NURSE_PASSWORD);
		click(login, R.id.login);
		return next(login, MainActivity.class);
	}
}
