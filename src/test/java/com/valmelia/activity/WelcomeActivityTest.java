/*
 * Tests the splash screen started from the launcher intent. The screen fetches the module list and
 * splash images from the server, caches the reply under content in the "user" preferences, shows a
 * countdown and then starts MainActivity with the modules as the array extra. The tests cover the
 * server's reply, the cache when the server is down or sends something unreadable, skipping, the
 * location fix, and the countdown ending with the screen. Myurl.url and Myurl.Area_id are static,
 * so tests that change them restore them in finally blocks.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.bean.MainInfo;
import com.valmelia.request.Myurl;
import com.valmelia.zanhuang.R;

import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	private ActivityController<WelcomeActivity> launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// This also checks that the manifest makes WelcomeActivity the launcher entry.
		assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
	}

	@SuppressWarnings("unchecked")
	private ArrayList<MainInfo> waitForMain() {
		Intent[] next = new Intent[1];
		// The wait polls because the next screen starts only after the countdown or the reply, and
		// the assignment keeps the intent the queue hands out only once.
		TestSupport.waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		return (ArrayList<MainInfo>) next[0].getSerializableExtra("array");
	}

	@Test
	public void splashFromServerThenMainScreenTabs() {
		WelcomeActivity welcome = launch().get();
		TextView seconds = welcome.findViewById(R.id.seconds);
		TestSupport.waitUntil(() -> seconds.getText().length() > 0);
		assertEquals("3", seconds.getText().toString()); // 2 + 1 seconds of the two splash images

		ArrayList<MainInfo> modules = waitForMain();
		assertEquals(6, modules.size());
		assertEquals("shouye", modules.get(0).getRemark());
		// The reply is cached as it arrives, which the server-down cases below depend on.
		assertTrue(app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("content", "").contains("首页"));
		assertTrue(welcome.isFinishing());

		Intent main = new Intent(app, MainActivity.class);
		main.putExtra("array", modules);
		LinearLayout tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get().findViewById(R.id.main_tabs);
		// Each of the six modules becomes a tab, and the first tab is selected at start.
		assertEquals(6, tabs.getChildCount());
		assertEquals("新闻", ((TextView) tabs.getChildAt(1).findViewById(R.id.main_tab_name)).getText().toString());
		assertTrue(tabs.getChildAt(0).isSelected());
	}

	@Test
	public void serverDownUsesCachedReplyOrNone() throws Exception {
		try (ServerSocket closed = new ServerSocket(0)) {
			// A free port is closed and the proxy pointed at it, so every server request fails.
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("content",
				"{\"data\":[{\"V1\":\"0\",\"V2\":\"0\",\"Mdico\":\"\",\"Mdtpyename\":\"缓存\",\"uRLADR\":\"\",\"Remark\":\"web\"}]}").commit();
		launch();
		ArrayList<MainInfo> modules = waitForMain();
		assertEquals(1, modules.size());
		assertEquals("缓存", modules.get(0).getMdtpyename());

		// With no cache either, the main screen still starts, with an empty module list.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
		launch();
		assertEquals(0, waitForMain().size());
	}

	@Test
	public void skipLeavesAtOnceEvenTappedTwice() {
		WelcomeActivity welcome = launch().get();
		TextView seconds = welcome.findViewById(R.id.seconds);
		TestSupport.waitUntil(() -> seconds.getText().length() > 0);
		welcome.findViewById(R.id.time_lin).performClick();
		// The second tap must not start the main screen again, so only one start is found below.
		welcome.findViewById(R.id.time_lin).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void locationFixIsSavedAndFailureToasts() {
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		// TestSupport supplies the location fix that the values below come from.
		LocationManager lm = TestSupport.fixInZanhuang(app);

		launch();
		TestSupport.waitUntil(() -> app.getSharedPreferences("user", Context.MODE_PRIVATE).contains("x"));
		// The fix is saved as the strings x and y, plus a location entry.
		assertEquals("114.386", app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("x", ""));
		assertEquals("37.666", app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("y", ""));
		assertTrue(app.getSharedPreferences("user", Context.MODE_PRIVATE).contains("location"));

		// With both providers off no fix can come, and the screen shows a toast instead.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		launch();
		TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("定位失败,请检查是否开启定位权限", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreadableReplyUsesTheCacheAndUnreadableCacheGoesOn() throws Exception {
		String cached = "{\"data\":[{\"V1\":\"0\",\"V2\":\"0\",\"Mdico\":\"\",\"Mdtpyename\":\"缓存\",\"uRLADR\":\"\",\"Remark\":\"web\"}]}";
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("content", cached).commit();
		String url = Myurl.url;
		// This address returns a page instead of the module list, so the reply cannot be read.
		Myurl.url = "http://www.site.example:8050/web/service.html?"; // a page, not the module list
		try {
			launch();
			assertEquals("缓存", waitForMain().get(0).getMdtpyename());
		} finally {
			Myurl.url = url;
		}
		// An unreadable reply must not overwrite the cache.
		assertEquals(cached, app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("content", ""));

		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		// With the server down and a cache that is not JSON, the only check is that the main
		// screen still starts.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("content", "<html>系统维护中</html>").commit();
		launch();
		waitForMain();
	}

	@Test
	public void splashWithABlankDurationStillLeads() throws Exception {
		String area = Myurl.Area_id;
		Myurl.Area_id = "3"; // its first splash image has no duration
		try {
			launch();
			assertEquals("首页", waitForMain().get(0).getMdtpyename());
			// The first launch has cached this area's reply, so cutting the server off here leaves
			// only the cache for the second launch.
			try (ServerSocket closed = new ServerSocket(0)) {
				System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
			}
			launch(); // the same reply, from the cache
			assertEquals("首页", waitForMain().get(0).getMdtpyename());
		} finally {
			Myurl.Area_id = area;
		}
	}

	@Test
	public void countdownEndsWithTheScreen() {
		ActivityController<WelcomeActivity> splash = launch();
		TextView seconds = splash.get().findViewById(R.id.seconds);
		TestSupport.waitUntil(() -> seconds.getText().length() > 0);
		// The splash is torn down mid-countdown, and running 6000 ms, longer than the three-second
		// countdown seen above, must start nothing.
		splash.pause().stop().destroy();
		TestSupport.runFor(6000);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
