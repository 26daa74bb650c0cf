// Stand-in for the Ping++ payment screen: never pays; always answers "fail".
package com.calbebex.yijia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail").putExtra("error_msg", "支付服务不可用（替身）"));
		finish();
	}
}
