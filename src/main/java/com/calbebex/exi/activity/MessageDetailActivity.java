/*
 * Message detail screen. It shows the title, content and time of the MessageVO passed in under
 * "message", toggles a collect icon in the title bar and opens a share panel. The collect state
 * lives only in isCollect and the icon; nothing saves it, so it is false again whenever the screen
 * is created.
 */
package com.calbebex.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.bean.MessageListBean;
import com.calbebex.yijia.R;

public class MessageDetailActivity extends BaseActivity{

	private TextView message_title_tv;
	private TextView message_content_tv;
	private TextView message_time_tv;
	private RelativeLayout bottom_rl;
	private boolean isCollect=false;
	private ImageView message_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_activity);
		 initTitleView();
		 initView();
	}
	@Override
	public void initTitleView() {
		super.initTitleView();
		title_content_tv.setText("消息详情");
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_right_img.setImageResource(R.drawable.collect_nomal_img);
		title_content_tv.setTextColor(Color.WHITE);
		title_right_img.setVisibility(View.VISIBLE);
		title_right_image.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void initView() {
		super.initView();
		bottom_rl=(RelativeLayout)findViewById(R.id.message_detial_share_but);
		message_title_tv=(TextView)findViewById(R.id.message_detail_title_tv);
		message_content_tv=(TextView)findViewById(R.id.message_detail_content_tv);
		message_time_tv=(TextView)findViewById(R.id.message_detail_time_tv);
		message_img=(ImageView)findViewById(R.id.message_detail_img);
		bottom_rl.setOnClickListener(this);
		// A missing extra gives null, and the three text views then keep their layout text.
		MessageListBean.MessageVO message = (MessageListBean.MessageVO) getIntent().getSerializableExtra("message");
		if (message != null) {
			message_title_tv.setText(message.title);
			message_content_tv.setText(message.content);
			message_time_tv.setText(message.createTime);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId())
		{
		case R.id.title_left_but1:
			finish();
			break;
		case R.id.title_right_but:
			// Each tap flips isCollect and swaps the icon between collect_nomal_img and
			// collect_press_img to match.
			if (isCollect==true) {
				isCollect=false;
				title_right_img.setImageResource(R.drawable.collect_nomal_img);
			} else {
				isCollect=true;
				title_right_img.setImageResource(R.drawable.collect_press_img);
			}
			break;
		case R.id.message_detial_share_but:
			// initUmengShare runs on every tap, before mController opens the share panel.
			initUmengShare();
			mController.openShare(this, false);
			break;
		}
	}
	
	
	
}
