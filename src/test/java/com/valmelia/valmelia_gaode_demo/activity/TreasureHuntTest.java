/*
 * Drives the treasure-hunt screens end to end under Robolectric, each test as a fresh user against
 * the server that TestSupport starts. Screens are reached the way the app starts them: an action
 * is performed, next() takes the intent it recorded, and open() builds that activity through its
 * whole start-up. Results of screens started for a result are handed back by hand with
 * receiveResult. map() opens the shop map from the home page and waits for its markers. scan()
 * feeds a generated QR frame to the capture screen's camera and returns the decoded text to the
 * map. Every started intent is queued, so each one has to be taken with next() in order, or a
 * later next() returns a stale one.
 */
package com.valmelia.valmelia_gaode_demo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valmelia.TestSupport;
import com.valmelia.activity.CaptureActivity;
import com.valmelia.activity.MainActivity;
import com.valmelia.activity.XunBaoTiXianActivity;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.valmelia_gaode_demo.R;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import standin.RedBags;

@RunWith(RobolectricTestRunner.class)
public class TreasureHuntTest {
	/** A user of their own for each test: the stand-in keeps envelopes, balances and catches per user for the whole run. */
	private final String user = "u" + System.nanoTime();
	private Application app;

	@Before
	public void setUp() {
		// Started before any activity is built, so the screens' first requests find it.
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		// Granted up front, so the location and camera code finds the permissions already held and
		// no permission request interrupts the flow.
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
				android.Manifest.permission.CAMERA);
		TestSupport.fixInZanhuang(app);
		// commit() writes synchronously, so the id is stored before the first activity reads it
		// from the same "user" preferences.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("id", user).commit();
		// A package named com.tencent.mm makes the package manager report the WeChat client as
		// installed, for any code that looks it up by package name.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wechat);
	}

	/**
	 * Waits until some activity start has been recorded and takes it. Each call consumes one
	 * intent, so successive calls return the starts in the order they happened. The one-element
	 * array lets the lambda hand the intent out.
	 */
	private Intent next() {
		Intent[] found = new Intent[1];
		TestSupport.waitUntil(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
		return found[0];
	}

	/**
	 * Builds the activity class named by the intent and runs it through setup(), with the intent
	 * as its launch intent. The cast is unchecked, so a caller whose declared type differs from
	 * the started class fails with ClassCastException at the assignment. An unknown class name
	 * fails the test.
	 */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Intent intent) {
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The treasure map as the home page's link opens it. */
	private BasicmapActivity map() {
		// The home page's link handler, given the callQMXB action, starts the map, which next()
		// then picks up.
		JumpInterfaceUtil.setData(Robolectric.buildActivity(MainActivity.class).setup().get(), "callQMXB", null);
		BasicmapActivity map = open(next());
		MapView view = map.findViewById(R.id.map);
		TestSupport.waitUntil(() -> view.getMap().getMapScreenMarkers().size() == 6); // five shops and the own position
		return map;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * A down and an up at the same instant and point, which the view treats as a tap; x and y are
	 * relative to the view.
	 */
	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Scans the shop's code with the map's scan button: the camera sees the code, the map gets the text back. */
	private void scan(BasicmapActivity map, String shopNo) throws Exception {
		map.findViewById(R.id.er_wei_ma).performClick();
		ShadowActivity.IntentForResult request = shadowOf(map).getNextStartedActivityForResult();
		// The same start is also queued among the application's started activities. Taking it here
		// keeps a later next() from returning it, and checks the flag that marks a red-envelope
		// scan.
		assertTrue(next().getBooleanExtra("is_hongbao", false));
		// Built from the requested intent so that its result can be read back afterwards.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
		SurfaceView preview = capture.findViewById(R.id.mo_scanner_preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// The fake holder creates no surface by itself, so the callbacks are invoked here to let
		// the capture screen set up its camera before the field below is read.
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		// The camera sits in a private field and is read only through reflection; its preview size
		// decides the dimensions of the generated frame.
		Field f = CaptureActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(capture);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Delivers the frame to the preview callback the capture screen registered, as if the
		// camera had produced it.
		shadowOf(camera).invokePreviewCallback(frame("http://redbag.site.example:8060/sypro/shop/qr?no=" + shopNo, size.width, size.height));
		// The capture screen finishes after decoding. Its result code and intent are then passed
		// to the map by hand, because the two activities were built separately and Robolectric
		// does not route the result itself.
		TestSupport.waitUntil(capture::isFinishing);
		shadowOf(map).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	/** A camera preview frame (NV21) showing the QR code of the text. */
	static byte[] frame(String text, int w, int h) throws Exception {
		// The code is requested 16 px smaller than the shorter side, leaving a white margin: a 640
		// by 480 preview gives a 464 by 464 matrix.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, Math.min(w, h) - 16, Math.min(w, h) - 16);
		// NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes, so 460800 bytes
		// for 640 by 480.
		byte[] yuv = new byte[w * h * 3 / 2];
		// Every luma byte starts white. The chroma part is then set to 128, the neutral value, so
		// the frame carries no colour.
		Arrays.fill(yuv, (byte) 0xff);
		Arrays.fill(yuv, w * h, yuv.length, (byte) 128);
		// Centres the matrix at the width the writer actually returned: for 640 by 480 with a 464
		// matrix, ox = 88 and oy = 8.
		int ox = (w - m.getWidth()) / 2, oy = (h - m.getHeight()) / 2;
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				// Each dark module turns one luma byte black; the chroma bytes stay neutral.
				if (m.get(x, y)) {
					yuv[(oy + y) * w + ox + x] = 0;
				}
			}
		}
		return yuv;
	}

	/**
	 * Taps every marker with that title, 10 px above its projected screen position; a title that
	 * matches no marker taps nothing.
	 */
	private static void tapShop(BasicmapActivity map, String title) {
		MapView view = map.findViewById(R.id.map);
		for (Marker m : view.getMap().getMapScreenMarkers()) {
			if (title.equals(m.getTitle())) {
				Point p = view.getMap().getProjection().toScreenLocation(m.getPosition());
				tap(view, p.x, p.y - 10);
			}
		}
	}

	@Test
	public void mapShowsTheShopsAndTheRouteToATappedOne() {
		BasicmapActivity map = map();
		tapShop(map, "槐河酒家");
		// The panel appears asynchronously, so the test waits for it before checking the texts.
		TestSupport.waitUntil(() -> map.findViewById(R.id.shop_details).getVisibility() == View.VISIBLE);
		assertEquals("槐河酒家", text(map, R.id.shop_title));
		assertEquals("566米", text(map, R.id.shop_juli));
		assertEquals("槐河路8号", text(map, R.id.shop_address));
		assertEquals("活动时间：2026-12-01至2027-01-31", text(map, R.id.shop_huodongtime));
	}

	@Test
	public void aShopTappedBeforeTheFirstFixPlansNoRoute() {
		// Disabled before the map is built, so the map's location request cannot use the network
		// provider.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		BasicmapActivity map = map();
		tapShop(map, "槐河酒家");
		TestSupport.waitUntil(() -> true);
		assertEquals(View.GONE, map.findViewById(R.id.shop_details).getVisibility());
	}

	@Test
	public void aScannedShopWhosePlaceIsNotKnownOpensNothing() throws Exception {
		// The campaign's shop list is kept by the server between tests. The shop appended here has
		// no coordinates and an empty address, and finally removes it again even if an assertion
		// fails.
		JSONArray shops = TestSupport.server().area(RedBags.class).campaignShops("1", "C2026A");
		shops.put(new JSONObject().put("bUSINESSNO", "S1009").put("bUSINESSNAME", "新入驻商家").put("aDDRESS", "").put("iMAGEURL", "")
				.put("mINMOMEY", "0.50").put("mAXMOMEY", "1.00").put("rANGE", "100"));
		try {
			JumpInterfaceUtil.setData(Robolectric.buildActivity(MainActivity.class).setup().get(), "callQMXB", null);
			BasicmapActivity map = open(next());
			MapView view = map.findViewById(R.id.map);
			// Seven markers: the usual six plus the appended shop.
			TestSupport.waitUntil(() -> view.getMap().getMapScreenMarkers().size() == 7);
			scan(map, "S1009");
			// The map gets a second to react, and nothing may be started in that time.
			TestSupport.runFor(1000);
			assertEquals(null, shadowOf(app).getNextStartedActivity());
		} finally {
			shops.remove(shops.length() - 1);
		}
	}

	@Test
	public void scanningAShopOpensItsEnvelopeIntoTheBalanceThenWithdrawsToWechat() throws Exception {
		BasicmapActivity map = map();
		scan(map, "S1001"); // the first campaign's shop, 63 m away
		Intent bag = next();
		assertEquals(GetRedBagActivity.class.getName(), bag.getComponent().getClassName());
		// The amount arrives as text and is compared as text later on, so the envelope, the
		// balance and the history have to show it in the same format. The range check accepts any
		// value from 10 to 15 inclusive.
		String amount = bag.getStringExtra("mOMEY");
		double yuan = Double.parseDouble(amount);
		assertTrue(amount, yuan >= 10 && yuan <= 15);
		GetRedBagActivity envelope = open(bag);
		assertEquals("赞皇特产直营店", text(envelope, R.id.tv_hongbaoperson1));
		envelope.findViewById(R.id.iv_chai).performClick();
		TestSupport.waitUntil(() -> envelope.findViewById(R.id.rl_chaihongbao).getVisibility() == View.VISIBLE);
		assertEquals(amount, text(envelope, R.id.openhongbaomoney));

		// The balance screen is opened from the map's button. Its figure loads asynchronously, so
		// the test waits for it.
		map.findViewById(R.id.money_detail).performClick();
		XunBaoTiXianActivity balance = open(next());
		TestSupport.waitUntil(() -> text(balance, R.id.money_num).equals(amount));
		balance.findViewById(R.id.tixian_money).performClick();
		// Withdrawing takes the whole balance, leaving 0.00.
		TestSupport.waitUntil(() -> text(balance, R.id.money_num).equals("0.00"));
		assertEquals("提现成功", ShadowToast.getTextOfLatestToast());

		balance.findViewById(R.id.line_share).performClick();
		RedBagMingXiActivity history = open(next());
		ListView list = history.findViewById(R.id.list_mingxi);
		// The adapter is checked for null because it is set only once the history has loaded. The
		// rows are the withdrawal first and the envelope second.
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View out = list.getAdapter().getView(0, null, list), in = list.getAdapter().getView(1, null, list);
		assertEquals("-" + amount, ((TextView) out.findViewById(R.id.num_item)).getText().toString());
		assertEquals("提现成功", ((TextView) out.findViewById(R.id.state_item)).getText().toString());
		assertEquals("来自赞皇特产直营店的红包", ((TextView) in.findViewById(R.id.name_item)).getText().toString());
	}

	@Test
	public void theSameShopGivesOneEnvelopeADayAndFarShopsNone() throws Exception {
		BasicmapActivity map = map();
		scan(map, "S1001");
		// Opening the first envelope consumes its start, so the two scans that follow must start
		// nothing.
		open(next()).findViewById(R.id.iv_chai).performClick();
		scan(map, "S1001");
		TestSupport.waitUntil(() -> "今天已经领过这个商家的红包了".equals(ShadowToast.getTextOfLatestToast()));
		scan(map, "S1003"); // 1.6 km away, range 150 m
		TestSupport.waitUntil(() -> "请在商家附近扫码".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void mengbaoShopsShowTheAnimationUntilTheDaysLimit() throws Exception {
		BasicmapActivity map = map();
		scan(map, "S2001");
		// The first mengbao scan loads this user's animation page in the map's web view.
		TestSupport.waitUntil(() -> shadowOf((android.webkit.WebView) map.findViewById(R.id.web_mengbao)).getLastLoadedUrl() != null);
		assertTrue(shadowOf((android.webkit.WebView) map.findViewById(R.id.web_mengbao)).getLastLoadedUrl().contains("/sypro/mengbao/anim?customerid=" + user));
		// A second shop, then the first one again: this third scan of the day is refused with the
		// limit message.
		scan(map, "S2002");
		scan(map, "S2001");
		TestSupport.waitUntil(() -> "今天的萌宝已经收集满了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void balanceEntryWithdrawsToAlipayAfterConfirmingAndShowsTheHelp() throws Exception {
		BasicmapActivity map = map();
		scan(map, "S1001");
		GetRedBagActivity envelope = open(next());
		envelope.findViewById(R.id.iv_chai).performClick();
		TestSupport.waitUntil(() -> envelope.findViewById(R.id.rl_chaihongbao).getVisibility() == View.VISIBLE);

		// The in-app MyMoney link opens the balance page, which shows -- until its figure has
		// loaded.
		JumpInterfaceUtil.setData(map, "callapp:MyMoney", null);
		MoneyDetailActivity mine = open(next());
		TestSupport.waitUntil(() -> !text(mine, R.id.money_num).equals("--"));
		String amount = text(mine, R.id.money_num);
		// The withdrawal is started for a result; next() below also takes that start from the
		// application's queue.
		mine.findViewById(R.id.tixian_money).performClick();
		ShadowActivity.IntentForResult request = shadowOf(mine).getNextStartedActivityForResult();
		MoneyTiXianActivity alipay = open(next());
		// The withdrawal screen repeats the balance after a yuan sign and a space.
		assertEquals("¥ " + amount, text(alipay, R.id.tixiannum));
		((EditText) alipay.findViewById(R.id.alipay_edit)).setText("zh@example.com");
		alipay.findViewById(R.id.tixian_bnt).performClick();
		// Tapping the withdraw button opens a confirmation dialog, and the transfer goes ahead
		// after its sure button is clicked.
		android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.sure).performClick();
		TestSupport.waitUntil(alipay::isFinishing);
		// The Alipay account that was entered is remembered in the user preferences.
		assertEquals("zh@example.com", app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Alipay", ""));
		// The result is returned to the balance page by hand, and its figure must then reach 0.00.
		shadowOf(mine).receiveResult(request.intent, shadowOf(alipay).getResultCode(), shadowOf(alipay).getResultIntent());
		TestSupport.waitUntil(() -> text(mine, R.id.money_num).equals("0.00"));

		mine.findViewById(R.id.hongbaohelp).performClick();
		MoreQuestionActivity help = open(next());
		assertEquals("红包攻略", text(help, R.id.title));
		assertEquals(4, ((ListView) help.findViewById(R.id.list_question)).getAdapter().getCount());
	}

	@Test
	public void aRefusedEnvelopeStopsSpinning() {
		// A bag number that the server does not know, so the open request is refused.
		Intent intent = new Intent(app, GetRedBagActivity.class).putExtra("userID", user).putExtra("bagNO", "R999999").putExtra("mOMEY", "1.00")
				.putExtra("shopName", "赞皇特产直营店").putExtra("shopImg", "");
		GetRedBagActivity envelope = Robolectric.buildActivity(GetRedBagActivity.class, intent).setup().get();
		envelope.findViewById(R.id.iv_chai).performClick();
		TestSupport.waitUntil(() -> "红包不存在或已经拆过了".equals(ShadowToast.getTextOfLatestToast()));
		// The rotation is sampled after the refusal and again 300 ms later. Equal values show that
		// the spin has stopped, and the unopened envelope stays shown.
		float angle = envelope.findViewById(R.id.iv_chai).getRotationY();
		TestSupport.runFor(300);
		assertEquals(angle, envelope.findViewById(R.id.iv_chai).getRotationY(), 0);
		assertEquals(View.VISIBLE, envelope.findViewById(R.id.rl_hongbao).getVisibility());
	}
}
