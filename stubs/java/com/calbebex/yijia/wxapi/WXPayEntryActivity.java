// Stand-in for the Ping++ payment screen: never pays; answers "fail" unless a test sets paidForTests.
package com.calbebex.yijia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {
	public static boolean paidForTests = false;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", paidForTests ? "success" : "fail")
				.putExtra("error_msg", paidForTests ? "" : "支付服务不可用（替身）"));
		finish();
	}
}
