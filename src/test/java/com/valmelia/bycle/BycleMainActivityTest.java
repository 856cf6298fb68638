/*
 * Drives the bike guard screen end to end under Robolectric. Each test writes a phone number into
 * the "user" preferences, lets MainActivity route "callapp:bycle", and builds BycleMainActivity
 * from the intent that routing started. Rows are read straight from the ListView's adapter, so the
 * checks do not depend on layout. The BikeGuard area taken in setUp is used both to switch on
 * half-written replies and to read back a vehicle's stored state after arming or disarming. The
 * helpers depend on order: open waits for the list before row or armOrDisarm read it.
 */
package com.valmelia.bycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.activity.MainActivity;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.zanhuang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BikeGuard;

@RunWith(RobolectricTestRunner.class)
public class BycleMainActivityTest {
	private Application app;
	/**
	 * BikeGuard area of the test server; tests toggle its replies and query stored vehicle state
	 * through it.
	 */
	private BikeGuard server;

	@Before
	public void setUp() {
		server = TestSupport.server().area(BikeGuard.class);
		app = RuntimeEnvironment.getApplication();
	}

	/** Opens bike guard as the mine tab does, through the router, for the logged-in user. */
	private ActivityController<BycleMainActivity> open(String phone) {
		// commit rather than apply, so the id and phone are written before MainActivity and the
		// router read them; the id is "u" plus the phone, e.g. "u13800000001".
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("id", "u" + phone).putString("phone", phone).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		JumpInterfaceUtil.setData(main, "callapp:bycle", null);
		// The router starts the screen from main, so main's shadow holds the intent with whatever
		// extras routing added, and building from it exercises the real hand-off.
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<BycleMainActivity> c = Robolectric.buildActivity(BycleMainActivity.class, intent).setup();
		// The list fills asynchronously; returning earlier would let callers read an empty
		// adapter.
		waitForList(c.get());
		return c;
	}

	private static void waitForList(BycleMainActivity bike) {
		// The progress layout turning GONE is taken as the sign that the load has finished.
		TestSupport.waitUntil(() -> bike.findViewById(R.id.public_pro_relative).getVisibility() == View.GONE);
	}

	private static View row(BycleMainActivity bike, int position) {
		ListView list = bike.findViewById(R.id.mListView);
		// Asks the adapter for a fresh view with no convertView, so the row reflects current data
		// even if the list was never laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the vehicle's state icon and answers the dialog with Yes; waits until the reloaded row shows the new state. */
	private static String armOrDisarm(BycleMainActivity bike, int position, String newState) {
		// Remembered so the wait below can tell the new confirmation dialog from one left by an
		// earlier call.
		Dialog before = ShadowDialog.getLatestDialog();
		row(bike, position).findViewById(R.id.imgCarChangeStatus).performClick();
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String asked = ((TextView) dialog.findViewById(R.id.txtContent)).getText().toString();
		dialog.findViewById(R.id.txtBtnYes).performClick();
		// Rebuilds the row on each poll because the screen reloads its data after the server call;
		// a row built earlier would keep the old text.
		TestSupport.waitUntil(() -> text(row(bike, position), R.id.txtCarStatus).equals(newState));
		return asked;
	}

	@Test
	public void showsTheUsersVehicles() {
		BycleMainActivity bike = open("13800000001").get();
		assertEquals("安全防盗", ((TextView) bike.findViewById(R.id.title)).getText().toString());
		assertEquals(2, ((ListView) bike.findViewById(R.id.mListView)).getAdapter().getCount());
		View first = row(bike, 0);
		assertEquals("冀A·12345", text(first, R.id.txtCarStyle));
		assertEquals("RF0001", text(first, R.id.txtCarNickName));
		assertEquals("上次出现地点：赞皇县城关镇", text(first, R.id.txtCarLastPlace));
		assertEquals("正常", text(first, R.id.txtRfitElec));
		assertEquals("撤防", text(first, R.id.txtCarStatus));
		View second = row(bike, 1);
		assertEquals("低电量", text(second, R.id.txtRfitElec));
		assertEquals("设防", text(second, R.id.txtCarStatus));
		ImageView photo = second.findViewById(R.id.imgCarPic);
		assertEquals(R.drawable.icon_bycle_default, shadowOf(photo.getDrawable()).getCreatedFromResId());

		// A second user, 13800000002, has a first vehicle in the alarm state, which covers the
		// third status text.
		assertEquals("报警中", text(row(open("13800000002").get(), 0), R.id.txtCarStatus));
	}

	@Test
	public void unreadableVehicleListIsToldAndShownAsRead() {
		BycleMainActivity bike = open("13800000001").get();
		// Cleared in finally so that a timeout here does not leave later tests with half-written
		// replies.
		server.setHalfWritten(true);
		try {
			bike.onRefresh();
			TestSupport.waitUntil(() -> "车辆信息读取失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.setHalfWritten(false);
		}
		ListView list = bike.findViewById(R.id.mListView);
		// Equal counts mean the ListView has been notified of the adapter's current contents after
		// the failed read.
		assertEquals(list.getAdapter().getCount(), list.getCount());
	}

	@Test
	public void armsThenDisarmsOnASecondVisit() {
		ActivityController<BycleMainActivity> first = open("13800000001");
		assertEquals("准备设防", armOrDisarm(first.get(), 0, "设防"));
		// The server stores arming as state "1" and, further down, disarming as "0", for the
		// vehicle keyed by "1" and "RF0001".
		assertEquals("1", server.car("1", "RF0001").optString("state"));
		// The first activity is fully destroyed before the second visit, so nothing tied to it can
		// serve the second one.
		first.pause().stop().destroy();

		BycleMainActivity second = open("13800000001").get();
		assertEquals("取消设防", armOrDisarm(second, 0, "撤防"));
		// The shared loading dialog must be bound to the second activity, not to the destroyed
		// first one.
		assertSame(second, ((ContextWrapper) QCZLHandle.getLoadingDialogHandle().getContext()).getBaseContext());
		assertEquals("0", server.car("1", "RF0001").optString("state"));
		// It must also be dismissed once the disarm has finished.
		assertTrue(!QCZLHandle.getLoadingDialogHandle().isShowing());
	}
}
