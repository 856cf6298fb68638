/*
 * Tests Dianbo_Activitys, a programme screen whose ViewPager tabs each hold a fragment with a
 * paged GridView inside a swipe layout. setUp starts the activity and waits for the category
 * strip. grid(tab, count) finds a tab's fragment by its pager tag and polls until the adapter
 * holds the expected count. Paging, taps, offline pulls and failing loads are driven through the
 * Swipe helper. Failing loads are caused by setting http.proxyPort to 1 and undone by calling
 * TestSupport.server() again.
 */
package com.valmelia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.valmelia.Swipe;
import com.valmelia.TestSupport;
import com.valmelia.activity.Dianbo_Activitys;
import com.valmelia.activity.MovieActivity;
import com.valmelia.zanhuang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
	private Application app;
	private Dianbo_Activitys activity;

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Dianbo_Activitys.class, new Intent(app, Dianbo_Activitys.class)).setup().get();
		TestSupport.waitUntil(() -> activity.findViewById(R.id.category_strip) != null);
	}

	/** The grid of the tab's page (电影 shows its 全部 sub-channel first), once it holds count programmes. */
	private GridView grid(int tab, int count) {
		// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
		// pages, so the fragment is found without holding the adapter.
		View page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView();
		// A one-element array lets the lambda hand out the found grid, since captured locals must
		// be effectively final.
		GridView[] g = new GridView[1];
		TestSupport.waitUntil(() -> (g[0] = page.findViewById(R.id.Curstom_gridview)) != null && g[0].getAdapter() != null
				&& g[0].getAdapter().getCount() == count);
		return g[0];
	}

	@Test
	public void pullUpAppendsPagesUntilTheEndPullDownReloadsPageOne() {
		// The first page holds 6 programmes; one pull up appends the last 2, reaching 8.
		GridView grid = grid(0, 6);
		ViewGroup swipe = (ViewGroup) grid.getParent();
		Swipe.pullUp(swipe);
		grid(0, 8);
		Swipe.pullUp(swipe);
		// A further pull finds nothing more and says so, leaving the count at 8.
		TestSupport.waitUntil(() -> "已经到底了...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(8, grid.getAdapter().getCount());
		// Pull down drops the appended page and reloads page one, so paging starts over: 6, then 8
		// again.
		Swipe.pullDown(swipe);
		grid(0, 6);
		Swipe.pullUp(swipe);
		grid(0, 8);
	}

	@Test
	public void tapOpensThePlayerOrSaysThereIsNoAddress() {
		GridView grid = grid(0, 6);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MovieActivity.class.getName(), next.getComponent().getClassName());
		// The tapped programme, the second one, is stored in the static NewsFragment.movieInfo.
		assertEquals("燕赵侠影", NewsFragment.movieInfo.getName());

		// The strip's first child holds one view per tab; child 2 is the third tab, whose second
		// programme has no address.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.category_strip)).getChildAt(0);
		tabs.getChildAt(2).performClick();
		GridView docs = grid(2, 2);
		docs.performItemClick(docs.getChildAt(1), 1, 1);
		assertEquals("该节目暂无播放地址", ShadowToast.getTextOfLatestToast());
		// No player starts for that programme.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void offlinePullSaysSo() {
		GridView grid = grid(0, 6);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the offline check sees.
		shadowOf(cm).setActiveNetworkInfo(null);
		Swipe.pullDown((ViewGroup) grid.getParent());
		// The toast is checked without waiting, so the offline answer comes before any request is
		// made.
		assertEquals(app.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLoadShowsTheRetryImageOrTheStoredProgrammes() {
		grid(0, 6);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.category_strip)).getChildAt(0);
		System.setProperty("http.proxyPort", "1"); // the network fails
		tabs.getChildAt(2).performClick();
		View[] retry = new View[1];
		TestSupport.waitUntil(() -> {
			Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2");
			// While the tab switches, its fragment or view may not exist yet, so both are
			// null-checked before the retry image is looked up.
			retry[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.btn_default);
			return retry[0] != null && retry[0].getVisibility() == View.VISIBLE;
		});
		// Restores a working network before the retry.
		TestSupport.server();
		retry[0].performClick();
		GridView docs = grid(2, 2);

		System.setProperty("http.proxyPort", "1");
		// Kept so the wait below can tell when a new adapter has been set after the failed pull.
		Object shown = docs.getAdapter();
		Swipe.pullDown((ViewGroup) docs.getParent());
		TestSupport.waitUntil(() -> docs.getAdapter() != shown);
		// The failed reload still shows the 2 programmes stored earlier.
		assertEquals(2, docs.getAdapter().getCount());
	}
}
