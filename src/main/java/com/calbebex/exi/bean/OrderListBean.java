/*
 * Order list reply; each orderVOList entry is an OrderDetailBean.OrderVO.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class OrderListBean extends BaseBean {
	public List<OrderDetailBean.OrderVO> orderVOList;
}
