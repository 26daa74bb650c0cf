/*
 * Trade record reply; TradeListAdapter shows its TradeVO entries.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class TradeListBean extends BaseBean {
	public List<TradeVO> tradeVOList;

	public static class TradeVO {
		public String type, amount, createTime;
	}
}
