/*
 * Maps a numeric order state to its display label; any value outside 1 to 10 gets the label at
 * index 0.
 */
package com.calbebex.exi.utils;

public class OrderStateUtil {

	private static final String[] STATES = { "未知状态", "已下单", "物流员已接单", "已取衣", "清洗中", "清洗完成",
			"订单已取消", "配送中", "已送达", "已评价", "已送达，待评价" };

	public static String orderState(int state) {
		// For example, 3 gives STATES[3], while 0, -1 or 11 give STATES[0].
		return state > 0 && state < STATES.length ? STATES[state] : STATES[0];
	}
}
