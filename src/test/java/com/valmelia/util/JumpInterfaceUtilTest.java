/*
 * Checks how JumpInterfaceUtil.setData turns a link string into a screen. Web addresses open
 * WebActivity or the shop; the callapp, calldp and callcms names open app screens; tel: opens the
 * dialer; unknown links open nothing, some with a toast. open passes no dialog and returns the
 * next started intent, or null when nothing started. Links that need a user read the id and
 * location from the user preferences, which login fills, and callQMXB also asks the server before
 * opening the map.
 */
package com.valmelia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.valmelia.TestSupport;
import com.valmelia.request.Myurl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JumpInterfaceUtilTest {
	private Activity activity;

	@Before
	public void setUp() {
		TestSupport.server();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private Intent open(String url) {
		// The null third argument is the dialog view, which only the callQMXB test supplies.
		JumpInterfaceUtil.setData(activity, url, null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private void login() {
		activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("id", "u7").putString("location", "赞皇县").commit();
	}

	@Test
	public void linksOpenTheirScreens() {
		Intent web = open("http://www.site.example:8050/web/service.html");
		assertEquals("com.valmelia.activity.WebActivity", web.getComponent().getClassName());
		assertEquals("http://www.site.example:8050/web/service.html", web.getStringExtra("url"));

		assertEquals("com.valmelia.activity.Zhibo_Activity", open("callapp:zhibo").getComponent().getClassName());
		Intent vod = open("callapp:dianbo");
		assertEquals("com.valmelia.activity.Dianbo_Activitys", vod.getComponent().getClassName());
		assertTrue(!vod.getBooleanExtra("isDJ", false));
		Intent party = open("callapp:dangjian");
		assertEquals("com.valmelia.activity.Dianbo_Activitys", party.getComponent().getClassName());
		assertTrue(party.getBooleanExtra("isDJ", false));
		// An http link with Callsm opens CaptureActivity, and one to home.do opens
		// WebShopActivity, instead of WebActivity.
		assertEquals("com.valmelia.activity.CaptureActivity", open("http://x.example/Callsm").getComponent().getClassName());
		assertEquals("com.valmelia.activity.WeChatTiXianActivity", open("callapp:WeChatTX").getComponent().getClassName());
		assertEquals("com.valmelia.activity.WebShopActivity", open("http://shop.example/home.do?id=3").getComponent().getClassName());
		// tel: links give an ACTION_DIAL intent that carries the number as its data.
		Intent dial = open("tel:15022222222");
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:15022222222", dial.getDataString());
	}

	@Test
	public void linkRules() {
		// calldp needs exactly three fields after the first colon
		Intent vod = open("calldp:qb:4:新闻联播");
		assertEquals("com.valmelia.activity.DianBoNewsActivity", vod.getComponent().getClassName());
		assertArrayEquals(new String[] { "qb", "4", "新闻联播" }, vod.getStringArrayExtra("vodData"));
		// calldp:qb:12 has only two fields after the first colon, so nothing opens.
		assertNull(open("calldp:qb:12"));
		// the app's own pages get onapp and the device id, once
		String own = open("http://app.qatv.example/a?b=1").getStringExtra("url");
		// An app page gets &onapp=yes&uuid= and the device id from GetUUID appended after its
		// existing query.
		assertEquals("http://app.qatv.example/a?b=1&onapp=yes&uuid=" + GetUUID.getMyUUID(activity), own);
		// A link that already carries onapp=yes is passed on unchanged, without the uuid.
		assertEquals("http://app.qatv.example/a?onapp=yes", open("http://app.qatv.example/a?onapp=yes").getStringExtra("url"));
		// neither a web address nor a known link: nothing opens
		assertNull(open("ftp://x.example/file"));
		assertNull(open("callapp:Game"));
		// callapp:Game is not a known callapp name: it opens nothing and shows a toast.
		assertEquals("暂未开通此功能，敬请期待...", ShadowToast.getTextOfLatestToast());
		// the reporter needs a user; its channel is what follows the colon
		assertNull(open("callcms:news"));
		// Without an id in the user preferences the reporter does not open, and a login toast is
		// shown.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		login();
		Intent cms = open("callcms:news");
		assertEquals("com.valmelia.reporter.activity.MainActivity", cms.getComponent().getClassName());
		assertEquals("u7", cms.getStringExtra("userid"));
		assertEquals("赞皇县", cms.getStringExtra("address"));
		// The part after callcms: becomes channelKey, while userid and address come from the
		// stored id and location.
		assertEquals("news", cms.getStringExtra("channelKey"));
	}

	@Test
	public void treasureHuntAsksTheServerWhetherTheAreaIsOpen() {
		RelativeLayout dialog = new RelativeLayout(activity);
		dialog.setVisibility(View.GONE);
		JumpInterfaceUtil.setData(activity, "callQMXB", dialog);
		// setData shows the dialog right away and hides it once the reply is handled; without a
		// login this ends in the login toast.
		assertEquals(View.VISIBLE, dialog.getVisibility());
		TestSupport.waitUntil(() -> dialog.getVisibility() == View.GONE);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		login();
		JumpInterfaceUtil.setData(activity, "callQMXB", dialog);
		Intent[] map = new Intent[1];
		TestSupport.waitUntil(() -> (map[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals("com.valmelia.valmelia_gaode_demo.activity.BasicmapActivity", map[0].getComponent().getClassName());
		assertEquals("u7", map[0].getStringExtra("userID"));
		// The map screen gets the user id, the current Area_id and a map key.
		assertEquals(Myurl.Area_id, map[0].getStringExtra("areaID"));
		assertEquals("standin-map-key", map[0].getStringExtra("mapKey"));

		String area = Myurl.Area_id;
		// Area_id is a static field shared by every test, so it is set to an area whose hunt has
		// not started and restored in finally.
		Myurl.Area_id = "2";
		try {
			JumpInterfaceUtil.setData(activity, "callQMXB", null);
			TestSupport.waitUntil(() -> "本区域的寻宝活动还没有开始".equals(ShadowToast.getTextOfLatestToast()));
			// A null dialog is accepted here, and no map screen opens for that area.
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			Myurl.Area_id = area;
		}
	}
}
