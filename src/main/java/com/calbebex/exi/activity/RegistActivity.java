/*
 * Registration screen. It checks the phone format and that a password was typed, then posts the
 * phone, the password and the stored device token. On success it moves to login and closes itself.
 * The login link opens LoginActivity but leaves this screen on the back stack.
 */
package com.calbebex.exi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calbebex.exi.Common;
import com.calbebex.exi.bean.BaseBean;
import com.calbebex.exi.utils.Util;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;

public class RegistActivity extends BaseActivity {
	EditText phone_et, password_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_activity);
		initView();
	}

	@Override
	protected void initView() {
		initTitleView();
		phone_et = (EditText) findViewById(R.id.regist_phone_et);
		password_et = (EditText) findViewById(R.id.regist_password_et);
		title_right_img.setVisibility(View.GONE);
		findViewById(R.id.regist_but).setOnClickListener(this);
		findViewById(R.id.regist_login_tv).setOnClickListener(this);
		title_content_tv.setText("注册");
	}

	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		try {
			BaseBean bean = (BaseBean) GsonJsonParser.parseStringToObject(json, BaseBean.class);
			if (bean.stateVO.code == Common.SUCCEE) {
				ToastUtils.showToastShort(this, "注册成功");
				// Registration does not sign the user in; the login screen opens next and this one
				// is finished.
				Util.openActivityR2L(this, LoginActivity.class);
				finish();
			} else {
				ToastUtils.showToastShort(this, bean.stateVO.msg);
			}
		} catch (GsonJsonParser.GsonParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_but:
			String phone = phone_et.getText().toString();
			String password = password_et.getText().toString();
			if (!checkPhone(phone)) {
				return;
			}
			if (password.equals("")) {
				ToastUtils.showToastShort(this, "密码不能空");
				return;
			}
			// Reloads token_id from preferences first, so the androidId parameter carries whatever
			// saveToken last stored. If nothing was stored, the in-memory value is kept.
			ProjectApplication.save.loadToken(this);
			showLoadingDialog();
			HttpRequestParamManager params = new HttpRequestParamManager();
			params.add("mdn", phone);
			params.add("passwd", password);
			params.add("androidId", ProjectApplication.save.token_id);
			// Sent as POST, unlike the GET requests on the other screens here.
			new HttpRequest(Common.URL + "user/regist.json", params, taskListener).sendPostRequest(this);
			break;
		case R.id.regist_login_tv:
			Util.openActivityR2L(this, LoginActivity.class);
			break;
		case R.id.title_left_but1:
			finish();
			break;
		default:
			break;
		}
	}
}
