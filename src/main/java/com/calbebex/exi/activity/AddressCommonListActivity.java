/*
 * Shows the user's saved addresses. On every resume it first fills the XListView from the locally
 * cached JSON, then, if the user is logged in, fetches the list from the server, caches a
 * successful reply and rebuilds the adapter. Rows hand their views to addressItemClick: a swipe
 * reveals or hides a delete button, a tap marks the row as selected, the edit button opens
 * AddAddressActivity with the row's fields, and the delete button asks for confirmation. Both
 * network calls share taskListener, whose task name decides how handleJson01 parses each reply,
 * and a successful delete triggers a fresh list request.
 */
package com.calbebex.exi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.Common;
import com.calbebex.exi.adapter.AddressListAdapter;
import com.calbebex.exi.bean.Address;
import com.calbebex.exi.bean.AddressDeleteBean;
import com.calbebex.exi.bean.AddressListBean;
import com.calbebex.exi.listener.AddressListDeleteListener;
import com.calbebex.exi.utils.JsonFileUtils;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.XListView;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;

import java.util.List;

public class AddressCommonListActivity extends BaseActivity implements XListView.IXListViewListener,AddressListDeleteListener {

	private TextView title_add_address_tv;
	private AddressListAdapter addressAdapter ;
	private XListView listView ; 
	/**
	 * HorizontalScrollView滑动 坐标
	 */
	private int xDown=0;
	/**
	 * xUp starts at the screen width while xDown starts at 0, so the two differ before the first
	 * touch and no row counts as tapped.
	 */
	private int xUp=ProjectApplication.SCREEN_WIDTH;
	/**
	 * 删除地址参数
	 */
	private String address_id ;
	/**
	 * Replaced together with the adapter so that the row callbacks look up the same list that is
	 * displayed; it stays null until some data has loaded.
	 */
	List<Address> addressList ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_common_list_layout);
		initView();
	}
	/**
	 * 初始化视图
	 */
	protected void initView() {
		super.initView();
		title_content_tv= (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		listView = (XListView) findViewById(R.id.message_listview);
		title_add_address_tv = (TextView) findViewById(R.id.add_address_tv);
		title_content_tv.setText("常用地址");
		title_content_tv.setTextColor(Color.WHITE);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_add_address_tv.setOnClickListener(this);
		// Pull-to-refresh and load-more are switched off; the list is reloaded from onResume and
		// after a delete instead.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The cached copy is shown first so the screen has content before the request returns; a
		// successful server reply then replaces the adapter.
		setAddressData();
		if(ProjectApplication.save.isLogin(this)){
			requestAddressList();
		}
	}
	/**
	 * 本地有数据时 加载数据
	 */
	private void setAddressData() {
		String json = JsonFileUtils.readJsonData(SaveFileType.ADDRESS);
		// An absent or empty cache, or a cached list with no entries, leaves whatever adapter the
		// list already has in place.
		if(json!=null&&!json.equals("")){
			try {
				AddressListBean addresslistbean = (AddressListBean) GsonJsonParser.parseStringToObject(json,AddressListBean.class);
				if( addresslistbean.addressVOList!=null && addresslistbean.addressVOList.size()>0) {
					addressAdapter = new AddressListAdapter(this,addresslistbean.addressVOList,this,ProjectApplication.SCREEN_WIDTH);
					addressList = addresslistbean.addressVOList;
					listView.setAdapter(addressAdapter);
				}
			} catch (GsonJsonParser.GsonParseException e) {
				e.printStackTrace();
			}	 
		}
	}
	/**
	 * 请求地址数据
	 */
	private void requestAddressList() {
		showLoadingDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		// The name is stored on the shared listener before sending, and handleJson01 reads it back
		// to pick the bean type, so the last request sent decides how the next reply is parsed.
		taskListener.setTaskName("list");
		new HttpRequest("http://203.0.113.10:8098/weixin/api/address/list.json",requestParamManager, taskListener).sendGetRequest(this);
	}
	/**
	 * 删除地址
	 */
	private void requestDeleteAddress() {
		showLoadingDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("addressId", address_id);
		taskListener.setTaskName("delete");
		new HttpRequest("http://203.0.113.10:8098/weixin/api/address/delete.json",requestParamManager, taskListener).sendGetRequest(this);
	}
	/**
	 * JSON数据返回
	 */
	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		dismissLoadingDialog();
		try {
			if(taskListener.getTaskName().equals("list")){
				AddressListBean addresslistbean = (AddressListBean) GsonJsonParser.parseStringToObject(json,AddressListBean.class);
				if(addresslistbean.stateVO.code==Common.SUCCEE){	
					// Only a successful reply is written to the cache, and setAddressData reads it
					// back on the next resume.
					JsonFileUtils.saveJsonData(SaveFileType.ADDRESS, json);
					addressAdapter = new AddressListAdapter(this,addresslistbean.addressVOList,this,ProjectApplication.SCREEN_WIDTH);
					addressList = addresslistbean.addressVOList;
					listView.setAdapter(addressAdapter);
					listView.stopRefresh();
					addressAdapter.notifyDataSetChanged();
				}else if( addresslistbean.stateVO.code == Common.SESSION_OVERDUE){
					// On an expired session, the registration screen opens and the current list
					// stays as it is.
					Util.openActivityR2L(this, RegistActivity.class);
				}else {
					ToastUtils.showToastLong(this, addresslistbean.stateVO.msg);
				}
			}else if (taskListener.getTaskName().equals("delete")) {
				AddressDeleteBean deletebean = (AddressDeleteBean) GsonJsonParser.parseStringToObject(json,AddressDeleteBean.class);
				if (deletebean.stateVO.code==Common.SUCCEE) {
					// After a delete, the list is fetched again rather than the row being removed
					// locally; this also resets the task name to list.
					requestAddressList();
				}else {
					ToastUtils.showToastLong(this, deletebean.stateVO.msg);
				}
			}
		} catch (GsonJsonParser.GsonParseException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_address_tv://新增
			Util.openActivityR2L(this, AddAddressActivity.class);
			break;
		case R.id.title_left_but1:
			finish();
			break;
		}
	}
	/**
	 * 地址列表点击事件（修改、删除）
	 */
	@Override
	public void addressItemClick(final HorizontalScrollView scrollview, final Button button, Button editbut,ImageView select_img, final int position) {
		scrollview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The delete button's width is how far the row must scroll to reveal it fully.
				int butWidth = button.getWidth();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:           //获取手指第一次接触屏幕的x坐标
					xDown = (int) event.getRawX();
					break;
				case MotionEvent.ACTION_UP:            //获取手指离开屏幕的x坐标
					xUp = (int) event.getRawX();
					break;
				}
				// Equal down and up positions mean no swipe, so the row becomes the adapter's
				// selected item and is redrawn.
				if (xUp == xDown) {                          //未滑动时选中该项
					addressAdapter.selectid = position;
					addressAdapter.notifyDataSetChanged();
				} else if (xDown - xUp < -100 && ((xDown - xUp) < -200)) {    //右滑
					scrollview.smoothScrollTo(0, 0);
				} else if (xDown - xUp > 100 && ((xDown - xUp) > 200)) { // 左滑
					// A leftward move of more than 200 pixels scrolls by the button's width to
					// reveal it; for example, down at 400 and up at 150 gives 250.
					scrollview.smoothScrollTo(butWidth, 0);
				} // 判断滑动距离决定left滚动多少，或滚回最左
				// Returning false leaves the event to the HorizontalScrollView as well, so it
				// still scrolls with the finger.
				return false;
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured when the row's listeners are set, so the id comes from
				// addressList at that index.
				address_id = String.valueOf(addressList.get(position).addressId);
				showDeleteDialog(AddressCommonListActivity.this, "提示", "是否删除");
			}
		});
		editbut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row's current fields and its id are passed as extras to the
				// AddAddressActivity it opens.
				Intent intent = new Intent(AddressCommonListActivity.this,AddAddressActivity.class);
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
	/**
	 * 删除dialog
	 * @param context
	 * @param pTitle
	 * @param pMsg
	 */
	private void showDeleteDialog(Context context,String pTitle, String pMsg) {
		// A translucent full-screen dialog with the custom layout; its title and message come from
		// the arguments.
		final Dialog lDialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okcanceldialogview);
		TextView title_tv = (TextView)lDialog.findViewById(R.id.dialog_title);
		title_tv.setText(pTitle);
		TextView msg_tv = (TextView)lDialog.findViewById(R.id.dialog_message);
		msg_tv.setText(pMsg);
		Button cancel = (Button) lDialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		Button ok = (Button)lDialog.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the request starts, so the loading dialog shown
				// by requestDeleteAddress is the only one visible.
				lDialog.dismiss();
				requestDeleteAddress();
			}
		});
		lDialog.show();
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Reloads the whole list from the server in the same way as onResume does.
		requestAddressList();
	}
	@Override
	public void onLoadMore() {
		
	}

}
