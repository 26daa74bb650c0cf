/*
 * Message list screen with pull-to-refresh and load-more on an XListView. Tapping an item opens
 * MessageDetailActivity with that item attached. Refresh and load-more fetch nothing; they only
 * close their indicators.
 */
package com.calbebex.exi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.calbebex.exi.adapter.MessageListAdapter;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.XListView;
import com.calbebex.yijia.R;

import java.io.Serializable;

public class MessageActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener{
	
	XListView messageListView;
	MessageListAdapter messageAdapter;
	ImageView error_img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity);
		 initTitleView();
		 initView();
	}
	@Override
	public void initTitleView() {
		super.initTitleView();
		title_content_tv.setText("消息列表");
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_content_tv.setTextColor(Color.WHITE);
		
	}
	
	@Override
	protected void initView() {
		super.initView();
		messageListView=(XListView)findViewById(R.id.message_listview);
		messageListView.setOnItemClickListener(this);
		messageListView.setXListViewListener(this);
		// Both pull gestures are enabled, and their callbacks are onRefresh and onLoadMore.
		messageListView.setPullLoadEnable(true);
		messageListView.setPullRefreshEnable(true);
		messageAdapter=new MessageListAdapter(this);
		messageListView.setAdapter(messageAdapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId())
		{
		case R.id.title_left_but1:
			finish();
			break;
			
		}
	}
	@Override
	public void onRefresh() {
		// Stops the indicator at once; the list contents come only from MessageListAdapter.
		messageListView.stopRefresh();
	}
	@Override
	public void onLoadMore() {
		messageListView.stopLoadMore();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is cast to Serializable and sent under the key "message", which
		// MessageDetailActivity reads back as MessageListBean.MessageVO. The adapter's items must
		// therefore be of that type.
		startActivity(new Intent(this, MessageDetailActivity.class).putExtra("message", (Serializable) parent.getItemAtPosition(position)));
	}
	
	
	
	

}
