/*
 * Tests one live-channel page, the one Zhibo_ActivityTest.page returns for index 2 of the screen
 * Zhibo_ActivityTest.start() opens. A tap on its GridView opens LiveActivity with the tab and item
 * positions. An empty reply, served by a local HttpServer used as the HTTP proxy, brings up the
 * retry image. Tapping that image after the test server is prepared again reloads 2 channels. An
 * offline pull answers with the no-network toast.
 */
package com.valmelia.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;
import com.valmelia.Swipe;
import com.valmelia.TestSupport;
import com.valmelia.activity.LiveActivity;
import com.valmelia.activity.Zhibo_ActivityTest;
import com.valmelia.zanhuang.R;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Zhibo_item_FragmentTest {
	private Application app;
	private View page;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		// Index 2 is the value the tap later passes on as tab_position.
		page = Zhibo_ActivityTest.page(Zhibo_ActivityTest.start(), 2);
	}

	@Test
	public void tapOpensThePlayerWithTabAndPosition() {
		GridView grid = page.findViewById(R.id.Curstom_gridview);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
		// tab_position is the page index 2, and position is the tapped item 1.
		assertEquals(2, next.getIntExtra("tab_position", -1));
		assertEquals(1, next.getIntExtra("position", -1));
	}

	@Test
	public void emptyReplyOffersRetryWhichRequestsAgain() throws Exception {
		// Port 0 lets the system pick a free port; backlog 0 takes the system default.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", ex -> {
			// A successful result with an empty data array, so there is nothing to list.
			byte[] body = "{\"vnResult\":\"0\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
			// The length is given up front, so the body goes out with a fixed Content-Length.
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		empty.start();
		View retry = page.findViewById(R.id.btn_default);
		try {
			// Sending HTTP through this server as a proxy means every request from the page gets
			// the empty reply.
			System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));
			Swipe.pullDown((ViewGroup) page.findViewById(R.id.swipe_container));
			TestSupport.waitUntil(() -> retry.getVisibility() == View.VISIBLE);
			// The progress view is hidden by the time the retry image appears.
			assertEquals(View.GONE, page.findViewById(R.id.public_pro_relative).getVisibility());
		} finally {
			// Stopped in finally so the port is released even if the wait fails.
			empty.stop(0);
		}
		// Prepares the test server again, so the retry reaches a normal reply.
		TestSupport.server();
		retry.performClick();
		// Once the reload completes, both the retry image and the progress view are gone.
		TestSupport.waitUntil(() -> retry.getVisibility() == View.GONE && !page.findViewById(R.id.public_pro_relative).isShown());
		assertEquals(2, ((GridView) page.findViewById(R.id.Curstom_gridview)).getAdapter().getCount());
	}

	@Test
	public void offlinePullSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Swipe.pullDown((ViewGroup) page.findViewById(R.id.swipe_container));
		assertEquals(app.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
	}
}
