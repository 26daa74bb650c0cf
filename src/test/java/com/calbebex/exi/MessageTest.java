/*
 * Logs in, waits for the user's own messages to load, then opens the public message list. It taps
 * an item and checks the detail screen's title, content and time, that the collect star toggles
 * both ways, and that share opens a chooser.
 */
package com.calbebex.exi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.exi.activity.MessageActivity;
import com.calbebex.exi.activity.MessageDetailActivity;
import com.calbebex.exi.activity.MineMessageActivity;
import com.calbebex.yijia.R;

import org.junit.Test;

public class MessageTest extends AppTest {

	@Test
	public void myMessagesFetchedThenListOpensDetailWithCollectAndShare() {
		login("13900000002", "pw2");
		ListView mine = start(MineMessageActivity.class).findViewById(R.id.address_listview);
		// The adapter is filled once the request returns; this user has three messages on the
		// server.
		waitFor(() -> mine.getAdapter().getCount() == 3);
		assertEquals("欢迎使用", text(mine.getAdapter().getView(0, null, mine), R.id.item_message_title));
		MessageActivity messages = start(MessageActivity.class);
		ListView list = messages.findViewById(R.id.message_listview);
		// Row 3 comes after the three message rows and is the load-more text view; after a click
		// it still reads "加载更多".
		TextView more = (TextView) list.getAdapter().getView(3, null, list);
		more.performClick();
		assertEquals("加载更多", more.getText().toString());
		// Position 1 opens the second message, whose detail is checked next.
		list.performItemClick(null, 1, 1);
		MessageDetailActivity detail = follow(messages, MessageDetailActivity.class);
		assertEquals("充值优惠", text(detail.getWindow().getDecorView(), R.id.message_detail_title_tv));
		assertEquals("充值500元送100元。", text(detail.getWindow().getDecorView(), R.id.message_detail_content_tv));
		assertEquals("2024-05-10 10:30:00", text(detail.getWindow().getDecorView(), R.id.message_detail_time_tv));
		ImageView star = detail.findViewById(R.id.title_right_but);
		// Each click on the title's right button toggles collect: the first shows
		// collect_press_img, the second goes back to collect_nomal_img.
		click(detail, R.id.title_right_but);
		assertEquals(R.drawable.collect_press_img, shadowOf(star.getDrawable()).getCreatedFromResId());
		click(detail, R.id.title_right_but);
		assertEquals(R.drawable.collect_nomal_img, shadowOf(star.getDrawable()).getCreatedFromResId());
		click(detail, R.id.message_detial_share_but);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
	}
}
