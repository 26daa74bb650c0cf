/*
 * Order list tab. Each onResume checks the stored session: with no session it shows only a login
 * button; with one it fetches the orders and fills a two-line list. The orders field keeps the
 * fetched entries in the same order as the list rows, so a tap can look up its order by position
 * and open the detail screen.
 */
package com.calbebex.exi.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.calbebex.exi.Common;
import com.calbebex.exi.activity.LoginActivity;
import com.calbebex.exi.activity.OrderDetailActivity;
import com.calbebex.exi.bean.OrderDetailBean;
import com.calbebex.exi.bean.OrderListBean;
import com.calbebex.exi.utils.OrderStateUtil;
import com.calbebex.exi.utils.Util;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.http.TaskListener;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View login_but;
	private ListView listView;
	/**
	 * Backs the rows one to one; rebuilt by showOrders and read by onItemClick.
	 */
	private List<OrderDetailBean.OrderVO> orders = new ArrayList<OrderDetailBean.OrderVO>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_list, container, false);
		login_but = view.findViewById(R.id.order_login_but);
		listView = (ListView) view.findViewById(R.id.order_listview);
		login_but.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so returning from login shows the list and fetches orders
		// without extra calls.
		boolean login = ProjectApplication.save.isLogin(getActivity());
		showLogin(!login);
		if (login) {
			requestOrders();
		}
	}

	private void showLogin(boolean show) {
		login_but.setVisibility(show ? View.VISIBLE : View.GONE);
		listView.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	private void requestOrders() {
		HttpRequestParamManager params = new HttpRequestParamManager();
		params.add("sessionId", ProjectApplication.save.sessionId);
		// A listener of its own, not BaseActivity's, so no loading dialog is involved and replies
		// are handled here.
		TaskListener l = new TaskListener() {
			@Override
			public void onSuccess(String json) {
				try {
					OrderListBean bean = (OrderListBean) GsonJsonParser.parseStringToObject(json, OrderListBean.class);
					int code = bean.stateVO.code;
					// An expired or missing session only swaps back to the login button; the
					// stored session is not cleared, so the next resume asks again.
					if (code == Common.SESSION_OVERDUE || code == Common.SESSION_NULL) {
						showLogin(true);
					} else if (code != Common.SUCCEE) {
						ToastUtils.showToastShort(getActivity(), bean.stateVO.msg);
					} else {
						showOrders(bean.orderVOList);
					}
				} catch (GsonJsonParser.GsonParseException e) {
					e.printStackTrace();
				}
			}
		};
		new HttpRequest(Common.URL + "order/orderList.json", params, l).sendGetRequest(getActivity());
	}

	private void showOrders(List<OrderDetailBean.OrderVO> list) {
		orders.clear();
		// A null list from the server gives an empty list instead of stale rows.
		if (list != null) {
			orders.addAll(list);
		}
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (OrderDetailBean.OrderVO o : orders) {
			Map<String, String> m = new HashMap<String, String>();
			// The state string is parsed to a number and turned into a label. For example, state
			// "2" gives STATES[2] from OrderStateUtil after the order number.
			m.put("t1", "订单号 " + o.orderId + "  " + OrderStateUtil.orderState(Integer.parseInt(o.state)));
			m.put("t2", o.takeDate);
			data.add(m);
		}
		listView.setAdapter(new SimpleAdapter(getActivity(), data, android.R.layout.simple_list_item_2,
				new String[] { "t1", "t2" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OrderDetailBean.OrderVO o = orders.get(position);
		Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
		// Order id and raw state are passed as strings under "orderid" and "orderState".
		intent.putExtra("orderid", o.orderId);
		intent.putExtra("orderState", o.state);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_login_but:
			Util.openActivityR2L(getActivity(), LoginActivity.class);
			break;
		default:
			break;
		}
	}
}
