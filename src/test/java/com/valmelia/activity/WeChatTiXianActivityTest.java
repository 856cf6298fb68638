/*
 * Tests the withdrawal screen for user u2002, reached the way a callapp:WeChatTX link reaches it.
 * The router is called from a main activity, and the screen is built from the intent the router
 * started. setUp stores the user id and registers an installed package named com.tencent.mm before
 * any screen opens. Each test waits for the balance label to load before it acts.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.zanhuang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatTiXianActivityTest {
	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("id", "u2002").commit(); // 3.50 in the stand-in
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wechat);
	}

	private WeChatTiXianActivity open() {
		// The router only starts the screen; the test builds the screen itself from that intent.
		JumpInterfaceUtil.setData(Robolectric.buildActivity(MainActivity.class).setup().get(), "callapp:WeChatTX", null);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(WeChatTiXianActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(WeChatTiXianActivity.class, next).setup().get();
	}

	private static String money(WeChatTiXianActivity a) {
		return ((TextView) a.findViewById(R.id.money_num)).getText().toString();
	}

	@Test
	public void withdrawsTheBalanceToWechat() {
		WeChatTiXianActivity wechat = open();
		// The balance arrives after setup, so it is polled rather than read at once.
		TestSupport.waitUntil(() -> money(wechat).equals("3.50"));
		wechat.findViewById(R.id.tixian_money).performClick();
		TestSupport.waitUntil(() -> money(wechat).equals("0.00"));
		assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
		// Once the balance is withdrawn, the button stays disabled.
		assertFalse(wechat.findViewById(R.id.tixian_money).isEnabled());
	}

	@Test
	public void anAmountThatDoesNotReadSendsNoWithdrawal() {
		WeChatTiXianActivity wechat = open();
		TestSupport.waitUntil(() -> money(wechat).length() > 0 && !money(wechat).equals("--"));
		// The amount begins with a full-width digit in place of an ASCII one, and the call must
		// return without leaving a withdrawal in progress.
		wechat.webTiXian("u2002", "openid", "３.50");
		assertFalse(wechat.isTixianing);
	}
}
