/*
 * Checks the in-app browser through Robolectric's ShadowWebView. The static fields WebActivity
 * keeps for the current page (view, url, share_ip, share_id, handler) are read directly. The
 * shadow loads no pages, so page loads are simulated by pushing history entries and firing the
 * client callbacks. The tests cover in-page navigation, routing of app links, back handling,
 * adding a scheme in the shop browser, and the text zoom taken from the ziti_size preference.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.valmelia.TestSupport;
import com.valmelia.web.AndroidJSInterface;
import com.valmelia.zanhuang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	static final String PAGE = "http://www.site.example:8050/wap/article.jsp?id=101";
	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void showsPageFollowsLinksAndStepsBack() {
		WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class).putExtra("url", PAGE)).setup().get();
		WebView view = web.findViewById(R.id.webview);
		ShadowWebView sv = shadowOf(view);
		assertSame(view, WebActivity.currentWebView);
		assertEquals(PAGE, view.getUrl());
		// share_ip keeps only the scheme, host and port of PAGE.
		assertEquals("http://www.site.example:8050", WebActivity.share_ip);
		((AndroidJSInterface) sv.getJavascriptInterface("android")).setShareInfo("赞皇大枣喜获丰收", "丰收", "img/page_101.png", "101");
		assertEquals("101", WebActivity.share_id);

		// a tap on an in-page link opens it in place; the new page gives its own share data
		sv.pushEntryToHistory(PAGE);
		sv.performSuccessfulPageLoadClientCallbacks();
		String next = "http://www.site.example:8050/wap/article.jsp?id=102";
		// True means the activity handles the link itself, loading it in place once the main
		// looper runs.
		assertTrue(sv.getWebViewClient().shouldOverrideUrlLoading(view, next));
		shadowOf(Looper.getMainLooper()).idle();
		sv.pushEntryToHistory(next);
		assertEquals(next, WebActivity.url);
		// The new page's share id is empty until the page reports its own, and its URL serves as
		// the title.
		assertEquals("", WebActivity.share_id);
		assertEquals(next, ((android.widget.TextView) web.findViewById(R.id.title)).getText().toString());
		// the app's own links go through the router, not into the page
		sv.getWebViewClient().shouldOverrideUrlLoading(view, "tel:03114567890");
		assertEquals(next, sv.getLastLoadedUrl());
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:03114567890", dial.getDataString());

		// With two history entries, the back button steps back to PAGE; the system back press then
		// has nothing to go back to and finishes the activity.
		web.findViewById(R.id.back).performClick();
		assertEquals(PAGE, view.getUrl());
		assertFalse(web.isFinishing());
		web.onBackPressed();
		assertTrue(web.isFinishing());

		// the shop's pages open in the same browser; an address without a scheme gets http://
		WebShopActivity shop = Robolectric.buildActivity(WebShopActivity.class,
				new Intent(app, WebShopActivity.class).putExtra("url", "www.site.example:8050/shop/home.do")).setup().get();
		assertEquals("http://www.site.example:8050/shop/home.do", ((WebView) shop.findViewById(R.id.webview)).getUrl());
	}

	@Test
	public void textSizeFromSettingsAndHandler() {
		// A ziti_size of 100 gives a text zoom of 130, and message 0 on the static handler sets it
		// to 80.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putInt("ziti_size", 100).commit();
		WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class).putExtra("url", PAGE)).setup().get();
		WebView view = web.findViewById(R.id.webview);
		assertEquals(130, view.getSettings().getTextZoom());
		assertNotNull(WebActivity.handler);
		WebActivity.handler.sendEmptyMessage(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(80, view.getSettings().getTextZoom());
	}
}
