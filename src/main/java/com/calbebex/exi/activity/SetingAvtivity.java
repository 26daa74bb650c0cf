/*
 * Builds a settings screen in which the title bar and seven list rows all send clicks to one
 * onClick, and the row id picks the action. Feedback opens only for logged-in users, and others go
 * to registration. Rating opens the device's app market. Update checking is handed to Umeng. Three
 * rows open WebViewActivity with addresses held in ProjectApplication.save. Logout clears the
 * session and photo URL and then returns to registration. A push switch records its state as the
 * string isDefault.
 */
package com.calbebex.exi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.MySwitchView;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.util.ToastUtils;
import com.umeng.update.UmengUpdateAgent;

/**
 * 设置
 */
public class SetingAvtivity extends BaseActivity
{
	private MySwitchView set_nomal_address_sv_push;

	private RelativeLayout setting_app_commit;

	private RelativeLayout setting_about_us;

	private RelativeLayout setting_guide_page;

	private RelativeLayout setting_help_guide;

	private RelativeLayout setting_message_back;

	private RelativeLayout exit_but_rl;

	private RelativeLayout setting_check_update;

	/**
	 * "1" for on and "0" for off; it starts at "1" and changes only when the switch fires.
	 */
	private String isDefault = "1";

	private boolean isUploadImg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		initView();
	}

	@Override
	protected void initView()
	{
		super.initView();
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);

		exit_but_rl = (RelativeLayout) findViewById(R.id.exit_but_rl);
		setting_message_back = (RelativeLayout) findViewById(R.id.setting_message_back);
		setting_check_update = (RelativeLayout) findViewById(R.id.setting_check_update);
		setting_app_commit = (RelativeLayout) findViewById(R.id.setting_app_commit);
		setting_about_us = (RelativeLayout) findViewById(R.id.setting_about_us);
		setting_guide_page = (RelativeLayout) findViewById(R.id.setting_guide_page);
		setting_help_guide = (RelativeLayout) findViewById(R.id.setting_help_guide);

		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		title_content_tv.setText("设置");
		title_content_tv.setTextColor(Color.WHITE);

		set_nomal_address_sv_push = (MySwitchView) findViewById(R.id.set_nomal_address_sv_push);
		// Only updates isDefault and prints it; nothing is sent or saved from here.
		set_nomal_address_sv_push
				.setOnChangeListener(new MySwitchView.OnSwitchChangedListener()
				{
					@Override
					public void onSwitchChange(MySwitchView view,
							boolean isChecked)
					{
						if (isChecked)
						{
							isDefault = "1";
						}
						else
						{
							isDefault = "0";
						}
						System.out.println("isDefault------------->" + isDefault);
					}
				});
		exit_but_rl.setOnClickListener(this);
		setting_message_back.setOnClickListener(this);
		setting_check_update.setOnClickListener(this);
		setting_app_commit.setOnClickListener(this);
		setting_about_us.setOnClickListener(this);
		setting_guide_page.setOnClickListener(this);
		setting_help_guide.setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.setting_message_back:
				// Login state comes from ProjectApplication.save, and users without a session are
				// sent to RegistActivity instead of the feedback form.
				if (ProjectApplication.save.isLogin(this))
				{
					Util.openActivityR2L(this, FeedbackActivity.class);
				}
				else
				{
					Util.openActivityR2L(this, RegistActivity.class);
				}
				break;

			case R.id.setting_app_commit:
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK lets the market app open in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try
				{
					startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					ToastUtils.showToastShort(this, "未安装应用市场");
				}
				break;
			case R.id.setting_check_update:
				UmengUpdateAgent.update(this);
				break;
			case R.id.setting_about_us:
				Intent intent1 = new Intent(this, WebViewActivity.class);
				// Each web row passes the page address under the key "address" and the heading
				// under "title".
				intent1.putExtra("address", ProjectApplication.save.aboutUrl);
				intent1.putExtra("title", "关于我们");
				startActivity(intent1);
				break;
			case R.id.setting_guide_page:
				Intent intent2 = new Intent(this, WebViewActivity.class);
				intent2.putExtra("address",
						ProjectApplication.save.helpGuideUrl); 
				intent2.putExtra("title", "功能引导页");
				startActivity(intent2);
				break;
			case R.id.setting_help_guide:
				Intent intent3 = new Intent(this, WebViewActivity.class);
				intent3.putExtra("address", ProjectApplication.save.issueUrl);
				intent3.putExtra("title", "帮助手册");
				startActivity(intent3);
				break;
			case R.id.exit_but_rl:
				ToastUtils.showToastShort(getApplicationContext(), "退出");

				// Logout comes first, then photoUrl is blanked so the old avatar address is not
				// reused by a later login.
				ProjectApplication.save.logout(this);
				ProjectApplication.save.photoUrl = "";
				Util.openActivityR2L(this, RegistActivity.class);
				Toast.makeText(this, "退出登录", Toast.LENGTH_SHORT).show();
				break;
			case R.id.title_left_but1:
				finish();
				break;
			default:
				break;
		}

	}
}
