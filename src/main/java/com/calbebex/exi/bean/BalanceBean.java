/*
 * Balance reply: stateVO plus the balance as a string.
 */
package com.calbebex.exi.bean;

public class BalanceBean extends BaseBean {
	public String balance;
}
