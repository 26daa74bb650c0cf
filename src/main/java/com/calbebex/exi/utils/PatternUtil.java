/*
 * Checks the whole string for a 1, a digit from 3 to 9, then nine digits.
 */
package com.calbebex.exi.utils;

public class PatternUtil {

	/** 11 位大陆手机号 */
	public static boolean patternPhoneNumber(String phone) {
		// matches needs the whole string to fit, so spaces or a leading +86 fail, and null gives
		// false.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
