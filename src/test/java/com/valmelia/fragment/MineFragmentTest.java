/*
 * Checks the 我的 tab of MainActivity and the login screen it opens. mainWithMineTab starts
 * MainActivity with a single module, so only the mine tab is built; login fills in and submits
 * LoginActivity, then waits for its toast. Login state lives in the "user" shared preferences,
 * which the tests both seed and inspect. A successful login writes the id, phone, code, type and
 * head image there, and logout removes id and phone while leaving redbagIP. Grid entries start
 * their screens only once an id is stored.
 */
package com.valmelia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.activity.LoginActivity;
import com.valmelia.activity.MainActivity;
import com.valmelia.activity.Sign_Activity;
import com.valmelia.activity.User_Info_Activity;
import com.valmelia.bycle.BycleMainActivity;
import com.valmelia.bean.MainInfo;
import com.valmelia.zanhuang.R;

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
public class MineFragmentTest {
	private Application app;
	private SharedPreferences user;

	@Before
	public void setUp() {
		// Called for its side effect of preparing the test server before any screen requests data.
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		user = app.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/** The main screen as the splash starts it, with the seed's 我的 module. */
	private ActivityController<MainActivity> mainWithMineTab() {
		MainInfo mine = new MainInfo();
		mine.setV1("0");
		mine.setMdtpyename("我的");
		mine.setuRLADR("");
		mine.setRemark("mine");
		ArrayList<MainInfo> modules = new ArrayList<MainInfo>();
		modules.add(mine);
		return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("array", modules)).setup();
	}

	private LoginActivity login(Intent intent, String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		// Any toast ends the wait, success or failure, so callers check its text themselves.
		TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	@Test
	public void mineTabLogsInAndOut() {
		ActivityController<MainActivity> main = mainWithMineTab();
		TextView name = main.get().findViewById(R.id.mine_name);
		assertEquals("立即登录", name.getText().toString());
		assertEquals(View.GONE, main.get().findViewById(R.id.mine_logout).getVisibility());

		name.performClick();
		// Reading the intent also removes it from the queue, so later null checks see only new
		// starts.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Paused so that the resume below makes the tab read the stored user again, as it would on
		// returning from login.
		main.pause();
		LoginActivity login = login(next, "13800000004", "888888");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		// The correct password for 13800000004 stores id "1004" and the code "ZH1004"; the -1
		// default below shows that type 0 was actually written.
		assertEquals("1004", user.getString("id", ""));
		assertEquals("13800000004", user.getString("phone", ""));
		assertEquals("ZH1004", user.getString("mine_tuijianma", ""));
		assertEquals(0, user.getInt("type", -1));
		assertEquals("/img/head1.png", user.getString("imghead", ""));

		main.resume();
		assertEquals("王五", name.getText().toString());
		name.performClick();
		// Once logged in, tapping the name starts no activity.
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		main.get().findViewById(R.id.mine_logout).performClick();
		assertEquals("立即登录", name.getText().toString());
		assertFalse(user.contains("id"));
		assertFalse(user.contains("phone"));
		// Logout removes only the login keys; redbagIP survives it.
		assertTrue(user.contains("redbagIP"));
	}

	@Test
	public void entriesOpenTheirScreensOnceLoggedIn() {
		MainActivity main = mainWithMineTab().get();
		GridView grid = main.findViewById(R.id.mine_grid);
		// Four entries, in order: user info, sign-in, bike guard, money detail.
		assertEquals(4, grid.getAdapter().getCount());
		// Without a stored id the tap only shows a toast, and no screen starts.
		grid.performItemClick(null, 0, 0);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		user.edit().putString("id", "1001").putString("phone", "13800000001").commit();
		String[] screens = { User_Info_Activity.class.getName(), Sign_Activity.class.getName(), BycleMainActivity.class.getName(),
				"com.valmelia.valmelia_gaode_demo.activity.MoneyDetailActivity" };
		// Grid positions map one to one onto the screens array; the money detail screen is named
		// only by string.
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, i, i);
			Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals(screens[i], next.getComponent().getClassName());
			// The bike guard entry passes appid "1" and the stored phone.
			if (i == 2) {
				assertEquals("1", next.getStringExtra("appid"));
				assertEquals("13800000001", next.getStringExtra("userPhone"));
			}
			// The money detail screen receives the stored id as uid.
			if (i == 3) {
				assertEquals("1001", next.getStringExtra("uid"));
			}
		}
	}

	@Test
	public void wrongPasswordStaysLoggedOut() {
		// The password is one digit short of the correct one.
		LoginActivity login = login(new Intent(app, LoginActivity.class), "13800000004", "88888");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		// A failed login keeps LoginActivity open and writes no id.
		assertFalse(login.isFinishing());
		assertFalse(user.contains("id"));
	}
}
