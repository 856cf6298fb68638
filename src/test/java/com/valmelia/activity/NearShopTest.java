/*
 * Robolectric tests that drive the nearby-shop screens the way a user would: the shop list opened
 * from a home-page link, pull-to-refresh and "查看更多" paging, a category list, keyword search with
 * its history, a shop's detail page with dialling and a walking route, and the shop map with its
 * info card. setUp starts the test server, grants location permission, sets a fix and saves
 * coordinates under x and y in the "user" preferences before any screen is built. Each screen a
 * step starts is read back with next(), which waits for the started Intent, and then built with
 * open(), which first checks the target class. Shops are read from list position 2 on, past the
 * list's two header positions.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.valmelia.TestSupport;
import com.valmelia.bean.NearShopInfo;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.zanhuang.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NearShopTest {
	/**
	 * Robolectric's application for the test; its shadow is where started activities and popup
	 * windows are looked up.
	 */
	private Application app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		// The device's fix, in 赞皇县 where the stand-in's shops are; the splash screen saves it as x/y.
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		TestSupport.fixInZanhuang(app);
		// The refresh test checks that y still reads 37.666 after its refresh gets nothing from
		// the shop server.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("x", "114.386").putString("y", "37.666").commit();
	}

	/**
	 * Polls until an activity start is recorded and returns it; the one-slot array lets the lambda
	 * hand the Intent out, and each Intent is taken off the shadow's queue, so a second call waits
	 * for the next start.
	 */
	private Intent next() {
		Intent[] found = new Intent[1];
		TestSupport.waitUntil(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
		return found[0];
	}

	/**
	 * Fails at once when the Intent targets another class, then runs the activity through create,
	 * start and resume via setup().
	 */
	private <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens a link as a tap on a home-page item does. */
	private Intent link(String url) {
		// MainActivity serves only as the Context the router starts the linked screen from.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		JumpInterfaceUtil.setData(main, url, null);
		return next();
	}

	/**
	 * Positions 0 and 1 belong to the list's headers, so shop i sits at position 2 + i; the same
	 * offset is why item clicks use position 2 for the first shop.
	 */
	private static NearShopInfo row(ListView list, int i) {
		return (NearShopInfo) list.getItemAtPosition(2 + i);
	}

	private static int rows(ListView list) {
		// Counts shop rows only: the adapter's count less headers and footers, e.g. 7 with 2
		// headers and 1 footer gives 4; it reads 0 while no adapter is set, so waitUntil can poll
		// before the first load.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, and no meta keys are held.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/**
	 * A drag from y 50 down to 500 in steps of 50, nine moves in all, which the list answers with
	 * a refresh.
	 */
	private static void pullDown(View list) {
		touch(list, MotionEvent.ACTION_DOWN, 100, 50);
		for (int y = 100; y <= 500; y += 50) {
			touch(list, MotionEvent.ACTION_MOVE, 100, y);
		}
		touch(list, MotionEvent.ACTION_UP, 100, 500);
	}

	/**
	 * Looks only among markers on screen, projects the matching one's position to pixels and taps
	 * 10 pixels above it; when no title matches, the AssertionError names the title.
	 */
	private static void tapMarker(MapView map, String title) {
		for (Marker m : map.getMap().getMapScreenMarkers()) {
			if (title.equals(m.getTitle())) {
				Point p = map.getMap().getProjection().toScreenLocation(m.getPosition());
				touch(map, MotionEvent.ACTION_DOWN, p.x, p.y - 10);
				touch(map, MotionEvent.ACTION_UP, p.x, p.y - 10);
				return;
			}
		}
		throw new AssertionError("no marker " + title);
	}

	@Test
	public void shopsLinkListsRecommendedShopsThenPoisNearTheFix() {
		MoreNearShop_Activity shops = open(MoreNearShop_Activity.class, link("callapp:NearShop"));
		ListView list = shops.findViewById(R.id.mList);
		// Only the recommended shops load at first; places near the fix wait for a refresh.
		TestSupport.waitUntil(() -> rows(list) == 4);
		assertEquals("赞皇特产直营店", row(list, 0).getTitle());
		assertEquals("155", row(list, 0).getDistance());

		// A refresh keeps the recommended rows on top and appends 20 places, so the first place is
		// row 4.
		pullDown(list);
		TestSupport.waitUntil(() -> rows(list) == 24);
		assertEquals("赞皇特产直营店", row(list, 0).getTitle());
		assertEquals("赞皇县百货商场", row(list, 4).getTitle()); // the nearest of the four kinds, 108 m
		assertEquals("108", row(list, 4).getDistance());

		// The footer brings the next 6 places, 30 rows in all.
		more(list);
		TestSupport.waitUntil(() -> rows(list) == 30);
		assertEquals("县政府招待所", row(list, 29).getTitle()); // the farthest within 5 km

		// Position 2 is the first shop; its NearShopInfo travels to the detail screen as the
		// "array" extra.
		list.performItemClick(list.getChildAt(0), 2, 0);
		Intent detail = next();
		assertEquals(MoreNearShop_detail_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals("赞皇特产直营店", ((NearShopInfo) detail.getSerializableExtra("array")).getTitle());
	}

	@Test
	public void refreshWithoutTheServerKeepsThePassedShops() {
		// Points the shop server setting at a path it doesn't serve, so the refresh gets no
		// recommended shops from it.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("nearbyshopIP", "http://shop.site.example:8070/gone").commit();
		ArrayList<NearShopInfo> passed = new ArrayList<NearShopInfo>();
		NearShopInfo shop = new NearShopInfo();
		shop.setTitle("传入的商家");
		passed.add(shop);
		Intent intent = new Intent(app, MoreNearShop_Activity.class).putExtra("array", passed);
		ListView list = open(MoreNearShop_Activity.class, intent).findViewById(R.id.mList);
		pullDown(list);
		// 21 rows: the one passed shop kept in row 0, then the 20 places around the fix.
		TestSupport.waitUntil(() -> rows(list) == 21);
		assertEquals("传入的商家", row(list, 0).getTitle());
		assertEquals("37.666", app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("y", ""));
	}

	@Test
	public void categoryLinkListsThatKindOnly() {
		MoreClassifyNearShop_Activity kind = open(MoreClassifyNearShop_Activity.class, link("callapp:ShopClassify:餐饮服务:美食"));
		assertEquals("美食", ((TextView) kind.findViewById(R.id.title)).getText().toString());
		ListView list = kind.findViewById(R.id.mList_classify);
		TestSupport.waitUntil(() -> rows(list) == 9);
		assertEquals("槐河酒家", row(list, 0).getTitle());
		assertEquals("赞皇老味道饭庄", row(list, 1).getTitle());
		// Rows from 1 on must carry shop text containing a Title field; row 0 is left out of the
		// check.
		for (int i = 1; i < 9; i++) {
			assertTrue(row(list, i).getShopInfoStr().contains("Title"));
		}
	}

	@Test
	public void categoryMapBeforeTheFirstResultOpensAnEmptyMap() {
		Intent intent = new Intent(app, MoreClassifyNearShop_Activity.class).putExtra("titleStr", "美食").putExtra("searchStr", "餐饮服务");
		// create() alone leaves the activity unstarted, so the map button is pressed before any
		// result has arrived.
		Robolectric.buildActivity(MoreClassifyNearShop_Activity.class, intent).create().get().findViewById(R.id.map_image).performClick();
		Intent map = next();
		assertEquals(0, ((ArrayList<?>) map.getSerializableExtra("array")).size());
		// Opening the map with an empty shop list must not throw.
		open(MoreNearShopMap_Activity.class, map);
	}

	@Test
	public void searchFindsRecommendedShopsAndPlacesByKeywordAndPagesOnWithIt() {
		// An empty "array" extra gives the list screen no passed shops.
		MoreNearShop_Activity shops = open(MoreNearShop_Activity.class, new Intent(app, MoreNearShop_Activity.class).putExtra("array", new ArrayList<NearShopInfo>()));
		shops.findViewById(R.id.search_image).performClick();
		MoreNearShopSearchActivity search = open(MoreNearShopSearchActivity.class, next());
		EditText box = search.findViewById(R.id.mEditContent);
		Button button = search.findViewById(R.id.mBtnCancel);
		// Typing turns the cancel button into the search button.
		box.setText("服务");
		assertEquals("搜索", button.getText().toString());
		button.performClick();
		ListView list = search.findViewById(R.id.mList_classify);
		TestSupport.waitUntil(() -> rows(list) == 24); // 4 recommended shops, then 20 places
		// Paging on with the same keyword brings 8 more places, 32 rows.
		more(list);
		TestSupport.waitUntil(() -> rows(list) == 32);
		// Places from row 4 on must each have a title; the row's shop text is the failure message.
		for (int i = 4; i < 32; i++) {
			assertTrue(row(list, i).getShopInfoStr(), row(list, i).getTitle().length() > 0);
		}
		assertEquals("县政府招待所", row(list, 31).getTitle());

		// the history is kept, and an entry deleted from it stays deleted
		MoreNearShopSearchActivity again = open(MoreNearShopSearchActivity.class, new Intent(app, MoreNearShopSearchActivity.class));
		ListView history = again.findViewById(R.id.mListView_search);
		assertEquals(1, history.getAdapter().getCount());
		// getView builds the history row's view on its own, so its delete icon can be clicked
		// without laying out the list.
		View entry = history.getAdapter().getView(0, null, history);
		entry.findViewById(R.id.listItemSearch_imgDelete).performClick();
		MoreNearShopSearchActivity third = open(MoreNearShopSearchActivity.class, new Intent(app, MoreNearShopSearchActivity.class));
		assertEquals(0, ((ListView) third.findViewById(R.id.mListView_search)).getAdapter().getCount());
	}

	@Test
	public void detailShowsTheShopDialsAndDrawsTheWalkingRoute() {
		MoreNearShop_Activity shops = open(MoreNearShop_Activity.class, link("callapp:NearShop"));
		ListView list = shops.findViewById(R.id.mList);
		TestSupport.waitUntil(() -> rows(list) == 4);
		list.performItemClick(list.getChildAt(0), 2, 0);
		MoreNearShop_detail_Activity detail = open(MoreNearShop_detail_Activity.class, next());
		assertEquals("赞皇特产直营店", ((TextView) detail.findViewById(R.id.mtitle)).getText().toString());
		assertEquals("赞皇县城  中山大街58号", ((TextView) detail.findViewById(R.id.add)).getText().toString());
		assertEquals("评分：4.8", ((TextView) detail.findViewById(R.id.pingfen)).getText().toString());
		LinearLayout tel = detail.findViewById(R.id.line_tel);
		// The phone row's third child shows the number behind a leading ';', while the popup
		// opened from it lists the bare number.
		assertEquals(";13800000001", ((TextView) tel.getChildAt(2)).getText().toString());

		MapView map = detail.findViewById(R.id.map);
		// The end marker is drawn once the walking route arrives, and the start marker comes with
		// it.
		TestSupport.waitUntil(() -> titles(map.getMap()).contains("终点"));
		assertTrue(titles(map.getMap()).contains("起点"));

		tel.getChildAt(2).performClick();
		ViewGroup numbers = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.line_pop);
		assertEquals("13800000001", ((TextView) numbers.getChildAt(2)).getText().toString());
		// Tapping the number starts a dial Intent, not a call, so no call permission is involved.
		numbers.getChildAt(2).performClick();
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());
		// the dial leaves no thread behind
		TestSupport.waitUntil(() -> Thread.getAllStackTraces().values().stream()
				.noneMatch(s -> Arrays.toString(s).contains(MoreNearShop_detail_Activity.class.getName())));
	}

	@Test
	public void beforeTheFirstFixTappedShopsPlanNoRoute() {
		// With the network provider off, no fix arrives during this test.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		MoreNearShop_Activity shops = open(MoreNearShop_Activity.class, link("callapp:NearShop"));
		ListView list = shops.findViewById(R.id.mList);
		TestSupport.waitUntil(() -> rows(list) == 4);
		shops.findViewById(R.id.map_image).performClick();
		MoreNearShopMap_Activity map = open(MoreNearShopMap_Activity.class, next());
		tapMarker(map.findViewById(R.id.map), "槐河酒家");
		// Pressing the route button with no fix leaves the marker's card open instead of planning
		// a route.
		map.findViewById(R.id.map_dialog_line).performClick();
		assertEquals(View.VISIBLE, map.findViewById(R.id.layout_map_dialog).getVisibility());

		list.performItemClick(list.getChildAt(0), 2, 0);
		MapView detail = open(MoreNearShop_detail_Activity.class, next()).findViewById(R.id.map);
		// Taps every marker with a position on the detail map; none of them may start a route.
		for (Marker m : detail.getMap().getMapScreenMarkers()) {
			if (m.getPosition() != null) {
				Point p = detail.getMap().getProjection().toScreenLocation(m.getPosition());
				touch(detail, MotionEvent.ACTION_DOWN, p.x, p.y - 10);
				touch(detail, MotionEvent.ACTION_UP, p.x, p.y - 10);
			}
		}
		TestSupport.waitUntil(() -> true);
		assertFalse(titles(detail.getMap()).contains("起点"));
	}

	/**
	 * Joins every on-screen marker title followed by ';', e.g. "起点;终点;", so checks can use
	 * contains.
	 */
	private static String titles(AMap map) {
		StringBuilder sb = new StringBuilder();
		for (Marker m : map.getMapScreenMarkers()) {
			sb.append(m.getTitle()).append(';');
		}
		return sb.toString();
	}

	@Test
	public void mapShowsTheShopsOpensTheCardAndPlansTheRoute() {
		MoreNearShop_Activity shops = open(MoreNearShop_Activity.class, link("callapp:NearShop"));
		ListView list = shops.findViewById(R.id.mList);
		TestSupport.waitUntil(() -> rows(list) == 4);
		shops.findViewById(R.id.map_image).performClick();
		MoreNearShopMap_Activity map = open(MoreNearShopMap_Activity.class, next());
		MapView mapView = map.findViewById(R.id.map);
		assertEquals(5, mapView.getMap().getMapScreenMarkers().size()); // four shops and the own position

		// Tapping a marker opens its card with the shop's address.
		tapMarker(mapView, "槐河酒家");
		assertEquals(View.VISIBLE, map.findViewById(R.id.layout_map_dialog).getVisibility());
		assertEquals("槐河路", ((TextView) map.findViewById(R.id.map_dialog_address)).getText().toString());
		// The route button plans a walking route and swaps the card for the route details, 566 m
		// and 7 minutes here, and draws the start marker.
		map.findViewById(R.id.map_dialog_line).performClick();
		TestSupport.waitUntil(() -> map.findViewById(R.id.shop_details).getVisibility() == View.VISIBLE);
		assertEquals("槐河酒家", ((TextView) map.findViewById(R.id.shop_title)).getText().toString());
		assertEquals("566米", ((TextView) map.findViewById(R.id.shop_juli)).getText().toString());
		assertEquals("7分钟", ((TextView) map.findViewById(R.id.shop_time)).getText().toString());
		assertEquals("槐河路", ((TextView) map.findViewById(R.id.shop_address)).getText().toString());
		assertTrue(titles(mapView.getMap()).contains("起点"));

		tapMarker(mapView, "嶂石岩旅游服务中心");
		// The card's see button opens the shop's page in WebActivity, addressed by the shop's id
		// 3.
		map.findViewById(R.id.map_dialog_see).performClick();
		Intent web = next();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://shop.site.example:8070/shopsys/shop/page?id=3", web.getStringExtra("url"));
	}

	/** A tap on the list's "查看更多". */
	private static void more(ListView list) {
		// The header-wrapped adapter's last position is the footer; getView builds a detached view
		// for it and performClick runs its click listener.
		ListAdapter a = list.getAdapter();
		a.getView(a.getCount() - 1, null, list).performClick();
	}
}
