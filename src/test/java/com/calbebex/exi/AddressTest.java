/*
 * Robolectric tests of the address screens. They cover the cached-then-refreshed common list with
 * select, edit, swipe and delete, and adding an address with form checks, a contact pick,
 * CityPicker and location. They also cover pickup time selection and ordering, and WeekToDay with
 * the swipe thresholds and an unknown session. Addresses are created and read back through api
 * calls carrying the logged-in sessionId. The helpers below wrap row lookup, touch gestures,
 * dialog views and wheel picks.
 */
package com.calbebex.exi;

import static com.calbebex.exi.utils.SaveFileType.ADDRESS;
import static com.calbebex.yijia.R.id.*;
import static com.galrario.struct.ProjectApplication.save;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.location.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import com.calbebex.exi.activity.*;
import com.calbebex.exi.utils.*;
import com.calbebex.exi.view.address.CityPicker;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.google.gson.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.*;

@Config(shadows = AppTest.Geo.class)
public class AddressTest extends AppTest {
	/**
	 * Answers every query with one fixed contact row, 王五 with id 7 and 13700000009, whatever the
	 * URI, so picking a contact always yields it.
	 */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "display_name", "has_phone_number", "_id", "data1" });
			c.addRow(new Object[] { "王五", "1", "7", "13700000009" });
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
	String sid() { return "sessionId=" + save.sessionId; }
	/**
	 * Every added address uses the same phone and 广东省/广州市/天河区; q supplies the name, the street and
	 * an optional isDefault.
	 */
	void add(String q) { api("address/save.json", sid() + "&mdn=13711112222&province=广东省&city=广州市&district=天河区&" + q); }
	/**
	 * Joins seven fields of entry i, making one list call per field, e.g. "乙 13711112222 广东省 广州市
	 * 天河区 C路3号 1".
	 */
	String stored(int i) {
		String s = "";
		for (String k : "name mdn province city district address isDefault".split(" "))
			s += api("address/list.json", sid()).getAsJsonArray("addressVOList").get(i).getAsJsonObject().get(k).getAsString() + " ";
		return s.trim();
	}
	static String t(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }
	/**
	 * Waits until row i has a view, then returns it. Rows are HorizontalScrollViews, so they can
	 * be swiped.
	 */
	static HorizontalScrollView row(ListView l, int i) {
		waitFor(() -> l.getChildCount() > i);
		return (HorizontalScrollView) l.getChildAt(i);
	}
	/**
	 * Sends a DOWN at x0 and an UP at x1, both at y=9. Equal x values make a tap; a smaller x1
	 * makes a left swipe.
	 */
	static void touch(View v, int x0, int x1) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, 9, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x1, 9, 0));
		waitFor(() -> true);
	}
	/**
	 * A row counts as selected when its select image was created from item_select_on.
	 */
	static boolean on(ListView l, int i) {
		return shadowOf(((ImageView) row(l, i).findViewById(item_address_select)).getDrawable()).getCreatedFromResId() == R.drawable.item_select_on;
	}
	static <V extends View> V dlg(int id) { return ShadowDialog.getLatestDialog().findViewById(id); }
	/**
	 * NumberPicker.setValue does not call the change listener, so onValueChange is called directly
	 * afterwards.
	 */
	static void pick(CityPicker c, int w, int v) {
		NumberPicker p = (NumberPicker) c.getChildAt(w);
		p.setValue(v); // as a wheel scroll
		c.onValueChange(p, 0, v);
	}
	static List<String> wheel(CityPicker c, int w) { return Arrays.asList(((NumberPicker) c.getChildAt(w)).getDisplayedValues()); }
	/**
	 * Waits until the adapter holds exactly n items.
	 */
	ListView list(Activity a, int id, int n) {
		ListView l = a.findViewById(id);
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == n);
		return l;
	}
	/**
	 * Places an order from the list screen and confirms the dialog. Returns the take date and
	 * address the server stored for the new order id.
	 */
	String order(Activity a) {
		click(a, address_order_rl);
		dlg(dialog_get_pic_btn_select).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		String id = follow(a, OrderDetailActivity.class).getIntent().getStringExtra("orderid");
		JsonObject o = api("order/orderDetail.json", sid() + "&orderId=" + id);
		return o.getAsJsonObject("orderVO").get("takeDate").getAsString() + " " + o.getAsJsonObject("addressVO").get("address").getAsString();
	}
	@Test
	public void commonListCachedThenFetchedSelectEditSwipeDelete() {
		login("13900000001", "pw");
		add("name=甲&address=A路1号");
		add("name=乙&address=B路2号");
		JsonFileUtils.saveJsonData(ADDRESS, "{\"addressVOList\":[{\"name\":\"旧\"}]}");
		AddressCommonListActivity a;
		// Until the lock is released, the list can only come from the ADDRESS cache written above:
		// one row named 旧.
		synchronized (server) { // the stand-in answers after this block
			a = start(AddressCommonListActivity.class);
			assertEquals("旧", text(row(list(a, message_listview, 1), 0), item_address_tv).trim());
		}
		ListView l = list(a, message_listview, 2);
		// The fetched list replaces the cache file.
		assertTrue(JsonFileUtils.readJsonData(ADDRESS).contains("B路2号"));
		// A tap selects row 1 and clears row 0, so the selection is exclusive.
		touch(row(l, 1), 99, 99);
		assertTrue(on(l, 1) && !on(l, 0));
		row(l, 1).findViewById(item_address_edit).performClick();
		AddAddressActivity e = follow(a, AddAddressActivity.class);
		// The edit screen opens prefilled with the name, the region and the street.
		assertEquals("乙广东省广州市天河区B路2号", t(e, consignee_name_tv) + t(e, city_tv) + t(e, address_detail_et));
		type(e, address_detail_et, "C路3号");
		click(e, save_address_tv);
		waitFor(e::isFinishing);
		HorizontalScrollView r = row(l, 0);
		// A 250 px left drag snaps the row open by exactly the delete button's width.
		touch(r, 300, 50);
		assertEquals(r.findViewById(item_address_delete).getWidth(), r.getScrollX());
		r.findViewById(item_address_delete).performClick();
		dlg(ok).performClick();
		waitFor(() -> l.getAdapter().getCount() == 1);
		// 甲 is gone. 乙 keeps the edited street and is stored as default after being selected.
		assertEquals("乙 13711112222 广东省 广州市 天河区 C路3号 1", stored(0));
		touch(row(l, 0), 300, 50);
		row(l, 0).findViewById(item_address_delete).performClick();
		dlg(ok).performClick();
		waitFor(() -> l.getAdapter().getCount() == 0);
		// No rows remain once the last address is deleted.
		assertEquals(0, l.getChildCount());
	}
	@Test
	public void addAddressChecksPickerContactLocateDefaultSave() {
		login("13900000002", "pw");
		// The existing entry 甲 makes the new address index 1 in stored.
		add("name=甲&address=A路1号");
		// A located reading plus Geo.list gives the location button a full geocoded address.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(new Location("gps"));
		Address g = new Address(Locale.CHINA);
		g.setAdminArea("浙江省");
		g.setLocality("杭州市");
		g.setSubLocality("西湖区");
		g.setAddressLine(0, "文三路1号");
		Geo.list = List.of(g);
		ProjectApplication.mLocationClient.start(); // the SDK's next fix
		AddressCommonListActivity l = start(AddressCommonListActivity.class);
		click(l, add_address_tv);
		AddAddressActivity a = follow(l, AddAddressActivity.class);
		// A new address starts with an empty name and city.
		assertEquals("", t(a, consignee_name_tv) + t(a, city_tv));
		// Save validates in order, name, phone, city and then detail, each with its own toast.
		click(a, save_address_tv);
		assertEquals("请填写收货人名称", toast());
		type(a, consignee_name_tv, "x");
		click(a, save_address_tv);
		assertEquals("请填写收货人电话", toast());
		// Registers Contacts under the contacts authority, so the picked URI resolves to its row.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		click(a, select_contact_tv);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
		assertEquals("王五13700000009", t(a, consignee_name_tv) + t(a, consignee_phone_tv));
		click(a, save_address_tv);
		assertEquals("请填写收货人城市", toast());
		click(a, city_tv);
		CityPicker c = dlg(dialog_select_citypicker);
		// Province index 2 must cascade to its three cities, and city 1 to its three districts.
		// The title button then writes the chosen path into city_tv.
		pick(c, 0, 2);
		assertEquals(List.of("广州市", "深圳市", "珠海市"), wheel(c, 1));
		pick(c, 1, 1);
		assertEquals(List.of("福田区", "南山区", "罗湖区"), wheel(c, 2));
		pick(c, 2, 1);
		dlg(title_right_tv).performClick();
		assertEquals("广东省深圳市南山区", t(a, city_tv));
		click(a, save_address_tv);
		assertEquals("请填写详细地址", toast());
		// The location button overwrites the region and the street with the geocoded 浙江省 address.
		click(a, localtion_address_img);
		assertEquals("浙江省杭州市西湖区文三路1号", t(a, city_tv) + t(a, address_detail_et));
		// One click on set_nomal_address_sv; the saved entry is expected to have isDefault 0.
		click(a, set_nomal_address_sv);
		click(a, save_address_tv);
		waitFor(a::isFinishing);
		assertEquals("王五 13700000009 浙江省 杭州市 西湖区 文三路1号 0", stored(1));
	}
	@Test
	public void freePickUpDefaultSelectedTimeOrNowOrderOpensDetail() {
		login("13900000003", "pw");
		AddressListActivity n = start(AddressListActivity.class);
		// With no addresses, the empty-state view shows.
		waitFor(() -> n.findViewById(address_null_rl).getVisibility() == View.VISIBLE);
		add("name=甲&address=A路1号");
		add("name=乙&address=B路2号&isDefault=1");
		AddressListActivity a = start(AddressListActivity.class);
		ListView l = list(a, address_listview, 2);
		// The entry added with isDefault=1 is preselected.
		waitFor(() -> on(l, 1));
		click(a, take_order_time_rl);
		CityPicker c = dlg(dialog_select_citypicker);
		// The time dialog reuses CityPicker with two wheels filled from WeekToDay's lists instead
		// of the region tree.
		assertEquals(2, c.getChildCount());
		assertEquals(WeekToDay.week_date_list, wheel(c, 0));
		assertEquals(WeekToDay.time_period_list, wheel(c, 1));
		// Day 1 and slot 2 give the 明天 label with tomorrow's date plus "12:00-14:00", because slot
		// 2 starts at h=8+2*2.
		pick(c, 0, 1);
		pick(c, 1, 2);
		dlg(title_right_tv).performClick();
		String when = WeekToDay.week_date_list.get(1) + " " + WeekToDay.time_period_list.get(2);
		assertEquals(when, t(a, take_order_time_tv1));
		// The order carries that time and the default address.
		assertEquals(when + " B路2号", order(a));
		AddressListActivity b = start(AddressListActivity.class);
		ListView m = list(b, address_listview, 2);
		waitFor(() -> on(m, 1));
		// With no time picked, tapping row 0 makes the order use A路1号 and a full timestamp as its
		// take date.
		touch(row(m, 0), 99, 99);
		assertTrue(on(m, 0));
		assertTrue(order(b).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d A路1号"));
	}
	@Test
	public void weekDaysSwipeThresholdsUnknownSession() {
		// Expects seven days, the first labelled 今天 with today's date, and slots in HH:mm-HH:mm
		// form.
		WeekToDay.getWeekDate();
		List<String> d = WeekToDay.week_date_list;
		assertEquals(7, d.size());
		assertEquals("今天 " + new SimpleDateFormat("MM-dd").format(new Date()), d.get(0));
		for (String s : d) assertTrue(s, s.matches("\\S+ \\d\\d-\\d\\d"));
		for (String s : WeekToDay.time_period_list) assertTrue(s, s.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d"));
		login("13900000004", "pw");
		add("name=甲&address=A路1号");
		AddressCommonListActivity a = start(AddressCommonListActivity.class);
		ListView l = list(a, message_listview, 1);
		HorizontalScrollView r = row(l, 0);
		// A 150 px left drag and any right drag leave the row closed and unselected. A 240 px drag
		// opens it, and 230 px back closes it.
		touch(r, 300, 150);
		touch(r, 160, 310);
		assertEquals(0, r.getScrollX());
		assertFalse(on(l, 0));
		touch(r, 300, 60);
		assertTrue(r.getScrollX() > 0);
		touch(r, 70, 300);
		assertEquals(0, r.getScrollX());
		// A tap still selects the row after the swipes.
		touch(r, 99, 99);
		assertTrue(on(l, 0));
		// A stored session id the server does not know sends the next list screen to registration.
		save.sessionId = "gone";
		save.saveUser(a);
		AddressCommonListActivity b = start(AddressCommonListActivity.class);
		waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
		follow(b, RegistActivity.class);
	}
}
