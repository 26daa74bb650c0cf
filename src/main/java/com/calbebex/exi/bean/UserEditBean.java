/*
 * Reply to a user edit; it carries only the inherited stateVO.
 */
package com.calbebex.exi.bean;

public class UserEditBean extends BaseBean {
}
