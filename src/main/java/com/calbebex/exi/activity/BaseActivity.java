/*
 * Base for the app's screens: it finds the shared title bar views, owns one reusable loading
 * dialog, and holds a request listener whose replies reach handleJson01. A subclass sets its
 * layout, calls initView, and that in turn calls initTitleView. It overrides handleJson01, calling
 * super first so the dialog closes. It overrides onClick and matches R.id.title_left_but1 to go
 * back. checkPhone, the dial dialog and the share setup are helpers that subclasses call when they
 * need them.
 */
package com.calbebex.exi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.utils.PatternUtil;
import com.calbebex.yijia.R;
import com.galrario.struct.http.TaskListener;
import com.galrario.struct.util.ToastUtils;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 页面基类：标题栏、加载框、请求回调、拨号和分享
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Title bar views stay null until initTitleView runs after setContentView, so subclasses must
	 * call it before touching them.
	 */
	protected TextView title_content_tv;
	protected ImageView title_left_img, title_left_image, title_right_img, title_right_image;
	protected UMSocialService mController = new UMSocialService();
	/**
	 * Created on the first showLoadingDialog and reused after that, so each activity has at most
	 * one.
	 */
	private ProgressDialog loadingDialog;

	/**
	 * One listener per activity, shared by every request the activity sends. A success goes to
	 * handleJson01, which subclasses override, and a failure only dismisses the loading dialog.
	 * FindPasswordActivity tells its requests apart by setting a task name before sending.
	 */
	protected TaskListener taskListener = new TaskListener() {
		@Override
		public void onSuccess(String json) {
			handleJson01(json);
		}

		@Override
		public void onFailure() {
			dismissLoadingDialog();
		}
	};

	/**
	 * Empty by default. The base class has no onCreate of its own, so each subclass calls initView
	 * itself after setContentView.
	 */
	protected void initView() {
	}

	public void initTitleView() {
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		title_right_image = (ImageView) findViewById(R.id.title_right_but1);
		// Only these two title views get this activity as click listener, which is why subclasses
		// check R.id.title_left_but1 to finish.
		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
	}

	/**
	 * Subclasses call this first, so the dialog is gone before parsing starts, even if parsing
	 * then fails.
	 */
	protected void handleJson01(String json) {
		dismissLoadingDialog();
	}

	@Override
	public void onClick(View v) {
	}

	/** 手机号非空且格式正确，否则提示 */
	protected boolean checkPhone(String phone) {
		// An empty number gets its own message before the format check in PatternUtil runs.
		if (phone.equals("")) {
			ToastUtils.showToastShort(this, "手机号不能为空");
			return false;
		}
		if (!PatternUtil.patternPhoneNumber(phone)) {
			ToastUtils.showToastShort(this, "手机号码格式不正确");
			return false;
		}
		return true;
	}

	public void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage("加载中...");
		}
		loadingDialog.show();
	}

	public void dismissLoadingDialog() {
		// Does nothing when the dialog was never created or is already hidden, so reply and
		// failure paths can call it unconditionally.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/** 拨号对话框：按钮拨打 phone */
	public void showDialogForCall(final Context context, String title, final String phone, String message, String buttonText) {
		// ACTION_DIAL opens the dialer with the number filled in, but the user still places the
		// call. The cancel button has no listener and only closes the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
					}
				}).setNegativeButton("取消", null).show();
	}

	public void initUmengShare() {
		mController.setShareContent(getString(R.string.share_content));
	}
}
