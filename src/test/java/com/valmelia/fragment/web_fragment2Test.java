/*
 * Checks web_fragment2, a tab holding a WebView. It loads its page only once shown, not while
 * added hidden. Its WebViewClient sends "callapp:" and "calldp:" links to app screens and opens
 * other http links in WebActivity with onapp and uuid parameters appended. A load error shows the
 * fault panel, and tapping the panel loads the page again.
 */
package com.valmelia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valmelia.TestSupport;
import com.valmelia.util.GetUUID;
import com.valmelia.zanhuang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class web_fragment2Test {
	private static final String PAGE = "http://www.site.example:8050/web/service.html";

	@Test
	public void loadsWhenFirstShownAndHandsLinksOn() {
		TestSupport.server();
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		web_fragment2 tab = web_fragment2.newInstance(PAGE, 4);
		// Added and hidden in one transaction, so the fragment's view exists but is never visible
		// before the check.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).hide(tab).commit();
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = tab.getView().findViewById(R.id.web1);
		// Nothing has been loaded while the tab is hidden.
		assertNull(shadowOf(web).getLastLoadedUrl());

		activity.getSupportFragmentManager().beginTransaction().show(tab).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// A true return means the WebView does not load the link itself.
		assertTrue(client.shouldOverrideUrlLoading(web, "callapp:zhibo"));
		assertEquals("com.valmelia.activity.Zhibo_Activity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		client.shouldOverrideUrlLoading(web, "calldp:qb:4:新闻联播");
		// The calldp link yields a vodData extra holding three strings.
		assertEquals(3, shadowOf(activity).getNextStartedActivity().getStringArrayExtra("vodData").length);
		client.shouldOverrideUrlLoading(web, "http://www.site.example:8050/wap/index.jsp");
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.valmelia.activity.WebActivity", page.getComponent().getClassName());
		// The expected uuid is computed with the same GetUUID.getMyUUID call on this activity.
		assertEquals("http://www.site.example:8050/wap/index.jsp?onapp=yes&uuid=" + GetUUID.getMyUUID(activity), page.getStringExtra("url"));

		// a failed load shows the error panel; a tap on it loads the tab's page again
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "down", PAGE);
		View fault = tab.getView().findViewById(R.id.Rel_fault);
		assertEquals(View.VISIBLE, fault.getVisibility());
		fault.performClick();
		// The reload targets the tab's own page URL.
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
	}
}
