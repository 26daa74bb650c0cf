/*
 * Order detail reply with order, logistics person and address parts. OrderVO is reused for
 * OrderListBean entries, and its state is a numeric string that OrderStateUtil turns into a label.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class OrderDetailBean extends BaseBean {
	public OrderVO orderVO;
	public LogisticsVO logisticsVO;
	public AddressVO addressVO;

	public static class OrderVO {
		public String orderId, state, takeDate;
		public List<OrderClothBean> orderItemList;
	}

	public static class LogisticsVO {
		public String avatarUrl, name, mdn, score;
	}

	public static class AddressVO {
		public String name, mdn, address;
	}
}
