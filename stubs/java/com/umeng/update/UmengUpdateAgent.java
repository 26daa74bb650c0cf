// Stand-in for Umeng update: there is no update service, so it only says so in the log.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void update(Context c) { Log.i("UmengUpdateAgent", "no update service (stand-in)"); }

	/**
	 * No effect here, unlike Umeng's.
	 */
	public static void setUpdateOnlyWifi(boolean b) { }
}
