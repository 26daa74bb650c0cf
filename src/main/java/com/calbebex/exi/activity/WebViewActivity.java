/*
 * Generic page screen that shows the "title" extra in the title bar and loads the "address" extra,
 * with JavaScript on. Back finishes it.
 */
package com.calbebex.exi.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbebex.yijia.R;

public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		initView();
	}

	@Override
	protected void initView() {
		initTitleView();
		title_right_img.setVisibility(View.GONE);
		title_content_tv.setText(getIntent().getStringExtra("title"));
		WebView web = (WebView) findViewById(R.id.webview_wv);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links inside this view instead of handing them to an
		// external browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("address"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_but1) {
			finish();
		}
	}
}
