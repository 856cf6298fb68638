/*
 * Drives the daily sign-in screen under Robolectric against the test server, for seeded users
 * whose earlier streaks differ. Each test stores the user id in the "user" preferences, opens the
 * activity and waits for its load to end, then reads labels, taps grid cells and checks the dialog
 * text, the saved score and the sign-in the server recorded. The cells follow the streak through a
 * seven-day row, so day n of a streak sits at position (n - 1) % 7: day 3 at position 2, day 8 at
 * 0, day 9 at 1.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.zanhuang.R;

import java.net.ServerSocket;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Account;

@RunWith(RobolectricTestRunner.class)
public class Sign_ActivityTest {
	private Application app;
	private SharedPreferences user;
	private Account account;

	@Before
	public void setUp() {
		// The Account area is kept so a test can check the sign-in the server recorded, not only
		// what the screen shows.
		account = TestSupport.server().area(Account.class);
		app = RuntimeEnvironment.getApplication();
		user = app.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	private Sign_Activity open(String id) {
		// commit() writes synchronously, so the id is in place before setup() starts the activity
		// that reads it.
		user.edit().putString("id", id).commit();
		Sign_Activity sign = Robolectric.buildActivity(Sign_Activity.class, new Intent(app, Sign_Activity.class)).setup().get();
		// The reads in each test wait on this view turning GONE; before that the labels may still
		// hold the layout's initial text.
		TestSupport.waitUntil(() -> sign.findViewById(R.id.public_pro_relative).getVisibility() == View.GONE);
		return sign;
	}

	private static String text(Sign_Activity sign, int id) {
		return ((TextView) sign.findViewById(id)).getText().toString();
	}

	/** Taps the cell and returns the message the dialog then shows. */
	private static String tap(Sign_Activity sign, int position) {
		GridView grid = sign.findViewById(R.id.grid);
		// Remembering the previous dialog lets the wait below tell a new message from one left by
		// an earlier tap.
		Dialog before = ShadowDialog.getLatestDialog();
		// No child view is passed, and the position doubles as the item id.
		grid.performItemClick(null, position, position);
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
	}

	private static boolean shownSigned(Sign_Activity sign, int position) {
		GridView grid = sign.findViewById(R.id.grid);
		// A fresh cell is built from the adapter with no recycled view, so the answer comes from
		// the adapter's data rather than from what the grid has laid out.
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.text_signed).getVisibility() == View.VISIBLE;
	}

	@Test
	public void signsInForToday() {
		Sign_Activity sign = open("1001"); // signed the two days before today
		assertEquals("每日签到", text(sign, R.id.title));
		assertEquals("今日还没签到", text(sign, R.id.txt_sign_ok));
		assertEquals("已经签到2天", text(sign, R.id.txt_sign_days));
		assertEquals("+15 积分", text(sign, R.id.txt_score));
		assertTrue(shownSigned(sign, 1));
		assertTrue(!shownSigned(sign, 2));

		// For a two-day streak today is day 3, which is position 2.
		assertEquals("签到成功,获得15积分", tap(sign, 2));
		assertEquals("今日签到成功", text(sign, R.id.txt_sign_ok));
		assertEquals("已经签到3天", text(sign, R.id.txt_sign_days));
		assertTrue(shownSigned(sign, 2));
		assertEquals("135", user.getString("score", ""));
		assertTrue(account.signedOn("1001", LocalDate.now()));
		// A second tap on today's cell and a tap on the following, future cell each get a refusal
		// instead of another sign-in.
		assertEquals("今日已经签到!", tap(sign, 2));
		assertEquals("别急,一天一签到!", tap(sign, 3));
	}

	@Test
	public void streakPastAWeekGoesOnInTheNextWeek() {
		Sign_Activity sign = open("1002"); // signed the eight days before today: today is day 9
		assertEquals("已经签到8天", text(sign, R.id.txt_sign_days));
		assertTrue(shownSigned(sign, 0));
		assertTrue(!shownSigned(sign, 1));
		// Position 0 holds day 8 of the streak, already past, so tapping it only brings a
		// reminder.
		assertEquals("向前看,别回头!", tap(sign, 0));
		assertEquals("签到成功,获得10积分", tap(sign, 1));
		assertEquals("310", user.getString("score", ""));
		assertEquals("已经签到9天", text(sign, R.id.txt_sign_days));
	}

	@Test
	public void noServerShowsZeroDaysAndTheNetworkMessage() throws Exception {
		// Binding port 0 gets a free port, and once the socket closes nothing listens there, so
		// HTTP requests sent through the proxy on that port are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		Sign_Activity sign = open("1003");
		// With no streak read from the server the count shows zero, and the dialog gives the
		// network hint.
		assertEquals("已经签到0天", text(sign, R.id.txt_sign_days));
		assertEquals("请查看网络是否正常!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
	}
}
