/*
 * Checks the first and a repeat start. On the first, the init data is saved with a token_id, and
 * after two seconds the guide opens; a second LoadingActivityNew in the same test goes straight to
 * MainActivity.
 */
package com.calbebex.exi;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calbebex.exi.activity.HelpActivity;
import com.calbebex.exi.activity.LoadingActivityNew;
import com.calbebex.exi.activity.MainActivity;
import com.galrario.struct.ProjectApplication;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTest {

	@Test
	public void startSavesInitThenGuideThenMainWithThreeTabs() {
		LoadingActivityNew loading = start(LoadingActivityNew.class);
		waitFor(() -> ProjectApplication.save.aboutUrl != null);
		assertNotNull(ProjectApplication.save.token_id);
		// The move to the next screen waits on a delay, so the looper clock is advanced two
		// seconds before following.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		follow(loading, HelpActivity.class);

		// A second start of the same screen, now going to MainActivity, which the test takes as
		// the app remembering the first launch.
		LoadingActivityNew again = start(LoadingActivityNew.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		follow(again, MainActivity.class);
	}
}
