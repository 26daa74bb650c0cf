/*
 * Lets the user pick one of their saved addresses and a pickup time, then place a pickup order for
 * it. onResume first fills the list from the cached JSON file, then, if the user is logged in,
 * fetches the list from the server. Every request sets a task name on the shared taskListener, and
 * handleJson01 uses that name to choose how to parse each reply. The address chosen by tapping a
 * row or by the server's default flag is kept in addressStr, latitude, longitude and
 * address_old_id, and the order request reads those fields later.
 */
package com.calbebex.exi.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.Common;
import com.calbebex.exi.adapter.AddressListAdapterNew;
import com.calbebex.exi.bean.Address;
import com.calbebex.exi.bean.AddressDeleteBean;
import com.calbebex.exi.bean.AddressListBean;
import com.calbebex.exi.bean.OrderDetailBean;
import com.calbebex.exi.bean.SaveAddressBean;
import com.calbebex.exi.listener.AddressListDeleteListener;
import com.calbebex.exi.utils.JsonFileUtils;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.utils.WeekToDay;
import com.calbebex.exi.view.XListView;
import com.calbebex.exi.view.address.CityPicker;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles the list's pull-refresh callbacks and the adapter's per-row callback; addressItemClick
 * wires each row's touch, delete and edit handlers.
 */
