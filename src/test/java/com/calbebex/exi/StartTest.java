package com.calbebex.exi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TabHost;

import com.calbebex.exi.activity.HelpActivity;
import com.calbebex.exi.activity.LoadingActivityNew;
import com.calbebex.exi.activity.MainActivity;
import com.galrario.struct.ProjectApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowTabHost;

import java.time.Duration;

public class StartTest extends AppTest {

	@Test
	public void startSavesInitThenGuideThenMainWithThreeTabs() {
		LoadingActivityNew loading = start(LoadingActivityNew.class);
		waitFor(() -> ProjectApplication.save.aboutUrl != null);
		assertNotNull(ProjectApplication.save.token_id);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		follow(loading, HelpActivity.class);

		LoadingActivityNew again = start(LoadingActivityNew.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		MainActivity main = follow(again, MainActivity.class);
		ShadowTabHost tabs = shadowOf((TabHost) main.findViewById(android.R.id.tabhost));
		for (String tag : new String[] { "wash", "order", "personal" }) assertNotNull(tabs.getSpecByTag(tag));
		assertNull(tabs.getSpecByTag("sheet"));
	}
}
