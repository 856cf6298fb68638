/*
 * Robolectric tests of LiveActivity, the live-channel player, opened as a user would open it.
 * Zhibo_ActivityTest's helpers open the live screen and return the 卫视 tab's grid, and the intent
 * recorded by a tapped channel is used to build the player. The tests read the VideoView's shadow
 * for the stream path and play state. They cover switching channels from the player's own list,
 * play/pause, full screen with back and tap handling, and the share sheet, whose result awards
 * points stored in the "user" preferences.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.zanhuang.R;

import standin.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	/** Taps a channel of the 卫视 tab of the live screen, as the user does, and opens the player it starts. */
	private LiveActivity open(int position) {
		GridView grid = Zhibo_ActivityTest.grid(Zhibo_ActivityTest.start(), 2);
		grid.performItemClick(grid.getChildAt(position), position, position);
		// The player is built from the intent the tap recorded, so it gets exactly the extras the
		// live screen sends.
		return Robolectric.buildActivity(LiveActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	private static ShadowVideoView video(LiveActivity player) {
		// The layout's view is cast to the platform VideoView so that Robolectric's
		// ShadowVideoView can report the path and state it was given.
		return shadowOf((android.widget.VideoView) player.findViewById(R.id.course_custom_videoplay));
	}

	private static String text(LiveActivity player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	@Test
	public void playsTheChannelAndSwitchesFromTheList() {
		LiveActivity player = open(0);
		assertEquals("http://tv.site.example:8080/live/3.m3u8", video(player).getVideoPath());
		// The player starts playing without any prepare callback from the test.
		assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
		assertEquals("河北卫视", text(player, R.id.title));
		assertEquals(View.VISIBLE, player.findViewById(R.id.share_btn).getVisibility());
		GridView channels = player.findViewById(R.id.lv_live_list);
		assertEquals(2, channels.getAdapter().getCount());

		// Picking the second channel from the player's list changes the stream and the name in the
		// control bar, and hides the share button.
		channels.performItemClick(channels.getChildAt(1), 1, 1);
		assertEquals("http://tv.site.example:8080/live/4.m3u8", video(player).getVideoPath());
		assertEquals("湖南卫视", text(player, R.id.course_textView_time_coursename));
		assertEquals(View.GONE, player.findViewById(R.id.share_btn).getVisibility());
	}

	@Test
	public void playPauseFullScreenAndControls() throws Exception {
		LiveActivity player = open(0);
		player.findViewById(R.id.course_surfaceview_button_start).performClick();
		assertEquals(ShadowVideoView.PAUSE, video(player).getCurrentVideoState());
		player.findViewById(R.id.course_surfaceview_button_start).performClick();
		assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());

		View controls = player.findViewById(R.id.course_surfaceview_layout_controls);
		// Full screen requests landscape and hides the bottom panel; in that mode one tap on rl
		// hides the controls.
		player.findViewById(R.id.bt_quanpin).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		assertEquals(View.GONE, player.findViewById(R.id.bottom).getVisibility());
		player.findViewById(R.id.rl).performClick(); // one tap in full screen hides the controls
		assertEquals(View.GONE, controls.getVisibility());
		// Back while in full screen returns to portrait and shows the bottom panel again.
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
		assertEquals(View.VISIBLE, player.findViewById(R.id.bottom).getVisibility());
		Thread.sleep(900); // not a double tap
		player.findViewById(R.id.rl).performClick();
		assertEquals(View.VISIBLE, controls.getVisibility());
	}

	@Test
	public void shareOpensTheVideoShareSheetAndASharedChannelEarnsPoints() throws Exception {
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("id", "1001").commit();
		// share_content is static on WebActivity, so a stale value is put in first to show that
		// sharing replaces it with the channel's description.
		WebActivity.share_content = "上一篇文章的摘要";
		LiveActivity player = open(0);
		player.findViewById(R.id.share_btn).performClick();
		// The share sheet is started for a result; receiveResult below feeds that same intent back
		// with result code 1002.
		Intent sheet = shadowOf(player).getNextStartedActivityForResult().intent;
		assertEquals(Sharedialog_Activity.class.getName(), sheet.getComponent().getClassName());
		assertEquals(1, sheet.getIntExtra("is_video", 0));
		assertEquals("http://tv.site.example:8080/live/3.m3u8", WebActivity.share_id);
		assertEquals("河北广播电视台卫星频道", WebActivity.share_content);
		shadowOf(player).receiveResult(sheet, 1002, new Intent());
		// Waits for the score key that the award request writes, then checks it equals the
		// server's score for user 1001.
		TestSupport.waitUntil(() -> app.getSharedPreferences("user", Context.MODE_PRIVATE).contains("score"));
		assertEquals(String.valueOf(TestSupport.server().area(Account.class).user("1001").getInt("score")),
				app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("score", ""));

		// With no user id, the same result closes the player instead of awarding points.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().remove("id").commit();
		shadowOf(player).receiveResult(sheet, 1002, new Intent());
		assertTrue(player.isFinishing());
	}
}
