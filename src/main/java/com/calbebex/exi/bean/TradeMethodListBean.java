/*
 * Top-up options reply; the field named tradeVOList holds TradeMethod entries.
 */
package com.calbebex.exi.bean;

import java.util.List;

public class TradeMethodListBean extends BaseBean {
	public List<TradeMethod> tradeVOList;

	public static class TradeMethod {
		public String amount, giveAmout;
	}
}
