/*
 * Robolectric tests of the account flows, run against the test server through AppTest helpers: the
 * guide screen, the main tabs and exit, login, registration, password reset, logout, the stored
 * location and the input rules. Each test drives activities by typing into and clicking view ids,
 * follows the started activity, and checks toasts or state saved in Save. A SecurityManager and a
 * default ResponseCache are installed only inside try blocks and removed in finally, because both
 * are JVM-wide.
 */
package com.calbebex.exi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.calbebex.exi.activity.*;
import com.calbebex.exi.utils.PatternUtil;
import com.calbebex.exi.utils.Save;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.parserjson.GsonJsonParser.GsonParseException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Config(shadows = AppTest.Geo.class)
public class AccountTest extends AppTest {

	/**
	 * Drives the same three invalid inputs through a login or register form: an empty phone, a
	 * ten-digit phone, and a valid phone with no password. Each click must produce the matching
	 * toast.
	 */
	static void checks(Activity a, int phone, int pw, int but) {
		String[][] cs = { { "", "", "手机号不能为空" }, { "1390000000", "p", "手机号码格式不正确" }, { "13900000009", "", "密码不能空" } };
		for (String[] c : cs) {
			type(a, phone, c[0]);
			type(a, pw, c[1]);
			click(a, but);
			assertEquals(c[2], toast());
		}
	}

	/**
	 * Fills in phone and password and presses the login button; callers then wait for a toast or
	 * for the activity to finish.
	 */
	void logIn(Activity a, String phone, String pw) {
		type(a, R.id.login_phone_et, phone);
		type(a, R.id.login_password_et, pw);
		click(a, R.id.login_but_rl);
	}

	@Test
	public void guideOpensMain() {
		HelpActivity h = start(HelpActivity.class);
		click(h, R.id.help_start_but);
		assertTrue(h.isFinishing());
		follow(h, MainActivity.class);
	}

