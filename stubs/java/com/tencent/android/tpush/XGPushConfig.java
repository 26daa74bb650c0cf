// Stand-in for Tencent push config: returns the stand-in token (null before registerPush).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	public static String getToken(Context c) {
		return c.getSharedPreferences("xg_push", Context.MODE_PRIVATE).getString("token", null);
	}
}
