// Stand-in for Tencent push registration: makes a per-install token kept in SharedPreferences "xg_push".
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {
	public static void registerPush(Context c) {
		SharedPreferences p = c.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
		// Token is made locally; Tencent's servers issue real ones.
		if (p.getString("token", null) == null)
			p.edit().putString("token", UUID.randomUUID().toString().replace("-", "")).apply();
	}
}
