/*
 * Main screen with a bottom tab bar built on FragmentTabHost, plus an update check on start and an
 * exit that needs Back pressed twice. getView inflates each tab's indicator from a shared layout
 * and uses the tab index to pick the icon and label. The first Back press sets a static flag that
 * a Timer task clears after two seconds; a second press within that window ends the process.
 */
package com.calbebex.exi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.exi.activity.fragment.ContentFragment;
import com.calbebex.exi.activity.fragment.MenuFragment;
import com.calbebex.exi.activity.fragment.OrderListFragment;
import com.calbebex.exi.activity.fragment.UserInfoFragment;
import com.calbebex.yijia.R;
import com.umeng.update.UmengUpdateAgent;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements View.OnClickListener{
	
	View main_title_left_view;
	private FragmentTabHost mTabHost;
	/**
	 * The *_ID constants below index these tags, and the same index picks the indicator in
	 * getView.
	 */
	private String[] TabTag = new String[] { "wash",
	        "order", "sheet", "personal" };
	private final int WASH_ID = 0;
	private final int ORDER_ID = 1;
	private final int SHEET_ID = 2;
	private final int PERSONAL_ID = 3;
	
	 private Fragment mContent;
	 ContentFragment contentFragment;
	 MenuFragment menuFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_content_main);
		initView();
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
	}

	public void initView() {
	
		// setup must come before addTab; it ties the tabs to the fragment manager and the
		// realtabcontent container.
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		 mTabHost.setup(this, getSupportFragmentManager(),
	                R.id.realtabcontent);
		 mTabHost.getTabWidget().setDividerDrawable(R.color.white);
		 
		 mTabHost.addTab(mTabHost.newTabSpec(TabTag[WASH_ID])
	                .setIndicator(getView(WASH_ID)), ContentFragment.class,
	                null);
	        mTabHost.addTab(mTabHost.newTabSpec(TabTag[ORDER_ID])
	                .setIndicator(getView(ORDER_ID)), OrderListFragment.class,
	                null);
	        // Only three tabs are added, using indexes 0, 1 and 3. They appear on screen in the
	        // order of the addTab calls.
	        mTabHost.addTab(mTabHost.newTabSpec(TabTag[PERSONAL_ID])
	                .setIndicator(getView(PERSONAL_ID)),
	                UserInfoFragment.class,
	                null);
}

	/**
	 * Inflates a new indicator on each call. An index outside 0–3 returns it with no icon or text
	 * set.
	 */
	private View getView(int which) {
	        View view = getLayoutInflater().inflate(
	                R.layout.index_tab_indicator, null);
	        ImageView buttomIv = (ImageView) view.findViewById(R.id.buttomIv);
	        TextView buttomTv = (TextView) view.findViewById(R.id.buttomTv);

	        switch (which) {
	            case WASH_ID:
	                buttomIv.setBackgroundResource(R.drawable.tabitem_wash_bg);
	                buttomTv.setText("首页");
	                break;
	            case ORDER_ID:
	                buttomIv.setBackgroundResource(R.drawable.tabitem_order_bg);
	                buttomTv.setText("订单");
	                break;
	            case SHEET_ID:
	                buttomIv.setBackgroundResource(R.drawable.tabitem_sheet_bg);
	                buttomTv.setText("存取柜");
	                break;
	            case PERSONAL_ID:
	                buttomIv.setBackgroundResource(R.drawable.tabitem_personal_bg);
	                buttomTv.setText("个人中心");
	                break;
	        }
	        return view;
	    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
	/**
	 * The flag is static, so it outlives this instance; onDestroy resets it.
	 */
	private static Boolean isQuit = false;
	Timer timer = new Timer();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // Example: Back at t=0 sets the flag and shows the toast. Back again before t=2000 ms
	        // exits; after that the task has cleared the flag, and the next press shows the toast
	        // again.
	        if (!isQuit) {
	            isQuit = true;
	            Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
	            TimerTask task = new TimerTask() {
	                @Override
	                public void run() {
	                    isQuit = false;
	                }
	            };
	            timer.schedule(task, 2000);
	        } else {
	            finish();
	            // System.exit ends the whole process after finishing, not just this activity.
	            System.exit(0);
	        }
	    }
	    // Returns true for every key, so no key event reaches the default handling, including Back
	    // on the first press.
	    return true;
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the timer thread, so a pending reset task does not run after the
		// activity is gone.
		timer.cancel();//停止计时线程
		isQuit = false;
		super.onDestroy();
	}

		
}
