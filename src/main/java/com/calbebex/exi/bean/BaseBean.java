/*
 * Common reply envelope; screens compare stateVO.code with Common.SUCCEE and show msg otherwise.
 */
package com.calbebex.exi.bean;

public class BaseBean {
	public StateVO stateVO;

	public static class StateVO {
		public int code;
		public String msg;
	}
}
