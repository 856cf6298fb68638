/*
 * Robolectric tests for the quick share a web page starts through its JavaScript bridge.
 * pageAsksToShare gives the bridge the page's share data, asks it to share to one platform type,
 * pauses the browser and builds the Share_Activity it started; each test then waits for that
 * activity to finish. With the client app installed, the share goes out with a cleaned page URL,
 * the points gained are stored as "score" and the static Sharedialog_Activity.is_share flag is
 * set, which the browser clears on resume while it shows the gain in a popup.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.valmelia.TestSupport;
import com.valmelia.util.GetUUID;
import com.valmelia.web.AndroidJSInterface;
import com.valmelia.zanhuang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Share_ActivityTest {
	private Application app;
	private SharedPreferences user;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		user = app.getSharedPreferences("user", Context.MODE_PRIVATE);
		// The flag is static and lives across tests, so it is reset before each.
		Sharedialog_Activity.is_share = false;
	}

	/** The page's JS bridge asks to share to one platform: the quick share starts for that platform. */
	private Share_Activity pageAsksToShare(ActivityController<WebActivity> web, String type) {
		// The bridge is found under the name "android" on the browser's current web view.
		AndroidJSInterface bridge = (AndroidJSInterface) shadowOf(WebActivity.currentWebView).getJavascriptInterface("android");
		bridge.setShareInfo("嶂石岩景区迎来赏秋高峰", "红叶漫山", "img/page_102.png", "102");
		bridge.share(type);
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(Share_Activity.class.getName(), it.getComponent().getClassName());
		// Pausing the browser as leaving it would makes the later resume the return from the
		// share.
		web.pause();
		return Robolectric.buildActivity(Share_Activity.class, it).setup().get();
	}

	@Test
	public void pageSharesToQQAndEarnsPoints() {
		// install registers the client app's package, so the share can go ahead.
		Sharedialog_ActivityTest.install(app, "com.tencent.mobileqq");
		user.edit().putString("id", "2002").commit();
		// The page URL carries the app marks onapp and uuid, which the shared link must lose.
		String page = "http://www.site.example:8050/wap/article.jsp?onapp=yes&uuid=" + GetUUID.getMyUUID(app) + "&id=102";
		ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class).putExtra("url", page)).setup();

		Share_Activity share = pageAsksToShare(web, "3");
		TestSupport.waitUntil(share::isFinishing);
		Platform.ShareParams sp = ShareSDK.getPlatform(QQ.NAME).getLastShare();
		// The shared title gains a trailing space, the link keeps id and adds fxbs=1, and the
		// relative image path resolves against the site.
		assertEquals("嶂石岩景区迎来赏秋高峰 ", sp.getTitle());
		assertEquals("http://www.site.example:8050/wap/article.jsp?id=102&fxbs=1", sp.getTitleUrl());
		assertEquals("http://www.site.example:8050/img/page_102.png", sp.getImageUrl());
		assertEquals("5", user.getString("score", ""));
		assertTrue(Sharedialog_Activity.is_share);

		// back in the browser the gain is shown once
		web.resume();
		assertFalse(Sharedialog_Activity.is_share);
		assertEquals("+5 积分", ((TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.score_txt)).getText().toString());
	}

	@Test
	public void withoutTheClientAppNothingIsReported() {
		user.edit().putString("id", "2003").commit();
		ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class,
				new Intent(app, WebActivity.class).putExtra("url", WebActivityTest.PAGE)).setup();
		// Type "4" with no client app installed finishes with no score and the flag unset.
		Share_Activity share = pageAsksToShare(web, "4");
		TestSupport.waitUntil(share::isFinishing);
		assertFalse(user.contains("score"));
		assertFalse(Sharedialog_Activity.is_share);
	}
}
