/*
 * Robolectric tests of MovieActivity, the player opened by tapping the first programme of a
 * Dianbo_Activitys tab. open builds that screen, moves the pager to the tab, waits for the tab's
 * grid to fill and builds the player from the intent the tap recorded. prepare plays the media
 * framework's part: it sets a duration on the VideoView shadow and calls the prepared listener by
 * hand, and Movie2ActivityTest uses it too. The tests check the programme's info and time display,
 * the last-episode rule for a series and swipe seeking. They also check that repeated prepares
 * queue a single progress loop, the error dialog, and sharing with its points award.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;
import java.util.List;

import io.vov.vitamio.widget.VideoView;

import standin.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest {
	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	private MovieActivity open() {
		return open(0);
	}

	/** Taps the first programme of the VOD screen's grid on the tab, as the user does, and opens the player it starts. */
	private MovieActivity open(int tab) {
		Dianbo_Activitys list = Robolectric.buildActivity(Dianbo_Activitys.class, new Intent(app, Dianbo_Activitys.class)).setup().get();
		TestSupport.waitUntil(() -> list.findViewById(R.id.category_strip) != null);
		((ViewPager) list.findViewById(R.id.view_pager)).setCurrentItem(tab);
		View page = list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView();
		GridView[] grid = new GridView[1];
		// Unlike Dianbo_ActivitysTest.waitForGrid, this takes the first Curstom_gridview by id,
		// shown or not, and accepts any non-zero count.
		TestSupport.waitUntil(() -> (grid[0] = page.findViewById(R.id.Curstom_gridview)) != null && grid[0].getAdapter() != null
				&& grid[0].getAdapter().getCount() > 0);
		grid[0].performItemClick(grid[0].getChildAt(0), 0, 0);
		return Robolectric.buildActivity(MovieActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	static ShadowVideoView prepare(android.app.Activity player, int duration) {
		ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.course_custom_videoplay));
		video.setDuration(duration);
		// The listener is called directly, with a new platform MediaPlayer as its argument.
		video.getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
		return video;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void playsTheProgrammeWithItsInfo() {
		MovieActivity player = open();
		// 3725000 ms is 3725 s, which is 1 h 2 min 5 s and shows as 01:02:05 in the end-time
		// label.
		ShadowVideoView video = prepare(player, 3725000);
		assertEquals("http://tv.site.example:8080/video/101.mp4", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals("太行雄鹰", text(player, R.id.title));
		assertEquals("王强", text(player, R.id.daoyan));
		assertEquals("李明、赵刚", text(player, R.id.zhuyan));
		assertEquals("01:02:05", text(player, R.id.course_textView_time_end));
		assertEquals(View.GONE, player.findViewById(R.id.video_loading).getVisibility());

		player.findViewById(R.id.course_surfaceview_button_start).performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		// Full screen hides the bottom panel and shows the title bar over the video.
		player.findViewById(R.id.bt_quanpin).performClick();
		assertEquals(View.GONE, player.findViewById(R.id.bottom).getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(R.id.course_surfaceview_layout_title).getVisibility());
	}

	@Test
	public void aSeriesWithoutItsOwnAddressPlaysItsLastEpisode() {
		MovieActivity player = open(1); // 电视剧: 嶂石岩人家 has no address and three episodes
		assertEquals("http://tv.site.example:8080/video/2013.mp4",
				shadowOf((android.widget.VideoView) player.findViewById(R.id.course_custom_videoplay)).getVideoPath());
	}

	@Test
	public void swipeSeeksFromWhereThePlayerIs() {
		MovieActivity player = open();
		prepare(player, 600000);
		VideoView view = player.findViewById(R.id.course_custom_videoplay);
		view.seekTo(120000); // two minutes played
		View surface = player.findViewById(R.id.course_surfaceview_layout__md);
		long t = SystemClock.uptimeMillis();
		float y = 100;
		// The same swipe as in Movie2ActivityTest: four 60 px steps to the right at one height,
		// ending 240 px from the start.
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 4; i++) {
			surface.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100 + i * 60, y, 0));
		}
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 340, y, 0));
		assertTrue("at " + view.getCurrentPosition(), view.getCurrentPosition() > 120000);
	}

	@Test
	public void progressUpdatesRunOnceWhateverThePrepares() {
		MovieActivity player = open();
		prepare(player, 600000);
		prepare(player, 600000);
		List<String> queue = new ArrayList<String>();
		// dump writes the main looper's queue one line per message; lines with what=0 that mention
		// MovieActivity are the pending progress messages, and two prepares must leave exactly
		// one.
		Looper.getMainLooper().dump(queue::add, "");
		long loops = queue.stream().filter(l -> l.contains("what=0") && l.contains("MovieActivity")).count();
		assertEquals(1, loops);
	}

	@Test
	public void playbackErrorSaysSoAndCloses() {
		MovieActivity player = open();
		// Calling the error listener with what=1 and extra=0 acts as a playback failure; the
		// activity answers with an AlertDialog.
		shadowOf((android.widget.VideoView) player.findViewById(R.id.course_custom_videoplay)).getOnErrorListener()
				.onError(new android.media.MediaPlayer(), 1, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("视频播放已停止,请重新播放", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the button posted before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isFinishing());
	}

	@Test
	public void shareOpensTheVideoShareSheetAndASharedVideoEarnsPoints() throws Exception {
		SharedPreferences prefs = app.getSharedPreferences("user", Context.MODE_PRIVATE);
		prefs.edit().putString("id", "1002").commit();
		// The server's score for user 1002 before sharing, so the award can be measured as a
		// difference.
		int before = TestSupport.server().area(Account.class).user("1002").getInt("score");
		MovieActivity player = open();
		player.findViewById(R.id.share_btn).performClick();
		Intent sheet = shadowOf(player).getNextStartedActivityForResult().intent;
		assertEquals(Sharedialog_Activity.class.getName(), sheet.getComponent().getClassName());
		assertEquals(1, sheet.getIntExtra("is_video", 0));
		assertEquals("http://tv.site.example:8080/video/101.mp4", WebActivity.share_id);
		assertEquals("vod_1.png", WebActivity.share_img);

		// Result code 1002 with shareType "1" reports a finished share, after which the award
		// request updates the server and the preferences.
		shadowOf(player).receiveResult(sheet, 1002, new Intent().putExtra("shareType", "1"));
		TestSupport.waitUntil(() -> prefs.contains("score"));
		int after = TestSupport.server().area(Account.class).user("1002").getInt("score");
		assertEquals(String.valueOf(after), prefs.getString("score", ""));
		// get_score must hold exactly the points the server added, and the popup's text is checked
		// to read +5 积分.
		assertEquals(String.valueOf(after - before), prefs.getString("get_score", ""));
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("+5 积分", ((TextView) popup.findViewById(R.id.score_txt)).getText().toString());
	}
}
