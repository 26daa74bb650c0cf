// Stand-in for Umeng share: hands the share text to Android's share chooser.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

public class UMSocialService {
	private String content;

	public void setShareContent(String s) { content = s; }

	public void openShare(Activity a, boolean b) {
		a.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, content), "分享"));
	}
}
