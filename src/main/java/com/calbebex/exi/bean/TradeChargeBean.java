/*
 * Reply to a charge request; it carries only the inherited stateVO.
 */
package com.calbebex.exi.bean;

public class TradeChargeBean extends BaseBean {
}
