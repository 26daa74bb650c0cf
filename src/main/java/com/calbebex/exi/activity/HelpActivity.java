/*
 * Help page whose start button opens MainActivity and closes itself, so back from the main screen
 * does not return here.
 */
package com.calbebex.exi.activity;

import android.os.Bundle;
import android.view.View;

import com.calbebex.exi.utils.Util;
import com.calbebex.yijia.R;

public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		findViewById(R.id.help_start_but).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.help_start_but) {
			Util.openActivityR2L(this, MainActivity.class);
			finish();
		}
	}
}
