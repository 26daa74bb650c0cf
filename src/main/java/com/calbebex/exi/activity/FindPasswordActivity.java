/*
 * First step of password recovery. The code button checks the phone and asks the server to send a
 * verification code; its reply only triggers a toast. The next button checks the phone and that a
 * code was typed, then hands both to ResetPasswordActivity. The code is not checked against the
 * server on this screen. Replies are told apart by the task name set on the shared taskListener.
 */
package com.calbebex.exi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calbebex.exi.Common;
import com.calbebex.exi.bean.BaseBean;
import com.calbebex.yijia.R;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;

public class FindPasswordActivity extends BaseActivity {
	EditText phone_et, code_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password_activity);
		initView();
	}

	@Override
	protected void initView() {
		initTitleView();
		phone_et = (EditText) findViewById(R.id.find_phone_et);
		code_et = (EditText) findViewById(R.id.find_code_et);
		title_right_img.setVisibility(View.GONE);
		findViewById(R.id.find_code_but).setOnClickListener(this);
		findViewById(R.id.find_next_but).setOnClickListener(this);
		title_content_tv.setText("找回密码");
	}

	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		// Only replies tagged "code" are parsed; super has already closed the dialog for any
		// reply.
		if (taskListener.getTaskName().equals("code")) {
			try {
				BaseBean bean = (BaseBean) GsonJsonParser.parseStringToObject(json, BaseBean.class);
				ToastUtils.showToastShort(this, bean.stateVO.code == Common.SUCCEE ? "验证码已发送" : bean.stateVO.msg);
			} catch (GsonJsonParser.GsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Read on every click, including back, so it is ready for both the code and the next
		// branches.
		String phone = phone_et.getText().toString();
		switch (v.getId()) {
		case R.id.find_code_but:
			if (!checkPhone(phone)) {
				return;
			}
			showLoadingDialog();
			HttpRequestParamManager params = new HttpRequestParamManager();
			params.add("mdn", phone);
			// The tag must be set before sending, or handleJson01 ignores the reply.
			taskListener.setTaskName("code");
			new HttpRequest(Common.URL + "user/sendCode.json", params, taskListener).sendGetRequest(this);
			break;
		case R.id.find_next_but:
			String code = code_et.getText().toString();
			if (!checkPhone(phone)) {
				return;
			}
			if (code.equals("")) {
				ToastUtils.showToastShort(this, "请输入验证码");
				return;
			}
			// Phone and code travel as the extras "phone" and "code"; the next screen is what uses
			// the code.
			Intent intent = new Intent(this, ResetPasswordActivity.class);
			intent.putExtra("phone", phone);
			intent.putExtra("code", code);
			startActivity(intent);
			break;
		case R.id.title_left_but1:
			finish();
			break;
		default:
			break;
		}
	}
}