public class AddressListActivity extends BaseActivity implements XListView.IXListViewListener, AddressListDeleteListener {
	private ImageView order_img;
	private XListView listView;
	/**
	 * addressStr is the selected address text and stays null until a row or a default is chosen,
	 * which is how onClick blocks ordering. address_id holds the row marked for deletion, while
	 * address_old_id holds the selected row's id.
	 */
	private String addressStr, address_id, latitude, longitude, address_old_id;
	private TextView title_add_address_tv;
	private TextView order_tv, take_order_tv, take_order_tv1;
	private RelativeLayout take_order_rl, address_sign_rl;
	private RelativeLayout order_rl;
	private RelativeLayout take_order_time_rl, address_null_rl;
	private AddressListAdapterNew addressAdapter;
	/**
	 * Mirrors the list the current adapter was built from, so that row positions passed to
	 * addressItemClick index into it.
	 */
	List<Address> addressList;
	/**
	 * Holds the picked weekday text plus the time slot, or a "yyyy-MM-dd HH:mm:ss" timestamp when
	 * the label still reads 立即上门; it is sent as takeDate.
	 */
	private String take_order_time;
	private String city, province, district;
	private Dialog dialogForOrder;
	private Button dialog_title_but;
	private Button dialog_message_but;
	private Button dialog_cancel_but;
	private View popViewForOrder;
	/**
	 * weekdate and time are the two wheel values read from cityPicker; requestAddOrder splits them
	 * to build the service window.
	 */
	private String weekdate;
	private TextView dialog_sure_but;
	private TextView dialog_cancel_tv;
	private Dialog dialogForCity;
	private View popViewForCity;
	private CityPicker cityPicker;
	private String time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list_activity);
		// Fills the static WeekToDay.week_date_list and time_period_list, which the time picker
		// reads when take_order_time_rl is tapped.
		WeekToDay.getWeekDate();
		initView();

	}

	@Override
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		order_img = (ImageView) findViewById(R.id.order_img);
		order_tv = (TextView) findViewById(R.id.order_tv);
		listView = (XListView) findViewById(R.id.address_listview);
		title_add_address_tv = (TextView) findViewById(R.id.add_address_tv);
		take_order_tv = (TextView) findViewById(R.id.take_order_time_tv);
		take_order_tv1 = (TextView) findViewById(R.id.take_order_time_tv1);
		take_order_rl = (RelativeLayout) findViewById(R.id.take_order_time_rl);
		address_sign_rl = (RelativeLayout) findViewById(R.id.address_location_rl);
		take_order_time_rl = (RelativeLayout) findViewById(R.id.take_order_time_rl);
		address_null_rl = (RelativeLayout) findViewById(R.id.address_null_rl);
		order_rl = (RelativeLayout) findViewById(R.id.address_order_rl);

		title_content_tv.setText("免费上门");
		title_content_tv.setTextColor(Color.WHITE);
		title_left_img.setBackgroundResource(R.drawable.back_05);

		title_left_image.setOnClickListener(this);
		take_order_rl.setOnClickListener(this);
		order_rl.setOnClickListener(this);
		title_add_address_tv.setOnClickListener(this);
		// Both pull gestures are off, so onRefresh is only reached if XListView calls it some
		// other way; reloads happen in onResume and after a delete instead.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		setAddressData();
		// The cached list is shown first even when logged out; the network refresh only runs when
		// a session exists.
		if (ProjectApplication.save.isLogin(this)) {
			requestAddressList();
		}

	}

	/**
	 * Builds the adapter from the JSON last saved by a successful list reply. An empty or missing
	 * cache, or an empty list, leaves the current adapter in place, and a parse failure is only
	 * logged.
	 */
	private void setAddressData() {
		String json = JsonFileUtils.readJsonData(SaveFileType.ADDRESS);
		if (json != null && !json.equals("")) {
			AddressListBean addresslistbean;
			try {
				addresslistbean = (AddressListBean) GsonJsonParser.parseStringToObject(json, AddressListBean.class);
				if (addresslistbean.addressVOList != null && addresslistbean.addressVOList.size() > 0) {
					addressAdapter = new AddressListAdapterNew(this, addresslistbean.addressVOList, this, ProjectApplication.SCREEN_WIDTH);
					addressList = addresslistbean.addressVOList;
					listView.setAdapter(addressAdapter);
				}
			} catch (GsonJsonParser.GsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	// 获取用户的所有地址
	private void requestAddressList() {
		// The loading dialog is dismissed in handleJson01, so it stays up until a reply arrives.
		showLoadingDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		// The name must be set before sending because handleJson01 reads it to decide which bean
		// to parse the reply into.
		taskListener.setTaskName("list");
		HttpRequest httpRequest = new HttpRequest("http://203.0.113.10:8098/weixin/api/address/list.json", requestParamManager, taskListener);
		httpRequest.sendGetRequest(this);

	}

	// 删除用户的一个地址
	private void requestDeleteAddress() {
		showLoadingDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("addressId", address_id);
		taskListener.setTaskName("delete");
		HttpRequest httpRequest = new HttpRequest("http://203.0.113.10:8098/weixin/api/address/delete.json", requestParamManager, taskListener);
		httpRequest.sendGetRequest(this);

	}

	/**
	 * Sends the selected address fields with address_old_id as addressId; the reply is handled
	 * under "add", which only shows a toast when the state code is not success.
	 */
	private void requestAddAddress() {
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("userId", ProjectApplication.save.userId);
		requestParamManager.add("name", ProjectApplication.save.userName);
		requestParamManager.add("mdn", ProjectApplication.save.tel);
		requestParamManager.add("addressId", address_old_id);
		requestParamManager.add("address", addressStr);
		requestParamManager.add("latitude", latitude);
		requestParamManager.add("longitude", longitude);
		taskListener.setTaskName("add");
		HttpRequest httpRequest = new HttpRequest("http://203.0.113.10:8098/weixin/api/address/save.json", requestParamManager, taskListener);
		httpRequest.sendGetRequest(this);
	}

	/**
	 * Posts the order with the given address, takeDate and the selected coordinates, plus a
	 * service window built from the picker values.
	 */
	private void requestAddOrder(String address) {
		showLoadingDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("userId", ProjectApplication.save.userId);
		requestParamManager.add("address", address);
		requestParamManager.add("takeDate", take_order_time);
		requestParamManager.add("latitude", latitude);
		requestParamManager.add("longitude", longitude);
		try {
			Calendar cal = Calendar.getInstance();
			// With weekdate "A B", time "T1-T2" and year Y, time1 is "Y-B T1" and time2 is "Y-B
			// T2". If weekdate has no space or time has no dash, the exception is caught and both
			// service-time parameters are left out of the request.
			String time1 = cal.get(Calendar.YEAR) + "-" + weekdate.split(" ")[1] + " " + time.split("-")[0];
			String time2 = cal.get(Calendar.YEAR) + "-" + weekdate.split(" ")[1] + " " + time.split("-")[1];
			requestParamManager.add("startServiceTime", time1);
			requestParamManager.add("endServiceTime", time2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		taskListener.setTaskName("order");
		HttpRequest httpRequest = new HttpRequest("http://203.0.113.10:8098/weixin/api/order/order.json", requestParamManager, taskListener);
		httpRequest.sendGetRequest(this);
	}

	@Override
	protected void handleJson01(String json) {
		// Every reply dismisses the loading dialog before dispatch, whatever the task name.
		super.handleJson01(json);
		dismissLoadingDialog();
		try {
			if (taskListener.getTaskName().equals("list")) {
				AddressListBean addresslistbean = (AddressListBean) GsonJsonParser.parseStringToObject(json, AddressListBean.class);
				// Both SYSTEM_FAULT and SESSION_OVERDUE send the user to RegistActivity; any other
				// failing code shows the server message.
				if (addresslistbean.stateVO.code == Common.SYSTEM_FAULT) {
					Util.openActivityR2L(AddressListActivity.this, RegistActivity.class);
				} else if (addresslistbean.stateVO.code == Common.SUCCEE) {
					// Only a successful reply overwrites the cache that setAddressData reads on
					// the next onResume.
					JsonFileUtils.saveJsonData(SaveFileType.ADDRESS, json);
					// Clears the previous selection so that, if no row is flagged default, nothing
					// is selected and ordering is refused until the user taps a row.
					addressStr = null;// 重新加载后只选中默认地址
					if (addresslistbean.addressVOList != null && addresslistbean.addressVOList.size() != 0) {
						address_sign_rl.setVisibility(View.VISIBLE);
						take_order_time_rl.setVisibility(View.VISIBLE);
						address_null_rl.setVisibility(View.GONE);
						addressAdapter = new AddressListAdapterNew(this, addresslistbean.addressVOList, this, ProjectApplication.SCREEN_WIDTH);
						addressList = addresslistbean.addressVOList;
						// The loop does not break, so when several rows have isDefault "1" the
						// last one ends up selected. A null isDefault would throw here, since
						// equals is called on it.
						for (int i = 0; i < addressList.size(); i++) {
							if (addressList.get(i).isDefault.equals("1")) {
								addressAdapter.selectid = i;
								addressStr = addressList.get(i).address;
								latitude = String.valueOf(addressList.get(i).latitude);
								longitude = String.valueOf(addressList.get(i).longitude);
								address_old_id = String.valueOf(addressList.get(i).addressId);
							}
						}
						// The adapter is set after selectid, so the first draw already highlights
						// the default row.
						listView.setAdapter(addressAdapter);
						listView.stopRefresh();
						addressAdapter.notifyDataSetChanged();
					} else {
						// An empty list hides the location and time rows and shows the empty-state
						// layout instead.
						address_sign_rl.setVisibility(View.GONE);
						address_null_rl.setVisibility(View.VISIBLE);
						take_order_time_rl.setVisibility(View.GONE);
					}

				} else if (addresslistbean.stateVO.code == Common.SESSION_OVERDUE) {
					Util.openActivityR2L(AddressListActivity.this, RegistActivity.class);
				} else {
					ToastUtils.showToastLong(this, addresslistbean.stateVO.msg);
				}
			} else if (taskListener.getTaskName().equals("delete")) {
				AddressDeleteBean deletebean = (AddressDeleteBean) GsonJsonParser.parseStringToObject(json, AddressDeleteBean.class);
				// A successful delete triggers a fresh list request, so the row disappears only
				// after the server list comes back.
				if (deletebean.stateVO.code == Common.SUCCEE) {
					requestAddressList();
				} else {
					ToastUtils.showToastLong(this, deletebean.stateVO.msg);
				}
			} else if (taskListener.getTaskName().equals("add")) {
				SaveAddressBean address = (SaveAddressBean) GsonJsonParser.parseStringToObject(json, SaveAddressBean.class);
				if (address.stateVO.code != Common.SUCCEE) {
					ToastUtils.showToastLong(this, address.stateVO.msg);
				}
			} else if (taskListener.getTaskName().equals("order")) {
				OrderDetailBean orderdetail = (OrderDetailBean) GsonJsonParser.parseStringToObject(json, OrderDetailBean.class);
				if (orderdetail.stateVO.code == Common.SUCCEE) {
					Intent intent = new Intent(this, OrderDetailActivity.class);
					// On success the order id is passed on and this screen finishes, so back
					// navigation skips the address list.
					intent.putExtra("orderid", orderdetail.orderVO.orderId);
					startActivity(intent);
					finish();
				} else {
					ToastUtils.showToastLong(this, orderdetail.stateVO.msg);
				}

			}

		} catch (GsonJsonParser.GsonParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Raw X of the last ACTION_DOWN and ACTION_UP on a row. They start unequal, so a touch handled
	 * before both have been recorded does not count as a tap.
	 */
	private int xDown = 0;
	private int xUp = ProjectApplication.SCREEN_WIDTH;

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right_tv:
			// Reached from the picker dialog's confirm button; cityPicker is only assigned in
			// showdialogForCity, which builds that dialog.
			weekdate = cityPicker.getProvinceName();
			time = cityPicker.getCityName();
			take_order_time = weekdate + " " + time;
			Log.e("====take_order_timetake_order_time========", "======take_order_timetake_order_time=======" + take_order_time);
			take_order_tv1.setText(take_order_time);
			dialogForCity.dismiss();
			break;
		case R.id.add_address_tv:
			Util.openActivityR2L(AddressListActivity.this, AddAddressActivity.class);
			break;
		case R.id.address_order_rl:
			// Ordering needs a selected address; with none, only a toast is shown and no dialog
			// opens.
			if (addressStr == null) {
				ToastUtils.showToastLong(this, "请选择地址");
			} else {
				// When the user never picked a time, the label keeps this fixed text and the
				// current time is sent instead of a picked slot.
				if ("立即上门".equals(take_order_tv1.getText())) {

					Date now = new Date();

					String fmt = "yyyy-MM-dd HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(fmt);
					take_order_time = sdf.format(now);
				}
				order_img.setBackgroundResource(R.drawable.address_list_commit);
				order_tv.setTextColor(getResources().getColorStateList(R.drawable.address_list_textview));
				showDialogForOrder("下单", "确定下单", "取消下单");
			}

			break;
		case R.id.take_order_time_rl:
			// Sets the picker to two wheels, fed with the week dates and time periods prepared in
			// onCreate.
			CityPicker.wheel_count = 2;
			CityPicker.getaddressinfo(this, WeekToDay.week_date_list, WeekToDay.time_period_list);
			showdialogForCity();

			break;
		case R.id.dialog_get_pic_btn_select:
			// Confirm button of the order dialog; the address is checked again before
			// requestAddOrder reads it.
			if (addressStr == null) {
				ToastUtils.showToastLong(this, "请选择地址");
			} else {
				requestAddOrder(addressStr);
				dialogForOrder.dismiss();
			}
			break;
		case R.id.dialog_get_pic_btn_cancel:
			dialogForOrder.dismiss();
			break;
		case R.id.title_left_tv:
			dialogForCity.dismiss();
			break;
		case R.id.title_left_but1:
			finish();
			break;
		}
	}

	@Override
	public void addressItemClick(final HorizontalScrollView scrollview, final Button button, Button editBut, ImageView select_img, final int position) {
		// The listener is replaced each time the adapter binds this row, so it always closes over
		// the latest position. Returning false lets the HorizontalScrollView still scroll itself.
		scrollview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int butWidth = button.getWidth();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					xDown = (int) event.getRawX();
					break;
				case MotionEvent.ACTION_UP:
					xUp = (int) event.getRawX();
					break;
				}
				// Equal down and up positions count as a tap and select the row. For example, down
				// 500 and up 250 give a difference of 250, which is over 200, so the row scrolls
				// by the button width to show delete. A difference of 150 falls between 100 and
				// 200 and causes no scroll.
				if (xUp == xDown) {
					addressStr = addressList.get(position).address;

					latitude = String.valueOf(addressList.get(position).latitude);
					longitude = String.valueOf(addressList.get(position).longitude);
					address_old_id = String.valueOf(addressList.get(position).addressId);
					addressAdapter.selectid = position;
					addressAdapter.notifyDataSetChanged();
				} else {
					// A rightward drag of more than 200 pixels scrolls back to 0 and hides the
					// delete button.
					if (xDown - xUp < -100) {
						if (xDown - xUp < -200) {
							scrollview.smoothScrollTo(0, 0);
						}
					} else if (xDown - xUp > 100) {
						if (xDown - xUp > 200) {
							scrollview.smoothScrollTo(butWidth, 0);
						}
					}
				}
				return false;
			}
		});

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Remembers which address to delete; the request is sent only after the dialog's
				// OK.
				address_id = String.valueOf(addressList.get(position).addressId);
				showDeleteDialog(AddressListActivity.this, "提示", "是否删除");
			}
		});
		// Opens the edit screen with this row's fields and id as extras; the list is reloaded by
		// onResume on return.
		editBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
				intent.putExtra("name", addressList.get(position).name);
				intent.putExtra("phone", addressList.get(position).mdn);
				intent.putExtra("address", addressList.get(position).address);
				intent.putExtra("province", addressList.get(position).province);
				intent.putExtra("city", addressList.get(position).city);
				intent.putExtra("district", addressList.get(position).district);
				intent.putExtra("id", addressList.get(position).addressId);
				startActivity(intent);

			}
		});

	}

	private void showDeleteDialog(Context context, String pTitle, String pMsg) {
		// A new dialog is built on each call; OK dismisses it before sending the delete so it
		// cannot be confirmed twice.
		final Dialog lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okcanceldialogview);
		TextView titleTextView = (TextView) lDialog.findViewById(R.id.dialog_title);
		titleTextView.setText(pTitle);
		TextView messageTextView = (TextView) lDialog.findViewById(R.id.dialog_message);
		messageTextView.setText(pMsg);
		Button cancelButton = (Button) lDialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		Button okButton = (Button) lDialog.findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lDialog.dismiss();
				requestDeleteAddress();
			}
		});
		lDialog.show();
	}

	private void showDialogForOrder(String title, String sure, String cancel) {
		// The order dialog is built once and reused, so the texts passed on later calls are
		// ignored; only the first call's sure and cancel labels are applied.
		if (dialogForOrder == null) {
			popViewForOrder = LayoutInflater.from(this).inflate(R.layout.dialog_get_pic_layout, null);
			dialog_title_but = (Button) popViewForOrder.findViewById(R.id.dialog_get_pic_btn_start_camera);
			dialog_message_but = (Button) popViewForOrder.findViewById(R.id.dialog_get_pic_btn_select);
			dialog_message_but.setOnClickListener(this);
			dialog_cancel_but = (Button) popViewForOrder.findViewById(R.id.dialog_get_pic_btn_cancel);
			dialog_cancel_but.setOnClickListener(this);
			dialog_title_but.setVisibility(View.GONE);
			dialog_message_but.setText(sure);
			dialog_cancel_but.setText(cancel);
			dialogForOrder = new Dialog(this, R.style.CustomDialog);
			dialogForOrder.setCanceledOnTouchOutside(true);
			dialogForOrder.setContentView(popViewForOrder);
			Window window = dialogForOrder.getWindow();

			// The width, height and gravity are set on the window's own attributes object, which
			// is not passed back through setAttributes.
			window.setWindowAnimations(R.style.AnimationBottonInBottomOut); // 添加动画
			WindowManager.LayoutParams wml = window.getAttributes();
			wml.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			wml.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
			wml.gravity = Gravity.BOTTOM;

		}
		// Runs on every call, reopening the cached dialog.
		dialogForOrder.show();

	}

	@Override
	public void onRefresh() {
		requestAddressList();

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Unlike the order dialog, the picker dialog is rebuilt each time, so cityPicker always
	 * reflects the lists set just before it.
	 */
	public void showdialogForCity() {
		popViewForCity = LayoutInflater.from(this).inflate(R.layout.dialog_select_city_layout, null);
		cityPicker = (CityPicker) popViewForCity.findViewById(R.id.dialog_select_citypicker);
		dialog_sure_but = (TextView) popViewForCity.findViewById(R.id.title_right_tv);
		dialog_cancel_tv = (TextView) popViewForCity.findViewById(R.id.title_left_tv);
		dialog_cancel_tv.setOnClickListener(this);
		dialog_sure_but.setOnClickListener(this);
		dialogForCity = new Dialog(this, R.style.CustomDialog);
		dialogForCity.setCanceledOnTouchOutside(true);
		dialogForCity.setContentView(popViewForCity);
		Window window = dialogForCity.getWindow();
		window.setWindowAnimations(R.style.AnimationBottonInBottomOut); // 添加动画
		WindowManager.LayoutParams wml = window.getAttributes();
		wml.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		// Half the screen height, taken from the value stored in ProjectApplication.
		wml.height = ProjectApplication.SCREEN_HEIGHT / 2; // 高度
		wml.gravity = Gravity.BOTTOM;
		dialogForCity.show();
	}

}
