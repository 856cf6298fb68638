/*
 * Robolectric tests of DianBoNewsActivity, the programme grid that a home-page link opens. The
 * tests check the title, the size of the first page, and that tapping a programme starts
 * Movie2Activity and stores that programme in the static movieInfo. They also check that a pull-up
 * adds the next page and a pull-down reloads only the first page. Each test goes through start,
 * which turns a link into the vodData extra, and waitForCount, which polls because the grid fills
 * asynchronously.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valmelia.Swipe;
import com.valmelia.TestSupport;
import com.valmelia.bean.MovieInfo;
import com.valmelia.zanhuang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DianBoNewsActivityTest {
	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	/** As the home page's links start it: "calldp:qb:1:%E7%94%B5%E5%BD%B1" gives {qb, 1, title}. */
	private DianBoNewsActivity start(String link) {
		// Drops everything up to and including the first colon, then splits the rest on colons, so
		// "calldp:dl:12:x" gives {dl, 12, x}; any link needs at least one colon.
		String[] vodData = link.substring(link.indexOf(":") + 1).split(":");
		Intent intent = new Intent(app, DianBoNewsActivity.class).putExtra("vodData", vodData);
		return Robolectric.buildActivity(DianBoNewsActivity.class, intent).setup().get();
	}

	private static void waitForCount(GridView grid, int count) {
		// The adapter is checked for null first because it may be unset until the first reply
		// arrives; the wait ends only on an exact count, so a page that adds too many never
		// matches.
		TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
	}

	@Test
	public void channelProgrammesOpenTheSecondPlayer() {
		DianBoNewsActivity activity = start("calldp:qb:1:%E7%94%B5%E5%BD%B1");
		assertEquals("电影", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		GridView grid = activity.findViewById(R.id.Curstom_gridview);
		waitForCount(grid, 6);
		// Position 4 is the fifth programme; the started intent is only recorded by the shadow
		// application, so the next line reads it rather than a running activity.
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(Movie2Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("赶大集", DianBoNewsActivity.movieInfo.getName());

		// A different kind and number in vodData gives a different list, here four programmes, so
		// those fields select what is fetched.
		GridView comedy = start("calldp:dl:12:%E5%96%9C%E5%89%A7").findViewById(R.id.Curstom_gridview);
		waitForCount(comedy, 4);
	}

	@Test
	public void refreshShowsTheNewFirstPageAndLaterPagesAppendToIt() {
		GridView grid = start("calldp:qb:1:%E7%94%B5%E5%BD%B1").findViewById(R.id.Curstom_gridview);
		waitForCount(grid, 6);
		ViewGroup swipe = (ViewGroup) grid.getParent();
		// Pull-up appends the next page (6 becomes 8); pull-down then replaces the list with the
		// first page again, back to 6, instead of adding to it.
		Swipe.pullUp(swipe);
		waitForCount(grid, 8);
		Swipe.pullDown(swipe);
		waitForCount(grid, 6);
		Swipe.pullUp(swipe);
		waitForCount(grid, 8);
		// Index 7 is the last of the appended page, so the second pull-up added after the reset
		// rather than piling onto the old eight.
		assertEquals("邻里之间", ((MovieInfo) grid.getAdapter().getItem(7)).getName());
	}
}
