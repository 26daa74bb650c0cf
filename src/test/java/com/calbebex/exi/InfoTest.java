/*
 * Checks the settings, about, feedback, personal-centre and home screens by clicking their entries
 * and asserting which activity, web page or market intent each click starts. Robolectric records
 * the intents instead of launching them. go, opens, market and web wrap this click-and-inspect
 * step, and tests that need the next screen itself use follow. Some tests log in through
 * AppTest.login partway, so the same entries then lead to their logged-in targets.
 */
package com.calbebex.exi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;

import com.calbebex.exi.activity.*;
import com.galrario.struct.ProjectApplication;
import com.calbebex.yijia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class InfoTest extends AppTest {
	/**
	 * Returns and removes the intent the click started; it is null if nothing started, and callers
	 * then fail with a NullPointerException.
	 */
	static Intent go(Activity a, int id) {
		click(a, id);
		return shadowOf(a).getNextStartedActivity();
	}

	static void opens(Activity a, int id, Class<?> c) {
		assertEquals(c.getName(), go(a, id).getComponent().getClassName());
	}

	static void market(Activity a, int id) {
		// The first click is only inspected: a view action on the market details address for the
		// app's package.
		Intent i = go(a, id);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=com.calbebex.yijia", i.getDataString());
		// With activity checking on, Robolectric throws ActivityNotFoundException for an intent no
		// declared activity resolves. The second click therefore reaches the code that shows the
		// "未安装应用市场" toast. Checking stays on for the rest of the test.
		shadowOf(a.getApplication()).checkActivities(true); // no app store to take it
		click(a, id);
		assertEquals("未安装应用市场", toast());
	}

	static void web(Activity a, int id, String url, String title) {
		// WebViewActivity gets its page and title as the "address" and "title" extras; only the
		// extras are checked here, and the page is not loaded.
		Intent i = go(a, id);
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(url, i.getStringExtra("address"));
		assertEquals(title, i.getStringExtra("title"));
	}

	@Test
	public void settingsFeedbackRateAndInitPages() {
		start(LoadingActivityNew.class);
		// Settings is opened only after LoadingActivityNew has saved aboutUrl; the expected page
		// addresses below are built from the server's url.
		waitFor(() -> ProjectApplication.save.aboutUrl != null);
		SetingAvtivity set = start(SetingAvtivity.class);
		opens(set, R.id.setting_message_back, RegistActivity.class);
		market(set, R.id.setting_app_commit);
		String pages = server.url() + "/weixin/pages/";
		web(set, R.id.setting_guide_page, pages + "helpGuide.html", "功能引导页");
		web(set, R.id.setting_help_guide, pages + "issue.html", "帮助手册");
		// About-us is followed instead of inspected, so the page really loads and its title,
		// WebView address and back button can be checked.
		click(set, R.id.setting_about_us);
		WebViewActivity w = follow(set, WebViewActivity.class);
		assertEquals("关于我们", text(w.getWindow().getDecorView(), R.id.title_content_tv));
		assertEquals(pages + "about.html", shadowOf((WebView) w.findViewById(R.id.webview_wv)).getLastLoadedUrl());
		click(w, R.id.title_left_but1);
		assertTrue(w.isFinishing());
	}

	@Test
	public void secondSettingsShowsVersionRateFeedbackAbout() {
		SettingActivity s = start(SettingActivity.class);
		assertEquals("当前版本号  1.0", text(s.getWindow().getDecorView(), R.id.update_tv));
		market(s, R.id.grade_rl);
		opens(s, R.id.feedback_rl, RegistActivity.class);
		// This screen's about entry carries a fixed external address, not a page from the server.
		web(s, R.id.about_rl, "http://www.ailanjie.com", "关于我们");
	}

	@Test
	public void feedbackChecksThenSends() {
		// Sending feedback uses the logged-in session, so the test logs in first.
		login("13900000001", "pw");
		SetingAvtivity set = start(SetingAvtivity.class);
		click(set, R.id.setting_message_back);
		FeedbackActivity f = follow(set, FeedbackActivity.class);
		// Empty content is rejected on the click itself with a toast, so no wait is needed and the
		// activity stays open.
		click(f, R.id.feedback_submit_but);
		assertEquals("请输入反馈内容", toast());
		assertFalse(f.isFinishing());
		type(f, R.id.feedback_content_et, "取衣很准时");
		click(f, R.id.feedback_submit_but);
		// Sending goes over the network, so the test waits; success both toasts and finishes the
		// activity.
		waitToast("反馈成功");
		assertTrue(f.isFinishing());
	}

	@Test
	public void aboutOpensClauseAndFeedback() {
		AboutOurActivity a = start(AboutOurActivity.class);
		opens(a, R.id.ll_yijian, FeedbackActivity.class);
		click(a, R.id.ll_fuwu);
		ServeClauseActivity c = follow(a, ServeClauseActivity.class);
		assertEquals("服务条款", text(c.getWindow().getDecorView(), R.id.title_content_tv));
		click(c, R.id.title_left_but1);
		assertTrue(c.isFinishing());
	}

	@Test
	public void personalCentreLoggedOutThenInThenOut() {
		// The controller is kept so onPause and onResume can be replayed; the test relies on
		// resume refreshing the personal tab after each change of login state.
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mc.get();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("personal");
		// Lets the fragment transaction from the tab switch run before the fragment is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("personal"));
		View info = main.findViewById(R.id.user_info_rl), entry = main.findViewById(R.id.user_login_tv);
		assertEquals(View.GONE, info.getVisibility());
		// While logged out, both the login entry and the trade entry lead to LoginActivity.
		opens(main, R.id.user_login_tv, LoginActivity.class);
		opens(main, R.id.user_trade_tv, LoginActivity.class);
		login("13900000002", "pw");
		mc.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, entry.getVisibility());
		// The name is "用户" plus the last four digits of the phone: 13900000002 gives 用户0002.
		assertEquals("用户0002", text(main.getWindow().getDecorView(), R.id.user_name_tv));
		assertEquals("13900000002", text(main.getWindow().getDecorView(), R.id.user_tel_tv));
		ImageView head = main.findViewById(R.id.user_head_img);
		assertEquals(R.drawable.logistics_head_img_new, shadowOf(head.getDrawable()).getCreatedFromResId());
		opens(main, R.id.user_address_tv, AddressCommonListActivity.class);
		opens(main, R.id.user_trade_tv, TradeActivity.class);
		opens(main, R.id.user_record_tv, TradeListActivity.class);
		opens(main, R.id.user_message_tv, MineMessageActivity.class);
		opens(main, R.id.user_about_tv, AboutOurActivity.class);
		click(main, R.id.user_setting_tv);
		SetingAvtivity set = follow(main, SetingAvtivity.class);
		// After a saved photoUrl and a resume, the head image is replaced; waitFor polls until the
		// drawable no longer comes from the default resource.
		ProjectApplication.save.photoUrl = server.url() + "/weixin/img/courier.png";
		ProjectApplication.save.saveUser(set);
		mc.pause().resume();
		waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.logistics_head_img_new);
		// Exit in settings logs out, so after resume the login entry is visible again and the user
		// info is gone.
		click(set, R.id.exit_but_rl);
		mc.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, entry.getVisibility());
		assertEquals(View.GONE, info.getVisibility());
	}

	@Test
	public void homeOpensPickUpRangeAndMessages() {
		MainActivity main = start(MainActivity.class);
		// Logged out, the pick-up entry asks for login; after login (last line) it opens the
		// address list instead.
		opens(main, R.id.content_take_tv, LoginActivity.class);
		opens(main, R.id.content_message_tv, MessageActivity.class);
		click(main, R.id.content_range_tv);
		ServeRangeActivity r = follow(main, ServeRangeActivity.class);
		assertEquals("服务范围", text(r.getWindow().getDecorView(), R.id.title_content_tv));
		click(r, R.id.title_left_but1);
		assertTrue(r.isFinishing());
		login("13900000003", "pw");
		opens(main, R.id.content_take_tv, AddressListActivity.class);
	}
}