	@Test
	public void mainTabsAndBackTwiceQuits() {
		MainActivity m = start(MainActivity.class);
		TabHost t = m.findViewById(android.R.id.tabhost);
		for (String tag : new String[] { "order", "personal", "wash" }) {
			t.setCurrentTabByTag(tag);
			// Fragment changes are posted, so the main looper is drained before checking
			// visibility.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(tag, m.getSupportFragmentManager().findFragmentByTag(tag).isVisible());
		}
		// With wash now current, the order fragment must be hidden.
		assertFalse(m.getSupportFragmentManager().findFragmentByTag("order").isVisible());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only warns and keeps the activity open.
		m.dispatchKeyEvent(back);
		assertEquals("再按一次退出", toast());
		assertFalse(m.isFinishing());
		// The second back press is expected to exit the process. checkExit throws instead, so the
		// JVM survives, while checkPermission allows everything else, including removing this
		// manager in finally.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {}
			public void checkExit(int s) { throw new SecurityException("exit"); }
		});
		try {
			assertThrows(SecurityException.class, () -> m.dispatchKeyEvent(back));
		} finally {
			System.setSecurityManager(null);
		}
		// The activity must already be finishing when the exit is attempted.
		assertTrue(m.isFinishing());
	}

	@Test
	public void loginChecksLinksAndSavesUser() {
		// Registers the account so the later correct login can succeed.
		api("user/regist.json", "mdn=13900000001&passwd=pw1");
		LoginActivity l = start(LoginActivity.class);
		click(l, R.id.login_newuser_regist_but);
		follow(l, RegistActivity.class);
		click(l, R.id.login_forget_password_img);
		follow(l, FindPasswordActivity.class);
		// Both links are followed first, and the login screen stays open for the form checks.
		checks(l, R.id.login_phone_et, R.id.login_password_et, R.id.login_but_rl);
		// A wrong password shows the error toast and keeps the screen open. The right one finishes
		// it and persists the session.
		logIn(l, "13900000001", "bad");
		waitToast("用户名或密码错误");
		logIn(l, "13900000001", "pw1");
		waitFor(l::isFinishing);
		follow(l, MainActivity.class);
		Save s = new Save();
		assertTrue(s.isLogin(l));
		// Name, id and phone are expected exactly as the server returns them for this account.
		assertEquals("用户0001 1 13900000001", s.userName + " " + s.userId + " " + s.tel);
	}

	@Test
	public void registerChecksThenLogsIn() {
		// Pre-registers 13900000003, so the first register attempt hits the duplicate-number
		// toast.
		api("user/regist.json", "mdn=13900000003&passwd=x");
		RegistActivity r = start(RegistActivity.class);
		checks(r, R.id.regist_phone_et, R.id.regist_password_et, R.id.regist_but);
		type(r, R.id.regist_phone_et, "13900000003");
		type(r, R.id.regist_password_et, "pw2");
		click(r, R.id.regist_but);
		waitToast("该手机号已注册");
		// Only the phone changes; the password field still holds pw2.
		type(r, R.id.regist_phone_et, "13900000002");
		click(r, R.id.regist_but);
		waitFor(r::isFinishing);
		LoginActivity l = follow(r, LoginActivity.class);
		logIn(l, "13900000002", "pw2");
		waitFor(l::isFinishing);
		follow(l, MainActivity.class);
	}

	@Test
	public void resetPasswordThenLogin() {
		String p = "13900000004";
		api("user/regist.json", "mdn=" + p + "&passwd=old");
		LoginActivity l = start(LoginActivity.class);
		click(l, R.id.login_forget_password_img);
		FindPasswordActivity f = follow(l, FindPasswordActivity.class);
		type(f, R.id.find_phone_et, p);
		click(f, R.id.find_code_but);
		waitToast("验证码已发送");
		// A wrong code still leads to the reset screen. It is only rejected when the new password
		// is submitted.
		type(f, R.id.find_code_et, "x");
		click(f, R.id.find_next_but);
		ResetPasswordActivity r = follow(f, ResetPasswordActivity.class);
		click(r, R.id.reset_passw_submit_but);
		assertEquals("请输入新密码", toast());
		type(r, R.id.reset_news_passw_et, "new");
		click(r, R.id.reset_passw_submit_but);
		waitToast("验证码错误");
		// Back on the still-open find screen, the server's real code for this phone is entered.
		type(f, R.id.find_code_et, server.codeFor(p));
		click(f, R.id.find_next_but);
		r = follow(f, ResetPasswordActivity.class);
		type(r, R.id.reset_news_passw_et, "new");
		click(r, R.id.reset_passw_submit_but);
		waitFor(r::isFinishing);
		l = follow(r, LoginActivity.class);
		// After the reset the old password fails and the new one works.
		logIn(l, p, "old");
		waitToast("用户名或密码错误");
		logIn(l, p, "new");
		waitFor(l::isFinishing);
	}

	@Test
	public void passwordsTravelInTheBodyNotTheUrl() {
		login("13900000007", "pw");
		List<String> sent = new ArrayList<>();
		// HttpURLConnection consults the default ResponseCache before each request. Returning null
		// lets every request go to the network, while the method and full URI, query included, are
		// recorded.
		ResponseCache.setDefault(new ResponseCache() { // sees each request's method and URL
			public CacheResponse get(URI u, String m, Map<String, List<String>> h) { sent.add(m + " " + u); return null; }
			public CacheRequest put(URI u, URLConnection c) { return null; }
		});
		try {
			// Covers the three screens that send a password: login, reset and card trade.
			logIn(start(LoginActivity.class), "13900000007", "secret1");
			ResetPasswordActivity r = start(ResetPasswordActivity.class,
					new Intent().putExtra("phone", "13900000007").putExtra("code", "1"));
			type(r, R.id.reset_news_passw_et, "secret2");
			click(r, R.id.reset_passw_submit_but);
			waitToast("验证码错误");
			TradeActivity t = start(TradeActivity.class);
			type(t, R.id.card_passd_et, "secret3");
			click(t, R.id.card_trade_but);
			// Waiting for the card request ensures all three requests were sent before the cache
			// is removed.
			waitFor(() -> sent.toString().contains("card/use"));
		} finally {
			ResponseCache.setDefault(null);
		}
		// List toString separates entries with ", ", so the comma right after login.json shows
		// that login was a POST with no query string.
		assertTrue(sent.toString(), sent.toString().contains("POST " + server.url() + "/weixin/api/user/login.json,"));
		// None of the three passwords may appear in any recorded URL.
		assertFalse(sent.toString(), sent.toString().contains("secret"));
	}

	@Test
	public void logoutClearsSession() {
		login("13900000005", "pw");
		SetingAvtivity s = start(SetingAvtivity.class);
		assertTrue(new Save().isLogin(s));
		// Logging out opens registration and clears the stored session.
		click(s, R.id.exit_but_rl);
		follow(s, RegistActivity.class);
		assertFalse(new Save().isLogin(s));
	}

	@Test
	public void locationRestoresLastStreetFixAfterRestart() {
		ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(LocationManager.class));
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Address a = new Address(Locale.CHINA);
		a.setThoroughfare("南京路");
		a.setSubThoroughfare("1号");
		// The first location reading comes with a street address through Geo.list.
		fix(lm, 31.5, 121.5, List.of(a));
		ProjectApplication.mLocationClient.start(); // first start's fix
		shadowOf(Looper.getMainLooper()).idle();
		// The next reading is elsewhere and geocodes to nothing.
		fix(lm, 30.0, 120.0, List.of());
		// Clearing the static location fields, then running a new ProjectApplication through
		// attachBaseContext and onCreate, repeats app start-up. attachBaseContext is protected,
		// hence the reflection.
		ProjectApplication.latitude = ProjectApplication.longitude = 0; // a new process
		ProjectApplication.addressLBS = null;
		ProjectApplication app = new ProjectApplication();
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		app.onCreate(); // its client gives the fix without a street
		shadowOf(Looper.getMainLooper()).idle();
		// The restarted app must keep the saved street reading (31.5, 121.5, 南京路1号) rather than
		// the streetless new one, both in the statics and in Save.
		assertEquals(31.5, ProjectApplication.latitude, 0);
		assertEquals(121.5, ProjectApplication.longitude, 0);
		assertEquals("南京路1号", ProjectApplication.addressLBS);
		Save s = new Save();
		s.loadLocation(RuntimeEnvironment.getApplication());
		assertEquals("31.5 南京路1号", s.latitude + " " + s.BDaddress);
	}

	/**
	 * Makes a GPS reading the last known location and sets Geo.list to the addresses that go with
	 * it.
	 */
	static void fix(ShadowLocationManager lm, double lat, double lng, List<Address> as) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		Geo.list = as;
	}

	@Test
	public void rules() throws Exception {
		assertTrue(PatternUtil.patternPhoneNumber("13812345678"));
		// Rejects a number starting with 12, a ten-digit number, a letter and null.
		for (String bad : new String[] { "12812345678", "1381234567", "1381234567a", null })
			assertFalse(PatternUtil.patternPhoneNumber(bad));
		Save s = new Save();
		// The first-open flag is persisted, so a second Save sees false.
		assertTrue(s.isFirstOpen(RuntimeEnvironment.getApplication()));
		assertFalse(new Save().isFirstOpen(RuntimeEnvironment.getApplication()));
		// Empty, malformed and wrongly shaped JSON all surface as GsonParseException.
		for (String j : new String[] { "", "{bad", "[1]" })
			assertThrows(GsonParseException.class, () -> GsonJsonParser.parseStringToObject(j, Save.class));
	}

	@Test
	public void networkFailureToastsAndDismissesDialog() {
		// With the server down, HttpRequest gets null, shows its failure toast and calls
		// onFailure. That must hide the progress dialog and leave the login screen open.
		server.stop();
		LoginActivity l = start(LoginActivity.class);
		logIn(l, "13900000006", "pw");
		waitToast("网络连接失败，请稍后重试");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(l.isFinishing());
	}
}
