/*
 * Robolectric tests of Dianbo_Activitys, the VOD screen whose categories arrive from the server as
 * tabs over a ViewPager of fragment pages. The static helpers find a page fragment by the tag
 * FragmentPagerAdapter gives it, search its view tree for the shown programme grid, and poll until
 * that grid holds a given count. The tests cover the tab strip and its cache in the "user"
 * preferences under "dianbo_tab", switching sub-channels, and the party-building catalogue chosen
 * by the isDJ extra. They also check the fallback to cached tabs when the reply is unusable or the
 * connection fails.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.bean.MovieInfo;
import com.valmelia.zanhuang.R;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Dianbo_ActivitysTest {
	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	/** The grid of programmes shown under a page's view. */
	static GridView grid(View root) {
		// Depth-first search; a grid counts only while shown, so a hidden grid is passed over and
		// its children and later siblings are still searched; null when nothing matches.
		if (root.getId() == R.id.Curstom_gridview && root.isShown()) {
			return (GridView) root;
		}
		// The instanceof test in the loop condition keeps leaf views from being cast to ViewGroup.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			GridView g = grid(((ViewGroup) root).getChildAt(i));
			if (g != null) {
				return g;
			}
		}
		return null;
	}

	static String name(GridView grid, int position) {
		return ((MovieInfo) grid.getAdapter().getItem(position)).getName();
	}

	static View page(Dianbo_Activitys activity, int position) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; a page not
		// yet created makes findFragmentByTag return null and the next line throw.
		Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
		return f.getView();
	}

	static GridView waitForGrid(View page, int count) {
		GridView[] g = new GridView[1];
		// The one-element array lets the lambda hand out the grid it found, since a lambda cannot
		// assign a local; the grid is searched again on every poll because the shown grid can
		// change between polls.
		TestSupport.waitUntil(() -> (g[0] = grid(page)) != null && g[0].getAdapter() != null && g[0].getAdapter().getCount() == count);
		return g[0];
	}

	private static LinearLayout tabs(Dianbo_Activitys activity) {
		// The category strip's first child is the row that holds one view per tab.
		return (LinearLayout) ((ViewGroup) activity.findViewById(R.id.category_strip)).getChildAt(0);
	}

	@Test
	public void categoriesAsTabsSubChannelsAndProgrammes() {
		Dianbo_Activitys activity = Robolectric.buildActivity(Dianbo_Activitys.class, new Intent(app, Dianbo_Activitys.class)).setup().get();
		TestSupport.waitUntil(() -> activity.findViewById(R.id.category_strip) != null);
		LinearLayout tabs = tabs(activity);
		assertEquals(4, tabs.getChildCount());
		assertEquals("电视剧", ((TextView) tabs.getChildAt(1)).getText().toString());
		// The category reply is also kept as a string in the "user" preferences; a category name
		// it must contain shows it was saved.
		assertTrue(app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("dianbo_tab", "").contains("纪录片"));

		// 电影 has sub-channels: 全部 (the whole category, first page of 8) then 动作 and 喜剧
		GridView channels = page(activity, 0).findViewById(R.id.dianbo_channel_grid);
		assertEquals(3, channels.getAdapter().getCount());
		assertEquals("全部", channels.getAdapter().getItem(0));
		GridView all = waitForGrid(page(activity, 0), 6);
		assertEquals("太行雄鹰", name(all, 0));
		// Tapping position 2 switches the page to that sub-channel's four programmes; waitForGrid
		// finds the newly shown grid because it searches afresh.
		channels.performItemClick(channels.getChildAt(2), 2, 2);
		GridView comedy = waitForGrid(page(activity, 0), 4);
		assertEquals("赶大集", name(comedy, 0));

		// 电视剧 has none: its page is the grid itself, loaded when the tab shows
		tabs.getChildAt(1).performClick();
		GridView series = waitForGrid(page(activity, 1), 3);
		assertEquals("嶂石岩人家", name(series, 0));
	}

	@Test
	public void partyBuildingCatalogue() {
		Intent intent = new Intent(app, Dianbo_Activitys.class).putExtra("isDJ", true);
		Dianbo_Activitys activity = Robolectric.buildActivity(Dianbo_Activitys.class, intent).setup().get();
		TestSupport.waitUntil(() -> activity.findViewById(R.id.category_strip) != null);
		assertEquals("党课", ((TextView) tabs(activity).getChildAt(0)).getText().toString());
		assertEquals("初心讲堂", name(waitForGrid(page(activity, 0), 2), 0));
		// isDjDianBo is static, so it is set back to false for tests that run later in the same
		// JVM.
		Dianbo_Activitys.isDjDianBo = false;
	}

	@Test
	public void badReplyKeepsTheCacheAndAFailureShowsIt() throws Exception {
		SharedPreferences prefs = app.getSharedPreferences("user", Context.MODE_PRIVATE);
		// A well-formed cached reply with one category and no sub-channels; it must survive a bad
		// reply and be what a failed request falls back to.
		String good = "{\"data\":[{\"id\":\"3\",\"name\":\"缓存栏目\",\"channelList\":[]}]}";
		prefs.edit().putString("dianbo_tab", good).commit();

		// Port 0 lets the system choose a free port; the handler answers every path with 200 and
		// the two-byte body "{}", which holds no data array.
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 2);
			try (OutputStream out = ex.getResponseBody()) {
				out.write("{}".getBytes());
			}
		});
		broken.start();
		try {
			// The JVM's http.proxyPort property is switched to this server's port so that the
			// activity's next HTTP requests go to it.
			System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
			Dianbo_Activitys activity = Robolectric.buildActivity(Dianbo_Activitys.class, new Intent(app, Dianbo_Activitys.class)).setup().get();
			View error = activity.findViewById(R.id.img_error);
			// An unusable reply shows the error image and hides the progress view, and the cached
			// string is left exactly as it was.
			TestSupport.waitUntil(() -> error.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, activity.findViewById(R.id.public_pro_relative).getVisibility());
			assertEquals(good, prefs.getString("dianbo_tab", ""));
		} finally {
			broken.stop(0);
		}

		// The socket is bound and closed at once, leaving a port that nothing listens on, so the
		// next request fails to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		Dianbo_Activitys activity = Robolectric.buildActivity(Dianbo_Activitys.class, new Intent(app, Dianbo_Activitys.class)).setup().get();
		TestSupport.waitUntil(() -> activity.findViewById(R.id.category_strip) != null);
		// A failed connection raises the get_fail toast and the tabs are built from the cached
		// category.
		assertEquals(app.getString(R.string.get_fail), ShadowToast.getTextOfLatestToast());
		assertEquals("缓存栏目", ((TextView) tabs(activity).getChildAt(0)).getText().toString());
	}
}
