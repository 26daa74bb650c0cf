/*
 * Reply to saving an address; it carries only the inherited stateVO.
 */
package com.calbebex.exi.bean;

public class SaveAddressBean extends BaseBean {
}
