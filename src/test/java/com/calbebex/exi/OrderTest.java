/*
 * Tests the order flow against the server: placing an order from the address list, listing it in
 * the orders tab, and the detail screen in each order state. The test moves an order's state
 * directly through orderState.json, then opens OrderDetailActivity with matching orderid and
 * orderState extras. It reads the header row of the detail's clothes list. sid reads the session
 * saved by login, so it is only usable after login.
 */
package com.calbebex.exi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.calbebex.exi.activity.*;
import com.calbebex.exi.utils.OrderStateUtil;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class OrderTest extends AppTest {
	static String sid() {
		return "sessionId=" + ProjectApplication.save.sessionId;
	}

	String order() {
		login("13900000001", "123456");
		// Logs in and places an order over the api, returning the new order id.
		return api("order/order.json", sid() + "&address=东路1号&takeDate=05-01 09:00").getAsJsonObject("orderVO").get("orderId").getAsString();
	}

	String state(String id) {
		return api("order/orderDetail.json", sid() + "&orderId=" + id).getAsJsonObject("orderVO").get("state").getAsString();
	}

	void set(String id, Object s) {
		// Also sets the clothes "衬衫,西裤"; with the header at row 0 the detail list then has 3 rows,
		// and 西裤 is row 2.
		api("order/orderState.json", sid() + "&orderId=" + id + "&state=" + s + "&clothes=衬衫,西裤");
	}

	static OrderDetailActivity detail(String id, Object s) {
		// The state goes in as a string extra; "" + s turns the int 2 into "2".
		return start(OrderDetailActivity.class, new Intent().putExtra("orderid", id).putExtra("orderState", "" + s));
	}

	static View head(OrderDetailActivity d) {
		ListView l = d.findViewById(R.id.order_cloth_count_list);
		// The adapter appears once the detail request returns; row 0 is the header holding the
		// state, address and courier views.
		waitFor(() -> l.getAdapter() != null);
		return l.getAdapter().getView(0, null, l);
	}

	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_get_pic_btn_select).performClick();
	}

	static String dial(OrderDetailActivity d, View h, String button) {
		h.findViewById(R.id.order_call_phone_img).performClick();
		AlertDialog a = (AlertDialog) ShadowDialog.getLatestDialog();
		// -1 is AlertDialog.BUTTON_POSITIVE; its label depends on the order state and is checked
		// against button.
		assertEquals(button, a.getButton(-1).getText());
		a.getButton(-1).performClick();
		// One drain of the main looper, so the dial intent has been started before it is read.
		waitFor(() -> true);
		return shadowOf(d).getNextStartedActivity().getDataString();
	}

	static ListView list(MainActivity m) {
		TabHost t = m.findViewById(android.R.id.tabhost);
		t.setCurrentTabByTag("wash");
		// TabHost ignores a switch to the tab that is already current, so the test selects wash
		// first to make the order tab be entered again and reload.
		t.setCurrentTabByTag("order");
		waitFor(() -> true);
		return m.getSupportFragmentManager().findFragmentByTag("order").getView().findViewById(R.id.order_listview);
	}

	static String row(ListView l, int id) {
		// Always row 0, the only order these tests create.
		return text(l.getAdapter().getView(0, null, l), id);
	}

	@Test
	public void ordersTabLogsInListsFreshOrdersAndOpensDetail() {
		MainActivity main = start(MainActivity.class);
		// While logged out, the orders tab shows a login button.
		list(main);
		click(main, R.id.order_login_but);
		follow(main, LoginActivity.class);
		login("13900000001", "123456");
		api("address/save.json", sid() + "&name=王五&mdn=13900000001&address=东路1号");
		AddressListActivity al = start(AddressListActivity.class);
		waitFor(() -> ((ListView) al.findViewById(R.id.address_listview)).getAdapter() != null);
		click(al, R.id.address_order_rl);
		// Ordering from the address list asks for confirmation; the activity finishes once the
		// order request succeeds.
		confirm();
		waitFor(al::isFinishing);
		JsonObject o = api("order/orderList.json", sid()).getAsJsonArray("orderVOList").get(0).getAsJsonObject();
		String id = o.get("orderId").getAsString();
		ListView l = list(main);
		waitFor(() -> l.getAdapter() != null);
		// The row reads "订单号 ", the id, two spaces and the state name; state 1 gives 已下单.
		assertEquals("订单号 " + id + "  已下单", row(l, android.R.id.text1));
		assertEquals(o.get("takeDate").getAsString(), row(l, android.R.id.text2));
		set(id, 2);
		ListView l2 = list(main);
		// After the server moves to state 2, the list is reloaded and polled until row 0 shows the
		// new state name.
		waitFor(() -> l2.getAdapter() != null && row(l2, android.R.id.text1).endsWith("物流员已接单"));
		l2.performItemClick(null, 0, 0);
		Intent i = follow(main, OrderDetailActivity.class).getIntent();
		assertEquals(id, i.getStringExtra("orderid"));
		assertEquals("2", i.getStringExtra("orderState"));
	}

	@Test
	public void detailShowsCourierClothesAndCallsCourier() {
		String id = order();
		set(id, 2);
		OrderDetailActivity d = detail(id, 2);
		View h = head(d);
		assertEquals("物流员已接单", text(h, R.id.order_state_tv));
		// Joins four views so one assert covers the number, take date, address and courier name.
		assertEquals(id + "05-01 09:00地址：东路1号张师傅", text(h, R.id.order_number_tv) + text(h, R.id.order_time_tv)
				+ text(h, R.id.order_address_tv) + text(h, R.id.order_logistics_name_tv));
		assertEquals(4.5f, ((RatingBar) h.findViewById(R.id.order_logistics_comment_ratingBar)).getRating(), 0);
		ListView l = d.findViewById(R.id.order_cloth_count_list);
		assertEquals(3, l.getAdapter().getCount());
		assertEquals("西裤", text(l.getAdapter().getView(2, null, l), R.id.item_cloth_name));
		// Waits until a file not ending in .json is in the cache directory; AppTest empties that
		// directory before each test, so the file was written during this one.
		waitFor(() -> new File(ProjectApplication.CACHE_DIR).list((f, n) -> !n.endsWith(".json")).length > 0);
		// In state 2 the dialog offers "呼叫物流" and dials the courier's number.
		assertEquals("tel:13800000001", dial(d, h, "呼叫物流"));
	}

	@Test
	public void cancelAfterPickUpWithConfirmShareAndNoCourierPhone() {
		String id = order();
		set(id, 3);
		OrderDetailActivity d = detail(id, 3);
		View h = head(d);
		// In state 3 there is no courier phone, so the click only shows a toast and opens no
		// dialog.
		h.findViewById(R.id.order_call_phone_img).performClick();
		assertEquals("暂时没有电话", toast());
		click(d, R.id.order_detial_share_but);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(d).getNextStartedActivity().getAction());
		click(d, R.id.cancel_tv);
		confirm();
		waitToast("取消成功");
		// After the cancel, the header shows 订单已取消 and the server holds state 6.
		assertEquals("订单已取消", text(h, R.id.order_state_tv));
		assertEquals("6", state(id));
	}

	@Test
	public void evaluateRefusedUntilDeliveredThenSent() {
		String id = order();
		// The screen is opened as state 10 while the server still holds state 1, so the first
		// evaluation is refused until set(id, 10) brings the server in line.
		OrderDetailActivity d = detail(id, 10);
		View h = head(d);
		((RatingBar) h.findViewById(R.id.order_logistics_comment_ratingBar1)).setRating(4);
		((RatingBar) h.findViewById(R.id.order_logistics_comment_ratingBar2)).setRating(5);
		((TextView) h.findViewById(R.id.edit_content)).setText("很好");
		h.findViewById(R.id.order_detial_share_but1).performClick();
		waitToast("订单未送达，不能评价");
		set(id, 10);
		h.findViewById(R.id.order_detial_share_but1).performClick();
		waitToast("成功");
		// A successful evaluation moves the order to state 9.
		assertEquals("9", state(id));
	}

	@Test
	public void stateBranchesAndNames() {
		String id = order();
		// Each entry has the same parts in order. Leading digits give the state, then the header
		// state text, then the count-sign text or "-" when it is hidden. Last come five visibility
		// flags, one each for cancel, share, evaluate, the clothes list and the empty image. For
		// example, "5清洗完成-00000" means state 5 has no sign and all five are hidden.
		String[] exp = { "1已下单感谢您的使用，订单正在处理中11001", "6订单已取消订单已取消00000", "2物流员已接单物流员已接单，正在赶来，请稍等00000",
				"5清洗完成-00000", "9已评价已评价01010", "10已送达，待评价您已接受衣物，请评价00100" };
		for (String e : exp) {
			// Cuts from the first non-digit to the end, leaving just the state, such as "10" for
			// the last entry.
			String s = e.replaceAll("\\D.*", "");
			set(id, s);
			OrderDetailActivity d = detail(id, s);
			View h = head(d), sign = h.findViewById(R.id.order_cloth_count_sign_tv);
			// Visibility 0 is View.VISIBLE.
			String r = s + text(h, R.id.order_state_tv) + (sign.getVisibility() == 0 ? text(h, R.id.order_cloth_count_sign_tv) : "-");
			for (View v : new View[] { d.findViewById(R.id.cancel_tv), d.findViewById(R.id.order_detial_share_but),
					h.findViewById(R.id.order_detial_share_but1), h.findViewById(R.id.order_list_tv), h.findViewById(R.id.order_list_null_img) })
				r += v.getVisibility() == 0 ? 1 : 0;
			assertEquals(e, r);
		}
		// States with no entry above are checked through OrderStateUtil directly; 0 gets the
		// unknown-state text.
		assertEquals("已取衣清洗中配送中已送达未知状态", OrderStateUtil.orderState(3) + OrderStateUtil.orderState(4)
				+ OrderStateUtil.orderState(7) + OrderStateUtil.orderState(8) + OrderStateUtil.orderState(0));
	}
}
