/*
 * Reply to an address delete; it carries only the inherited stateVO.
 */
package com.calbebex.exi.bean;

public class AddressDeleteBean extends BaseBean {
}
