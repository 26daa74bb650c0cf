/*
 * Tests the recharge screen and the trade records against the server. open logs in, redeems the
 * given card passwords through card/use.json, starts TradeActivity and waits for its offer grid.
 * The fields t and g then hold that activity and grid for the other helpers. charge catches the
 * payment intent, runs WXPayEntryActivity on it, returns its result to TradeActivity and hands
 * back the charge JSON the app sent.
 */
package com.calbebex.exi;

import static com.galrario.struct.ProjectApplication.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.exi.activity.TradeActivity;
import com.calbebex.exi.activity.TradeListActivity;
import com.calbebex.exi.adapter.TradeMethodAdapter;
import com.calbebex.exi.bean.TradeListBean;
import com.calbebex.yijia.R;
import com.calbebex.yijia.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TradeTest extends AppTest {
	/**
	 * Extra key under which the payment intent carries the charge as JSON.
	 */
	static final String K = "com.pingplusplus.android.PaymentActivity.CHARGE";
	TradeActivity t;
	GridView g;

	void open(String... cards) {
		login("13900000001", "123456");
		// Cards are redeemed before the screen opens, so the balance it loads already includes
		// them: "55556666" shows 12.5元.
		for (String c : cards) api("card/use.json", "sessionId=" + save.sessionId + "&passwd=" + c);
		t = start(TradeActivity.class);
		g = t.findViewById(R.id.trade_method_gridview);
		waitFor(() -> g.getAdapter() != null);
	}

	String tv(int id) {
		return text(t.getWindow().getDecorView(), id);
	}

	String bal() {
		return api("user/balance.json", "sessionId=" + save.sessionId).get("balance").getAsString();
	}

	void pay(String toast) {
		click(t, R.id.online_pay_but);
		// Asserts without waiting, so only for toasts shown during the click itself.
		assertEquals(toast, toast());
	}

	JsonObject charge() {
		waitFor(() -> {
			// peek leaves the intent queued; it is taken only once an intent carrying K has been
			// started.
			IntentForResult r = shadowOf(t).peekNextStartedActivityForResult();
			return r != null && r.intent.hasExtra(K);
		});
		IntentForResult r = shadowOf(t).getNextStartedActivityForResult();
		WXPayEntryActivity p = start(WXPayEntryActivity.class, r.intent);
		// Passes WXPayEntryActivity's result code and intent back as TradeActivity's activity
		// result, so the app reacts to the payment outcome.
		shadowOf(t).receiveResult(r.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		return JsonParser.parseString(r.intent.getStringExtra(K)).getAsJsonObject();
	}

	@Test
	public void balanceThenOffersChosenInGrid() {
		open("55556666");
		assertEquals("12.5元", tv(R.id.tarde_banlance_tv));
		assertEquals(4, g.getCount());
		// The adapter records position 2 in selectid and colours that cell's background
		// 0xff1e88e5.
		g.performItemClick(g.getChildAt(2), 2, 2);
		TradeMethodAdapter a = (TradeMethodAdapter) g.getAdapter();
		assertEquals(2, a.selectid);
		TextView v = (TextView) a.getView(2, null, g);
		assertEquals("充500送100", v.getText().toString());
		assertEquals(0xff1e88e5, ((ColorDrawable) v.getBackground()).getColor());
	}

	@Test
	public void cardRechargeCreditsAndOpensRecords() {
		open();
		click(t, R.id.card_trade_but);
		assertEquals("请输入充值卡密码", toast());
		type(t, R.id.card_passd_et, "11112222");
		click(t, R.id.card_trade_but);
		// Card 11112222 adds 50 to a zero balance; on success the screen starts TradeListActivity
		// and finishes.
		waitToast("成功充值 50元, 余额50元");
		assertEquals("50", bal());
		follow(t, TradeListActivity.class);
		assertTrue(t.isFinishing());
	}

	@Test
	public void cardErrorsShowServerMessage() {
		open("33334444");
		type(t, R.id.card_passd_et, "33334444");
		click(t, R.id.card_trade_but);
		// The card was already redeemed in open, so the server's message is shown and the balance
		// stays at 100.
		waitToast("充值卡已使用");
		assertEquals("100", bal());
	}

	@Test
	public void onlineRechargeGoesToPaymentUnpaid() {
		open();
		g.performItemClick(g.getChildAt(0), 0, 0);
		click(t, R.id.weixin_pay_rl);
		// Choosing ali pay after weixin leaves alipay as the charge channel.
		click(t, R.id.ali_pay_rl);
		click(t, R.id.online_pay_but);
		JsonObject c = charge();
		assertEquals("alipay", c.get("channel").getAsString());
		assertEquals(10000, c.get("amount").getAsInt());
		assertEquals("fail", toast());
		// With the payment result the app shows "fail", and the balance stays 0.
		assertEquals("0", bal());
	}

	@Test
	public void rechargeChoiceRules() {
		open();
		pay("请选择一种充值方式");
		type(t, R.id.online_count_et, "50");
		// Picking an offer clears the typed amount, and typing again resets selectid to -1, so
		// only one of the two is ever in effect.
		g.performItemClick(g.getChildAt(1), 1, 1);
		assertEquals("", tv(R.id.online_count_et));
		type(t, R.id.online_count_et, "50");
		assertEquals(-1, ((TradeMethodAdapter) g.getAdapter()).selectid);
		pay("请选择支付类型");
		click(t, R.id.weixin_pay_rl);
		// A second click on the same method deselects it, so paying still asks for a type.
		click(t, R.id.weixin_pay_rl);
		pay("请选择支付类型");
		click(t, R.id.weixin_pay_rl);
		click(t, R.id.online_pay_but);
		JsonObject c = charge();
		assertEquals("wx", c.get("channel").getAsString());
		// A typed 50 is charged as 5000, the amount times 100.
		assertEquals(5000, c.get("amount").getAsInt());
	}

	@Test
	public void callServiceDialsNumberFromButton() {
		open();
		click(t, R.id.phone_but);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("客服电话:4008001234", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(t).peekNextStartedActivity() != null);
		Intent i = shadowOf(t).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		assertEquals("tel:4008001234", i.getDataString());
	}

	@Test
	public void recordsLoadMoreAddsNextPageAndRefreshStartsOver() {
		login("13900000001", "123456");
		api("card/use.json", "sessionId=" + save.sessionId + "&passwd=11112222");
		// Reads the server's users map by reflection and adds 24 trades for this phone, making 25
		// with the card recharge.
		List<JsonObject> trades = ReflectionHelpers.getField(((Map<?, ?>) ReflectionHelpers.getField(server, "users")).get("13900000001"), "trades");
		for (int i = 2; i <= 25; i++) trades.add(JsonParser.parseString("{type:'充值卡充值',amount:'" + i + "'}").getAsJsonObject());
		TradeListActivity a = start(TradeListActivity.class);
		ListView l = a.findViewById(R.id.trade_record_listview);
		// The first page holds 20 rows, and with the footer the count is 21; after load-more it is
		// 25 plus the footer, 26.
		waitFor(() -> l.getCount() == 21);
		// The list wraps its adapter for the footer; row 0 is the 50 card recharge.
		View v = ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getView(0, null, l);
		assertEquals("充值卡充值 50元", text(v, R.id.item_trade_type) + " " + text(v, R.id.item_trade_amount));
		TextView foot = (TextView) l.getAdapter().getView(20, null, l);
		foot.performClick();
		assertEquals("正在加载...", foot.getText().toString());
		waitFor(() -> "加载更多".equals(foot.getText().toString()));
		assertEquals(26, l.getCount());
		// A 200-pixel downward drag (y 10 to 210) refreshes, dropping back to the first page and a
		// count of 21.
		l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 210, 0));
		waitFor(() -> l.getCount() == 21);
		foot.performClick();
		waitFor(() -> l.getCount() == 26);
		Set<String> amounts = new HashSet<>();
		for (int i = 0; i < 25; i++) amounts.add(((TradeListBean.TradeVO) l.getItemAtPosition(i)).amount);
		// 25 distinct amounts show that the next page is appended without repeating the first.
		assertEquals(25, amounts.size());
	}
}
