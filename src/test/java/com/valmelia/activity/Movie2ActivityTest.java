/*
 * Robolectric tests of Movie2Activity, the player started from DianBoNewsActivity's series list.
 * open lists the series category, waits for its three programmes, taps one and builds the player
 * from the recorded intent. It returns the controller so tests can drive the lifecycle. The tests
 * check which episode plays when a programme has no address of its own, episode switching from the
 * episode grid, and seeking by horizontal swipe. They also check that the controls hide after a
 * delay and return on a tap, that play/pause survives pause and resume, and that the share address
 * is cleared when the player is destroyed.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.zanhuang.R;

import io.vov.vitamio.widget.VideoView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class Movie2ActivityTest {
	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	/** Opens the series list (calldp:qb:2:电视剧) and taps the programme at position, as the user does. */
	private ActivityController<Movie2Activity> open(int position) {
		// vodData is given directly as the three fields a home-page link would yield: kind, number
		// and the encoded title.
		Intent list = new Intent(app, DianBoNewsActivity.class).putExtra("vodData", new String[] { "qb", "2", "%E7%94%B5%E8%A7%86%E5%89%A7" });
		GridView grid = Robolectric.buildActivity(DianBoNewsActivity.class, list).setup().get().findViewById(R.id.Curstom_gridview);
		TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		grid.performItemClick(grid.getChildAt(position), position, position);
		return Robolectric.buildActivity(Movie2Activity.class, shadowOf(app).getNextStartedActivity()).setup();
	}

	private static ShadowVideoView video(Movie2Activity player) {
		return shadowOf((android.widget.VideoView) player.findViewById(R.id.course_custom_videoplay));
	}

	@Test
	public void withoutAddressItPlaysTheLastEpisodeAndAnotherOnTap() {
		Movie2Activity player = open(0).get();
		// The first programme has no address, so the player starts on its last episode; tapping
		// episode 0 switches the video and sets the title to that episode's name.
		assertEquals("http://tv.site.example:8080/video/2013.mp4", video(player).getVideoPath());
		GridView episodes = player.findViewById(R.id.item_grid);
		assertEquals(3, episodes.getAdapter().getCount());
		episodes.performItemClick(episodes.getChildAt(0), 0, 0);
		assertEquals("http://tv.site.example:8080/video/2011.mp4", video(player).getVideoPath());
		assertEquals("嶂石岩人家第1集", ((TextView) player.findViewById(R.id.title)).getText().toString());

		// Each call to open builds a new list and player; the second programme starts on its own
		// 2021 video.
		assertEquals("http://tv.site.example:8080/video/2021.mp4", video(open(1).get()).getVideoPath());
	}

	@Test
	public void swipeSeeksFromWhereThePlayerIsAndATapShowsTheHiddenControls() {
		Movie2Activity player = open(2).get();
		// A 600000 ms (10 minute) duration plus the prepared callback gives the player a length to
		// seek within.
		MovieActivityTest.prepare(player, 600000);
		VideoView view = player.findViewById(R.id.course_custom_videoplay);
		view.seekTo(120000); // two minutes played
		View surface = player.findViewById(R.id.course_surfaceview_layout__md);
		long t = SystemClock.uptimeMillis();
		// A down event, four moves 60 px apart and an up 240 px to the right, all at one height,
		// make a horizontal swipe; the position must move forward from 120000 ms, not from zero.
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 1; i <= 4; i++) {
			surface.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100 + i * 60, 100, 0));
		}
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 340, 100, 0));
		assertTrue("at " + view.getCurrentPosition(), view.getCurrentPosition() > 120000);

		View controls = player.findViewById(R.id.course_surfaceview_layout_controls);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // the controls hide by themselves
		assertEquals(View.GONE, controls.getVisibility());
		surface.performClick();
		assertEquals(View.VISIBLE, controls.getVisibility());
	}

	@Test
	public void playPauseSurvivesLeavingAndComingBackAndCloseClearsTheShare() {
		ActivityController<Movie2Activity> controller = open(2);
		Movie2Activity player = controller.get();
		player.findViewById(R.id.course_surfaceview_button_start).performClick();
		assertEquals(ShadowVideoView.PAUSE, video(player).getCurrentVideoState());
		// Resume restarts playback even after a pause from the button, and the button can pause it
		// again.
		controller.pause().resume();
		assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
		player.findViewById(R.id.course_surfaceview_button_start).performClick();
		assertEquals(ShadowVideoView.PAUSE, video(player).getCurrentVideoState());

		player.findViewById(R.id.share_btn).performClick();
		// share_id is static on WebActivity and holds the playing video's address; destroying the
		// player resets it to the empty string.
		assertEquals("http://tv.site.example:8080/video/203.mp4", WebActivity.share_id);
		controller.pause().stop().destroy();
		assertEquals("", WebActivity.share_id);
	}
}
