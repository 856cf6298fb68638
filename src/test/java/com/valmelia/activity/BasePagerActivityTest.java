/*
 * Robolectric tests for the page opened by a "callapp:page|address|title|colour" link. setUp
 * routes LINK through JumpInterfaceUtil from a bare FragmentActivity. It checks that the started
 * intent carries the four pipe-separated parts as pageData, builds the page from that intent and
 * waits for 乡镇动态 in the channel list. The tests then check the title, the bar colour and the
 * widgets, and the login gate on menu cells. They also run pull-to-refresh against server
 * maintenance, an unreachable proxy, and a second page loaded in between.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.zanhuang.R;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Templates;

@RunWith(RobolectricTestRunner.class)
public class BasePagerActivityTest {
	/** The home page's "乡镇" item. */
	private static final String LINK = "callapp:page|http://www.site.example:8050/town/MIS/visualization/android|乡镇风采|#2e7d32";
	private Application app;
	private BasePagerActivity page;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		// A plain FragmentActivity serves only as the context setData starts from.
		FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		JumpInterfaceUtil.setData(home, LINK, null);
		// Returns and removes the intent setData recorded, so later tests see only their own
		// starts.
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(BasePagerActivity.class.getName(), it.getComponent().getClassName());
		assertArrayEquals(new String[] { "callapp:page", "http://www.site.example:8050/town/MIS/visualization/android", "乡镇风采", "#2e7d32" },
				it.getStringArrayExtra("pageData"));
		page = Robolectric.buildActivity(BasePagerActivity.class, it).setup().get();
		TestSupport.waitUntil(() -> TestSupport.texts(page.findViewById(R.id.ll_channel_list)).contains("乡镇动态"));
	}

	/** Taps the menu cell with the title. */
	private void tap(String title) {
		// withText finds the title's text view; the click listener sits on its parent cell.
		View cell = TestSupport.withText(page.findViewById(R.id.ll_channel_list), title);
		((View) cell.getParent()).performClick();
	}

	@Test
	public void pageFromTheLinkShowsItsWidgetsAndOpensItsItems() {
		assertEquals("乡镇风采", ((TextView) page.findViewById(R.id.pagetitle)).getText().toString());
		// The bar background must be the fourth link part parsed as a colour.
		assertEquals(Color.parseColor("#2e7d32"), ((ColorDrawable) page.findViewById(R.id.top_back).getBackground()).getColor());
		List<String> shown = TestSupport.texts(page.findViewById(R.id.ll_channel_list));
		// banner caption, all five menu cells, the article list
		for (String t : new String[] { "嶂石岩镇红叶节开幕", "直播", "市民记者", "膨视界", "新闻热线", "寻宝", "县城新增三条公交线路" }) {
			assertTrue(t, shown.contains(t));
		}
		// the banner's first padding page wraps round to the last picture's caption
		ViewGroup banner = (ViewGroup) ((ViewGroup) page.findViewById(R.id.ll_channel_list)).getChildAt(0);
		((ViewPager) banner.getChildAt(0)).setCurrentItem(0, false);
		// Idles the main looper so the page change is applied before the texts are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(TestSupport.texts(banner).contains("院头镇大枣丰收"));

		tap("膨视界");
		assertEquals(Down_lision_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		tap("市民记者");
		// Without a stored user id the cell shows this toast instead of opening anything.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// commit() writes synchronously, so the next tap already sees the id.
		app.getSharedPreferences("user", 0).edit().putString("id", "1001").commit();
		tap("市民记者");
		Intent reporter = shadowOf(app).getNextStartedActivity();
		assertEquals("com.valmelia.reporter.activity.MainActivity", reporter.getComponent().getClassName());
		assertEquals("town", reporter.getStringExtra("channelKey"));
	}

	@Test
	public void treasureHuntOpensTheMapForALoggedInUserOfAnOpenArea() {
		// The first tap, made with no user id stored, must be refused with the login toast.
		tap("寻宝");
		TestSupport.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		app.getSharedPreferences("user", 0).edit().putString("id", "1001").commit();
		tap("寻宝");
		Intent[] map = new Intent[1];
		TestSupport.waitUntil(() -> (map[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals("com.valmelia.valmelia_gaode_demo.activity.BasicmapActivity", map[0].getComponent().getClassName());
		assertEquals("1001", map[0].getStringExtra("userID"));
		// The expected area id is the one the server answers for this page; the map key is read
		// from the app's own resources.
		assertEquals("1", map[0].getStringExtra("areaID"));
		assertEquals(app.getString(R.string.Map_key), map[0].getStringExtra("mapKey"));
	}

	@Test
	public void pullToRefreshKeepsThePageOnANonPageReplyAndLeavesWhenTheServerIsGone() throws Exception {
		SwipeRefreshLayout swipe = page.findViewById(R.id.swipe_container);
		// Reads SwipeRefreshLayout's private listener by reflection and calls it directly rather
		// than simulating a drag.
		SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
		Templates server = TestSupport.server().area(Templates.class);
		// Maintenance makes the server answer with something that is not a page; the finally block
		// clears it even if the wait times out.
		server.setMaintenance(true);
		try {
			pull.onRefresh();
			TestSupport.waitUntil(() -> !swipe.isRefreshing());
		} finally {
			server.setMaintenance(false);
		}
		// The old content must still be shown, and the activity must stay open.
		assertTrue(TestSupport.texts(page.findViewById(R.id.ll_channel_list)).contains("乡镇动态"));
		assertFalse(page.isFinishing());

		// Port 0 takes a free port, and closing the socket leaves nothing listening there, so the
		// next proxied request is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		pull.onRefresh();
		TestSupport.waitUntil(() -> page.isFinishing());
		assertEquals("页面走丢了，请重新进入...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refreshAfterAnotherPageLoadsItsOwnAddress() {
		FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Loads a page with a different address first, so a later refresh of the first page shows
		// it reloads its own address, not the last one fetched.
		JumpInterfaceUtil.setData(home, "callapp:page|http://www.site.example:8050/find/MIS/visualization/android|发现|#1565c0", null);
		BasePagerActivity other = Robolectric.buildActivity(BasePagerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		TestSupport.waitUntil(() -> TestSupport.texts(other.findViewById(R.id.ll_channel_list)).contains("发现好去处"));
		other.finish();

		ViewGroup list = page.findViewById(R.id.ll_channel_list);
		View before = list.getChildAt(0);
		SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(page.findViewById(R.id.swipe_container), "mListener");
		pull.onRefresh();
		// Compares the first child by identity to tell that the list was rebuilt, not merely
		// unchanged.
		TestSupport.waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0) != before);
		assertTrue(TestSupport.texts(list).contains("乡镇动态"));
		assertFalse(TestSupport.texts(list).contains("发现好去处"));
	}
}
