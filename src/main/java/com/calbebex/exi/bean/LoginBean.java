/*
 * Login reply: session id, user profile and address, all as strings.
 */
package com.calbebex.exi.bean;

public class LoginBean extends BaseBean {
	public String sessionId;
	public UserVO userVO;
	public AddressVO addressVO;

	public static class UserVO {
		public String name, userId, avatarUrl, mdn, referrerCode, birthday, sex;
	}

	public static class AddressVO {
		public String address;
	}
}
