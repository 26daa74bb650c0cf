/*
 * Card trade reply: stateVO plus recharge and balance strings.
 */
package com.calbebex.exi.bean;

public class CardTradeBean extends BaseBean {
	public String recharge, balance;
}
