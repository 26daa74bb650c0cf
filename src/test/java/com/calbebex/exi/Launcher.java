/*
 * Walks a first launch as a user sees it: the loading screen, the guide, then the main screen. It
 * prints every visible, non-empty text of each screen to standard output and asserts nothing
 * beyond follow's checks.
 */
package com.calbebex.exi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbebex.exi.activity.HelpActivity;
import com.calbebex.exi.activity.LoadingActivityNew;
import com.calbebex.exi.activity.MainActivity;
import com.calbebex.yijia.R;

import org.junit.Test;

import java.time.Duration;

/** Not a test: starts the app as the host would (mvn -q test -Dtest=Launcher) and prints what it shows. */
public class Launcher extends AppTest {

	@Test
	public void run() {
		System.out.println("server stand-in at " + server.url());
		LoadingActivityNew loading = start(LoadingActivityNew.class);
		// Advances the looper clock by two seconds so the loading screen's delayed move to the
		// guide runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		print(loading);
		HelpActivity help = follow(loading, HelpActivity.class);
		print(help);
		help.findViewById(R.id.help_start_but).performClick();
		MainActivity main = follow(help, MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		print(main);
	}

	private static void print(Activity a) {
		System.out.println("== " + a.getClass().getSimpleName());
		texts(a.getWindow().getDecorView());
	}

	private static void texts(View v) {
		// A hidden view is skipped with its whole subtree; the rest is walked depth-first, so
		// texts print in layout order.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
	}
}
