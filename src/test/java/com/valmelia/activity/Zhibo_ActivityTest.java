/*
 * Tests the live channel screen, whose channel groups become tabs of a view pager with a grid of
 * channels on each page. The public static helpers start the screen with no extras and wait for
 * either the tab strip or the error image. They also read tab titles, pager pages and grid items,
 * so other tests can reuse them. MainActivity.video_all decides whether a first tab holding every
 * channel appears, and tearDown resets it because it is static.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.bean.Liveiteminfo;
import com.valmelia.zanhuang.R;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Zhibo_ActivityTest {
	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		MainActivity.video_all = "0";
	}

	/** Started as callapp:zhibo links start it: no extras. */
	public static Zhibo_Activity start() {
		Zhibo_Activity activity = Robolectric.buildActivity(Zhibo_Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), Zhibo_Activity.class)).setup().get();
		// The wait ends on success, when the tab strip exists, or on failure, when the error image
		// shows.
		TestSupport.waitUntil(() -> activity.findViewById(R.id.category_strip) != null || activity.findViewById(R.id.img_error).isShown());
		return activity;
	}

	public static String tab(Zhibo_Activity activity, int position) {
		// The strip's first child holds one TextView per tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.category_strip)).getChildAt(0);
		return ((TextView) tabs.getChildAt(position)).getText().toString();
	}

	public static View page(Zhibo_Activity activity, int tab) {
		android.support.v4.app.Fragment[] f = new android.support.v4.app.Fragment[1];
		TestSupport.waitUntil(() -> (f[0] = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab)) != null && f[0].getView() != null);
		return f[0].getView();
	}

	public static GridView grid(Zhibo_Activity activity, int tab) {
		return page(activity, tab).findViewById(R.id.Curstom_gridview);
	}

	public static String channel(GridView grid, int position) {
		return ((Liveiteminfo) grid.getAdapter().getItem(position)).getName();
	}

	@Test
	public void groupsAsTabsAfterTheAllChannelsTab() {
		Zhibo_Activity activity = start();
		assertEquals("全部", tab(activity, 0));
		assertEquals("卫视", tab(activity, 2));
		// The full channel list is cached under zhibo_all in the preferences.
		assertTrue(app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("zhibo_all", "").contains("赞皇综合"));
		// The all-channels tab shows 5 channels.
		assertEquals(5, grid(activity, 0).getAdapter().getCount());
		assertEquals("湖南卫视", channel(grid(activity, 2), 1));
	}

	@Test
	public void noAllTabWhenVideoAllIsOne() {
		MainActivity.video_all = "1";
		Zhibo_Activity activity = start();
		// With video_all set to "1", tab 0 is already a group, holding 2 channels.
		assertEquals("央视", tab(activity, 0));
		assertEquals(2, grid(activity, 0).getAdapter().getCount());
		assertEquals("赞皇综合", channel(grid(activity, 2), 0));
	}

	@Test
	public void unreachableServerUsesTheCacheElseOffersRetry() throws Exception {
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		Zhibo_Activity activity = start();
		// With no reply and no cache, the screen toasts get_fail, shows the error image and hides
		// the progress view.
		assertEquals(app.getString(R.string.get_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_error).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.public_pro_relative).getVisibility());

		// Calling server() again makes the server reachable, so tapping the error image retries
		// and loads the tabs.
		TestSupport.server();
		activity.findViewById(R.id.img_error).performClick();
		TestSupport.waitUntil(() -> activity.findViewById(R.id.category_strip) != null);

		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		// The server is cut off again, but the successful load left a cache, so a new screen still
		// shows its groups, with the all tab first.
		assertEquals("本地", tab(start(), 3));
	}
}
