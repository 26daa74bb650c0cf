/*
 * Gives every Robolectric test its own ApiServer, publishes the server's address in the server.url
 * system property and empties the cache directory before each test, then stops the server and
 * clears the property afterwards. Subclasses drive screens through the helpers. start builds an
 * activity and sets it up, click and type act on views by id, and follow checks and launches the
 * activity that another one started. waitFor pumps the main looper while background requests
 * finish. login and api talk to the same server, so data a test seeds through api is what the app
 * later reads.
 */
package com.calbebex.exi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calbebex.exi.activity.LoginActivity;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/** Base of the app's tests: a fresh server stand-in per test, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** Feeds the Geocoder that the location stand-in creates. */
	@Implements(android.location.Geocoder.class)
	public static class Geo {
		/**
		 * Static, so every Geo shadow returns the same list; it is null until a test assigns it,
		 * and getFromLocation returns it whatever coordinates and count are passed.
		 */
		static List<android.location.Address> list;
		@Implementation protected static boolean isPresent() { return true; }
		@Implementation protected List<android.location.Address> getFromLocation(double a, double b, int n) { return list; }
	}
	protected ApiServer server;

	@Before
	public void startServer() {
		server = ApiServer.start(0);
		// Set before the test starts any activity and cleared in stopServer, so a later test never
		// sees this test's address.
		System.setProperty("server.url", server.url());
		// listFiles returns null when the directory is missing or unreadable, hence the check.
		// Only plain files are deleted, so files cached during an earlier test cannot be read in
		// this one.
		File[] cached = new File(ProjectApplication.CACHE_DIR).listFiles(File::isFile);
		if (cached != null) for (File f : cached) f.delete();
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("server.url");
	}

	/** Runs the main looper until cond holds (requests answer on background threads). */
	protected static void waitFor(BooleanSupplier cond) {
		// Ten-second deadline. The condition is tested after each idle pass, so a condition that
		// already holds returns after one pass without sleeping, and waitFor(() -> true) is simply
		// one drain of the main looper.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs tasks queued on the main thread, such as callbacks posted by request threads,
			// before the condition is tested.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			// The short sleep lets background threads post their results; an interrupt is rethrown
			// unchecked so the test fails instead of looping on.
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	protected static <A extends Activity> A start(Class<A> cls, Intent intent) {
		// setup() takes the activity through create, start and resume to visible, so it is on
		// screen when returned; start(cls) passes a null intent and Robolectric builds a default
		// one.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <A extends Activity> A start(Class<A> cls) {
		return start(cls, null);
	}

	/** Starts the activity that {@code from} started last, with its intent. */
	@SuppressWarnings("unchecked")
	protected static <A extends Activity> A follow(Activity from, Class<A> cls) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// followed once; a null or different target fails with the intent in the message.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(cls.getName()))
			throw new AssertionError("expected " + cls.getSimpleName() + " but got " + next);
		return start(cls, next);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs only what the click posted to the main thread; results from background
		// threads still need waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String toast() {
		// Null when no toast has been shown yet, which waitToast treats as not yet matching
		// because it calls text.equals.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	protected static void waitToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	/** Calls the server stand-in directly (a courier or a second device). */
	protected JsonObject api(String path, String query) {
		try {
			// Spaces are replaced first because java.net.URI rejects a raw space; toASCIIString
			// then percent-encodes non-ASCII query values. For example,
			// "address=东路1号&takeDate=05-01 09:00" is sent with a UTF-8-encoded address and
			// 05-01%2009:00. The body is read as UTF-8 and must be one JSON object.
			return JsonParser.parseString(new String(new URL(new java.net.URI(server.url() + "/weixin/api/" + path + "?"
					+ query.replace(" ", "%20")).toASCIIString()).openStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Registers the phone on the stand-in and logs in through LoginActivity. */
	protected void login(String phone, String password) {
		// Registers first so the account exists; the response is ignored, so registering a phone
		// that already exists does not stop the login.
		api("user/regist.json", "mdn=" + phone + "&passwd=" + password);
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_phone_et, phone);
		type(login, R.id.login_password_et, password);
		click(login, R.id.login_but_rl);
		// Success is detected by LoginActivity finishing itself once the login request returns.
		waitFor(login::isFinishing);
		// Removes the activity LoginActivity started on success, so a later getNextStartedActivity
		// or follow call does not pick it up.
		shadowOf(login).getNextStartedActivity();
	}

	protected static String text(View root, int id) {
		// root can be any view, such as a list row from getView, not only an activity window.
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
