/*
 * Resets the password for a phone number whose verification code was checked on an earlier screen.
 * The phone number and code arrive as intent extras, and the user types only the new password.
 * Pressing submit checks that the field is not empty, then posts the session id, phone, code and
 * password together. handleJson01 reads the reply. On success it goes to LoginActivity and closes
 * this screen; otherwise it shows the server's message.
 */
package com.calbebex.exi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.Common;
import com.calbebex.exi.bean.UserEditBean;
import com.calbebex.exi.utils.Util;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;

/**
 * desc 重置密码activity
 * 
 */
public class ResetPasswordActivity extends BaseActivity
{

	private Button submit_but;

	private EditText news_passw_et;

	/**
	 * Set from the input field only when submit is pressed, just before requestResetPassword reads
	 * it.
	 */
	private String password;

	private String phone_number;

	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_activity);

		Intent intent = getIntent();
		// getStringExtra returns null when the launching intent lacks the key; neither value is
		// checked here before it is sent.
		phone_number = intent.getStringExtra("phone");
		code = intent.getStringExtra("code");

		// Must follow setContentView, because initView looks up views in that layout.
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

		submit_but = (Button) findViewById(R.id.reset_passw_submit_but);

		news_passw_et = (EditText) findViewById(R.id.reset_news_passw_et);

		title_content_tv.setText("重置密码");
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_content_tv.setTextColor(Color.WHITE);
		title_right_img.setVisibility(View.GONE);

		title_left_image.setOnClickListener(this);
		submit_but.setOnClickListener(this);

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
			case R.id.reset_passw_submit_but:
				password = news_passw_et.getText().toString();
				// getText().toString() does not give null, so the empty-string test is the one
				// that matters; a password of only spaces passes it and is sent.
				if (password == null || password.equals(""))
				{
					ToastUtils.showToastShort(this, "请输入新密码");
					return;
				}
				requestResetPassword();
				break;
			default:
				break;
		}

	}

	private void requestResetPassword()
	{
		// The dialog is shown before the request starts; it is not dismissed anywhere in this
		// class.
		showLoadingDialog();

		HttpRequestParamManager params = new HttpRequestParamManager();
		params.add("sessionId", ProjectApplication.save.sessionId);
		params.add("mdn", phone_number);
		params.add("code", code);
		params.add("passwd", password);

		// The inherited taskListener is handed to the request to receive its outcome.
		HttpRequest request = new HttpRequest(
				"http://203.0.113.10:8098/weixin/api/user/restPasswd.json",
				params, taskListener);
		request.sendPostRequest(this);
	}

	@Override
	protected void handleJson01(String json)
	{
		super.handleJson01(json);

		try
		{
			// If parsing throws GsonParseException, only the stack trace is printed, so the user
			// sees no message.
			UserEditBean resetpassBean = (UserEditBean) GsonJsonParser
					.parseStringToObject(json, UserEditBean.class);

			if (resetpassBean.stateVO.code == Common.SUCCEE)
			{
				ToastUtils.showToastShort(this, "重置密码成功");
				Util.openActivityR2L(this, LoginActivity.class);
				// Finishing removes this screen, so it is gone once login is reached.
				finish();
			}
			else
			{
				ToastUtils.showToastShort(this, resetpassBean.stateVO.msg);
			}

		}
		catch (GsonJsonParser.GsonParseException e)
		{
			e.printStackTrace();
		}
	}

}
