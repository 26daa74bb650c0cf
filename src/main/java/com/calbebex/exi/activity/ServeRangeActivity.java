/*
 * Shows the service-range page using the same about_tiaoy layout as the terms screen; only the
 * title text "服务范围" differs. Unlike that screen, it does not set the title colour here. The left
 * back image finishes the activity. Clicks on the right title button reach only super.onClick.
 */
package com.calbebex.exi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.yijia.R;

public class ServeRangeActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_tiaoy);

		initView();

	}

	@Override
	protected void initView()
	{
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);

		title_left_img.setBackgroundResource(R.drawable.back_05);

		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		title_content_tv.setText("服务范围");
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.title_left_but1:
				finish();
				break;

			default:
				break;
		}
	}
}
