/*
 * Feedback screen. A tap on submit rejects blank text, shows the loading dialog and sends the
 * session id with the text. The reply comes back through the shared taskListener to handleJson01.
 * A success toast closes the screen; any other code shows the server's message and keeps the text
 * for another try.
 */
package com.calbebex.exi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calbebex.exi.Common;
import com.calbebex.exi.bean.BaseBean;
import com.calbebex.yijia.R;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;

public class FeedbackActivity extends BaseActivity {
	EditText content_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		initView();
	}

	@Override
	protected void initView() {
		initTitleView();
		content_et = (EditText) findViewById(R.id.feedback_content_et);
		title_right_img.setVisibility(View.GONE);
		// Only the submit button is wired here; back comes from the title listener set in
		// initTitleView.
		findViewById(R.id.feedback_submit_but).setOnClickListener(this);
		title_content_tv.setText("意见反馈");
	}

	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		try {
			BaseBean bean = (BaseBean) GsonJsonParser.parseStringToObject(json, BaseBean.class);
			// A parse error is only logged, and the dialog is already closed by super, so the user
			// simply stays on the screen.
			if (bean.stateVO.code == Common.SUCCEE) {
				ToastUtils.showToastShort(this, "反馈成功");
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
		case R.id.feedback_submit_but:
			String content = content_et.getText().toString();
			// Whitespace-only input is rejected, but the untrimmed text is what gets sent.
			if (content.trim().equals("")) {
				ToastUtils.showToastShort(this, "请输入反馈内容");
				return;
			}
			showLoadingDialog();
			HttpRequestParamManager params = new HttpRequestParamManager();
			params.add("sessionId", ProjectApplication.save.sessionId);
			params.add("content", content);
			new HttpRequest(Common.URL + "user/feedback.json", params, taskListener).sendGetRequest(this);
			break;
		case R.id.title_left_but1:
			finish();
			break;
		default:
			break;
		}
	}
}
