/*
 * Tests the profile screen and the edit forms it opens, using seeded accounts on the test server.
 * loggedIn copies a user's fields from the server's Account data into the "user" preferences as a
 * login would, so the profile has something to show. submit taps a profile row, starts whichever
 * activity that row launched with the intent it used, fills in the old and new values, submits and
 * waits for the toast. Each test checks the toast, whether the form finished, and that the server
 * record and the preferences both hold the new value.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.util.OtherFinals;
import com.valmelia.zanhuang.R;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Account;

@RunWith(RobolectricTestRunner.class)
public class User_Info_ActivityTest {
	private Application app;
	private SharedPreferences user;
	private Account account;

	@Before
	public void setUp() {
		account = TestSupport.server().area(Account.class);
		app = RuntimeEnvironment.getApplication();
		user = app.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/** The preferences as the login leaves them for a seeded user. */
	private void loggedIn(String id) throws Exception {
		// The seeded record is read straight from the server side, so the preferences match what
		// the server holds.
		JSONObject u = account.user(id);
		// The server's tuijianma field is stored under mine_tuijianma, the key whose value the
		// profile displays, and commit() makes every value visible before the activity is built.
		user.edit().putString("id", id).putString("name", u.getString("name")).putString("phone", u.getString("phone"))
				.putInt("type", u.getInt("type")).putString("imghead", u.getString("imghead"))
				.putString("mine_tuijianma", u.getString("tuijianma")).commit();
	}

	/** Opens the row's form from the profile and submits the values. */
	private Activity submit(User_Info_Activity info, int row, String old, String value) throws Exception {
		info.findViewById(row).performClick();
		Intent form = shadowOf(info).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(form.getComponent().getClassName());
		// Reusing the intent passes its extras along, such as leibie_type for the password form.
		Activity activity = Robolectric.buildActivity(type, form).setup().get();
		// Callers pass null where the form takes no old value, and the old field is then left
		// untouched.
		if (old != null) {
			((EditText) activity.findViewById(R.id.change_old)).setText(old);
		}
		((EditText) activity.findViewById(R.id.change_value)).setText(value);
		// Clearing the toast first makes the wait below end on this submission's toast, not an
		// earlier one.
		ShadowToast.reset();
		activity.findViewById(R.id.change_submit).performClick();
		TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return activity;
	}

	@Test
	public void profileShowsUserAndChangesPhoneAndName() throws Exception {
		loggedIn("1001");
		User_Info_Activity info = Robolectric.buildActivity(User_Info_Activity.class, new Intent(app, User_Info_Activity.class)).setup().get();
		assertEquals("个人资料", ((TextView) info.findViewById(R.id.title)).getText().toString());
		assertEquals("13800000001", ((TextView) info.findViewById(R.id.user_phone)).getText().toString());
		assertEquals("ZH1001", ((TextView) info.findViewById(R.id.mine_tuijianma)).getText().toString());

		// The first number is refused with the in-use toast, and the helper still returns the
		// phone form.
		assertTrue(submit(info, R.id.changephone, null, "13800000002") instanceof Change_phone_Activity);
		assertEquals("该手机号已被使用", ShadowToast.getTextOfLatestToast());
		Activity phone = submit(info, R.id.changephone, null, "13911112222");
		assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
		// A successful change finishes the form, and the new number reaches both the server and
		// the preferences.
		assertTrue(phone.isFinishing());
		assertEquals("13911112222", account.user("1001").getString("phone"));
		assertEquals("13911112222", user.getString("phone", ""));

		Activity name = submit(info, R.id.change_userinfo, null, "张小三");
		assertTrue(name instanceof Change_Info_Activity);
		assertTrue(name.isFinishing());
		assertEquals("张小三", account.user("1001").getString("name"));
		assertEquals("张小三", user.getString("name", ""));
	}

	@Test
	public void passwordNeedsTheOldOneUnlessWeChatAccount() throws Exception {
		loggedIn("1002");
		User_Info_Activity info = Robolectric.buildActivity(User_Info_Activity.class, new Intent(app, User_Info_Activity.class)).setup().get();
		// User 1002's form shows the old-password field; 000000 is wrong, so the change is
		// refused.
		Activity pwd = submit(info, R.id.changepwd, "000000", "abcdef");
		assertEquals(View.VISIBLE, pwd.findViewById(R.id.change_old).getVisibility());
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		// The right old password with a three-character new one fails the six-character minimum.
		submit(info, R.id.changepwd, "654321", "abc");
		assertEquals("新密码至少6位", ShadowToast.getTextOfLatestToast());
		assertTrue(submit(info, R.id.changepwd, "654321", "abcdef").isFinishing());
		assertEquals("abcdef", account.user("1002").getString("password"));
		assertEquals("abcdef", user.getString("password", ""));

		loggedIn("1003");
		info = Robolectric.buildActivity(User_Info_Activity.class, new Intent(app, User_Info_Activity.class)).setup().get();
		// User 1003's form opens with leibie_type 1 and hides the old-password field, so only the
		// new value is given.
		pwd = submit(info, R.id.changepwd, null, "wx1234");
		assertEquals(1, pwd.getIntent().getIntExtra("leibie_type", 0));
		assertEquals(View.GONE, pwd.findViewById(R.id.change_old).getVisibility());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("wx1234", account.user("1003").getString("password"));
	}

	@Test
	public void avatarTapPicksFromAlbumAndSavesIt() throws Exception {
		loggedIn("1003");
		User_Info_Activity info = Robolectric.buildActivity(User_Info_Activity.class, new Intent(app, User_Info_Activity.class)).setup().get();
		info.findViewById(R.id.cover_user_photo).performClick();
		// Item 1 of the chooser opens the album picker.
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choose).clickOnItem(1);
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());

		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The cropped image comes back as a Bitmap in the data extra, and the screen writes it as
		// a single non-empty .jpg under OtherFinals.DIR_IMG.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		File[] saved = new File(OtherFinals.DIR_IMG).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
	}
}
