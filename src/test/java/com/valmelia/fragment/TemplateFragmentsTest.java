/*
 * Exercises the template fragments ShouyeFragment, FindFragment and ClassifyFragment, each hosted
 * in a bare FragmentActivity. show adds a fragment, idles the main looper and returns the
 * LinearLayout the page's widgets are built into. Pages are JSON with a "fangwenliang" count and a
 * "data" array of controls keyed by controlId. The tests take the "总访问量：" text as the sign that
 * the site's page has been drawn. showCached seeds the "user" preferences with a cached page and
 * puts the Templates area into maintenance during the first load, so only the cache can be drawn.
 * Tickers, menu rows, links and the weather header are checked through the page's text and the
 * intents the activity starts.
 */
package com.valmelia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valmelia.TestSupport;
import com.valmelia.activity.DianBoNewsActivity;
import com.valmelia.zanhuang.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.Templates;

@RunWith(RobolectricTestRunner.class)
public class TemplateFragmentsTest {
	/**
	 * Base URL passed to every fragment; expected links are built from it.
	 */
	private static final String SITE = "http://www.site.example:8050";
	private FragmentActivity activity;

	@Before
	public void setUp() {
		TestSupport.server();
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	private LinearLayout show(Fragment f) {
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// Idling runs the commit and the fragment's view creation, so getView is not null below.
		shadowOf(Looper.getMainLooper()).idle();
		return f.getView().findViewById(R.id.ll_channel_list);
	}

	private static boolean visitCountShown(View page) {
		for (String t : TestSupport.texts(page)) {
			// Any number of digits after the label matches, e.g. "总访问量：1234".
			if (t.matches("总访问量：\\d+")) {
				return true;
			}
		}
		return false;
	}

	private Intent started() {
		// Each call removes the intent it returns, so the next call sees only later starts.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void homePageBuildsEveryWidgetAndOpensItemsThroughTheRouter() {
		LinearLayout page = show(ShouyeFragment.newInstance(SITE));
		// The widgets are built after the site replies, so the test waits for the visit count
		// before reading texts.
		TestSupport.waitUntil(() -> visitCountShown(page));
		List<String> texts = TestSupport.texts(page);
		// banner caption, ticker, the five-item menu row (all five), the showStyle grids, the
		// section title, the article list, the titled two-column ad
		for (String t : new String[] { "赞皇大枣喜获丰收", "嶂石岩景区迎来赏秋高峰", "寻宝", "智能空间", "今日要闻", "赞皇新闻直播", "枣乡特产" }) {
			assertTrue(t, texts.contains(t));
		}

		((View) TestSupport.withText(page, "党建").getParent()).performClick();
		Intent party = started();
		assertEquals("com.valmelia.activity.Dianbo_Activitys", party.getComponent().getClassName());
		// The 党建 entry opens the programme screen with isDJ set.
		assertTrue(party.getBooleanExtra("isDJ", false));

		// the ad 新闻联播 lists its programmes, and one plays
		View item = TestSupport.withText(page, "新闻联播");
		// Walks up from the label to the view whose parent is the GridView, which is the grid
		// cell, so the item click gets the cell and its index.
		while (!(item.getParent() instanceof GridView)) {
			item = (View) item.getParent();
		}
		GridView ads = (GridView) item.getParent();
		ads.performItemClick(item, ads.indexOfChild(item), 0);
		// Starts the list screen from the intent the ad produced, as the system would.
		DianBoNewsActivity news = Robolectric.buildActivity(DianBoNewsActivity.class, started()).setup().get();
		GridView programmes = news.findViewById(R.id.Curstom_gridview);
		TestSupport.waitUntil(() -> programmes.getAdapter() != null && programmes.getAdapter().getCount() == 2);
		programmes.performItemClick(programmes.getChildAt(0), 0, 0);
		assertEquals("com.valmelia.activity.Movie2Activity", shadowOf(news).getNextStartedActivity().getComponent().getClassName());
		// The played programme's name, with its date, is stored in the static
		// DianBoNewsActivity.movieInfo.
		assertEquals("新闻联播 12月11日", DianBoNewsActivity.movieInfo.getName());

		// the banner's first padding page shows the last picture: its caption and its link
		ViewPager banner = (ViewPager) ((RelativeLayout) page.getChildAt(0)).getChildAt(0);
		banner.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(TestSupport.texts(page.getChildAt(0)).contains("党建学习"));
		// The page on screen is the child whose left edge equals the pager's scroll offset; only
		// that child is clicked.
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
				banner.getChildAt(i).performClick();
			}
		}
		// That page's link is the 党建 entry, opened with isDJ.
		assertTrue(started().getBooleanExtra("isDJ", false));
	}

	@Test
	public void cachedPageDrawsAtOnceAndOnlyAParsableChangedReplyReplacesIt() {
		// A minimal cached page: one title control and a visit count.
		String old = "{\"fangwenliang\":\"1\",\"data\":[{\"controlId\":\"title\",\"items\":[{\"TITLE\":\"昨天的首页\"}]}]}";
		SharedPreferences user = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
		user.edit().putString("shouye", old).commit();
		Templates server = TestSupport.server().area(Templates.class);
		ShouyeFragment home = ShouyeFragment.newInstance(SITE);
		// Maintenance is on before show, so the first request gets a reply that is not a page;
		// finally clears it even if the wait times out.
		server.setMaintenance(true);
		LinearLayout page;
		try {
			page = show(home);
			SwipeRefreshLayout spinner = home.getView().findViewById(R.id.swipe_container);
			// The refresh spinner stopping marks the failed request as done.
			TestSupport.waitUntil(() -> !spinner.isRefreshing());
		} finally {
			server.setMaintenance(false);
		}
		// a reply that is not a page keeps both the page shown and the cache
		assertEquals(List.of("昨天的首页"), TestSupport.texts(page));
		assertEquals(old, user.getString("shouye", ""));

		// A second request, with the site answering normally, replaces both the page and the
		// cache.
		home.request_content();
		TestSupport.waitUntil(() -> visitCountShown(page));
		assertFalse(TestSupport.texts(page).contains("昨天的首页"));
		// The new cache holds the site's page, recognised by its "slider" control.
		assertTrue(user.getString("shouye", "").contains("\"slider\""));
	}

	@Test
	public void discoverTickersAdvanceInTurnWithoutClearingThePage() {
		// The discover page lives under the site's "/find" path.
		LinearLayout page = show(FindFragment.newInstance(SITE + "/find"));
		TestSupport.waitUntil(() -> visitCountShown(page));
		List<String> first = TestSupport.texts(page);
		assertTrue(first.containsAll(List.of("发现：嶂石岩红叶正当时", "活动：寻宝赢红包", "直播：赞皇新闻", "市民记者")));
		// every ticker moves on to its second title, the one after the title shown first
		TestSupport.waitUntil(() -> TestSupport.texts(page).containsAll(List.of("发现：枣乡美食地图", "活动：党建知识学习", "点播：新闻联播")));
		// Ticks change only the ticker texts; 市民记者 and the visit count stay on the page.
		assertTrue(TestSupport.texts(page).contains("市民记者"));
		assertTrue(visitCountShown(page));
	}

	@Test
	public void categoryPageShowsTheAreaWeatherAndOpensItsPage() {
		ClassifyFragment category = ClassifyFragment.newInstance(SITE);
		LinearLayout page = show(category);
		View root = category.getView();
		TestSupport.waitUntil(() -> visitCountShown(page) && TestSupport.texts(root).contains("18°"));
		assertTrue(TestSupport.texts(root).containsAll(List.of("多云", "赞皇", "能见度：10km", "枣乡特产")));

		root.findViewById(R.id.layout_weather).performClick();
		Intent web = started();
		assertEquals("com.valmelia.activity.WebActivity", web.getComponent().getClassName());
		assertEquals(SITE + "/web/weather.html?city=101090108&onapp=yes", web.getStringExtra("url"));
	}

	/**
	 * Builds one navIcon control with one item per title, each with the same relative icon path
	 * and an empty URL. Commas go only between items, so menu("甲", "乙") yields two items joined by
	 * one comma.
	 */
	private static String menu(String... titles) {
		StringBuilder items = new StringBuilder();
		for (String t : titles) {
			items.append(items.length() == 0 ? "" : ",").append("{\"TITLE\":\"" + t + "\",\"IMG\":\"/img/nav_zhibo.png\",\"URL\":\"\"}");
		}
		return "{\"controlId\":\"navIcon\",\"items\":[" + items + "]}";
	}

	@Test
	public void menuRowsShowEveryItemAndPagedIconsFromRelativePaths() {
		// Three menu rows of 3, 5 and 6 items; the 6-item row is the one with paged icons.
		String cached = "{\"fangwenliang\":\"1\",\"data\":[" + menu("一号", "二号", "三号") + "," + menu("四号", "五号", "六号", "七号", "八号") + ","
				+ menu("甲", "乙", "丙", "丁", "戊", "己") + "]}";
		LinearLayout page = showCached(ShouyeFragment.newInstance(SITE), "shouye", cached);
		assertTrue(TestSupport.texts(page).containsAll(List.of("一号", "二号", "三号", "四号", "八号", "甲", "己")));
		// The icon sits beside the label under the same parent; a loaded drawable shows the
		// relative icon path was fetched.
		ImageView icon = ((View) TestSupport.withText(page, "甲").getParent()).findViewById(R.id.getViewLinear);
		TestSupport.waitUntil(() -> icon.getDrawable() != null);
	}

	/** A page with a two-title headline, a three-item and a five-item menu row. */
	private static final String SMALL_PAGE = "{\"fangwenliang\":\"1\",\"data\":[{\"controlId\":\"hot\",\"items\":["
			+ "{\"TITLE\":\"头条一\",\"URL\":\"" + SITE + "/wap/article.jsp?id=101\"},{\"TITLE\":\"头条二\",\"URL\":\"" + SITE + "/wap/article.jsp?id=103\"}]},"
			+ "{\"controlId\":\"navIcon\",\"items\":[{\"TITLE\":\"一\"},{\"TITLE\":\"二\"},{\"TITLE\":\"三\"}]},"
			+ "{\"controlId\":\"navIcon\",\"items\":[{\"TITLE\":\"甲\"},{\"TITLE\":\"乙\"},{\"TITLE\":\"丙\"},{\"TITLE\":\"丁\"},{\"TITLE\":\"戊\"}]}]}";

	/** Shows the fragment with the cached page under key while the site answers a notice instead of a page. */
	private LinearLayout showCached(Fragment f, String key, String cached) {
		activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString(key, cached).commit();
		Templates server = TestSupport.server().area(Templates.class);
		// Same order as in the cached test: maintenance on before show and off in finally, so only
		// the cache gets drawn.
		server.setMaintenance(true);
		try {
			LinearLayout page = show(f);
			SwipeRefreshLayout spinner = f.getView().findViewById(R.id.swipe_container);
			TestSupport.waitUntil(() -> !spinner.isRefreshing());
			// The return value is computed before finally runs, so maintenance is cleared before
			// the caller continues.
			return page;
		} finally {
			server.setMaintenance(false);
		}
	}

	@Test
	public void discoverAndCategoryMenuRowsShowEveryItemOfAShortOrFiveItemSection() {
		// All items of both the three-item and the five-item rows.
		List<String> menus = List.of("一", "二", "三", "甲", "乙", "丙", "丁", "戊");
		// Each fragment has its own cache key: "find" for discover and "class" for category.
		assertTrue(TestSupport.texts(showCached(FindFragment.newInstance(SITE + "/find"), "find", SMALL_PAGE)).containsAll(menus));
		assertTrue(TestSupport.texts(showCached(ClassifyFragment.newInstance(SITE), "class", SMALL_PAGE)).containsAll(menus));
	}

	@Test
	public void discoverHeadlineOpensTheTitleShownBeforeTheFirstTickAndAfterARefresh() {
		// the site's discover page once before, so that the refresh below builds it again well within one tick
		FindFragment before = FindFragment.newInstance(SITE + "/find");
		LinearLayout shown = show(before);
		TestSupport.waitUntil(() -> visitCountShown(shown));
		// The first instance is removed so that only the cached one is shown next.
		activity.getSupportFragmentManager().beginTransaction().remove(before).commit();
		FindFragment find = FindFragment.newInstance(SITE + "/find");
		LinearLayout page = showCached(find, "find", SMALL_PAGE);
		((View) TestSupport.withText(page, "头条一").getParent()).performClick();
		// Before any tick the headline is 头条一, whose URL carries id=101.
		assertTrue(started().getStringExtra("url").contains("id=101"));

		// The appearance of 头条二 shows that one tick has passed.
		TestSupport.waitUntil(() -> TestSupport.texts(page).contains("头条二"));
		SwipeRefreshLayout swipe = find.getView().findViewById(R.id.swipe_container);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		// The refresh replaces SMALL_PAGE with the site's discover page.
		TestSupport.waitUntil(() -> TestSupport.texts(page).contains("发现：嶂石岩红叶正当时"));
		((View) TestSupport.withText(page, "发现：嶂石岩红叶正当时").getParent()).performClick();
		// The tap opens the title now on screen, id=102, rather than the one the ticker reached on
		// the old page.
		assertTrue(started().getStringExtra("url").contains("id=102"));
	}

	@Test
	public void discoverAndCategoryTickersStopWhenThePageCloses() {
		for (Fragment f : new Fragment[] { FindFragment.newInstance(SITE + "/find"), ClassifyFragment.newInstance(SITE) }) {
			showCached(f, f instanceof FindFragment ? "find" : "class", SMALL_PAGE);
			// The ticker thread is read from the private field hotTimeThread.
			Thread ticker = ReflectionHelpers.getField(f, "hotTimeThread");
			assertTrue(ticker.isAlive());
			activity.getSupportFragmentManager().beginTransaction().remove(f).commit();
			// Removing the fragment must end the thread; the wait ends only once the thread has
			// exited.
			TestSupport.waitUntil(() -> !ticker.isAlive());
		}
	}
}
