/*
 * Robolectric tests for the share sheet the browser opens from its share button with request code
 * 1002. The page's share data goes through the JavaScript bridge first, and the sheet reads it,
 * with the page URL, to save or remove a favourite in the DBManager store, to share to a client
 * app, or to set the text size. A share finishes the sheet with result code 1002 and an Intent
 * carrying the share type and URL; handed back to the browser, it earns points shown in a popup.
 * setUp clears the static share fields on WebActivity, so no test inherits another's data.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valmelia.TestSupport;
import com.valmelia.mysql.DBManager;
import com.valmelia.mysql.Person;
import com.valmelia.request.Myurl;
import com.valmelia.util.GetUUID;
import com.valmelia.web.AndroidJSInterface;
import com.valmelia.zanhuang.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Sharedialog_ActivityTest {
	private static final String PAGE = WebActivityTest.PAGE;
	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		WebActivity.share_title = WebActivity.share_content = WebActivity.share_img = WebActivity.share_id = "";
	}

	/**
	 * Registers a minimal package with Robolectric's package manager so the app sees the client as
	 * installed; Share_ActivityTest uses it too.
	 */
	static void install(Application app, String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** The browser on a page that gave its share data, and the sheet its share button opens. */
	private Sharedialog_Activity openSheet(WebActivity web) {
		web.findViewById(R.id.share_btn).performClick();
		// Request code 1002 is asserted so the result can later be handed back under the same
		// code.
		ShadowActivity.IntentForResult it = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(1002, it.requestCode);
		return Robolectric.buildActivity(Sharedialog_Activity.class, it.intent).setup().get();
	}

	private WebActivity openPage(String url) {
		WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class).putExtra("url", url)).setup().get();
		((AndroidJSInterface) shadowOf(WebActivity.currentWebView).getJavascriptInterface("android"))
				.setShareInfo("赞皇大枣喜获丰收", "今年大枣丰收", "img/page_101.png", "101");
		return web;
	}

	@Test
	public void favouriteSavedShownAndRemoved() {
		DBManager db = new DBManager(app);
		ArrayList<Person> other = new ArrayList<Person>();
		// A row for another page shows that removal touches only the current page's row.
		other.add(new Person("别的页面", "", "http://www.site.example:8050/wap/article.jsp?id=103", "103", ""));
		db.add(other);
		WebActivity web = openPage(PAGE);
		Sharedialog_Activity sheet = openSheet(web);
		TextView label = sheet.findViewById(R.id.save_text);
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.save).getVisibility());
		assertEquals("收藏", label.getText().toString());

		sheet.findViewById(R.id.save).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已收藏", label.getText().toString());
		List<Person> rows = db.query();
		assertEquals(2, rows.size());
		// The new row follows the existing one, at index 1.
		assertEquals(PAGE, rows.get(1).url);
		assertEquals("101", rows.get(1).id);
		assertEquals("http://www.site.example:8050/img/page_101.png", rows.get(1).imgUrl);

		// taken back in the same visit: this page's row goes, the other stays
		sheet.findViewById(R.id.save).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		rows = db.query();
		assertEquals(1, rows.size());
		assertEquals("103", rows.get(0).id);

		// Saving again, then cancel, finishes the sheet; a new sheet on the same page starts as
		// already saved.
		sheet.findViewById(R.id.save).performClick();
		sheet.findViewById(R.id.cancel).performClick();
		assertTrue(sheet.isFinishing());
		assertEquals("已收藏", ((TextView) openSheet(web).findViewById(R.id.save_text)).getText().toString());
	}

	@Test
	public void pageSharedToWeChatEarnsPoints() {
		install(app, "com.tencent.mm");
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("id", "2001").commit();
		// The page URL carries onapp and uuid, which the shared link drops.
		String tagged = PAGE + "&onapp=yes&uuid=" + GetUUID.getMyUUID(app);
		WebActivity web = openPage(tagged);
		Sharedialog_Activity sheet = openSheet(web);

		sheet.findViewById(R.id.share_qq).performClick();
		// QQ's package isn't installed here, so that button only shows a toast.
		assertEquals("您还未安装QQ客户端", ShadowToast.getTextOfLatestToast());

		sheet.findViewById(R.id.share_wx).performClick();
		// Idling the main looper lets posted work run before the last share is read.
		shadowOf(Looper.getMainLooper()).idle();
		Platform.ShareParams sp = ShareSDK.getPlatform(Wechat.NAME).getLastShare();
		assertEquals("赞皇大枣喜获丰收 ", sp.getTitle());
		assertEquals(PAGE + "&fxbs=1", sp.getUrl());
		assertEquals("http://www.site.example:8050/img/page_101.png", sp.getImageUrl());
		assertTrue(sheet.isFinishing());
		assertEquals(1002, shadowOf(sheet).getResultCode());
		Intent result = shadowOf(sheet).getResultIntent();
		assertEquals("1", result.getStringExtra("shareType"));
		assertEquals(PAGE + "&fxbs=1", result.getStringExtra("shareURL"));

		// Handing the result back as the browser's onActivityResult would starts the points
		// request; the score is stored later, hence the wait.
		shadowOf(web).receiveResult(new Intent(web, Sharedialog_Activity.class), 1002, result);
		TestSupport.waitUntil(() -> app.getSharedPreferences("user", Context.MODE_PRIVATE).contains("score"));
		assertEquals("5", app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("score", ""));
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		assertEquals("+5 积分", ((TextView) pop.getContentView().findViewById(R.id.score_txt)).getText().toString());
	}

	@Test
	public void shareUrlDropsAppMarksAndKeepsItsQuery() {
		install(app, "com.tencent.mm");
		String uuid = GetUUID.getMyUUID(app);
		String base = "http://www.site.example:8050/wap/article.jsp";
		// Pairs of page URL and expected shared URL: onapp and the device's own uuid are dropped,
		// a uuid of someone else stays, the rest of the query keeps its order and fxbs=1 is
		// appended, so "?onapp=yes" alone gives "?fxbs=1".
		String[][] cases = {
				{ base + "?onapp=yes&uuid=" + uuid + "&id=101", base + "?id=101&fxbs=1" },
				{ base + "?id=101&onapp=yes&uuid=" + uuid, base + "?id=101&fxbs=1" },
				{ base + "?id=101&uuid=someone", base + "?id=101&uuid=someone&fxbs=1" },
				{ base + "?onapp=yes", base + "?fxbs=1" } };
		// No web view is open, so each case sets only WebActivity.url, the page URL the sheet
		// shares.
		WebActivity.currentWebView = null;
		for (String[] c : cases) {
			WebActivity.url = c[0];
			Sharedialog_Activity sheet = Robolectric.buildActivity(Sharedialog_Activity.class, new Intent(app, Sharedialog_Activity.class)).setup().get();
			sheet.findViewById(R.id.share_wx_circle).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(c[1], ShareSDK.getPlatform(WechatMoments.NAME).getLastShare().getUrl());
		}
	}

	@Test
	public void textSizeBarSnapsStoresAndTellsTheBrowser() {
		WebActivity web = openPage(PAGE);
		Sharedialog_Activity sheet = openSheet(web);
		View panel = sheet.findViewById(R.id.set_ziti);
		assertEquals(View.GONE, panel.getVisibility());
		sheet.findViewById(R.id.ziti_size).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		SeekBar seek = sheet.findViewById(R.id.seek);
		// The bar starts at 50.
		assertEquals(50, seek.getProgress());
		seek.setProgress(80);
		// Releasing the bar at 80 snaps it to 100, stores 100 as ziti_size and gives the browser a
		// text zoom of 130.
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, seek.getProgress());
		assertEquals(100, app.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("ziti_size", 0));
		assertEquals(130, WebActivity.currentWebView.getSettings().getTextZoom());
	}

	@Test
	public void videoFromPlayerSharesItsPlayPage() throws Exception {
		install(app, "com.tencent.mm");
		// as MovieActivity sets them before it opens the sheet
		WebActivity.share_title = "赞皇新闻";
		WebActivity.share_id = "http://video.site.example:8080/vod/news.mp4";
		WebActivity.share_img = "news.png";
		Sharedialog_Activity sheet = Robolectric.buildActivity(Sharedialog_Activity.class,
				new Intent(app, Sharedialog_Activity.class).putExtra("is_video", 1)).setup().get();
		assertEquals(View.GONE, sheet.findViewById(R.id.save_text).getVisibility());
		assertEquals(View.GONE, sheet.findViewById(R.id.ziti_size).getVisibility());

		sheet.findViewById(R.id.share_wx_circle).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Platform.ShareParams sp = ShareSDK.getPlatform(WechatMoments.NAME).getLastShare();
		// The link is the play page on native_img_ip with the title and video URL each URL-encoded
		// in UTF-8, and the image is share_img on url_shiping_img.
		assertEquals(Myurl.native_img_ip + "/syncott/Modile/WirelessLY/PalyVideo.jsp?title=" + URLEncoder.encode("赞皇新闻", "utf-8")
				+ "&videoUrl=" + URLEncoder.encode("http://video.site.example:8080/vod/news.mp4", "utf-8"), sp.getUrl());
		assertEquals(Myurl.url_shiping_img + "news.png", sp.getImageUrl());
		assertEquals(1002, shadowOf(sheet).getResultCode());
		// A video share reports type "0", where the page share reports "1".
		assertEquals("0", shadowOf(sheet).getResultIntent().getStringExtra("shareType"));
	}
}
