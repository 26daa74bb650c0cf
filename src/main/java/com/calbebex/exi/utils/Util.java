/*
 * Small static helpers: a blank-string test and an activity launch that slides in from the right.
 */
package com.calbebex.exi.utils;

import android.app.Activity;
import android.content.Intent;

import com.calbebex.yijia.R;

public class Util {

	public static boolean isNullOfString(String str) {
		// True for null, for whitespace-only text and for the exact word "null"; "NULL" returns
		// false.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/** 打开页面，从右向左滑入 */
	public static void openActivityR2L(Activity activity, Class<?> clazz) {
		activity.startActivity(new Intent(activity, clazz));
		// The transition override must follow startActivity, because it applies to the launch just
		// requested.
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
